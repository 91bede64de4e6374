#!/usr/bin/env bash
# Google's map web services stand-in (stubs/google/server.js): Places, Directions, Geocoding and
# Static Maps on 127.0.0.1:8082 and, for maps.googleapis.com and maps.google.com, 127.0.0.2:443/80.
# GOOGLE_TLS_ONLY=1 leaves port 8082 to the tests' own MockWebServers.
set -euo pipefail
cd "$(dirname "$0")/../.."
command -v node >/dev/null 2>&1 || apt-get install -y -q nodejs
exec node stubs/google/server.js ${GOOGLE_TLS_ONLY:+--tls-only}
