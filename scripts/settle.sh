#!/usr/bin/env bash
# Keeps the build green while it grows: compiles, puts each first-commit file that fails back on
# scripts/excluded.txt (and, round by round, the files that then fail through it) until the build
# compiles. Prints each round. Errors of the last failing round stay in target/settle.log.
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
in=target/generated-sources/in/
for round in $(seq 1 40); do
  # no class of an earlier build may stand in for a file that is now out
  rm -rf target/classes
  if mvn -q -B compile > target/settle.log 2>&1; then echo "compiles (round $round)"; exit 0; fi
  bad=$(grep -oE "$PWD/$in[^ :]+\.(kt|java)" target/settle.log | sed "s|$PWD/$in||" | sort -u)
  if [ -z "$bad" ]; then echo "fails outside the first-commit files: see target/settle.log"; exit 1; fi
  echo "round $round: $(echo "$bad" | wc -l) files back out"
  printf '%s\n' "$bad" | sort -u - scripts/excluded.txt -o scripts/excluded.txt
done
exit 1
