#!/usr/bin/env bash
# Makes, once, in $RUN_DIR: a local certificate authority, one server certificate for every
# address that the servers answer with TLS (key, cert, and both in one file), a trust store that
# the JVMs of the device and the tests read (javax.net.ssl.trustStore, password changeit), and
# the hosts file (jdk.net.hosts.file) that points the outside services' names at this machine.
set -euo pipefail
RUN_DIR=${RUN_DIR:-"$(cd "$(dirname "$0")/../.." && pwd)/target/servers"}
mkdir -p "$RUN_DIR"
cd "$RUN_DIR"

cat > hosts <<'HOSTS'
127.0.0.1 localhost
127.0.0.2 maps.googleapis.com maps.google.com
127.0.0.3 graph.facebook.com graph-video.facebook.com m.facebook.com www.facebook.com
HOSTS

[ -f truststore.p12 ] && exit 0
names="IP:127.0.0.1,IP:127.0.0.2,IP:127.0.0.3"
for name in $(awk '{for (i = 2; i <= NF; i++) print $i}' hosts); do
    names="$names,DNS:$name"
done
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=renvolia local CA" \
    -keyout ca.key -out ca.pem 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out server.csr 2>/dev/null
printf 'subjectAltName=%s\nbasicConstraints=CA:FALSE\nextendedKeyUsage=serverAuth\n' "$names" > server.ext
openssl x509 -req -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 3650 \
    -extfile server.ext -out server.pem 2>/dev/null
cat server.key server.pem ca.pem > server-full.pem
chmod 644 server.key server-full.pem
rm -f truststore.tmp.p12
keytool -importcert -noprompt -alias renvolia-ca -file ca.pem -storetype PKCS12 \
    -keystore truststore.tmp.p12 -storepass changeit >/dev/null 2>&1
mv truststore.tmp.p12 truststore.p12
