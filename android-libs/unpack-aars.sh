#!/usr/bin/env bash
# unpack-aars.sh <file listing the .aar paths (':'-separated)> <file with jetifier's classpath> <dir to unpack each aar into> <classes dir>
# Unpacks each aar to <unpack dir>/<name>/ and extracts its classes.jar + libs/*.jar into <classes dir>
# (both dirs are emptied first: they hold nothing else). The aars built on the old support library are
# jetified first (Jet.java drives the served jetifier-processor).
# Library res is made aapt-v1-friendly (aapt2, which AGP uses, accepts these; Debian's aapt v1 doesn't).
set -euo pipefail
shopt -s nullglob
LIST=$1 JETCP=$(cat "$2")
rm -rf "$3" "$4"; mkdir -p "$3" "$4"
UNPACK=$(cd "$3" && pwd) CLASSES=$(cd "$4" && pwd)
HERE=$(cd "$(dirname "$0")" && pwd)
JETIFIED=$UNPACK/../jetified; rm -rf "$JETIFIED"; mkdir -p "$JETIFIED"

aars=() pairs=()
while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  case "$aar" in
    */com/squareup/picasso/*|*/me/dm7/barcodescanner/core/*|*/com/daimajia/swipelayout/*)
      out=$JETIFIED/$(basename "$aar"); pairs+=("$aar" "$out"); aars+=("$out") ;;
    *) aars+=("$aar") ;;
  esac
done < <(tr ':' '\n' < "$LIST")
[ ${#pairs[@]} -eq 0 ] || java -cp "$JETCP" "$HERE/Jet.java" "${pairs[@]}"

for aar in "${aars[@]}"; do
  d="$UNPACK/$(basename "$aar" .aar)"
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    (cd "$CLASSES" && jar xf "$jar")
  done
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"

#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="float" name="android:x"/> -> <attr name="android:x"/>  (re-declared framework attr)
#  <dimen name="x">30%</dimen>             -> <item name="x" type="dimen" format="fraction">30%</item>
for f in "$UNPACK"/*/res/values*/*.xml; do
  sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done
#  "@id/x" in layouts etc. -> "@+id/x"   (aapt v1 can't forward-reference ids declared in later files)
for f in "$UNPACK"/*/res/*/*.xml; do
  case "$f" in */res/values*) continue ;; esac
  sed -i -e 's#"@id/#"@+id/#g' "$f"
done
