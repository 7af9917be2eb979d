#!/usr/bin/env bash
# Starts the stand-in server with a seed file on this machine, then the app from its launcher under
# Robolectric (the host here): prints what the first screen shows and writes a screenshot.
# Usage: scripts/launch.sh [seed.json] [port]   (defaults: stubs/server/seed.json, 9123)
set -euo pipefail
cd "$(dirname "$0")/.."
seed=${1:-stubs/server/seed.json}
port=${2:-9123}
mvn -q test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test -Dmdep.excludeTypes=aar
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$cp" stubserver.StubServer "$port" "$seed" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dfacerecognition.server="http://127.0.0.1:$port" \
  -cp "$cp" com.draririx.facerecognition.Launch
