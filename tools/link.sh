#!/usr/bin/env bash
# Build step run by Maven (generate-sources): gathers the sources that are built, puts the AARs' classes on
# the class path, links the app's resources with the libraries' by Debian's aapt, and writes Robolectric's
# test_config.properties. Argument: the build directory.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
B="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java and stubs/, less the older versions of classes that stay out of the build.
rm -rf "$B/src"
mkdir -p "$B/src"
cp -r "$ROOT/src/main/java/." "$B/src/"
[ -d "$ROOT/stubs" ] && (cd "$ROOT/stubs" && find . \( -name "*.java" -o -name "*.kt" \) -exec cp --parents {} "$B/src" \;)
P="$B/src/com/bridenor/islamicdua"
rm -rf "$P/Navigation_View" "$P/ui/navigation" "$P/Coustom_Componant" \
       "$P/ui/MainActivity.kt" "$P/ui/finder/MousqueFinderFragment.java" "$P/ui/InfoActivity.java"

# 2. The AARs unpacked, and their classes.jar (and libs/*.jar) onto the class path, once.
mkdir -p "$B/classes"
if [ ! -f "$B/classes/.aars" ]; then
  rm -rf "$B/aars"
  for aar in "$B"/aar-files/*.aar; do
    mkdir -p "$B/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$B/aars/$(basename "$aar" .aar)"
  done
  for jar in "$B"/aars/*/classes.jar "$B"/aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$B/classes" 2>/dev/null
  done
  touch "$B/classes/.aars"
fi

# 3. Library resources, made readable for aapt 1 (on copies).
LIBRES=()
PKGS=()
rm -rf "$B/aar-res"
for dir in "$B"/aars/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  out="$B/aar-res/$name"
  mkdir -p "$out"
  cp -r "$dir/res/." "$out/"
  find "$out" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$out" -name '*.xml' -exec perl -0pi -e '
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/^\s*<macro [^\n]*\n//mg;
    s/(<attr[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
    s/(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
    s/"\@id\//"\@+id\//g;
    s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
  ' {} +
  LIBRES+=(-S "$out")
  PKGS+=("$pkg")
done

# 4. One aapt call: R.java for the app and each library package, and the resource apk.
rm -rf "$B/generated-sources/r"
mkdir -p "$B/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$B/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${LIBRES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -I "$FRAMEWORK" -F "$B/resources.ap_"

# 5. Robolectric reads the linked resources through test_config.properties.
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.bridenor.islamicdua
EOF
