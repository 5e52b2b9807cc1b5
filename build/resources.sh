#!/usr/bin/env bash
# Runs at generate-sources (see pom.xml): unpacks the AARs, puts their classes on the compile path,
# links the app's and the AARs' resources with Debian's aapt, compiles the R classes and writes
# Robolectric's config. $1: the android-all jar (compile-time android.jar).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/r-classes
res_args=()
for aar in $T/aars/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x "META-INF/MANIFEST.MF" -d $T/classes >/dev/null 2>&1 || true; }
    done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects three AAR syntaxes: rewrite them.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_
# Library bytecode reads <library package>.R: give each AAR package that refers to it a copy of the app's R.
app_r=$T/generated-sources/r/com/bellador/ondateguestera/R.java
rm -rf $T/r-src && mkdir -p $T/r-src && cp $app_r $T/r-src/R.java
for pkg in $(python3 - $T/aars <<'PY'
import glob, re, sys, zipfile
for m in glob.glob(sys.argv[1] + "/*/AndroidManifest.xml"):
    pkg = re.search(r'package="([^"]+)"', open(m).read()).group(1)
    try:
        z = zipfile.ZipFile(m[:-len("AndroidManifest.xml")] + "classes.jar")
    except OSError:
        continue
    ref = (pkg.replace(".", "/") + "/R$").encode()
    if any(ref in z.read(n) for n in z.namelist() if n.endswith(".class")):
        print(pkg)
PY
); do
  mkdir -p $T/r-src/${pkg//.//} && sed "s/^package com.bellador.ondateguestera;/package $pkg;/" $app_r > $T/r-src/${pkg//.//}/R.java
done
# App classes inline R's ids: drop them so that javac compiles them again against the new R.
rm -rf $T/classes/com/bellador
javac -nowarn -d $T/classes -cp "$1" $(find $T/r-src -name '*.java' ! -path "$T/r-src/R.java") $app_r
cp=$(cat $T/classpath.txt); echo "$cp:$PWD/$T/classes" > $T/classpath.txt
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bellador.ondateguestera
PROPS
