#!/bin/sh
# Called by pom.xml. "main": unpacks the main AARs onto target/classes and makes R and the resources
# apk with Debian's aapt 1, after fixing what aapt 1 can't read in the AARs' res. "test": unpacks the
# test AARs onto target/test-classes and tells Robolectric where the resources and manifest are.
set -e
cd target
mkdir -p aar-files/$1 && rm -rf aar-$1 && mkdir aar-$1
for aar in aar-files/$1/*.aar; do [ -e "$aar" ] && unzip -qo "$aar" -d aar-$1/$(basename "$aar" .aar); done
rm -rf aar-files/$1
out=classes; [ "$1" = test ] && out=test-classes
for jar in aar-$1/*/classes.jar aar-$1/*/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -x META-INF/MANIFEST.MF -d $out; done
if [ "$1" = test ]; then
  mkdir -p test-classes/com/android/tools
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=org.selreza.app\n' \
    "$PWD/resources.ap_" "$PWD/../src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
  exit 0
fi
sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g;
  s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' aar-main/*/res/values*/*.xml
mkdir -p aar-ids/res/values r
{ echo '<resources>'; sed -n 's/^int id \([^ ]*\) .*/<item type="id" name="\1"\/>/p' aar-main/*/R.txt | sort -u; echo '</resources>'; } \
  > aar-ids/res/values/aar_ids.xml
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar-main/*/AndroidManifest.xml | tr '\n' :)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $(for res in aar-main/*/res; do echo -S $res; done) -S aar-ids/res \
  --extra-packages ${packages}org.selreza.app -J r -F resources.ap_
