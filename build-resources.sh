#!/usr/bin/env bash
# Called by Maven (antrun) with every AAR dependency: puts each AAR's classes into target/classes
# and links the app's resources with the AARs' and the stand-ins' into R and target/resources.ap_.
set -euo pipefail
out=target/aar
mkdir -p "$out" target/classes target/generated-sources/r
res=(-S src/main/res -S stubs/res)
packages=com.google.android.gms
for aar in "$@"; do
  group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
  dir="$out/$group-$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
