#!/usr/bin/env bash
# Build step (pom: generate-sources). Unpacks the aars that Maven copied to target/aars, puts their
# classes on the class path, and runs Debian's aapt over the app's and the aars' resources: R for
# the app and every module and library package, target/resources.ap_ for Robolectric, R2 (a
# renamed copy of R) for the module packages that ButterKnife reads it from.
set -euo pipefail
cd "$(dirname "$0")/.."

# "prune" (pom: process-sources): drops the bindings ButterKnife wrote for classes whose binding the
# tree already holds (it writes one for every holder of a class it processes).
if [ "${1:-}" = prune ]; then
  gen=target/generated-sources/butterknife
  if [ -d $gen ]; then
    (cd $gen && find . -name '*.java' | while read -r f; do
      if [ -f "../../../src/main/java/$f" ]; then rm "$f"; fi; done)
  fi
  exit 0
fi

# Module packages whose R (and R2) the code reads; the app's own R comes from the manifest.
MODULES="com.bradelor.componentservice com.bravora.commonutils com.bradelor.moduleperson com.dalvafen.juanhttp com.bravora.modulesrc com.dalvafen.device com.bravora.modulemain"
R2_MODULES="com.bradelor.moduleperson com.dalvafen.juanhttp com.dalvafen.device com.bravora.modulemain"
# Their R is in the first commit: aapt makes none for them.
OWN_R="androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"
# Their res declares ids as <id name=.../>, which aapt v1 rejects: res/values/ids.xml declares them.
SKIP_RES="lifecycle-runtime lifecycle-viewmodel savedstate"

T=target
rm -rf "$T/aars/x" "$T/generated-sources/r"
mkdir -p "$T/aars/x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

packages="$MODULES"
res_dirs=()
for kind in main test; do
  for aar in "$T"/aars/$kind/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/x/$name"
    unzip -q -o "$aar" -d "$dir"
    out="$T/classes"; [ $kind = test ] && out="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ $kind = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case " $OWN_R " in *" $pkg "*) ;; *) packages="$packages $pkg" ;; esac
    case " $SKIP_RES " in *" $name "*) continue ;; esac
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  done
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(echo $packages | tr ' ' ':')"

# The first commit holds the app's Manifest class (its permission names).
rm -f "$T/generated-sources/r/com/dalvafen/eseecloud30/Manifest.java"

for pkg in $R2_MODULES; do
  d="$T/generated-sources/r/${pkg//.//}"
  sed 's/\bclass R\b/class R2/; s/private R()/private R2()/' "$d/R.java" > "$d/R2.java"
done
