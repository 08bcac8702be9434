#!/bin/bash
# Starts the program in the Eclipse platform that Debian packages (Equinox), on the current DISPLAY.
# Builds the bundle when needed, starts PostgreSQL with the schema, writes the Equinox configuration
# under run/, and starts Equinox again while it asks for a restart (23) or a relaunch (24, with -clean).
set -e
cd "$(dirname "$0")/.."
ROOT=$(pwd)
bash scripts/setup.sh
JAR=target/com.zenvetec.e2500-1.0.0.jar
if [ ! -f "$JAR" ] || [ -n "$(find src stubs plugin.xml META-INF icons pom.xml -newer "$JAR" -print -quit)" ]; then
  mvn -q -B -DskipTests package
fi
bash scripts/db.sh
mkdir -p run/bundles run/configuration run/workspace
for a in org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.cm:1.6.1 \
         org.osgi:org.osgi.util.function:1.2.0 org.osgi:org.osgi.util.promise:1.2.0 org.osgi:org.osgi.service.component:1.5.1 \
         org.osgi:org.osgi.service.component.annotations:1.5.1 javax.servlet:javax.servlet-api:3.1.0 \
         net.java.dev.jna:jna:5.13.0 net.java.dev.jna:jna-platform:5.13.0; do
  IFS=: read g n v <<< "$a"
  [ -f "run/bundles/$n-$v.jar" ] || mvn -q -B dependency:copy -Dartifact="$a" -DoutputDirectory=run/bundles
done
B=""
add() { B="$B,reference:file:$(readlink -f "$1")$2"; }
for j in /usr/lib/eclipse/plugins/*.jar; do
  case $(basename "$j") in
    org.eclipse.osgi_*|org.eclipse.equinox.launcher*|org.eclipse.osgi.services*) ;;
    org.eclipse.equinox.common_*|org.eclipse.core.runtime_*|org.eclipse.equinox.event_*) add "$j" "@start" ;;
    *) add "$j" ;;
  esac
done
for n in org.eclipse.swt batik-css batik-util batik-gui-util batik-constants batik-i18n batik-shared-resources \
         xmlgraphics-commons xml-apis-ext icu4j atinject-jsr330-api geronimo-annotation-1.3-spec commons-jxpath; do
  add "/usr/share/java/$n.jar"
done
add "$(ls /usr/share/java/org.apache.felix.scr*.jar /usr/share/java/felix-scr*.jar 2>/dev/null | head -1)" "@start"
for j in run/bundles/*.jar; do add "$j"; done
add "$JAR"
cat > run/configuration/config.ini <<CFG
osgi.bundles=${B#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=com.zenvetec.e2500.application
CFG
cd run
start() { java -Djava.library.path=/usr/lib/jni -cp /usr/share/java/eclipse-osgi.jar "$ROOT/scripts/Launch.java" \
  -configuration "$ROOT/run/configuration" -data "$ROOT/run/workspace" -consoleLog "$@"; }
set +e
start; rc=$?
while [ $rc -eq 23 ] || [ $rc -eq 24 ]; do start $([ $rc -eq 24 ] && echo -clean); rc=$?; done
exit $rc
