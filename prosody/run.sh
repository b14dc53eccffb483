#!/bin/bash
# Starts or stops the project's Prosody (XMPP on 127.0.0.1:5222) in the background.
#   prosody/run.sh start   makes the TLS certificate when missing, trusts it in the JVM's trust
#                          store and waits until the port answers
#   prosody/run.sh stop
# Settings (environment): PROSODY_DIR (run folder, default target/prosody),
# TRUSTSTORE (default target/stubs/truststore.p12, password changeit).
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
RUN_DIR="${PROSODY_DIR:-$ROOT/target/prosody}"
TRUSTSTORE="${TRUSTSTORE:-$ROOT/target/stubs/truststore.p12}"
HOST=im3.vendor.example
PORT=5222

port_answers() {
	(exec 2>/dev/null; exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>&1
}

running_pid() {
	local pid
	pid="$(cat "$RUN_DIR/prosody.pid" 2>/dev/null || true)"
	if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then
		echo "$pid"
	fi
}

start() {
	if [ -n "$(running_pid)" ] && port_answers; then
		echo "prosody already running (pid $(running_pid))"
		return 0
	fi
	command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
	mkdir -p "$RUN_DIR/data" "$RUN_DIR/certs" "$(dirname "$TRUSTSTORE")"
	local key="$RUN_DIR/certs/$HOST.key" crt="$RUN_DIR/certs/$HOST.crt"
	if [ ! -s "$key" ] || [ ! -s "$crt" ]; then
		openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -keyout "$key" -out "$crt" \
			-subj "/CN=$HOST" -addext "subjectAltName=DNS:$HOST,DNS:conference.$HOST" 2>/dev/null 2>&1
	fi
	# the JVM trusts the server through -Djavax.net.ssl.trustStore (shared with the REST stand-in)
	keytool -delete -alias "$HOST-xmpp" -keystore "$TRUSTSTORE" -storetype PKCS12 \
		-storepass changeit >/dev/null 2>&1 || true
	keytool -importcert -noprompt -alias "$HOST-xmpp" -file "$crt" -keystore "$TRUSTSTORE" \
		-storetype PKCS12 -storepass changeit >/dev/null 2>&1
	sed "s#@RUN_DIR@#$RUN_DIR#g" "$ROOT/prosody/prosody.cfg.lua" > "$RUN_DIR/prosody.cfg.lua"
	nohup prosody --config "$RUN_DIR/prosody.cfg.lua" > "$RUN_DIR/stdout.log" 2>&1 &
	echo $! > "$RUN_DIR/launcher.pid"
	for _ in $(seq 1 100); do
		if port_answers; then
			echo "prosody listening on 127.0.0.1:$PORT (log: $RUN_DIR/prosody.log)"
			return 0
		fi
		sleep 0.2
	done
	echo "prosody did not open port $PORT; see $RUN_DIR/prosody.log and $RUN_DIR/stdout.log" >&2
	stop
	exit 1
}

stop() {
	local pid
	pid="$(running_pid)"
	[ -z "$pid" ] && pid="$(cat "$RUN_DIR/launcher.pid" 2>/dev/null || true)"
	if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then
		kill "$pid"
		for _ in $(seq 1 50); do
			kill -0 "$pid" 2>/dev/null || break
			sleep 0.1
		done
	fi
	rm -f "$RUN_DIR/prosody.pid" "$RUN_DIR/launcher.pid"
}

case "$1" in
	start) start ;;
	stop) stop ;;
	*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
