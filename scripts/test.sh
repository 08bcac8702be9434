#!/bin/bash
# Builds the bundle and runs all tests: installs what is missing, starts PostgreSQL (schema applied)
# and an Xvfb display for the SWT tests.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh
bash scripts/db.sh
if [ -z "$DISPLAY" ]; then
  export DISPLAY=:97
  pgrep -f "Xvfb :97" >/dev/null || { rm -f /tmp/.X97-lock; Xvfb :97 -screen 0 1280x1024x24 >/dev/null 2>&1 & sleep 2; }
fi
mvn -B package
