#!/bin/sh
# Runs Debian's aapt over the app's res/ and every unpacked AAR's res/ (rewritten into the forms aapt 1 reads):
# writes the R classes to target/generated-sources/r, the resource table to target/resources.ap_,
# and the Robolectric config that points at them.
set -e
out=target
rm -rf $out/res-libs $out/generated-sources/r && mkdir -p $out/res-libs $out/generated-sources/r
pkgs=""
for d in $out/aar/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d")
  cp -r "$d/res" "$out/res-libs/$n"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
find $out/res-libs -name '*.xml' -exec sed -i \
  -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
  -e '/<attr name="android:lStar"\s*\/>/d' -e 's/android:lStar="[^"]*"//g' {} +
# resources.ap_ serves only the tests (Robolectric), so its manifest also holds what ui-test-manifest
# contributes in a merged build: ComponentActivity, which Compose UI tests launch.
mkdir -p $out/test-manifest
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  src/main/AndroidManifest.xml > $out/test-manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $out/test-manifest/AndroidManifest.xml -S src/main/res \
  $(for d in $out/res-libs/*; do printf -- '-S %s ' "$d"; done) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "${pkgs#:}"
mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(pwd)/$out/test-manifest/AndroidManifest.xml
android_resource_apk=$(pwd)/$out/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
END
# The app's own R.java (src/main/java) keeps its fixed ids; public.xml makes aapt's copy identical, so it is dropped.
rm -f $out/generated-sources/r/com/lansavio/autoplayer/R.java
