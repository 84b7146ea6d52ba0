# Unzips the AARs' classes into target/classes and makes R and the resource apk with Debian's aapt.
set -e
cd target
mkdir -p classes gen
res=""
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk
