#!/usr/bin/env bash
# Runs in generate-sources (maven-antrun-plugin), after maven-dependency-plugin copied
# every AAR file to target/aar/{main,test}/; each is unzipped to target/aar/{main,test}/<name>/.
#  1. classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes,
#     which Maven already puts on the compile / test class paths.
#  2. aapt: app res + every AAR's res -> R.java for the app and for each AAR package
#     (same ids everywhere) + target/resources.ap_ for Robolectric's binary resource mode.
#  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK_RES=$3
AAR=$TARGET/aar
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # $1 = aar dir root, $2 = destination class dir
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}/
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    if [ -d "$d/res" ]; then
      # framework-res.apk from Debian is API 29: resources only for API 30+ (values-v31 ...) may name
      # framework resources it lacks (@android:color/system_neutral1_*, android:attr/lStar); drop them
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
      # aapt 1 (Debian's) does not know the <id name="x"/> shorthand of newer AARs
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
      # android:lStar (API 31) is the one framework attribute these AARs use that API 29 lacks: keep the
      # styleable index androidx.core reads (R.styleable.ColorStateListItem_android_lStar) via a look-alike
      # attr, and drop the attribute where it is set
      { grep -rlZ 'android:lStar' "$d/res" || true; } | xargs -0 -r sed -i -E \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#[[:space:]]android:lStar="[^"]*"##g'
    fi
  done
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$2"
      # two AARs with the same kotlin_module name would overwrite each other's top-level-function index
      unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null | sed "s|^|$(basename "$d") |" >> "$TARGET/kotlin_modules.txt" || true
    done
  done
}
# a build without clean keeps what an earlier run unpacked, unless the pom changed since
STAMP=$TARGET/aar/unpacked.stamp
if [ ! -f "$STAMP" ] || [ "$BASE/pom.xml" -nt "$STAMP" ]; then
  rm -f "$TARGET/kotlin_modules.txt"
  [ -d "$AAR/main" ] && extract "$AAR/main" "$TARGET/classes"
  [ -d "$AAR/test" ] && extract "$AAR/test" "$TARGET/test-classes"
  touch "$STAMP"
fi
dups=$(awk '{print $2}' "$TARGET/kotlin_modules.txt" 2>/dev/null | sort | uniq -d)
if [ -n "$dups" ]; then echo "ERROR: duplicate kotlin_module names across AARs: $dups" >&2; exit 1; fi

# --- resources -------------------------------------------------------------------------------
GEN=$TARGET/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AAR"/main/*/; do
  [ -s "$d/R.txt" ] || continue                      # no resources -> no R class referenced
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(ls "$AAR"/main/*.aar | wc -l) main AARs, $(ls "$AAR"/test/*.aar 2>/dev/null | wc -l) test AARs, R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) packages"
