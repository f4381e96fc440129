#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aar (their
# classes merged into one jar for javac's -extdirs and surefire), makes R and the resource apk
# with aapt, writes the test_config.properties through which Robolectric reads that apk, makes
# the Java of the AIDL interfaces in src/main/aidl, and builds each native stand-in
# stubs/native/<name>.c into target/native/lib<name>.so.
set -e
java_home=$1
root=$PWD
cd target
rm -rf aar-classes gen
mkdir -p aar-jars aar-res aar-classes gen res-out/com/android/tools native
S=''
P=''
for a in aar/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "aar-res/$n"
  unzip -qo "$a" classes.jar -d "aar-res/$n"
  unzip -qo "aar-res/$n/classes.jar" -d aar-classes
  if unzip -qo "$a" 'res/*' AndroidManifest.xml -d "aar-res/$n" 2>/dev/null && [ -d "aar-res/$n/res" ]; then
    S="$S -S aar-res/$n/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-res/$n/AndroidManifest.xml" | head -1)"
  fi
done
jar cf aar-jars/aars.jar -C aar-classes .
aapt package -f -m -J gen -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $S -A "$root/src/main/assets" \
  --auto-add-overlay --extra-packages "${P#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F res-out/resources.ap_
if [ -d "$root/src/main/aidl" ]; then
  aidl --lang=java -I "$root/src/main/aidl" -o gen $(find "$root/src/main/aidl" -name '*.aidl')
fi
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jallario.heartrate\n' \
  "$PWD/res-out/resources.ap_" "$root/src/main/AndroidManifest.xml" > res-out/com/android/tools/test_config.properties
for c in "$root"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "native/lib$n.so" "$c" -lm
done
