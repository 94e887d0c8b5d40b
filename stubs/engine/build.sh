#!/bin/sh
# Builds the stand-in engine into the eight libraries that HpBaseActivity loads.
# usage: build.sh <output dir> <java home>
set -e
out=$1
jdk=$2
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$jdk")
here=$(dirname "$0")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libhpclient.so" "$here/engine.c" -lpthread
for name in gnustl_shared n3_kernel n3_basic n3_glrender n3_physics n3_engine n3_netio; do
	echo "void ${name}_stand_in(void) {}" | gcc -shared -fPIC -x c -o "$out/lib$name.so" -
done
