#!/usr/bin/env bash
# Runs in generate-sources, before android-prepare.sh: links every source file of src/main/java and stubs/
# into $2 (the pom's sourceDirectory).
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
for root in src/main/java stubs; do
  [ -d "$BASE/$root" ] || continue
  (cd "$BASE/$root" && find . -type f \( -name '*.kt' -o -name '*.java' \) -printf '%P\n') | while IFS= read -r rel; do
    mkdir -p "$OUT/$(dirname "$rel")"
    ln -s "$BASE/$root/$rel" "$OUT/$rel"
  done
done
echo "stage-sources: $(find "$OUT" -type l | wc -l) files staged"
