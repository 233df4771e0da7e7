/*
 * Stand-in for the game's native engine (its C++ game logic and renderer), which cannot be had.
 * Each native of JniUtility logs its name and arguments through android.util.Log under the tag
 * "GameEngine"; getThirdPartyParameter answers the Java system property "game.thirdparty".
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_meltavex_mushroomdefense2_JniUtility_##name

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "GameEngine");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
}

/* Logs "name(text, number)" with a Java string argument. */
static void logString(JNIEnv *env, const char *name, jstring text, const char *rest) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
    char line[1024];
    snprintf(line, sizeof line, "%s(%s%s)", name, chars, rest);
    if (text)
        (*env)->ReleaseStringUTFChars(env, text, chars);
    logLine(env, line);
}

static void logInt(JNIEnv *env, const char *name, jint value) {
    char line[128];
    snprintf(line, sizeof line, "%s(%d)", name, (int) value);
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(initGameLib)(JNIEnv *env, jclass cls) {
    logLine(env, "initGameLib()");
}

JNIEXPORT void JNICALL FN(rspCheckDiskRomSpace)(JNIEnv *env, jclass cls) {
    logLine(env, "rspCheckDiskRomSpace()");
}

JNIEXPORT void JNICALL FN(exitApp)(JNIEnv *env, jclass cls, jint code) {
    logInt(env, "exitApp", code);
}

JNIEXPORT void JNICALL FN(showDialogResult)(JNIEnv *env, jclass cls, jint button) {
    logInt(env, "showDialogResult", button);
}

JNIEXPORT void JNICALL FN(notifyLogoShowPaused)(JNIEnv *env, jclass cls, jint paused) {
    logInt(env, "notifyLogoShowPaused", paused);
}

JNIEXPORT void JNICALL FN(notifyLoginAccountDone)(JNIEnv *env, jclass cls, jstring account) {
    logString(env, "notifyLoginAccountDone", account, "");
}

JNIEXPORT void JNICALL FN(buyProductItemResult)(JNIEnv *env, jclass cls, jstring productId, jint result) {
    char rest[32];
    snprintf(rest, sizeof rest, ", %d", (int) result);
    logString(env, "buyProductItemResult", productId, rest);
}

JNIEXPORT void JNICALL FN(notifyLocationReady)(JNIEnv *env, jclass cls, jstring address,
                                               jfloat lat, jfloat lon, jfloat accuracy) {
    char rest[96];
    snprintf(rest, sizeof rest, ", %g, %g, %g", lat, lon, accuracy);
    logString(env, "notifyLocationReady", address, rest);
}

JNIEXPORT jstring JNICALL FN(getThirdPartyParameter)(JNIEnv *env, jclass cls) {
    logLine(env, "getThirdPartyParameter()");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                    (*env)->NewStringUTF(env, "game.thirdparty"),
                                                    (*env)->NewStringUTF(env, ""));
}
