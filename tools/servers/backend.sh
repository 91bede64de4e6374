#!/usr/bin/env bash
# The app's own back end (stubs/backend/server.js): REST on 127.0.0.1:8080, the storage server on
# 127.0.0.1:8081 and the FCM stand-in on 127.0.0.1:8090, in memory; SMS codes are printed here.
# BACKEND_PORTS=rest,storage,fcm moves it elsewhere (the app only reaches 8080,8081,8090).
# APP_VERSION_LAST, APP_VERSION_MIN, APP_VERSION_EXPIRED_IN: the app versions it answers (see README).
set -euo pipefail
cd "$(dirname "$0")/../.."
command -v node >/dev/null 2>&1 || apt-get install -y -q nodejs
exec node stubs/backend/server.js
