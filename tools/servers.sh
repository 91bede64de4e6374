#!/usr/bin/env bash
# Starts the servers that the app reaches at the addresses of src/main/res/values/strings.xml,
# each from tools/servers/NAME.sh, in the foreground until stopped (Ctrl-C stops them all).
#   tools/servers.sh              every server
#   tools/servers.sh NAME...      only the named ones (backend chat google facebook parse)
# Certificates, the JVM trust store and the hosts file are made in target/servers.
set -uo pipefail
cd "$(dirname "$0")/.."
export RUN_DIR="${RUN_DIR:-$PWD/target/servers}"
mkdir -p "$RUN_DIR"
tools/servers/certs.sh || exit 1

names=("$@")
[ ${#names[@]} -gt 0 ] || names=(chat parse google facebook backend)
pids=()
stop() {
    trap - EXIT INT TERM
    [ ${#pids[@]} -gt 0 ] && kill "${pids[@]}" 2>/dev/null
    wait
}
trap stop EXIT INT TERM
for name in "${names[@]}"; do
    tools/servers/"$name".sh > >(sed -u "s/^/[$name] /") 2>&1 &
    pids+=($!)
done
wait -n
echo "a server stopped; stopping the others" >&2
