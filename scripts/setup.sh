#!/bin/bash
# Installs what the build, the tests and the program need on a new Debian machine. Safe to run twice.
set -e
PKGS="libeclipse-ui-java libeclipse-ui-workbench-java libequinox-event-java libfelix-scr-java libbatik-java
 libcommons-jxpath-java libeclipse-emf-ecore-change-java libswt-gtk-4-jni libswt-cairo-gtk-4-jni xvfb
 postgresql maven"
missing=""
for p in $PKGS; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi
