#!/usr/bin/env bash
# Local stand-in backend for the app: a private PostgreSQL cluster + parse-server (index.js), both on 127.0.0.1.
# usage: backend.sh start | stop | seed      (env: PARSE_PORT, PGPORT, BACKEND_RUN_DIR, PARSE_APP_ID, PARSE_MASTER_KEY)
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
RUN=${BACKEND_RUN_DIR:-/tmp/elearning-backend}   # pg data, logs, pid file
export PGPORT=${PGPORT:-54329}
export PARSE_PORT=${PARSE_PORT:-1337}
export PARSE_APP_ID=${PARSE_APP_ID:-elearningNSG}
export PARSE_MASTER_KEY=${PARSE_MASTER_KEY:-elearningNSGMaster}
export PARSE_DATABASE_URI=postgres://postgres@127.0.0.1:$PGPORT/parse
export PARSE_SERVER_LOGS_FOLDER=$RUN/logs   # parse-server's own file logs
URL=http://127.0.0.1:$PARSE_PORT/parse

pgbin() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1; }
pgctl() { runuser -u postgres -- "$(pgbin)/pg_ctl" -D "$RUN/pg/data" "$@"; }

start() {
  if curl -sf -o /dev/null "$URL/health"; then echo "parse-server already up"; return 0; fi
  if [ -z "$(pgbin)" ]; then apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql; fi
  mkdir -p "$RUN"; install -d -o postgres -g postgres "$RUN/pg"
  if [ ! -f "$RUN/pg/data/PG_VERSION" ]; then
    runuser -u postgres -- "$(pgbin)/initdb" -D "$RUN/pg/data" -U postgres -A trust -E UTF8 >"$RUN/initdb.log"
  fi
  pgctl status >/dev/null 2>&1 || pgctl -l "$RUN/pg/server.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -p $PGPORT -c unix_socket_directories=$RUN/pg" start
  psql -h 127.0.0.1 -p "$PGPORT" -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname='parse'" | grep -q 1 \
    || psql -h 127.0.0.1 -p "$PGPORT" -U postgres -qc "CREATE DATABASE parse"
  [ -d "$HERE/node_modules/parse-server" ] || (cd "$HERE" && npm ci --no-audit --no-fund)
  cd "$HERE"; nohup node index.js >"$RUN/parse.log" 2>&1 &   # '&' on node itself: $! is node's pid
  echo $! >"$RUN/parse.pid"; cd - >/dev/null
  for _ in $(seq 1 300); do   # up to 60 s
    if curl -sf -o /dev/null "$URL/health"; then echo "parse-server up on $URL (pid $(cat "$RUN/parse.pid"), log $RUN/parse.log)"; return 0; fi
    kill -0 "$(cat "$RUN/parse.pid")" 2>/dev/null || break
    sleep 0.2
  done
  echo "parse-server did not come up:" >&2; tail -50 "$RUN/parse.log" >&2; return 1
}

stop() {
  if [ -f "$RUN/parse.pid" ]; then
    local pid; pid=$(cat "$RUN/parse.pid")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$RUN/parse.pid"
  fi
  if [ -f "$RUN/pg/data/postmaster.pid" ]; then pgctl -m fast -w stop; fi
}

# seed.json is a /batch body with fixed objectIds: delete those rows (missing ones are fine), then create them.
seed() {
  local H=(-H "X-Parse-Application-Id: $PARSE_APP_ID" -H "X-Parse-Master-Key: $PARSE_MASTER_KEY" -H "Content-Type: application/json")
  node -e 'const b=require(process.argv[1]); console.log(JSON.stringify({requests: b.requests.map(r =>
    ({method: "DELETE", path: r.path + "/" + r.body.objectId}))}))' "$HERE/seed.json" \
    | curl -sSf "${H[@]}" -X POST "$URL/batch" -d @- >/dev/null
  curl -sSf "${H[@]}" -X POST "$URL/batch" -d @"$HERE/seed.json" | node -e 'let s="";process.stdin.on("data",d=>s+=d)
    .on("end",()=>{const bad=JSON.parse(s).filter(r=>r.error); if(bad.length){console.error(JSON.stringify(bad));process.exit(1)}
    console.log("seeded", JSON.parse(s).length, "rows")})'
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  seed) seed ;;
  *) echo "usage: $0 start|stop|seed" >&2; exit 2 ;;
esac
