/*
 * Stand-in for the app's native library "native-lib" (not in the tree), loaded by
 * utils/NativeHelper. Each function returns the value of a setting (an environment
 * variable), or "" when it is not set; it decodes and holds nothing.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_velreren_xiangyin_utils_NativeHelper_getWechatId(JNIEnv *env, jclass cls) {
    return setting(env, "XIANGYIN_WECHAT_ID");
}

JNIEXPORT jstring JNICALL
Java_com_velreren_xiangyin_utils_NativeHelper_getWechatSecret(JNIEnv *env, jclass cls) {
    return setting(env, "XIANGYIN_WECHAT_SECRET");
}

JNIEXPORT jstring JNICALL
Java_com_velreren_xiangyin_utils_NativeHelper_getCryptKey(JNIEnv *env, jclass cls, jstring userId) {
    return setting(env, "XIANGYIN_CRYPT_KEY");
}
