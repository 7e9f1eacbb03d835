#!/bin/sh
# Starts the library back-end stand-in (stubs.server.LibraryServer) on https://localhost:12345,
# the app's MOCK environment. Run from the repository root; needs only a JDK and Gson from the
# local Maven repository. Optional arguments: port, seed file.
set -e
cd "$(dirname "$0")/.."
GSON="${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar}"
OUT=target/stub-server
mkdir -p "$OUT"
javac -nowarn -d "$OUT" -cp "$GSON" stubs/java/stubs/server/*.java
exec java -Djava.awt.headless=true -cp "$OUT:$GSON" stubs.server.LibraryServer "$@"
