#!/usr/bin/env bash
# The chat server: Debian's ejabberd (installed where missing) with stubs/ejabberd/ejabberd.yml,
# XMPP on 127.0.0.1:5222 and its HTTP API on 127.0.0.1:5280, in the foreground until killed.
# Its accounts, rooms and logs live in $RUN_DIR/ejabberd, emptied at each start.
set -euo pipefail
cd "$(dirname "$0")/../.."
RUN_DIR=${RUN_DIR:-"$PWD/target/servers"}

if [ ! -x /usr/sbin/ejabberdctl ]; then
    sudo=""
    [ "$(id -u)" = 0 ] || sudo=sudo
    $sudo apt-get update -q
    $sudo apt-get install -y -q ejabberd
    # the package's own service, where the system started it, would hold 5222
    if [ -d /run/systemd/system ]; then
        $sudo systemctl disable --now ejabberd
    elif [ -s /run/ejabberd/ejabberd.pid ]; then
        $sudo service ejabberd stop
    fi
fi

data="$RUN_DIR/ejabberd"
rm -rf "$data"
mkdir -p "$data"
sed "s|\$RUN_DIR|$RUN_DIR|g" stubs/ejabberd/ejabberd.yml > "$data/ejabberd.yml"
eval "$(grep -m1 '^ERL_LIBS=' /usr/sbin/ejabberdctl)"
export ERL_LIBS EJABBERD_CONFIG_PATH="$data/ejabberd.yml" EJABBERD_LOG_PATH="$data/ejabberd.log" \
    ERL_CRASH_DUMP="$data/erl_crash.dump"
# own node name and cookie, Erlang distribution on loopback port 5290 without epmd
exec erl -sname renvolia-chat@localhost -setcookie renvolia-chat -start_epmd false -erl_epmd_port 5290 \
    -kernel inet_dist_use_interface '{127,0,0,1}' -noinput -mnesia dir "\"$data\"" -s ejabberd
