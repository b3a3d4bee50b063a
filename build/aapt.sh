#!/bin/bash
# Runs in generate-sources (pom.xml): puts each unpacked AAR's classes.jar on the class path
# (into target/classes), makes the R classes with aapt over src/main/res and the AARs' res/,
# and writes the binary resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/res-empty
RES=(-S src/main/res)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
PKGS=com.yuntongxun.plugin:com.yuntongxun.plugin.common:com.yuntongxun.plugin.contact:com.yuntongxun.plugin.gallery:com.yuntongxun.plugin.im:com.yuntongxun.plugin.login:com.yuntongxun.plugin.meeting.news:com.yuntongxun.plugin.rxcontacts:com.yuntongxun.plugin.skydrive:com.yuntongxun.plugin.zxing:com.yuntongxun.plugin_flutter_native:com.yuntongxun.wbss:com.yuntongxun.yhccommon:com.yuntongxun.plugin.biaoqingmm:com.yuntongxun.plugin_smallvideo
for a in $T/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/*' 2>/dev/null || true); done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  "${ASSETS[@]}" -I $FW -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.yuntongxun.youhui
P
