#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and makes every R with aapt.
set -e
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$target"
mkdir -p classes test-classes generated-sources/r
resdirs=(); packages=()
for aar in aars/main/*.aar aars/test/*.aar; do
  name=$(basename "$aar" .aar); dir=aar/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  case "$aar" in aars/test/*) out=test-classes ;; *) out=classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = classes ] || continue
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}:com.zalrivo.aframework")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "$extra"
