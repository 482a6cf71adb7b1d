#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR's classes onto the class path (test-only AARs
# onto the test class path), then has aapt make R for the app and the libraries, and app.ap_, the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"
res=()
pkgs=()

unpack() { # aar, class folder
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ -d "$d/res" ]; then
        # aapt 1 reads neither <id> in values, nor a format on an android: attribute, nor a
        # forward @id in layouts.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id #<item type="id" #g; s#</id>#</item>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}

tr ':' '\n' < "$T/aars.txt" | sort -u > "$T/aars.list"
tr ':' '\n' < "$T/test-aars.txt" | sort -u > "$T/test-aars.list"
while read -r a; do [ -n "$a" ] && unpack "$a" "$T/classes"; done < "$T/aars.list"
while read -r a; do [ -n "$a" ] && unpack "$a" "$T/test-classes"; done \
    < <(comm -13 "$T/aars.list" "$T/test-aars.list")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=example.abhiandroid.expandablelistviewexample
EOF
