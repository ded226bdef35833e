#!/usr/bin/env bash
# Maven runs this in generate-sources from the base dir, after maven-dependency-plugin
# copied the AARs to target/aar-files/{main,test}/. Needs Debian's aapt, android-framework-res, unzip.
#  1. unpacks each AAR; its classes.jar (+ libs/*.jar) go into target/classes (test-only AARs: target/test-classes)
#  2. aapt: R.java for the app and for every library package that has resources, plus target/resources.ap_
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target/generated-sources/r
rm -rf target/aar "$out"
mkdir -p "$out" target/classes target/test-classes
for scope in main test; do
  cls=target/classes; [ $scope = test ] && cls=target/test-classes
  for f in target/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=target/aar/$scope/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$cls"
    done
  done
done

# aapt 1 rejects things aapt2 accepts in AAR res/: <id name=".."/>, a format= on an android: attr,
# a <dimen> holding a fraction (30%), and a layout's @id/x used before its @+id/x
find target/aar/main -path '*/res/values*/*.xml' -exec sed -i \
  -e 's|<id \(name="[^"]*"\) */>|<item type="id" \1/>|g' \
  -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' \
  -e 's|<dimen \(name="[^"]*"\)>\([-0-9.]*%\)</dimen>|<item type="dimen" format="fraction" \1>\2</item>|g' {} +
find target/aar/main -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +

rm -rf target/aar-files   # copied afresh on every build, so no stale version stays behind

res=(-S src/main/res)        # for aapt the first -S wins, so the app's own res/ comes first
pkgs=()
for d in target/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out" -F target/resources.ap_
