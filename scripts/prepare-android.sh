#!/usr/bin/env bash
# Build step run by Maven in generate-sources: stages the app's sources (less the pom's exclude
# list), unpacks the AndroidX/material AARs (classes into target/classes), links the resources with
# Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=${1:-$root/target}
excludes=${2:-}

# Sources: src/main/java less the excluded files.
mkdir -p "$target/app-src"
cp -a -u src/main/java/. "$target/app-src/"
(cd "$target/app-src" && find . -type f | while read -r f; do [ -e "$root/src/main/java/$f" ] || rm -f "$f"; done)
for f in $excludes; do rm -f "$target/app-src/$f"; done

# AARs: classes and resources.
mkdir -p "$target/classes" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ "$name" = filepicker ]; then
      # The filepicker is built on the old support library: point it at AndroidX.
      java -cp "$target/tools/*" scripts/Jetify.java "$dir/classes.jar" "$dir/classes-jetified.jar"
      mv "$dir/classes-jetified.jar" "$dir/classes.jar"
      [ -d "$dir/res" ] && grep -rl 'android\.support\.v7\.widget' "$dir/res" | xargs -r sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g; s/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g'
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
    # aapt 1 reads ids in values only as <item type="id">.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.telnenix.jalnonix.alpha
EOF
