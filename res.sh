#!/bin/sh
# Run by Maven (generate-sources) after it copies the AARs to target/aar: unpacks each one, puts its
# classes on the class path (target/classes) and runs aapt, which writes R.java for the app and for
# every library with resources (target/gen) and the resource package that Robolectric loads.
set -e
cd target
rm -rf aar-x
mkdir -p aar-x classes gen
res=
pkgs=
for aar in aar/*.aar; do
    d=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
    [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    [ -d "$d/res" ] || continue
    # Android 10's aapt reads a resource id only in the form <item type="id" name="x"/>.
    sed -i 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml" 2>/dev/null || true
    res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${pkgs#:}" -J gen -F app.ap_
