#!/bin/sh
# Builds the EE2E bundle, assembles an Eclipse 4.26 workbench from Debian's packages with it
# (eclipse/packages.txt) and starts the workbench.
# usage: ./start.sh [WORKSPACE_DIR] [eclipse args...]   (needs a DISPLAY, e.g. Xvfb :57 &; DISPLAY=:57)
set -e
ROOT=$(dirname "$(realpath "$0")")
W=${1:-$ROOT/target/workspace}; [ $# -gt 0 ] && shift
mvn -q -B -f "$ROOT/pom.xml" -DskipTests package
# the bundle goes in unpacked, so that its useree2e/ folder can take the user's own ee2e files
B=$ROOT/target/jp.quadevex.projects.ee2e.core_1.0.0
rm -rf "$B"; mkdir -p "$B"
(cd "$B" && unzip -q "$ROOT"/core/target/jp.quadevex.projects.ee2e.core-1.0.0.jar)
mkdir -p "$B/useree2e"
sh "$ROOT/eclipse/assemble.sh" "$ROOT/target/eclipse" "$B"
exec sh "$ROOT/eclipse/run.sh" "$ROOT/target/eclipse" "$W" "$@"
