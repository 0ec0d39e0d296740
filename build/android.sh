#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar
# and target/aar-test, then lets aapt make R.java and the resource apk that Robolectric reads.
# $1: the framework-res.apk that aapt links against.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x && mkdir -p target/aar-x target/classes target/test-classes
res=() pkgs=()
for aar in target/aar/*.aar target/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case "$aar" in target/aar-test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ "$out" = target/classes ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$1" "${extra[@]}" -F target/resources.ap_
