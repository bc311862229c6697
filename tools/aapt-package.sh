#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt (v1) against framework-res.apk and the AARs' resources:
#   resources.ap_ for Robolectric, R classes of the library packages (r-src), the test manifest and test_config.
# The app's own R.java is committed (fixed ids, pinned by res/values/public.xml made from it) and is not generated.
# Usage: aapt-package.sh APP_DIR SRC_DIR TARGET_DIR AAR_DIR...
set -euo pipefail
app=$1; src=$2; t=$3; shift 3
out=$t/android-res; mkdir -p "$out"
man=$src/main/AndroidManifest.xml
inputs=$( (find "$src/main/res" "$man" "$app/../tools" "$src/main/java/com/calvania/app/R.java" -type f -printf '%p %T@\n'; ls -l "$@") 2>/dev/null | grep -v public.xml | md5sum | cut -c1-32)
[ -f "$out/resources.ap_" ] && [ "$(cat "$out/stamp" 2>/dev/null)" = "$inputs" ] && exit 0
rm -rf "$out" "$t/r-src"; mkdir -p "$out/aars" "$t/r-src"
# 1. library resources; aapt v1 rejects aapt2's <id name=".."/> shorthand
sargs=(); pkgs=()
for dir in "$@"; do
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$out/aars/$n
    unzip -qo "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    if [ -d "$d/res" ]; then
      grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g'  || true
      sargs+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# 2. lStar and other newer framework attributes that API-29 framework-res lacks: a stub package "android"
aapt package -f -x -M "$app/../tools/framework-stub/AndroidManifest.xml" -S "$app/../tools/framework-stub/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/framework-stub.apk"
# 3. public.xml pins every id of the committed R.java
python3 "$app/../tools/r2public.py" "$src/main/java/com/calvania/app/R.java" "$src/main/res/values/public.xml"
# 4. the manifest compiled into the apk: the app's + what ui-test-manifest merges (ComponentActivity)
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' "$man" > "$out/AndroidManifest.xml"
assets=(); [ -d "$src/main/assets" ] && assets=(-A "$src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.calvania\.app$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" -S "$src/main/res" "${sargs[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -I "$out/framework-stub.apk" \
  --extra-packages "$extra" -J "$t/r-src" --output-text-symbols "$out" -F "$out/resources.ap_" 2>&1 \
  | grep -v 'is beyond type entryCount' || true
test -f "$out/resources.ap_"
rm -f "$t/r-src/com/calvania/app/R.java"
mkdir -p "$t/test-config/com/android/tools"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$out/AndroidManifest.xml
android_custom_package=com.calvania.app
PROPS
echo "$inputs" > "$out/stamp"
