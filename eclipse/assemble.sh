#!/bin/sh
# Assembles a runnable Eclipse 4.26 IDE workbench from Debian bookworm's packages (see packages.txt).
# usage: assemble.sh INSTALL_DIR [EXTRA_BUNDLE.jar or EXTRA_BUNDLE_DIR ...]
#   INSTALL_DIR gets plugins/ (links to the Debian bundles, a few generated wrapper bundles, the extra
#   bundles copied in) and configuration/config.ini listing every bundle. Start it with run.sh.
set -e
E=$(realpath -m "$1"); shift
HERE=$(dirname "$(realpath "$0")")
rm -rf "$E"; mkdir -p "$E/plugins" "$E/configuration"
P=$E/plugins
for f in /usr/lib/eclipse/plugins/*.jar; do
  b=$(basename "$f")
  case $b in org.eclipse.osgi.services_*|org.eclipse.equinox.simpleconfigurator_*|org.eclipse.equinox.console_*) continue;; esac
  case $b in org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) cp -L "$f" "$P/$b";;
  *) ln -s "$(readlink -f "$f")" "$P/$b";; esac
done
for j in org.apache.felix.scr:org.apache.felix.scr_2.1.20 jna:com.sun.jna_5.13.0 jna-platform:com.sun.jna.platform_5.13.0 \
         batik-css:org.apache.batik.css_1.16 batik-util:org.apache.batik.util_1.16 batik-i18n:org.apache.batik.i18n_1.16 \
         batik-gui-util:org.apache.batik.util.gui_1.16 commons-jxpath:org.apache.commons.jxpath_1.3.0 sac:org.w3c.css.sac_1.3.0 \
         xz:org.tukaani.xz_1.9 icu4j:com.ibm.icu_72.1 atinject-jsr330-api:javax.inject_1.0.0 \
         geronimo-annotation-1.3-spec:javax.annotation_1.3.0 servlet-api:javax.servlet-api_4.0.0; do
  ln -s "$(readlink -f /usr/share/java/${j%%:*}.jar)" "$P/${j#*:}.jar"
done
python3 "$HERE/wrap.py" "$P" >/dev/null
for f in "$@"; do cp -r "$f" "$P/"; done
cd "$P"
B=""
for f in *; do
  bsn=${f%_*}
  case $bsn in org.eclipse.osgi|org.eclipse.equinox.launcher) continue;; esac
  case $bsn in
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) s=@2:start;;
    org.eclipse.core.runtime|org.apache.felix.gogo.runtime|org.apache.felix.gogo.command|org.apache.felix.gogo.shell) s=@4:start;;
    *) s=;;
  esac
  B="$B${B:+,}reference:file:$P/$f$s"
done
cat > "$E/configuration/config.ini" <<EOC
osgi.bundles=$B
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$P/$(ls org.eclipse.osgi_*.jar)
osgi.install.area=file:$E/
eclipse.application=org.eclipse.ui.ide.workbench
osgi.requiredJavaVersion=17
gosh.args=--nointeractive
EOC
echo "assembled $E ($(ls "$P" | wc -l) bundles)"
