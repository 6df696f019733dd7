#!/usr/bin/env bash
# Starts the Eclipse IDE that the build materializes (product/), with the plug-in installed.
# Usage: ./start.sh [workspace folder]   (default: ~/jasco-workspace). Needs an X display.
set -euo pipefail
cd "$(dirname "$0")"
workspace="${1:-$HOME/jasco-workspace}"
ide="product/target/products/jasco.ide/linux/gtk/$(uname -m)"
exec java -jar "$ide"/plugins/org.eclipse.equinox.launcher_*.jar -data "$workspace" -consoleLog
