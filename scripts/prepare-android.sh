#!/bin/bash
# Run by the pom (generate-sources), from the project root. What the Android Gradle plugin would do:
#  1. every AAR in target/deps: classes.jar and libs/*.jar into target/classes (each jar's
#     META-INF/*.kotlin_module kept under its own name), with the jars of runtime scope that
#     Maven leaves off the compile class path; the androidx.test AARs into target/test-classes;
#  2. Debian's aapt over src/main/res and every AAR's res: R for the app and for each library
#     package (compiled into target/classes), and target/zion.ap_, which Robolectric reads
#     through com/android/tools/test_config.properties;
#  3. target/staged/java: src/main/java less the first-commit files listed in pending.txt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes/META-INF $T/test-classes/com/android/tools $T/assets

merge_jar() { # jar, destination, name
  local rc=0
  unzip -qq -o "$1" -x 'META-INF/*' -d "$2" || rc=$?
  if [ $rc -gt 1 ] && [ $rc -ne 11 ]; then echo "unzip $1 failed ($rc)"; exit $rc; fi
  mkdir -p "$2/META-INF"
  for m in $(unzip -Z1 "$1" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
    unzip -p "$1" "$m" > "$2/META-INF/$3--$(basename "$m")"
  done
}

unpack_aars() { # deps dir, aar dir, destination
  rm -rf "$2"; mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local n; n=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$2/$n"
    for j in "$2/$n"/classes.jar "$2/$n"/libs/*.jar; do
      if [ -e "$j" ]; then merge_jar "$j" "$3" "$n-$(basename "$j" .jar)"; fi
    done
  done
}

stamp=$T/aar/.done
if [ ! -f $stamp ] || [ -n "$(find $T/deps $T/deps-test $T/deps-runtime -newer $stamp -type f | head -1)" ]; then
  unpack_aars $T/deps $T/aar $T/classes
  for j in $T/deps-runtime/*.jar; do
    b=$(basename "$j")
    [ -e "$T/deps-compile/$b" ] || merge_jar "$j" $T/classes "rt-${b%.jar}"
  done
  unpack_aars $T/deps-test $T/aar-test $T/test-classes
  # Debian's aapt (API 29) rejects aapt2's <id name=.../> and android:lStar (API 31)
  find $T/aar -path '*/res/values*/*.xml' -print0 | xargs -0 sed -i \
    -e 's/<id name=/<item type="id" name=/g' -e 's|<attr name="android:lStar"/>||g'
  touch $stamp
fi

# R for the app and every library package, and the resource package
R=$T/generated-sources/r
rm -rf $R; mkdir -p $R
res_args=()
for d in $T/aar/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -A src/main/assets \
  -S src/main/res "${res_args[@]}" --extra-packages "$packages" -J $R -F $T/zion.ap_
find $R -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/zion.ap_
android_custom_package=com.bravirel.app
EOF

# the sources in the build: src/main/java less the first-commit files still pending
rm -rf $T/staged; mkdir -p $T/staged
cp -r src/main/java $T/staged/java
sed '/^#/d; /^$/d' pending.txt | while read -r f; do rm -f "$T/staged/java/$f"; done
echo "prepare-android: $(ls $T/aar | wc -l) AARs, $(find $T/staged/java -type f | wc -l) source files staged, $(sed '/^#/d; /^$/d' pending.txt | wc -l) pending"
