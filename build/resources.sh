#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that the dependency plugin copied
# to target/aars, links src/main/res with their resources through Debian's aapt, and writes the
# R classes, compiled into target/classes: com.callavex.dimapp.R (with an id_2 class holding the same ids
# as id, which the code reads under both names), the extra packages' R, and com.lansalix.video.R2
# for the butterknife bindings (what butterknife's Gradle plug-in makes).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$gen"

res=(-S "$base/src/main/res")
pkgs=(com.lansalix.video com.callavex.lib_core)
for a in "$t"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    unzip -qo "$a" -d "$d"
    dest=$t/classes
    case "$n" in monitor-*) dest=$t/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
    # support-compat is there for its classes only (ARouter calls them); androidx core holds its
    # resources under the same names.
    case "$n" in support-compat-*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A "$base/src/main/assets" -F "$t/resources.ap_"

# The committed com.callavex.dimapp.Manifest is the one built.
find "$gen" -name Manifest.java -delete

# R.id_2: the same ids under a second name.
for r in "$gen/com/callavex/dimapp/R.java" "$gen/com/callavex/lib_core/R.java" "$gen/com/lansalix/video/R.java"; do
    awk '/public static final class id \{/{grab=1}
         grab{block=block $0 "\n"} {print}
         grab && /^    \}/{grab=0; sub(/class id \{/, "class id_2 {", block); printf "%s", block}' "$r" > "$r.tmp"
    mv "$r.tmp" "$r"
done

# com.lansalix.video.R2, as butterknife reads it.
v=$gen/com/lansalix/video
sed 's/public final class R {/public final class R2 {/' "$v/R.java" > "$v/R2.java"

# javac finds R on the class path: the committed com/callavex/dimapp/R.java stays out of the build.
find "$gen" -name '*.java' > "$t/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 11 -d "$t/classes" @"$t/r-sources.txt"

# Robolectric loads the linked resources and manifest from here.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.callavex.dimapp
PROPS
