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

HOSTS="-Dhttp.keepAlive=false -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"

# builds the classes and starts prosody, then the Usergrid stand-in (which makes its certificate
# and serves the update site); both stop when this script ends
start_servers() {
	mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp
	CP="target/test-classes:target/classes:$(cat target/test.cp):target/aar/monitor/classes.jar"
	trap stop_servers EXIT
	bash prosody/run.sh start
	java $HOSTS -cp "$CP" stubs.usergrid.UsergridServer 8443 stubs/server/seed.json > target/usergrid.log 2>&1 &
	echo $! > target/usergrid.pid
	for _ in $(seq 1 100); do
		grep -q "serving https" target/usergrid.log && return 0
		sleep 0.2
	done
	cat target/usergrid.log >&2
	return 1
}

stop_servers() {
	[ -f target/usergrid.pid ] && kill "$(cat target/usergrid.pid)" 2>/dev/null || true
	rm -f target/usergrid.pid
	bash prosody/run.sh stop || true
}

case "${1:-}" in
test)
	install_missing
	start_servers
	mvn -B test
	;;
start)
	install_missing
	start_servers
	java -Drobolectric.usePreinstrumentedJars=false $HOSTS \
		-Dstubs.location.file=stubs/location.properties -Dstubs.geocode.file=stubs/geocode.properties \
		-cp "$CP" stubs.host.StartApp
	;;
*)
	echo "usage: bash run.sh test|start" >&2
	exit 2
	;;
esac
