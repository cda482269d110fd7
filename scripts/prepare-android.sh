#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#   $1 project basedir
#   $2 aar dir: contains main-files/*.aar and test-files/*.aar (from dependency:copy-dependencies)
#   $3 main classes dir (target/classes)       $4 test classes dir (target/test-classes)
#   $5 framework-res.apk given to aapt -I      $6 R.java output dir
#   $7 resource apk to write (android_resource_apk for Robolectric)
set -euo pipefail
BASE=$1 AAR=$2 CLASSES=$3 TEST_CLASSES=$4 FW=$5 GEN=$6 APK=$7

# unpack_aars <dir with .aar files> <unpack dir> <classes dir>
unpack_aars() {
  local src=$1 dest=$2 classes=$3 aar name jar
  rm -rf "$dest"; mkdir -p "$dest" "$classes"
  shopt -s nullglob
  for aar in "$src"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dest/$name"
    for jar in "$dest/$name/classes.jar" "$dest/$name"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes"
    done
  done
  shopt -u nullglob
  rm -f "$classes/META-INF/MANIFEST.MF"
  # aapt v1 does not know the aapt2 shorthand <id name="x"/> ("Found tag id where item is expected"):
  # rewrite it to <item type="id" name="x"/> in the unpacked library resources.
  find "$dest" -path '*/res/values*' -name '*.xml' -exec \
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*(/>|></id>)#<item type="id" name="\1"/>#g' {} +
}

unpack_aars "$AAR/main-files" "$AAR/main" "$CLASSES"
unpack_aars "$AAR/test-files" "$AAR/test" "$TEST_CLASSES"

# ---- aapt (v1) ----
res_args=(-S "$BASE/src/main/res")   # app first: the left-most -S wins on conflicts
pkgs=()
for dir in "$AAR"/main/*/; do
  dir=${dir%/}
  mf="$dir/AndroidManifest.xml"
  [ -f "$mf" ] || continue
  pkg=$(tr '\n' ' ' < "$mf" | grep -o '<manifest[^>]*' | grep -o ' package="[^"]*"' | head -1 | cut -d'"' -f2 || true)
  # androidx.lifecycle.viewmodel.savedstate.R is kept in src/main/java (ids pinned in public.xml)
  [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.viewmodel.savedstate ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$BASE/src/main/assets"
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"; rm -f "$APK"

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"
