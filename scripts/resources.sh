#!/usr/bin/env bash
# Runs before the compilers: puts each unpacked AAR's classes on the classpath (target/classes),
# then Debian's aapt2 compiles src/main/res with the AARs' res/ into R (for com.alibaba.mro and each
# other package whose R is used) and into the resource apk that Robolectric reads. aapt2 numbers the
# types in the order the code's numeric ids follow (anim 01, attr 04, drawable 08, layout 0c,
# string 10), and scripts/resource-ids.txt gives each id that the first commit's code wrote as a number.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/res-flat"

# each AAR's res/ is compiled once; the app's res/ links last, so its values win (overlay order)
flats=()
seen=
pkgs=$(paste -sd: "$root/scripts/r-packages.txt")
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  # unzip exits 11 when a jar has no META-INF to leave out
  if [ -f "$aar/classes.jar" ]; then unzip -qn "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # an AAR copied under an older name is still in target/aars: each package is taken once
  case ":$seen:" in *":$pkg:"*) continue ;; esac
  seen="$seen:$pkg"
  pkgs="${pkgs:+$pkgs:}$pkg"
  [ -d "$aar/res" ] || continue
  flat=$target/res-flat/$(basename "$aar").zip
  [ "$flat" -nt "$file" ] || aapt2 compile --dir "$aar/res" -o "$flat"
  flats+=(-R "$flat")
done
aapt2 compile --dir "$root/src/main/res" -o "$target/res-flat/app.zip"
flats+=(-R "$target/res-flat/app.zip")

assets=; [ -d "$root/src/main/assets" ] && assets=$root/src/main/assets
tmp=$(mktemp -d)
aapt2 link --auto-add-overlay -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${flats[@]}" ${assets:+-A "$assets"} --java "$tmp" --extra-packages "$pkgs" \
  --stable-ids "$root/scripts/resource-ids.txt" -o "$target/resources.ap_"
# R.java is replaced only when it changed, so the compilers are not told every file is stale
(cd "$tmp" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$target/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$target/generated-sources/r/$f")"
    cp "$tmp/$f" "$target/generated-sources/r/$f"
  fi
done
rm -rf "$tmp"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
${assets:+android_merged_assets=$assets
}android_resource_apk=$target/resources.ap_
android_custom_package=com.alibaba.mro
PROPS
