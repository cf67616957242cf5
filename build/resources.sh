#!/usr/bin/env bash
# Run by Maven (generate-sources, pom.xml). Unpacks the AndroidX and Material AARs, puts their
# classes in target/classes, links the app's and the AARs' resources with Debian's aapt v1
# against Debian's framework-res.apk, and writes the R classes of the AAR packages and the
# test_config.properties through which Robolectric finds the resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
# What this script and the prayer-times stand-in use from Debian, installed when missing.
missing=()
command -v aapt >/dev/null || missing+=(aapt)
command -v unzip >/dev/null || missing+=(unzip)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
[ -f /usr/share/zoneinfo/zone1970.tab ] || missing+=(tzdata)
if [ ${#missing[@]} -gt 0 ]; then
    echo "Installing ${missing[*]}"
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi
root=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/assets $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

resdirs=()
packages=()
for aar in $t/app-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt v1 knows API 29 at most, and it rejects forms that later aapt2 accepts.
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# Test-scope AARs (androidx.test:monitor from Robolectric) only bring classes for the tests.
for aar in $t/all-aars/*.aar; do
    [ -f "$t/app-aars/$(basename "$aar")" ] && continue
    unzip -qo -d "$t/aar/test" "$aar" classes.jar
    unzip -qo "$t/aar/test/classes.jar" -d $t/test-classes
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${resdirs[@]}" \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
# The committed src/main/java/com/landavik/alarm/R.java is the app's R; its anim type is 0x01.
rm -f $t/generated-sources/r/com/landavik/alarm/R.java
python3 build/retype.py $t/resources.ap_ $t/generated-sources/r

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$t/assets
android_custom_package=com.landavik.alarm
EOF
