#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aar: the classes
# of the app's AARs go to target/classes, those of the test AARs (target/aar/test holds all, the
# app's too) to target/test-classes. Debian's aapt then builds R (target/generated-sources/r) and
# the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ $scope = test ] && [ -e "$t/aar/main/$(basename "$aar")" ] && continue
        d=$t/aar-unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$d/jar"
        done
        if [ -d "$d/jar" ]; then
            rm -rf "$d/jar/META-INF"
            cp -r "$d/jar/." "$out"
        fi
        if [ $scope = main ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/thecubeapp.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/thecubeapp.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norrarel.thecubeapp
END
