#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and makes R and the resource
# package with Debian's aapt: the app's res first, then each library's res.
set -eu
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for f in $t/aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    mkdir -p "$d" && (a=$(realpath "$f") && cd "$d" && jar xf "$a")
    # androidx.test (Robolectric's) goes to the tests only
    case "$d" in *androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (a=$(realpath "$j") && cd $out && jar xf "$a")
    done
    rm -rf $out/META-INF
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J $t/generated-sources/r -F $t/resources.ap_
