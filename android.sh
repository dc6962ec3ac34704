#!/bin/sh
# Maven runs this from the project folder (pom.xml): `sh android.sh main` unpacks the support
# library's AARs into target/classes and makes R and target/resources.ap_ with Debian's aapt;
# `sh android.sh test` unpacks the test-only AARs into target/test-classes.
set -e
mode=$1
out=target/classes
[ "$mode" = test ] && out=target/test-classes
mkdir -p "$out"
res=""
packages=""
for aar in target/aars/$mode/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  # The main AARs are on the test class path already.
  [ "$mode" = test ] && [ -e "target/aars/main/$name.aar" ] && continue
  dir=target/aars/$mode/$name
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
  fi
done
[ "$mode" = main ] || exit 0
mkdir -p target/generated-sources/r
# The app's res comes first, so it wins a clash; -0 "" stores the photos uncompressed for openFd.
aapt package -f -m --auto-add-overlay -0 "" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
