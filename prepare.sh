#!/bin/bash
# Puts the AARs' classes on the compile class path and builds R and the resource table with aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/generated-test-resources/com/android/tools
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); [ -d "$d" ] || { mkdir -p "$d"; unzip -qqo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" || true
    # Debian's aapt (v1) reads <item type="id"> where newer libraries write <id>, wants @+id for an id
    # first named in another layout, and takes no format on an android: attribute inside a styleable
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# Written aside and moved into place, so that builds running side by side never read half a file.
tmp=$(mktemp -d $t/aapt.XXXXXX); trap 'rm -rf "$tmp"' EXIT; mkdir -p $tmp/r
aapt package -f -m --auto-add-overlay -J $tmp/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $tmp/resources.ap_
(cd $tmp/r && find . -name R.java) | while read -r f; do mkdir -p "$t/generated-sources/r/$(dirname "$f")"; mv "$tmp/r/$f" "$t/generated-sources/r/$f"; done
mv $tmp/resources.ap_ $t/resources.ap_; rm -rf $tmp
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.belbeza.lucid.mobile
P
