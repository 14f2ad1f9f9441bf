#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes, and their resources are linked with src/main/res by Debian's aapt2 into
# target/resources.ap_ and the R classes in target/generated-sources/r.
set -e
cd target
rm -rf aar-x res-z generated-sources/r
mkdir -p aar-x res-z classes generated-sources/r
packages=
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=aar-x/$name
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then aapt2 compile --dir "$dir/res" -o "res-z/$name.zip"; fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt2 compile --dir ../src/main/res -o app-res.zip
aapt2 link --auto-add-overlay --non-final-ids \
  -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml \
  $(for zip in res-z/*.zip; do echo -R "$zip"; done) -R app-res.zip \
  -o resources.ap_ --java generated-sources/r --extra-packages "${packages#:}"
