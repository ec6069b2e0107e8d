#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), from the project directory:
#   build-android-res.sh TARGET_DIR MAIN_AARS_FILE TEST_AARS_FILE
# *_AARS_FILE: ':'-separated .aar paths written by dependency:build-classpath (Maven's order,
# used as the resources' priority order: direct dependencies first).
#  1. explode the AARs; their classes.jar (+ libs/*.jar) go to target/classes (main AARs)
#     or target/test-classes (test AARs): Maven never puts type=aar on a class path
#  2. collect the library res/ dirs and the packages that need an R class
#  3. pin the ids of the hand-kept R classes (src/main/java/<pkg>/R.java) with public.xml
#  4. compile everything with Debian's aapt v1 against framework-res.apk
#     -> target/aapt/resources.ap_ + target/generated-sources/aapt/**/R.java
set -euo pipefail

T=$1; MAIN_AARS=$(cat "$2" 2>/dev/null || true); TEST_AARS=$(cat "$3" 2>/dev/null || true)
FW=/usr/share/android-framework-res/framework-res.apk
# Packages whose R class is kept by hand in src/main/java: aapt must not generate them,
# and their ids are pinned to the values written there.
HANDKEPT_R_PACKAGES="androidx.cardview com.google.android.gms.maps"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

for tool in unzip aapt; do
  command -v $tool >/dev/null || { echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }

X=$T/aar/exploded; GEN=$T/generated-sources/aapt; OUT=$T/aapt
# Nothing to do when the AARs, the manifest, the resources and this script are as last time.
STAMP=$( { cat "$2" "$3" 2>/dev/null; find src/main/AndroidManifest.xml src/main/res src/main/assets src/main/aapt "$0" -type f -print0 | sort -z | xargs -0 sha1sum; } | sha1sum)
libr_compiled() {  # every library R compiled into target/classes is still there
  [ -f "$OUT/libr.list" ] || return 1
  local f; while read -r f; do f=${f#"$OUT/libr/"}; [ -f "$T/classes/${f%.java}.class" ] || return 1; done < "$OUT/libr.list"
}
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$STAMP" ] && libr_compiled; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$X" "$GEN" "$OUT"; mkdir -p "$X" "$GEN" "$OUT" "$T/classes" "$T/test-classes"

LIBS=()   # exploded main AAR dirs, highest priority first
# Library res dirs left out of the resource table:
# - the old support library 27 (material-dialogs is built on it): androidx appcompat/core carry the
#   same resources, with other formats for some attrs that aapt v1 refuses to merge; the support
#   packages still get an R class, generated from the androidx resources of the same names;
# - places 6.x: its res/ holds <font> values and Compose/Material 3 styles that aapt v1 cannot read;
#   the app calls the Places API (PlacesClient), not its widgets, so no places R is generated.
SKIP_RES_SUPPORT=/com/android/support/
SKIP_ALL=/com/google/android/libraries/places/
declare -A AAR_OF=()
explode() {  # $1: ':'-separated aar paths  $2: classes destination  $3: main|test
  local IFS=:
  for aar in $1; do
    [ -f "$aar" ] || continue
    local d; d=$X/$(basename "$aar" .aar)
    unzip -qq -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # (not grep -q: with pipefail, unzip's SIGPIPE would make the test false)
      local ex=(); if unzip -Z1 "$j" | grep '^META-INF/' >/dev/null; then ex=(-x 'META-INF/*'); fi
      unzip -qq -o "$j" -d "$2" "${ex[@]}"
    done
    if [ "$3" = main ]; then LIBS+=("$d"); AAR_OF[$d]=$aar; fi
  done
}
explode "$MAIN_AARS" "$T/classes" main
explode "$TEST_AARS" "$T/test-classes" test

LIBRES=(); EXTRA=()
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # An R class for every library that has symbols, except the hand-kept ones.
  aar=${AAR_OF[$d]}
  [[ $aar == *$SKIP_ALL* ]] && continue
  if [ -s "$d/R.txt" ] && [[ " $HANDKEPT_R_PACKAGES " != *" $pkg "* ]]; then EXTRA+=("$pkg"); fi
  [[ $aar == *$SKIP_RES_SUPPORT* ]] && continue
  if [ -n "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then LIBRES+=("$d/res"); fi
done

# Ids written in the hand-kept R classes: "type name 0x7fTTEEEE" (R field Base_CardView is the
# style Base.CardView; the styleable arrays follow from the attr ids).
pins() {
  for p in $HANDKEPT_R_PACKAGES; do cat "src/main/java/${p//.//}/R.java"; done | awk '
    /static final class [a-z]+ *\{/ { match($0, /class [a-z]+/); t = substr($0, RSTART + 6, RLENGTH - 6); next }
    t != "" && t != "styleable" && /static final int [A-Za-z0-9_]+ *= *[0-9]+;/ {
      s = $0; sub(/.*static final int /, "", s); split(s, a, / *= */); n = a[1]; v = a[2]; sub(/;.*/, "", v)
      if (t == "style") gsub(/_/, ".", n)
      printf "%s %s 0x%08x\n", t, n, v }'
}

# Copies of the library res dirs with the aapt2-only spellings rewritten for aapt v1:
#   <id name="x"/>                        -> <item type="id" name="x"/>
#   <attr name="android:x" format="..."/> -> <attr name="android:x"/>  (re-declared framework attr)
#   "@id/x" in layouts (forward refs)      -> "@+id/x"
S=(); i=0
for r in "${LIBRES[@]}"; do
  i=$((i + 1)); c=$OUT/libres/$(printf %03d $i)-$(basename "$(dirname "$r")")
  mkdir -p "$c"; cp -r "$r/." "$c/"; S+=(-S "$c")
done
if [ -d "$OUT/libres" ]; then
  find "$OUT/libres" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
  find "$OUT/libres" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
fi

# android: resources newer than API 29 that library resources use (android:lStar, API 31),
# as a package 'android' (id 0x01, aapt -x) passed as a second -I.
aapt package -f -x -M src/main/aapt/android-supplement/AndroidManifest.xml \
  -S src/main/aapt/android-supplement/res -F "$OUT/android-supplement.apk"

# public.xml pins the hand-kept ids. aapt v1 aborts with "First type is not attr!" unless attr
# is type 0x01, so attr ids (0x7f04....) cannot be pinned: they are left out.
mkdir -p "$OUT/public-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  pins | awk '$1 != "attr" { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }'
  echo '</resources>'; } > "$OUT/public-res/values/public.xml"

IFS=: ; EXTRA_PKGS="${EXTRA[*]}"; unset IFS
# The first -S wins; --auto-add-overlay lets the later dirs add new resources.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S "$OUT/public-res" -S src/main/res "${S[@]}" \
  -A src/main/assets \
  -I "$FW" -I "$OUT/android-supplement.apk" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" \
  2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2)

# The libraries' R classes (about 2.7 MB of source each) are compiled here once, into target/classes;
# only the app's R stays in the generated sources that the build compiles with the code.
(cd "$GEN" && find . -name R.java ! -path "./${PKG//.//}/R.java") | while read -r f; do
  mkdir -p "$OUT/libr/$(dirname "$f")"; mv "$GEN/$f" "$OUT/libr/$f"
done
find "$OUT/libr" -name R.java > "$OUT/libr.list"
javac -nowarn -encoding UTF-8 -J-Xmx2g -d "$T/classes" @"$OUT/libr.list"
echo "$STAMP" > "$OUT/stamp"

echo "aapt: $OUT/resources.ap_, R for the app + ${#EXTRA[@]} library packages, ${#LIBRES[@]} library res dirs"
