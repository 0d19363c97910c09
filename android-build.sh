#!/usr/bin/env bash
# Unpacks the AAR libraries (Maven puts none on a class path) into the class folders and
# runs aapt: R for the app and every library package, and the resource APK Robolectric reads.
set -euo pipefail
target=$1
unpack() { # $1 folder of .aar files, $2 class folder; test AARs that main has are skipped
  mkdir -p "$2" "$target/aar"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$2" = "$target/test-classes" ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir" >/dev/null
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x "META-INF/*" >/dev/null 2>&1 || true
      done
    fi
    echo "$dir"
  done
}
main_dirs=$(unpack "$target/aars/main" "$target/classes")
unpack "$target/aars/test" "$target/test-classes" > /dev/null
res_args=() packages=()
for dir in $main_dirs; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J "$target/generated-sources/r" --custom-package com.oblavo.drkaranbhutani \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
# The app's own Manifest.java already holds the permission constants aapt would generate.
rm -f "$target/generated-sources/r/com/oblavo/drkaranbhutani/Manifest.java"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
