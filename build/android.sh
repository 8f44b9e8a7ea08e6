#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources):
# unpacks the AARs that copy-dependencies put in target/aars, jetifies the support-library ones,
# puts their classes on the class path (target/classes; androidx.test's into target/test-classes)
# and makes R for the app and every library with Debian's aapt, plus target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JETIFY="mosby refresh-layout-kernel fresco drawee fbcore imagepipeline imagepipeline-base animated-base animated-gif animated-webp webpsupport"
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

stamp=$T/aar/.stamp
if [ ! -f $stamp ] || [ -n "$(find $T/aars -newer $stamp)" ]; then
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    src=$aar
    for j in $JETIFY; do
      if [[ $name == "$j"-[0-9]* || $name == mvp-2* ]]; then
        [ -f $T/jetifier.cp ] || mvn -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$T/jetifier.cp"
        rm -f $T/aar/$name-jetified.aar
        java -cp "$(cat $T/jetifier.cp)" build/Jetify.java "$aar" $T/aar/$name-jetified.aar
        [ -f $T/aar/$name-jetified.aar ] && src=$T/aar/$name-jetified.aar
        break
      fi
    done
    rm -rf $T/aar/$name && mkdir -p $T/aar/$name && unzip -qo "$src" -d $T/aar/$name
    out=$T/classes
    [[ $name == monitor-* || $name == espresso-* ]] && out=$T/test-classes
    for jar in $T/aar/$name/classes.jar $T/aar/$name/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $out
    done
  done
  touch $stamp
fi

res=(-S src/main/res)
pkgs=()
for dir in $T/aar/*/; do
  [[ $dir == *monitor-* || $dir == *espresso-* ]] && continue
  [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ] && res+=(-S $dir/res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
