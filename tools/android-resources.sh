#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources: unpacks the AAR dependencies onto the
# class folders, links the app's resources with theirs through Debian's aapt into R.java and a
# resource APK, and writes the test_config.properties through which Robolectric finds them.
# Arguments: the build folder, the main AARs and the test AARs (each list ':'-separated).
set -euo pipefail
target=$1
aars=$target/aar
r=$target/generated-sources/r
rm -rf "$aars" "$r" "$target/classes" "$target/test-classes"
mkdir -p "$aars" "$r" "$target/classes" "$target/test-classes/com/android/tools"

# unpack AAR CLASS_FOLDER: its classes.jar and libs/*.jar go into CLASS_FOLDER.
unpack() {
    local out=$aars/$(basename "$1" .aar)
    unzip -qo "$1" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

res_args=()
packages=com.ironsource.sdk.mediation
IFS=: read -ra main_aars <<< "$2"
for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" "$target/classes"
    out=$aars/$(basename "$aar" .aar)
    if [ -d "$out/res" ]; then
        # aapt v1 reads neither these forms nor resources of API 30 and later.
        rm -rf "$out"/res/*-v3?
        find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' \
            -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$out/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$out/res")
    fi
    if [ -s "$out/R.txt" ]; then
        packages=$packages:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
    fi
done
IFS=: read -ra test_aars <<< "$3"
for aar in "${test_aars[@]}"; do
    if [ -n "$aar" ]; then unpack "$aar" "$target/test-classes"; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -J "$r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.allevia.business.phone.ringtones
PROPS
