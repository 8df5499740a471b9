#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies has copied the AAR files into <build>/aars/{main,test}/.
#  1. classes.jar of every main AAR  -> <build>/classes       (compile + test class path)
#     classes.jar of every test AAR  -> <build>/test-classes  (test class path only)
#  2. aapt: R.java for the app package and every AAR package, plus the resource apk
#  3. Robolectric's com/android/tools/test_config.properties pointing at the aapt output
# Usage: android-res.sh <basedir> <builddir> <app-package> [<own library package>...]
set -euo pipefail
base=$1 build=$2 pkg=$3
shift 3
aars=$build/aars
fwres=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$fwres" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

gen=$build/generated-sources/r
mkdir -p "$build/classes" "$build/test-classes" "$gen"

shopt -s nullglob
# main AARs: classes + res + manifest; aars/main/foo-1.0.aar -> aars/main/foo-1.0/
for aar in "$aars"/main/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11 = some pattern matched nothing
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$build/classes"
done
# test-only AARs (e.g. androidx.test:monitor from Robolectric): classes onto the test class path only
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/${aar##*/}" ] && continue
  unzip -p "$aar" classes.jar > "$build/tmp-classes.jar"
  unzip -q -o "$build/tmp-classes.jar" -d "$build/test-classes"
  rm -f "$build/tmp-classes.jar"
done

res=(-S "$base/src/main/res")   # app first: the first -S wins on conflicts
pkgs=("$@")   # the project's own library packages read the same R
for d in "$aars"/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" \
  -I "$fwres" \
  -J "$gen" \
  -F "$build/resources.ap_" \
  --extra-packages "$extra"

cfg=$build/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
