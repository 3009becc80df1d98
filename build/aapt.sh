#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the classpath, res/ for aapt) and runs Debian's aapt:
# R.java for the app and each library package, and the resources apk that Robolectric reads.
set -euo pipefail
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"; unzip -o -q "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -o -q "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither aapt2's <id> elements, android: attrs with a format, nor @id/ forward references
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
