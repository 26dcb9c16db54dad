#!/bin/bash
# Build step run by Maven: puts each AAR's classes in target/classes, links src/main/res with every
# AAR's res by Debian's aapt (v1) into R sources and a resource apk, and tells Robolectric of them.
set -e
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] || continue
  # aapt v1 reads none of these three forms that newer tools write.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.teldelix.colorcodepicker
EOF
