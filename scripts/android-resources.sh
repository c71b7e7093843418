#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, compiles the app's resources with theirs
# through aapt into target/resources.ap_, generates the R classes of the libraries whose code
# reads its own resources, and tells Robolectric where the resources and the manifest are.
# The app's own R and Manifest (ch/jalnoria/android) are given in the sources; aapt's copies are dropped.
set -e
base=$1
target=$2
framework=$3
aars=$target/aars
gen=$target/generated-sources/r
res=""
packages=""
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$package"
    fi
done
assets=""
if [ -d "$base/src/main/assets" ]; then
    assets="-A $base/src/main/assets"
fi
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res $assets -I "$framework" -J "$gen" \
    --extra-packages "${packages#:}" -F "$target/resources.ap_"
rm -f "$gen/ch/jalnoria/android/R.java" "$gen/ch/jalnoria/android/Manifest.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ch.jalnoria.android
PROPERTIES
