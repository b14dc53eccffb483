#!/usr/bin/env bash
# Builds, tests and starts the app on this machine.
#   bash run.sh test    installs what is missing, starts the servers, builds and runs all tests
#   bash run.sh start   installs what is missing, starts the servers and runs the app in its host
set -euo pipefail
cd "$(dirname "$0")"

install_missing() {
	local pkgs=()
	command -v aapt >/dev/null || pkgs+=(aapt)
	[ -f /usr/share/android-framework-res/framework-res.apk ] || pkgs+=(android-framework-res)
	command -v prosody >/dev/null || pkgs+=(prosody)
	command -v openssl >/dev/null || pkgs+=(openssl)
	command -v mvn >/dev/null || pkgs+=(maven)
	if [ ${#pkgs[@]} -gt 0 ]; then
		apt-get update -qq
		DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${pkgs[@]}"
	fi
}

case "${1:-}" in
test)
	install_missing
	mvn -B test
	;;
start)
	install_missing
	mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp
	java -Drobolectric.usePreinstrumentedJars=false \
		-Dstubs.location.file=stubs/location.properties -Dstubs.geocode.file=stubs/geocode.properties \
		-Djdk.net.hosts.file=stubs/hosts \
		-cp "target/test-classes:target/classes:$(cat target/test.cp):target/aar/monitor/classes.jar" \
		stubs.host.StartApp
	;;
*)
	echo "usage: bash run.sh test|start" >&2
	exit 2
	;;
esac
