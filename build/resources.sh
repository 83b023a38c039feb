#!/bin/bash
# Links the app's resources with every library's into the apk Robolectric reads, and writes the R classes.
# Run by Maven in generate-sources, from the project's root.
set -euo pipefail
t=target; fw=/usr/share/android-framework-res/framework-res.apk; pkg=com.seltaria.pancakerecipes
mkdir -p $t/res $t/generated-sources/r $t/classes $t/test-classes/com/android/tools $t/device/data/data/$pkg
# android:lStar (API 31) is declared by androidx.core and missing from framework-res (API 29).
aapt package -x -f -M build/lstar/AndroidManifest.xml -S build/lstar/res -F $t/res/lstar.apk
zips=()
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); d=$t/aar/$n
  mkdir -p $d && unzip -qo $a -d $d classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] || continue
  aapt2 compile --dir $d/res -o $t/res/$n.zip; zips+=($t/res/$n.zip)
done
pkgs=$(grep -ohE 'package="[^"]+"' $t/aar/*/AndroidManifest.xml | cut -d'"' -f2 | sort -u | paste -sd:)
aapt2 compile --dir src/main/res -o $t/res/app.zip
# build/stable-ids.txt pins the resources that the id classes read by number.
aapt2 link -I $fw -I $t/res/lstar.apk --manifest src/main/AndroidManifest.xml -o $t/res/app.apk --auto-add-overlay \
  --stable-ids build/stable-ids.txt "${zips[@]}" $t/res/app.zip --java $t/generated-sources/r --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/res/app.apk" "$PWD/src/main/AndroidManifest.xml" $pkg > $t/test-classes/com/android/tools/test_config.properties
