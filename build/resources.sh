#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied to target/aars
# (classes into target/classes or target/test-classes), then links the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_ and R sources, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; out=$t/aars/unpacked
mkdir -p $out $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(); pkgs=()
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$t/aars/main/$(basename "$aar")" ] && continue
    d=$out/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qq -o "$jar" -d "$dest" 2>/dev/null || true
      done
      if [ -d "$d/res" ]; then
        # aapt (v1) does not read three forms that aapt2 accepts
        find "$d/res" -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
# The web service stand-in's certificate, for every host name in stubs/hosts, and a trust store
# holding it for the JVM that runs the app.
if [ ! -f $t/truststore.jks ]; then
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore $t/server.jks -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias server -keystore $t/server.jks -storepass changeit -file $t/server.cer
  keytool -importcert -alias server -file $t/server.cer -keystore $t/truststore.jks -storepass changeit -noprompt
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.velridex.redescafe
PROPS
