#!/bin/sh
# Unpacks the AAR dependencies onto the class paths and makes R and the resource package with aapt,
# then tells Robolectric where they are. Run by Maven (generate-sources) with the local repository's path.
set -e
repo=$1
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/classes/com/android/tools"
res=""
unpack() { # path in the repository, classes folder
  name=$(basename "$1" .aar)
  rm -rf "$t/aar/$name" && mkdir -p "$t/aar/$name"
  unzip -qo "$repo/$1" -d "$t/aar/$name"
  [ -f "$t/aar/$name/classes.jar" ] && unzip -qo "$t/aar/$name/classes.jar" -d "$2" -x 'META-INF/*'
  [ -d "$t/aar/$name/res" ] && res="$res -S $t/aar/$name/res"
  return 0
}
unpack androidx/recyclerview/recyclerview/1.1.0/recyclerview-1.1.0.aar "$t/classes"
unpack androidx/core/core/1.1.0/core-1.1.0.aar "$t/classes"
unpack androidx/customview/customview/1.0.0/customview-1.0.0.aar "$t/classes"
unpack androidx/lifecycle/lifecycle-runtime/2.0.0/lifecycle-runtime-2.0.0.aar "$t/classes"
unpack androidx/versionedparcelable/versionedparcelable/1.1.0/versionedparcelable-1.1.0.aar "$t/classes"
unpack androidx/test/monitor/1.8.0/monitor-1.8.0.aar "$t/test-classes"
aapt package -f -m --auto-add-overlay --extra-packages androidx.recyclerview:androidx.core \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cmcm.touchme
EOF
