#!/bin/sh -e
# aapt2 does the Android Gradle plugin's part, then mvn test.
npm install
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for a in target/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  if [ -d $d/res ]; then
    aapt2 compile --dir $d/res -o $d.zip
    P=$P:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml)
    R="$R -R $d.zip"
  fi
done
aapt2 compile --dir $C/res -o target/capacitor.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I target/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml -A $C/assets -A src/main/assets $R -R target/capacitor.zip -R target/res.zip --auto-add-overlay --extra-packages $P --java target/r -o target/app.ap_
rm target/r/com/quavotro/app/R.java
javac -d target/classes -cp "target/classes:target/lib/*" $(find target/r $C/java -name '*.java')
mvn test "$@"
