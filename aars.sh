#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes on the class paths and makes R and resources.ap_ with Debian's aapt.
set -e
cd target
rm -rf aar/x generated-sources/r
mkdir -p aar/x classes test-classes generated-sources/r
res="" packages=""
for aar in aar/main/*.aar aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    into=classes
    case "$aar" in aar/test/*) into=test-classes ;; esac
    mkdir "aar/x/$name"
    (cd "aar/x/$name" && jar xf "../../../$aar")
    for lib in "aar/x/$name/classes.jar" "aar/x/$name"/libs/*.jar; do
        [ -f "$lib" ] && (cd "$into" && jar xf "../$lib")
    done
    if [ "$into" = classes ] && [ -n "$(ls "aar/x/$name/res" 2>/dev/null)" ]; then
        res="$res -S aar/x/$name/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/x/$name/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf classes/META-INF test-classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
