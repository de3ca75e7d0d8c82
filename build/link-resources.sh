#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes, so they sit on the
# class paths), links src/main/res with their res through Debian's aapt into target/resources.ap_ and
# compiles the generated R classes.
set -euo pipefail
out=target; gen=$out/generated-sources/r
mkdir -p $out/classes $gen
res=(-S src/main/res); packages=com.velmevan.video
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know <id name=.../>
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g'
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen --extra-packages "$packages" -F $out/resources.ap_
javac -nowarn -d $out/classes $(find $gen -name R.java)
