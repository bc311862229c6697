#!/usr/bin/env bash
# Starts the app here: ./launch.sh [screenshot.png] [extras, e.g. navigate_to=finance or appointment_id=ID]
set -euo pipefail
cd "$(dirname "$0")"
png=$(realpath -m "${1:-target/screen.png}"); mkdir -p "$(dirname "$png")"
mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false \
  -Dlaunch.screenshot="$png" -Dlaunch.extras="${2:-}"
