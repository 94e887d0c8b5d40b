/*
 * Stand-in for the game's native engine (libhpclient and the n3_* libraries it sits on).
 * It renders nothing and runs no game: every JNI call it receives is recorded as one line,
 * "name arguments", which a run or a test reads back through stubs.EngineRecord.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *calls = NULL;
static size_t used = 0, size = 0;

static void record(const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	int n = vsnprintf(line, sizeof line - 1, format, args);
	va_end(args);
	if (n < 0)
		return;
	if (n > (int) sizeof line - 2)
		n = sizeof line - 2;
	line[n++] = '\n';
	line[n] = 0;
	pthread_mutex_lock(&lock);
	if (used + n + 1 > size) {
		size_t grown = (used + n + 1) * 2;
		char *bigger = realloc(calls, grown);
		if (bigger == NULL) {
			pthread_mutex_unlock(&lock);
			return;
		}
		calls = bigger;
		size = grown;
	}
	memcpy(calls + used, line, n + 1);
	used += n;
	pthread_mutex_unlock(&lock);
}

/* The text of a Java object, as its toString() gives it. */
static void text(JNIEnv *env, jobject object, char *out, size_t length)
{
	snprintf(out, length, "null");
	if (object == NULL)
		return;
	jclass type = (*env)->GetObjectClass(env, object);
	jmethodID toString = (*env)->GetMethodID(env, type, "toString", "()Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallObjectMethod(env, object, toString);
	if (value == NULL)
		return;
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(out, length, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define NATIVE(name) Java_com_valsafen_tthero_base_HpBaseNative_##name
#define VIEW(name) Java_com_valsafen_tthero_base_GL2JNIView_##name

JNIEXPORT void JNICALL NATIVE(onSelectNetType)(JNIEnv *env, jclass c, jint type) { record("onSelectNetType %d", type); }
JNIEXPORT void JNICALL NATIVE(onLoginCancel)(JNIEnv *env, jclass c) { record("onLoginCancel"); }
JNIEXPORT void JNICALL NATIVE(onLoginError)(JNIEnv *env, jclass c) { record("onLoginError"); }
JNIEXPORT void JNICALL NATIVE(onLogout)(JNIEnv *env, jclass c) { record("onLogout"); }
JNIEXPORT void JNICALL NATIVE(onPayCancel)(JNIEnv *env, jclass c) { record("onPayCancel"); }
JNIEXPORT void JNICALL NATIVE(onPayError)(JNIEnv *env, jclass c) { record("onPayError"); }
JNIEXPORT void JNICALL NATIVE(setUseOtherPlatformAcc)(JNIEnv *env, jclass c, jboolean on) { record("setUseOtherPlatformAcc %s", on ? "true" : "false"); }
JNIEXPORT void JNICALL NATIVE(onGameActive)(JNIEnv *env, jclass c, jboolean on) { record("onGameActive %s", on ? "true" : "false"); }
JNIEXPORT void JNICALL NATIVE(onAndroidSensorChanged)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { record("onAndroidSensorChanged %.2f %.2f %.2f", x, y, z); }

static void recordMap(JNIEnv *env, const char *name, jobject map)
{
	char value[900];
	text(env, map, value, sizeof value);
	record("%s %s", name, value);
}

JNIEXPORT void JNICALL NATIVE(onLoginSuccess)(JNIEnv *env, jclass c, jobject args) { recordMap(env, "onLoginSuccess", args); }
JNIEXPORT void JNICALL NATIVE(onPaySuccess)(JNIEnv *env, jclass c, jobject args) { recordMap(env, "onPaySuccess", args); }
JNIEXPORT void JNICALL NATIVE(getSdkExtraData)(JNIEnv *env, jclass c, jobject args) { recordMap(env, "getSdkExtraData", args); }

JNIEXPORT void JNICALL VIEW(onInputText)(JNIEnv *env, jclass c, jstring input)
{
	char value[900];
	text(env, input, value, sizeof value);
	record("onInputText %s", strcmp(value, "\b") == 0 ? "\\b" : value);
}
JNIEXPORT void JNICALL VIEW(init)(JNIEnv *env, jclass c, jint width, jint height) { record("init %d %d", width, height); }
JNIEXPORT void JNICALL VIEW(step)(JNIEnv *env, jclass c) { record("step"); }

JNIEXPORT jstring JNICALL Java_stubs_EngineRecord_calls(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&lock);
	jstring all = (*env)->NewStringUTF(env, calls == NULL ? "" : calls);
	pthread_mutex_unlock(&lock);
	return all;
}

JNIEXPORT void JNICALL Java_stubs_EngineRecord_clear(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&lock);
	used = 0;
	if (calls != NULL)
		calls[0] = 0;
	pthread_mutex_unlock(&lock);
}
