#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AAR dependencies (classes onto the class path, res/ to aapt),
# runs Debian's aapt to generate R and the resources apk, and writes Robolectric's test_config.properties.
# Called by the exec plugin in the generate-sources phase: build/android.sh <basedir> [<build dir>]
set -euo pipefail
base="$1"; t="${2:-$base/target}"
aars="$t/aar"; gen="$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$gen" "$base/src/main/assets"
res_args=(); pkgs=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in androidx.test*) dest="$t/test-classes" ;; *) dest="$t/classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
# the two SDK R classes are hand-written in the tree; aapt must not generate them
rm -rf "$gen/cn"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.talvarel.qiyunonline
PROPS
