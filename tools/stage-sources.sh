#!/usr/bin/env bash
# Links SRC into DEST (hard links, rebuilt each build), leaving out the files that LIST names (one path a line,
# relative to SRC; '#' starts a comment). The list is the build's one place for what does not compile yet.
set -euo pipefail
src=$1; list=$2; dest=$3
rm -rf "$dest"; mkdir -p "$dest"
cp -al "$src/." "$dest/"
{ grep -v '^\s*\(#\|$\)' "$list" 2>/dev/null || true; } | while read -r f; do rm -f "$dest/$f"; done
