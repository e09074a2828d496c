#!/bin/bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. explodes every AAR listed (in Maven classpath order) in target/aar-compile.cp / target/aar-test.cp,
#     unzips its classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes;
#  2. one aapt run: app res + every AAR res -> R.java for the app and each library package
#     (target/generated-sources/r) and the resources APK for Robolectric (target/resources.ap_);
#  3. gcc: src/main/cpp/keys.c -> target/jni/libkeys.so, with the keys from the KEYS_* variables
# Usage: android-prep.sh <project.build.directory> <java.home>
set -euo pipefail
T=$1
JDK=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes" "$T/jni"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
RES_ARGS=(-S src/main/res)
EXTRA_PKGS=()
n=0
explode() { # $1 = classpath file written by dependency:build-classpath, $2 = where the classes go
  local aar d pkg j aars=()
  IFS=: read -r -a aars < "$1" || true
  for aar in ${aars[@]+"${aars[@]}"}; do
    n=$((n + 1))
    d=$X/$(printf '%02d' $n)-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -n "$j" -d "$2"
    done
    [ "$2" = "$T/classes" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ " ${EXTRA_PKGS[*]-} " != *" $pkg "* ]]; then EXTRA_PKGS+=("$pkg"); fi
  done
}
explode "$T/aar-compile.cp" "$T/classes"
explode "$T/aar-test.cp" "$T/test-classes"

EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")
ASSET_ARGS=()
if [ -d src/main/assets ]; then ASSET_ARGS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$T/resources.ap_"

# the keys come from the build's settings (pom.xml properties keys.*), never from the source
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -DAPI_KEY="\"$KEYS_API_KEY\"" -DAPI_USER="\"$KEYS_API_USER\"" -DAPI_PASSWORD="\"$KEYS_API_PASSWORD\"" \
  -DVERSION_AUTH="\"$KEYS_VERSION_AUTH\"" -DFAIRY_TOKEN="\"$KEYS_FAIRY_TOKEN\"" \
  -o "$T/jni/libkeys.so" src/main/cpp/keys.c
