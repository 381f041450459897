#!/usr/bin/env bash
# Starts the local hosts from stubs/ in the background, then the program as a user runs it.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${JAVA_HOME:-}" ]; then
    JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-*-jdk-* | head -1)
fi
export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
JAR=target/adscc-ui-1.0.0-SNAPSHOT.jar

if [ ! -f "$JAR" ] || [ ! -d target/test-classes ] || [ ! -f target/connect-worker.classpath ]; then
    mvn -B -q -DskipTests package
fi
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt

java -cp "target/test-classes:$(cat target/test-classpath.txt)" io.arenadata.adscc.stubs.LocalHosts \
    > target/local-hosts.log 2>&1 &
HOSTS=$!
trap 'kill $HOSTS 2>/dev/null' EXIT
until grep -q "Local hosts ready" target/local-hosts.log; do
    kill -0 $HOSTS 2>/dev/null || { cat target/local-hosts.log; exit 1; }
    sleep 1
done

java -jar "$JAR" "$@"
