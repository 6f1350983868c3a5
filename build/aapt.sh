#!/usr/bin/env bash
# Unzips each AAR, fixes the few resource forms Debian's aapt (1) cannot read, and runs aapt:
# R.java for the app and every AAR package, and the resource apk that Robolectric reads.
# Usage: build/aapt.sh TARGET_DIR FRAMEWORK_RES_APK (run from the project root)
set -euo pipefail
T=$1
FW=$2
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

sanitize() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[A-Za-z_]+")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[A-Za-z_]+")#<attr \1#g'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

rm -rf "$T/aars" "$T/app-res"
mkdir -p "$T/aars" "$T/generated-sources/r"
extra=()
dirs=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  sanitize "$d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then dirs+=(-S "$d/res"); fi
done
mkdir -p "$T/app-res"
[ -d src/main/res ] && cp -r src/main/res/. "$T/app-res/"
sanitize "$T/app-res"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -F "$T/resources.ap_" -S "$T/app-res" "${dirs[@]}"
