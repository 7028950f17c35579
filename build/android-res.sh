#!/usr/bin/env bash
# The Android part of the Maven build (what AGP would do): unpacks the AARs onto the class paths, links the
# resources with Debian's aapt into R classes and the resource package Robolectric loads, and copies the sources
# that compile (all of src/main/java but the files build/excluded.txt lists) to where the compilers read them.
# Usage: android-res.sh <build dir>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/aar"

# aapt 1 cannot read some aapt2-era resource forms: patch the copies it reads
fix_res() {
    find "$1" -path '*/values*/*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+") format="[^"]*"/$1/g;
        s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="lStarAndroidCompat" format="float"\/>/g' {} +
    find "$1" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
}

# AARs: classes into the class-path folders (test-only AARs into test-classes), res kept for aapt
res_dirs=()
packages=()
main_aars=$(tr ':' '\n' < "$out/aar-main.txt")
for aar in $(tr ':' '\n' < "$out/aar-test.txt"); do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -d "$dir/res" ] && fix_res "$dir/res"
    fi
    dest="$out/test-classes"
    grep -qxF "$aar" <<< "$main_aars" && dest="$out/classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$dest"
    done
    if [ -d "$dir/res" ] && [ "$dest" = "$out/classes" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):$dir")
    fi
done

# the app's sources that compile
rm -rf "$out/src-main" && mkdir -p "$out/src-main"
(cd "$base/src/main/java" && find . -type f | sed 's|^\./||' | grep -vxF -f <(grep -v '^#' "$base/build/excluded.txt") \
    | xargs -r cp --parents -t "$out/src-main")

# resources
rm -rf "$out/res-app" && cp -r "$base/src/main/res" "$out/res-app" && fix_res "$out/res-app"
gen="$out/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$out/res-app" "${res_dirs[@]}" \
    --custom-package com.prinorix.vsrecorduat --output-text-symbols "$out" -J "$gen" -F "$out/resources.ap_"
app_r="$gen/com/prinorix/vsrecorduat/R.java"
perl -pi -e 's/ColorStateListItem_lStarAndroidCompat/ColorStateListItem_android_lStar/g' "$app_r" "$out/R.txt"

# the same R in the other packages the code names
for pkg in com.prinorix.vsrecordevo androidx.camera.view; do
    mkdir -p "$gen/${pkg//.//}"
    sed "s/^package com.prinorix.vsrecorduat;/package $pkg;/" "$app_r" > "$gen/${pkg//.//}/R.java"
done

# what Gradle generates from the build's settings
cat > "$gen/com/prinorix/vsrecorduat/BuildConfig.java" <<EOF
package com.prinorix.vsrecorduat;

public final class BuildConfig {
    /** the WeChat mini program version that invitations open: 0 release, 1 test, 2 preview */
    public static final int MINIPROGRAM_TYPE = 1;
}
EOF

# one R per library package, with the symbols its R.txt lists and the final ids
for entry in "${packages[@]}"; do
    pkg=${entry%%:*}; dir=${entry#*:}
    [ -z "$pkg" ] && continue
    [ -f "$gen/${pkg//.//}/R.java" ] && continue
    mkdir -p "$gen/${pkg//.//}"
    awk -v pkg="$pkg" -v want="$dir/R.txt" '
        BEGIN { if ((getline l < want) > 0) { filter = 1; do { split(l, f, " "); keep[f[2] "." f[3]] = 1 } while ((getline l < want) > 0) } }
        { type = $2; name = $3; if (filter && !((type "." name) in keep)) next
          if (!(type in seen)) { seen[type] = 1; order[++n] = type }
          v = $4; for (i = 5; i <= NF; i++) v = v " " $i
          if ($1 == "int[]") { gsub(/[{}]/, "", v); body[type] = body[type] "    public static final int[] " name " = { " v " };\n" }
          else body[type] = body[type] "    public static final int " name " = " v ";\n" }
        END { print "package " pkg ";\npublic final class R {"
              for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
              print "}" }' "$out/R.txt" > "$gen/${pkg//.//}/R.java"
done

# Robolectric reads the merged manifest and the resource package from here
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.prinorix.vsrecorduat
EOF
