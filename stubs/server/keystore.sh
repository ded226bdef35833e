#!/bin/sh
# Makes the backend stand-in's self-signed key store target/server.jks (also the tests' trust store) when missing.
set -e
cd "$(dirname "$0")/../.."
[ -f target/server.jks ] && exit 0
mkdir -p target
SAN=$(for h in $(cut -d' ' -f2- stubs/server/hosts); do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -keystore target/server.jks -storepass changeit -keypass changeit -alias server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.api-host.example" -ext "SAN=$SAN"
