#!/usr/bin/env bash
# Test host for the app: runs COMMAND while the gateway stand-in (stubs/gateway/Gateway.java, a
# stand-in for the home gateway device, not the product) runs in a network namespace.
#
#   stubs/gateway-host.sh [--db FILE] -- COMMAND...
#
# Namespace gwhost, veth pair gwhost0 (10.77.0.1/24, this side) / gwhost1 (10.77.0.2/24, inside),
# and a route 224.0.0.0/4 dev gwhost0, so the app's discovery datagram to 224.0.0.1:9999 reaches
# the stand-in and never the machine's own network. COMMAND runs with GATEWAY_HOST=10.77.0.2; the
# stand-in serves FILE (default src/main/assets/wg.db.indoor) and logs to target/gateway.log.
# Everything is torn down on exit, also after a failure; the exit code is COMMAND's.
# Needs root and iproute2.
set -euo pipefail

NS=gwhost HOST_IF=gwhost0 NS_IF=gwhost1 HOST_IP=10.77.0.1 NS_IP=10.77.0.2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DB=$ROOT/src/main/assets/wg.db.indoor

usage() { echo "usage: $0 [--db FILE] -- COMMAND..." >&2; exit 2; }
while [ $# -gt 0 ]; do
  case $1 in
    --db) [ $# -ge 2 ] || usage; DB=$(realpath "$2"); shift 2 ;;
    --) shift; break ;;
    *) usage ;;
  esac
done
[ $# -gt 0 ] || usage
[ "$(id -u)" = 0 ] || { echo "$0: needs root (ip netns)" >&2; exit 2; }
[ -f "$DB" ] || { echo "$0: no database $DB" >&2; exit 2; }

GW_PID=
cleanup() {
  if [ -n "$GW_PID" ]; then kill "$GW_PID" 2>/dev/null || true; wait "$GW_PID" 2>/dev/null || true; fi
  # a stand-in left by an earlier run that was killed still holds its namespace
  for pid in $(ip netns pids "$NS" 2>/dev/null); do kill "$pid" 2>/dev/null || true; done
  ip route del 224.0.0.0/4 dev "$HOST_IF" 2>/dev/null || true
  ip link del "$HOST_IF" 2>/dev/null || true
  ip netns del "$NS" 2>/dev/null || true
}
CMD_PID=
on_signal() { [ -z "$CMD_PID" ] || kill -TERM "$CMD_PID" 2>/dev/null || true; exit "$1"; }
trap cleanup EXIT
trap 'on_signal 130' INT
trap 'on_signal 143' TERM
cleanup

ip netns add "$NS"
ip link add "$HOST_IF" type veth peer name "$NS_IF"
ip link set "$NS_IF" netns "$NS"
ip addr add "$HOST_IP/24" dev "$HOST_IF"
ip link set "$HOST_IF" up
ip -n "$NS" link set lo up
ip -n "$NS" addr add "$NS_IP/24" dev "$NS_IF"
ip -n "$NS" link set "$NS_IF" up
ip route add 224.0.0.0/4 dev "$HOST_IF"
# never run COMMAND unless multicast goes to the namespace
ip route show 224.0.0.0/4 dev "$HOST_IF" | grep -q . || { echo "$0: multicast route missing" >&2; exit 1; }

mkdir -p "$ROOT/target"
LOG=$ROOT/target/gateway.log
: > "$LOG"
(cd "$ROOT" && exec ip netns exec "$NS" java stubs/gateway/Gateway.java --db "$DB" --bind 0.0.0.0 --log "$LOG" >/dev/null 2>>"$LOG") &
GW_PID=$!

listening() { ip netns exec "$NS" ss -Hltn "sport = :$1" | grep -q .; }
for _ in $(seq 1 120); do
  kill -0 "$GW_PID" 2>/dev/null || { echo "$0: the stand-in stopped; see $LOG" >&2; cat "$LOG" >&2; exit 1; }
  if listening 5000 && listening 5005 && ip netns exec "$NS" ss -Hlun "sport = :9999" | grep -q .; then break; fi
  sleep 0.25
done
listening 5005 || { echo "$0: the stand-in did not start in 30 s; see $LOG" >&2; exit 1; }

# COMMAND runs in the background (keeping this stdin) so that a TERM or INT reaches the trap at once
exec 3<&0
GATEWAY_HOST=$NS_IP "$@" <&3 3<&- &
CMD_PID=$!
set +e
wait "$CMD_PID"
rc=$?
set -e
exit "$rc"
