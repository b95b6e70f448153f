#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Needs: unzip, aapt, android-framework-res.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes, which is on every class path
#  3. aapt: resource apk target/resources.ap_ + R.java for the app (package `common`) and for
#     every AAR's package (same ids everywhere)
#  4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE=$1 TARGET=$2 ANDROID_ALL=$3 FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
AARS=$TARGET/aars RDIR=$TARGET/generated-sources/r
rm -rf "$AARS" "$RDIR"; mkdir -p "$AARS" "$RDIR" "$TARGET/classes"
res=() pkgs=()
for aar in "$TARGET"/aar-files/*.aar; do
  d=$AARS/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$TARGET/classes"; fi
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue   # no resources: no R class needed
  res+=(-S "$d/res")
  # aapt1 does not know the aapt2 shorthand <id name="x"/>
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')")
done
# framework-res.apk is API 29; androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31).
# Extra package "android" (-x: package id 0x01) declares every android:attr that android-all (API 35)
# has and framework-res lacks, at its real id (read from android.R$attr), so aapt resolves them.
X=$TARGET/android-extra; mkdir -p "$X/res/values"
echo '<manifest package="android"/>' > "$X/AndroidManifest.xml"
aapt dump resources "$FRAMEWORK" | sed -n 's#.*spec resource 0x0101[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' \
  | sort -u > "$X/fw-attrs.txt"
{ echo '<resources>'
  javap -cp "$ANDROID_ALL" -constants 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' \
    | awk 'NR==FNR { fw[$1] = 1; next } !($1 in fw) {
        printf "<attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $1, $2 }' "$X/fw-attrs.txt" -
  echo '</resources>'; } > "$X/res/values/attrs.xml"
aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$X.apk"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res[@]}" \
  -I "$FRAMEWORK" -I "$X.apk" -J "$RDIR" --custom-package common \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$TARGET/resources.ap_" 2> "$TARGET/aapt.log" \
  || { cat "$TARGET/aapt.log" >&2; exit 1; }
grep -v 'ResourceType W' "$TARGET/aapt.log" >&2 || true   # drop the harmless warnings about the extra package
mkdir -p "$TARGET/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$TARGET/resources.ap_" "$BASE/src/main/AndroidManifest.xml" \
  > "$TARGET/test-classes/com/android/tools/test_config.properties"
