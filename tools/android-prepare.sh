#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar: their classes.jar and libs/*.jar go
# into target/classes (main) or target/test-classes (test); then Debian's aapt makes R from
# src/main/res and the AARs' res/, and the resource package target/resources.ap_ that
# Robolectric loads.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-target}
RES=""
PKGS=""
unpack() {
    dest=$2
    mkdir -p "$dest"
    for aar in "$T/aar/$1"/*.aar; do
        [ -f "$aar" ] || continue
        d="$T/aar-unpacked/$(basename "$aar" .aar)"
        rm -rf "$d"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ "$1" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            RES="$RES -S $d/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
            PKGS="${PKGS:+$PKGS:}$pkg"
        fi
    done
}
unpack main "$T/classes"
unpack test "$T/test-classes"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK_RES" \
    -S src/main/res $RES \
    -A src/main/assets \
    ${PKGS:+--extra-packages $PKGS} \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; exit 1; }
