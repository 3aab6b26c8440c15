#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs so javac and Robolectric can read
# them, makes R (and the sport module's R2) with Debian's aapt, and builds the native library
# hello-libs for this machine.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
mkdir -p "$out/aar-exploded" "$gen" "$out/classes" "$out/native"

res_args=()
packages=com.brirolor.sportmodule
for aar in "$out"/aars/*.aar; do
  dir=$out/aar-exploded/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 1 does not know <id name="x"/>.
    [ -f "$dir/res/values/values.xml" ] && sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done

mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" -I "$framework" \
  -J "$gen" -F "$out/app.ap_" --extra-packages "$packages"
sed 's/^public final class R {/public final class R2 {/' "$gen/com/brirolor/sportmodule/R.java" \
  > "$gen/com/brirolor/sportmodule/R2.java"

gcc -shared -fPIC -O2 -o "$out/native/libhello-libs.so" "$base/src/main/cpp/hello-libs.c"
