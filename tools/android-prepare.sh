#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/<groupId.artifactId-version>/ (Maven's unpack goal has no 'aar' unarchiver);
#  2. put the AARs' classes.jar and libs/*.jar on the class path by extracting them into
#     target/classes (main) and target/test-classes (test-scope AARs such as androidx.test:monitor);
#  3. run Debian's aapt (v1) over src/main/res plus every AAR's res/, generating R.java for the
#     app package, for com.garrilix.wifi and for every AAR package with resources, and writing
#     the resource package target/resources.ap_ that Robolectric loads (test_config.properties).
# usage: android-prepare.sh <basedir> <builddir> <java.home>
set -euo pipefail
base=$1
out=$2
jar="$3/bin/jar"
[ -x "$jar" ] || jar=jar
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # extract <archive> <dest-dir>
  mkdir -p "$2"
  (cd "$2" && "$jar" xf "$1")
}

rm -rf "$out/aar"
for scope in main test; do
  classes="$out/classes"; [ "$scope" = test ] && classes="$out/test-classes"
  for f in "$out/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/aar/$scope/$(basename "$f" .aar)"
    extract "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$classes"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# aapt v1 does not know aapt2's <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1 use it):
# rewrite it to <item type="id" name="x"/>.
find "$out/aar" -path '*/res/values*' -name '*.xml' -exec \
  sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
         -e 's#<id name="\([^"]*\)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +

res_args=(-S "$base/src/main/res")
pkgs=(com.garrilix.wifi com.bigkoo.pickerview)
for d in "$out"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*package="\([^"]*\)"/\1/')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"
