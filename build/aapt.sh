#!/usr/bin/env bash
# Unpacks each AAR (support library, multidex, Volley, Play services basement, androidx.test:monitor)
# that Maven copied to target/aar: its classes go into target/classes, its res/ and manifest beside
# it. Then one aapt run over the app's res and every AAR's res makes the R classes and
# target/resources.ap_ for Robolectric.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
t=$1; framework=$2
x=$t/aar-x; gen=$t/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$t/classes"
args=(); pkgs=com.garlavo.app.core
for a in "$t"/aar/*.aar; do
  d=$x/$(basename "$a" .aar); mkdir -p "$d"
  (cd "$d" && unzip -q -o "$a" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && unzip -q -o "$d/classes.jar" -x 'META-INF/*'); fi
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2); pkgs=$pkgs:$p
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$pkgs" -F "$t/resources.ap_"
