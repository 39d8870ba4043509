#!/bin/bash
# Unpacks the AAR dependencies that Maven copied into target/aar, puts their classes on the class
# paths and links all resources with Debian's aapt into R.java and target/resources.ap_.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$target/aar/unpacked"
rm -rf "$out" "$target/aar-test-classes" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"
resargs=()
packages=()
for aar in "$target"/aar/all/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$out/$name"
    unzip -q -o "$aar" -d "$dir"
    # Main AARs go into the compile output, test-only ones (robolectric's androidx.test) beside it.
    classes="$target/classes"
    [ -f "$target/aar/main/$name.aar" ] || classes="$target/aar-test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not know aapt2's <id name="x"/> shorthand.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        resargs+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && [ -f "$target/aar/main/$name.aar" ] && packages+=("$pkg")
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${resargs[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
