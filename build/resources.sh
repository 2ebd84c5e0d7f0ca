#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path,
# runs aapt once over the app's and the libraries' resources to make R, and writes the
# config that Robolectric reads. With R_OUT set, only makes R into that folder.
set -eu
cd "$(dirname "$0")/.."
T=$PWD/target
RES=(-S src/main/res)
PKGS=()
if [ -z "${R_OUT:-}" ]; then
  rm -rf "$T/aar-x"; mkdir -p "$T/aar-x" "$T/classes"
  for aar in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes"; fi
  done
fi
for d in "$T"/aar-x/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
OUT=${R_OUT:-$T/generated-sources/r}
mkdir -p "$OUT" "$T/test-classes/com/android/tools"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
APK=$T/resources.ap_
[ -n "${R_OUT:-}" ] && APK=$OUT/resources.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$OUT" -F "$APK" --extra-packages "$EXTRA"
[ -n "${R_OUT:-}" ] && exit 0
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixlatro.hbsc
PROPS
