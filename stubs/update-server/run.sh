#!/usr/bin/env bash
# Stand-in for the update server: Python's standard http.server on 127.0.0.1, serving
# keyword-config/ (version-new.json and the keyword files; copy RebuiltTool.jar in to serve it).
# Usage: bash stubs/update-server/run.sh [PORT]
cd "$(dirname "$0")" && exec python3 -m http.server "${1:-8765}" --bind 127.0.0.1
