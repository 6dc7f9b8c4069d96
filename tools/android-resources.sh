#!/usr/bin/env bash
# Puts the classes of every AAR that Maven copied to target/aars on the class path, and runs
# Debian's aapt over the app's and the AARs' resources: R classes, the resource package, and the
# test_config.properties that tells Robolectric where they are. Run by Maven at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
rm -rf "$t/aar" "$t/assets" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/assets" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/tmp"

res=(-S src/main/res)
packages=()
# AARs in dependency order, as "group:artifact:aar:version:scope".
for dep in $(grep -o '[A-Za-z0-9._-]*:[A-Za-z0-9._-]*:aar:[^: ]*:[a-z]*' "$t/aars/tree.txt" | awk '!seen[$0]++'); do
    IFS=: read -r group artifact _ version scope <<< "$dep"
    dir=$t/aar/$group.$artifact
    unzip -qo "$t/aars/$group.$artifact-$version.aar" -d "$dir"
    classes=$t/classes
    [ "$scope" = test ] && classes=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$t/assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$t/assets" \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=apps.campaign.vito
PROPS
