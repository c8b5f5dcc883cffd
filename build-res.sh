#!/usr/bin/env bash
# Unpacks the support aars into the class path and compiles the resources with Debian's aapt:
# R for the app, the aars and the project's other R packages, and the resource apk that
# Robolectric reads (through test_config.properties).
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")" && pwd)
target=${1:-$base/target}
aars=$target/aars
exploded=$target/aars-exploded
mkdir -p "$target/classes" "$target/generated-sources/r" "$exploded" "$target/test-classes/com/android/tools"
res_args=()
packages=(com.garbevik.heartshorelib com.ralrotix.imagepicker io.rong.callkit)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$exploded/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || true
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belvotia.cunli
PROPS
