#!/usr/bin/env bash
# Fails the build if Dagger generated a class that is also a committed (or hand-written) source file.
set -euo pipefail
gen=$1; shift
[ -d "$gen" ] || exit 0
bad=0
while read -r f; do
  rel=${f#$gen/}
  for root in "$@"; do
    if [ -e "$root/$rel" ] || [ -e "$root/${rel%.java}.kt" ]; then echo "Dagger generated a committed class again: $rel"; bad=1; fi
  done
done < <(find "$gen" -name '*.java')
exit $bad
