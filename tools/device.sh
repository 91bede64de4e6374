#!/usr/bin/env bash
# A device running the app under Robolectric (device/net/renvolia/device/Device.java):
#   tools/device.sh [--gps LAT,LNG] [--phone +NUMBER] [--name "Facebook person name"] [--contact NAME=NUMBER]... [--pictures DIR] [--log]
# prints each screen to stdout and reads touches from stdin (`help` lists them); --log: the app's log to stderr.
# Builds the device profile into target/device first when a source is newer than the last build.
set -uo pipefail
cd "$(dirname "$0")/.."
B="$PWD/target/device"
S="${RUN_DIR:-$PWD/target/servers}"
mkdir -p "$B"
exec 9> "$B.lock"
flock 9   # two devices started at once build once
if [ ! -f "$B/device.stamp" ] || [ -n "$(find pom.xml src stubs device tools/android-prepare.sh -name node_modules -prune -o -newer "$B/device.stamp" \
        ! \( -path 'stubs/*' ! -name '*.java' \) -print -quit)" ]; then
    echo "building the device into $B ..." >&2
    if ! mvn -B -q -o -Pdevice -Dbuild.dir="$B" test-compile > "$B/build.log" 2>&1; then
        grep -q "offline" "$B/build.log" && mvn -B -q -Pdevice -Dbuild.dir="$B" test-compile > "$B/build.log" 2>&1 \
            || { cat "$B/build.log" >&2; exit 1; }
    fi
    touch "$B/device.stamp"
fi
# each build's classes are copied for the devices that run them, so that a later build leaves running devices alone
R="$B/run/$(stat -c %Y "$B/device.stamp")"
if [ ! -d "$R" ]; then
    rm -rf "$R.tmp" && mkdir -p "$R.tmp" && cp -a "$B/classes" "$B/test-classes" "$B/resources.ap_" "$R.tmp/" \
        && sed -i "s|^android_resource_apk=.*|android_resource_apk=$R/resources.ap_|" "$R.tmp/test-classes/com/android/tools/test_config.properties" \
        && mv "$R.tmp" "$R" || exit 1
    find "$B/run" -mindepth 1 -maxdepth 1 -mmin +720 -exec rm -rf {} +   # builds older than 12 hours
fi
exec 9>&-
[ -f "$S/truststore.p12" ] || echo "no $S/truststore.p12 yet: start tools/servers.sh first for TLS" >&2
# java.io: Robolectric's file descriptors (a picked picture read by ImageView.setImageURI); javax.net: the
# default SocketFactory, which the device's network switch replaces (device/.../Network.java)
exec java -Drobolectric.usePreinstrumentedJars=false \
    --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/javax.net=ALL-UNNAMED \
    -Djavax.net.ssl.trustStore="$S/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit \
    -Djavax.net.ssl.trustStoreType=PKCS12 -Djdk.net.hosts.file="$S/hosts" \
    -cp "$R/test-classes:$R/classes:$(cat "$B/device.classpath")" net.renvolia.device.Device "$@"
