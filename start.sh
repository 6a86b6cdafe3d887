#!/usr/bin/env bash
# Start command: builds what is missing or older than its sources, starts the z/OS host stand-in
# (stubs/zos-host) with its seed data, and opens the Eclipse workbench (stubs/launcher) with the
# plug-in's bundles and a z/OS connection to the stand-in, shown in the Remote Systems view.
# Without a display (DISPLAY unset) the workbench runs under Xvfb.
#
# Settings (environment):
#   AUZ_PORT  port of the host stand-in (default 4035)
#   AUZ_HOST  host name of the z/OS connection, this machine (default localhost)
#   AUZ_RUN   folder of the run: the stand-in's data (kept between runs, until mvn clean), the
#             workspace and the configuration (new each run) (default ./target/run)
# Arguments go to the launcher, e.g. -closeAfter 60.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${AUZ_PORT:-4035}
HOST=${AUZ_HOST:-localhost}
RUN=${AUZ_RUN:-$PWD/target/run}
MODULES="com.bramemex.auz.core stubs/host-api com.bramemex.auz.ui com.bramemex.auz.newrse com.bramemex.auz.eac com.bramemex.auz.sclmui"
OSGI=stubs/launcher/target/bundles/org.eclipse.osgi-3.18.600.jar

mkdir -p "$RUN"
if [ ! -f "$RUN/.built" ] || [ -n "$(find pom.xml $MODULES stubs/zos-host stubs/launcher -newer "$RUN/.built" \
		\( -name pom.xml -o -path '*/src/main/*' -o -name Launcher.java \) -print -quit)" ]; then
	mvn -B -q -Dmaven.test.skip=true package
	touch "$RUN/.built"
fi

java -cp stubs/zos-host/target/classes:com.bramemex.auz.core/target/classes com.bramemex.auz.stubs.zoshost.HostServer \
	--seed stubs/zos-host/seed --root "$RUN/zos-host-data" --port "$PORT" &
HOST_PID=$!
trap 'kill $HOST_PID 2>/dev/null || true' EXIT
for i in $(seq 100); do
	if (exec 3<>"/dev/tcp/$HOST/$PORT") 2>/dev/null; then
		break
	fi
	kill -0 $HOST_PID
	sleep 0.2
done

BUNDLES=()
for m in $MODULES; do
	BUNDLES+=("$m/target/classes")
done
LAUNCH=(java -Dauz.connection.host="$HOST" -Dauz.connection.name=ZOS -Dauz.dstore.port="$PORT"
	-cp "$OSGI:stubs/launcher/target/classes" Launcher "$RUN/workbench" "$@" stubs/launcher/target/bundles "${BUNDLES[@]}")
if [ -n "${DISPLAY:-}" ]; then
	"${LAUNCH[@]}"
else
	xvfb-run -a -s "-screen 0 1280x1024x24" "${LAUNCH[@]}"
fi
