#!/usr/bin/env bash
# Unpacks classes.jar and libs/*.jar of every AAR in TARGET/aars into TARGET/classes (skipped when unchanged).
set -euo pipefail
t=$1; out=$t/classes; mkdir -p "$out"
stamp=$t/aars.stamp
list=$(cd "$t/aars" 2>/dev/null && ls *.aar 2>/dev/null | sort | tr '\n' ' ' || true)
[ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ] && exit 0
rm -rf "$out" "$t/aar-jars"; mkdir -p "$out" "$t/aar-jars"
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar); d=$t/aar-jars/$n; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' -d "$out" 2>/dev/null || [ $? -eq 11 ]
    mkdir -p "$out/META-INF"
    # keep each library's kotlin_module under its own name
    unzip -Z1 "$j" 2>/dev/null | grep '^META-INF/.*\.kotlin_module$' | while read -r km; do
      unzip -p "$j" "$km" > "$out/META-INF/$(basename "$km" .kotlin_module)-$n.kotlin_module"
    done || true
  done
done
echo "$list" > "$stamp"
