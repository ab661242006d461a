#!/usr/bin/env bash
# Starts the real servers the program and its tests use, from Maven Central's jars, unless they
# are already up: the Kafka 3.6.2 broker (KRaft, 127.0.0.1:9092) and the Elasticsearch 6.8.23 node
# (cluster SQ_Mini_new, transport 127.0.0.1:9303, http 127.0.0.1:9200) with the index template that
# maps "yyyy-MM-dd HH:mm:ss" strings as dates. "stubs/servers.sh stop" stops both.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ "${1:-start}" = stop ]; then
  for d in kafka elasticsearch; do
    if [ -f "$here/$d/server.pid" ]; then kill "$(cat "$here/$d/server.pid")" 2>/dev/null || true; rm -f "$here/$d/server.pid"; fi
  done
  exit 0
fi

if ! up 9092; then
  cd "$here/kafka"
  mvn -B -q package
  cp=$(cat target/classpath.txt)
  if [ ! -f data/meta.properties ]; then
    java -cp "$cp" kafka.tools.StorageTool format -t "$(java -cp "$cp" kafka.tools.StorageTool random-uuid)" -c server.properties
  fi
  nohup java -Xmx512m -cp "$cp" kafka.Kafka server.properties > server.log 2>&1 &
  echo $! > server.pid
fi
if ! up 9200; then
  cd "$here/elasticsearch"
  mvn -B -q package
  nohup java -Xmx512m -cp "target/classes:$(cat target/classpath.txt)" EsNode . > server.log 2>&1 &
  echo $! > server.pid
fi

for i in $(seq 1 120); do up 9092 && break; sleep 1; done
up 9092 || { echo "kafka did not start: see stubs/kafka/server.log" >&2; exit 1; }
for i in $(seq 1 120); do
  curl -sf 'http://127.0.0.1:9200/_cluster/health?wait_for_status=yellow&timeout=1s' > /dev/null && break
  sleep 1
done
curl -sf -XPUT -H 'Content-Type: application/json' http://127.0.0.1:9200/_template/mf_dates \
  -d @"$here/elasticsearch/template.json" > /dev/null || { echo "elasticsearch did not start: see stubs/elasticsearch/server.log" >&2; exit 1; }
echo "kafka 127.0.0.1:9092 and elasticsearch 127.0.0.1:9303/9200 are up"
