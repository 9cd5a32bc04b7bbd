#!/usr/bin/env bash
# android-prep.sh - the Android part of the Maven build (no Gradle, no Android SDK).
#
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has written the
# resolved AAR files, in Maven's resolution order, to TARGET/aar/main.txt and TARGET/aar/test.txt.
#   1. unzips every AAR and its classes.jar + libs/*.jar into TARGET/classes (main AARs) or
#      TARGET/test-classes (test-only AARs), since Maven puts no AAR classes on a class path;
#   2. runs aapt (v1) over the app's res plus each AAR's res against framework-res.apk, writing R.java
#      for the app and every library package (same, final ids) and TARGET/aapt/resources.ap_;
#   3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail

USAGE="usage: android-prep.sh BASEDIR TARGET FRAMEWORK_RES_APK"
BASEDIR=${1:?$USAGE}
TARGET=${2:?$USAGE}
FRAMEWORK_RES=${3:?$USAGE}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
OUT=$TARGET/aapt
GEN=${GEN:-$TARGET/generated-sources/aapt}
TEST_CONFIG_DIR=$TARGET/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
manifest_package() { sed -n -E '/(^|[[:space:]])package="/{s/(^|.*[[:space:]])package="([^"]*)".*/\2/p;q}' "$1"; }

# unpack CLASSES_DIR < LIST: unzip each AAR of LIST, then its jars into CLASSES_DIR; print the AAR dirs.
unpack() {
  local aar name dir jar
  mkdir -p "$1"
  while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$AAR_DIR/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$1" || [ $? -eq 1 ]   # 1 = warnings only (e.g. an empty jar)
    done
    echo "$dir"
  done
  rm -f "$1/META-INF/MANIFEST.MF"
}

# AARs are built with aapt2, whose resource syntax aapt v1 partly rejects; rewrite those spots.
fix_res_for_aapt1() {
  local f
  find "$1" -path '*/values*/*.xml' -type f -print0 | while IFS= read -r -d '' f; do
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  # aapt v1 resolves "@id/x" only if x is already declared above it in the same file
  find "$1" -type f -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}

rm -rf "$OUT" "$GEN" "$TEST_CONFIG_DIR"
mkdir -p "$OUT/assets" "$GEN" "$TEST_CONFIG_DIR"

aars "$AAR_DIR/main.txt" > "$AAR_DIR/main.list"
aars "$AAR_DIR/test.txt" | grep -v -x -F -f "$AAR_DIR/main.list" > "$AAR_DIR/test.list" || true
unpack "$TARGET/classes" < "$AAR_DIR/main.list" > "$AAR_DIR/main.dirs"
unpack "$TARGET/test-classes" < "$AAR_DIR/test.list" > "$AAR_DIR/test.dirs"

# the app's res first (the first -S wins), then each AAR with resources in Maven's resolution order
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT"
      -S "$APP_RES")
packages=()
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    fix_res_for_aapt1 "$dir/res"
    args+=(-S "$dir/res")
    packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
  if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$OUT/assets/"; fi
done < "$AAR_DIR/main.dirs"
if [ -d "$APP_ASSETS" ]; then cp -R "$APP_ASSETS/." "$OUT/assets/"; fi
if [ -n "$(ls -A "$OUT/assets")" ]; then args+=(-A "$OUT/assets"); fi
if [ ${#packages[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi

aapt "${args[@]}"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOP
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
EOP
echo "android-prep: $(wc -l < "$AAR_DIR/main.dirs") main AARs, $(wc -l < "$AAR_DIR/test.dirs") test AARs, R for ${#packages[@]} library packages"
