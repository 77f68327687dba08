#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# - stages src/main/java less the files README.md lists under "Files outside the build";
# - puts the classes of every AAR (copied to target/aars by maven-dependency-plugin) into
#   target/classes, so they are on the compile and test class paths;
# - links src/main/res, src/main/assets, the assets of jars (unpacked to target/jar-assets) and
#   the AARs' resources with Debian's aapt into R.java (for the app, app.tracklia, app.core, app.logger
#   and every AAR package) and target/resources.ap_;
# - writes the test_config.properties that points Robolectric at the manifest and resources.ap_.
set -euo pipefail
base=$1 target=$2 framework=$3

rm -rf "$target/staged-src" "$target/classes/com/dallefen" "$target/classes/app"
cp -r "$base/src/main/java" "$target/staged-src"
sed -n '/^## Files outside the build/,/^## [^F]/s/^- \(src\/[^ ]*\)$/\1/p' "$base/README.md" | while read -r f; do
  rm -f "$target/staged-src/${f#src/main/java/}"
done

mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
done

res_dirs=() packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res_dirs+=("$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
python3 "$base/tools/aar-res-prep.py" "$target/aar-res" "$framework" "${res_dirs[@]}"
aapt_res=(-S "$base/src/main/res")
for dir in "$target"/aar-res/*/; do aapt_res+=(-S "$dir"); done
extra=$(printf '%s:' "${packages[@]}" app.tracklia app.core app.logger | sed 's/:$//')
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# Assets packed in jars (VTM's render themes), as an APK carries them.
[ -d "$target/jar-assets/assets" ] && assets+=(-A "$target/jar-assets/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${aapt_res[@]}" "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dallefen.haiker
EOF
