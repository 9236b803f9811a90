#!/bin/sh
# Run by Maven in generate-sources, after the AARs are copied to target/aar.
# Debian's aapt links the app's and every AAR's resources into target/resources.ap_ and writes R
# for the app and for each AAR's package; each AAR's classes join the class path (androidx.test's
# only the tests'); Robolectric finds the linked apk through test_config.properties.
set -e
t=$PWD/target
res= pkgs=
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $(find $t/aar -name '*.aar'); do
    d=${a%.aar}
    mkdir -p $d && (cd $d && jar xf $a)
    case $d in */androidx/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    (cd $out && jar xf $d/classes.jar)
    [ -d $d/res ] && res="$res -S $d/res"
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages ${pkgs#:} -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dorvovia.hollandinarabic
END
