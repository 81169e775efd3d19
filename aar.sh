#!/usr/bin/env bash
# Build step run by Maven: unpacks each AAR that Maven copied (classes beside the app's, test-only
# ones beside the tests'), then links the app's and the AARs' res/ with aapt, making R and app.apk.
set -e
cd target
rm -rf r && mkdir -p r classes test-classes
res=() pkgs=
for a in aar/*.aar aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar} out=classes
  [[ $a == aar-test/* ]] && out=test-classes
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -d "$d/res" ]; then
    # aapt 1 reads no <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    res+=(-S "$d/res") pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages "${pkgs#:}" -F app.apk
