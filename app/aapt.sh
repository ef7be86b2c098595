#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin; inputs come as environment variables, see pom.xml).
#  - test-scoped aars (listed in target/test-aars.txt): classes.jar extracted into target/test-classes
#  - Debian's aapt (v1) over the app res + every library's res (unpacked by ../android-libs):
#    R.java for the app package and for every library package that has resources (--extra-packages),
#    and target/aapt/resources.ap_, which Robolectric loads via android_resource_apk in
#    com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
GEN=$TARGET/generated-sources/r
OUT=$TARGET/aapt

mkdir -p "$TARGET/test-classes"
tr ":" "\n" < "$TARGET/test-aars.txt" | while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$aar" classes.jar && cd "$TARGET/test-classes" && jar xf "$tmp/classes.jar")
  rm -rf "$tmp"
done
rm -f "$TARGET/test-classes/META-INF/MANIFEST.MF"

res_args=(-S "$APP_RES")               # app res first: it wins over libraries
pkgs=(ru.myfasol.b2b)                  # three lines of the app use this package's R
for lib in "$AAR_DIR"/*/; do
  lib=${lib%/}
  [ -d "$lib/res" ] && res_args+=(-S "$lib/res")
  if [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$OUT/resources.ap_"
