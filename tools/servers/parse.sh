#!/usr/bin/env bash
# Parse Server (package.json) on 127.0.0.1:1337/parse, with the application id and client key of
# src/main/res/values/strings.xml, on its own PostgreSQL cluster in $RUN_DIR/postgres
# (127.0.0.1:5433, stopped again with this script). The master key is made once in
# $RUN_DIR/parse-master-key (loopback only; for looking at the stored installations).
set -euo pipefail
cd "$(dirname "$0")/../.."
RUN_DIR=${RUN_DIR:-"$PWD/target/servers"}
PG_DIR="$RUN_DIR/postgres"
[ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund
pg_bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
if [ -z "$pg_bin" ]; then
    apt-get update -q && apt-get install -y -q postgresql >/dev/null
    pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
fi
as_pg() { runuser -u postgres -- "$@"; }

mkdir -p "$PG_DIR" && chown postgres: "$PG_DIR"
[ -f "$PG_DIR/PG_VERSION" ] || as_pg "$pg_bin/initdb" -D "$PG_DIR" -U postgres --auth=trust -E UTF8 >/dev/null
stop_pg() { as_pg "$pg_bin/pg_ctl" -D "$PG_DIR" -m fast stop >/dev/null 2>&1 || true; }
trap 'kill $node_pid 2>/dev/null; wait; stop_pg' EXIT
trap 'exit 0' INT TERM HUP
as_pg "$pg_bin/pg_ctl" -D "$PG_DIR" status >/dev/null 2>&1 ||
    as_pg "$pg_bin/pg_ctl" -D "$PG_DIR" -l "$PG_DIR/server.log" -w \
        -o "-h 127.0.0.1 -p 5433 -k ''" start >/dev/null
psql="$pg_bin/psql -h 127.0.0.1 -p 5433 -U postgres -Atq"
[ "$($psql -c "select 1 from pg_database where datname = 'parse'")" = 1 ] || $psql -c 'create database parse'

string() { sed -n "s:.*<string name=\"$1\">\(.*\)</string>.*:\1:p" src/main/res/values/strings.xml; }
[ -s "$RUN_DIR/parse-master-key" ] || openssl rand -hex 16 > "$RUN_DIR/parse-master-key"
node_pid=
PARSE_SERVER_LOGS_FOLDER="$RUN_DIR/parse-logs" node_modules/.bin/parse-server --appId "$(string parse_app_id)" --clientKey "$(string parse_app_key)" \
    --masterKey "$(cat "$RUN_DIR/parse-master-key")" --allowClientClassCreation true \
    --databaseURI postgres://postgres@127.0.0.1:5433/parse \
    --host 127.0.0.1 --port 1337 --mountPath /parse --serverURL http://127.0.0.1:1337/parse --logsFolder "$RUN_DIR/parse-logs" \
    > >(grep -v --line-buffered DeprecationWarning) &
node_pid=$!
wait $node_pid
