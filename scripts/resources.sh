#!/usr/bin/env bash
# Runs before the compilers: puts each unpacked AAR's classes on the classpath (target/classes),
# then Debian's aapt compiles src/main/res with the AARs' res/ into R (for com.alibaba.mro and each
# other package whose R is used) and into the resource apk that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res=(-S "$root/src/main/res")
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
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkgs="${pkgs:+$pkgs:}$pkg"
done

assets=; [ -d "$root/src/main/assets" ] && assets=$root/src/main/assets
tmp=$(mktemp -d)
aapt package -f -m --auto-add-overlay -I "$framework" -M "$root/src/main/AndroidManifest.xml" \
  "${res[@]}" ${assets:+-A "$assets"} -J "$tmp" --extra-packages "$pkgs" -F "$target/resources.ap_"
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
