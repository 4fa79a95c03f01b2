#!/bin/bash
# Build step run by Maven in generate-sources (see pom.xml): rewrites the support-library artifacts to
# AndroidX, puts every AAR's classes on the class path (target/classes), and makes R and the resource
# APK with Debian's aapt; then writes Robolectric's test_config.properties and the views that
# kotlinx.android.synthetic imports.
set -e
cd "$(dirname "$0")/.."
T=target; mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for f in $T/support/*; do
  out=$T/aar/$(basename "$f"); [[ $f == *.jar ]] && out=$T/jetified/$(basename "$f")
  mkdir -p "$(dirname "$out")"
  [ -f "$out" ] || java -cp "$T/jetifier/*" tools/Jetify.java "$f" "$out"
  [[ $f == *.jar ]] && unzip -qo "$out" -d $T/classes -x 'META-INF/MANIFEST.MF'
done
res=(-S src/main/res); pk=()
for f in $T/aar/*.aar; do d=$T/aar/$(basename "$f" .aar); [ -d "$d" ] || unzip -qo "$f" -d "$d"; done
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pk+=("$p")
done
for f in $T/aar-test/*.aar; do
  [ -f "$f" ] && [ ! -f "$T/aar/$(basename "$f")" ] && unzip -p "$f" classes.jar > $T/t.jar && unzip -qo $T/t.jar -d $T/test-classes -x 'META-INF/MANIFEST.MF'
done
# The app's own R packages (the manifest's package, com.tellaza.pet, gets none: R$id.java stands there).
own=(com.tellaza.base app.common.image com.welnorel.rep.dlroundmenuview com.tellaza.pet.main com.tellaza.pet.user com.tellaza.pet.home
  com.tellaza.pet.message com.tellaza.pet.pet com.tellaza.pet.device com.tellaza.pet.web com.tuya.smart.jsbridge com.tuya.smart.uispecs)
extra=$(IFS=:; echo "${pk[*]}:${own[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package com.tellaza.common --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
# The views that kotlinx.android.synthetic imports, generated from the layouts.
rm -rf $T/generated-sources/synthetic
python3 tools/synthetic.py src/main/res $T/generated-sources/synthetic
