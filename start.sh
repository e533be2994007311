#!/usr/bin/env bash
# Starts the app with Robolectric as its Android host, together with the backend/config stand-in
# and an iperf3 server, all on loopback, and keeps it serving on http://localhost:5001 until stopped
# (Ctrl-C) or for the given number of seconds.
# Usage: ./start.sh [seconds] [commands-file]
set -euo pipefail
cd "$(dirname "$0")"
seconds="${1:-0}"
commands="${2:-stubs/backend-commands.txt}"

mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt

pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
iperf3 -s -p 5201 &
pids+=($!)
java -cp "target/classes:$(cat target/classpath.txt)" backend.BackendStandIn 18080 18081 "$commands" stubs/watchdog.json &
pids+=($!)

mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dwatchdog.runSeconds="$seconds" \
    -Dwatchdog.configFetchingUrl=http://127.0.0.1:18080/watchdog.json
