#!/usr/bin/env bash
# Facebook's Graph API stand-in (stubs/facebook/graph.js) on 127.0.0.3:443, where the hosts file
# points graph.facebook.com; it reads the person from the tokens of the device's Facebook app.
set -euo pipefail
cd "$(dirname "$0")/../.."
command -v node >/dev/null 2>&1 || apt-get install -y -q nodejs
exec node stubs/facebook/graph.js
