#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test) and runs aapt: R for the app and
# every library package with resources, and target/resources.ap_ for Robolectric.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes
for a in $T/aar-test/*.aar; do [ -e "$a" ] && unzip -qo -p "$a" classes.jar > $T/tmp.jar && unzip -qo $T/tmp.jar -d $T/test-classes; done
args=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && args+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
