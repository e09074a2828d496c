/*
 * keys: the native library that ServerUtils and MainActivity load with System.loadLibrary("keys").
 * It hands out the API credentials and the TestFairy token. The values are not written here: the
 * build passes them in as API_KEY, API_USER, API_PASSWORD, VERSION_AUTH and FAIRY_TOKEN (see the
 * keys.* properties in pom.xml).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_org_bellelix_weather_utils_ServerUtils_getVersionAuth(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, VERSION_AUTH);
}

JNIEXPORT jstring JNICALL
Java_org_bellelix_weather_utils_ServerUtils_getAPIKey(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, API_KEY);
}

JNIEXPORT jstring JNICALL
Java_org_bellelix_weather_utils_ServerUtils_getAPIUser(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, API_USER);
}

JNIEXPORT jstring JNICALL
Java_org_bellelix_weather_utils_ServerUtils_getAPIPassword(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, API_PASSWORD);
}

JNIEXPORT jstring JNICALL
Java_org_bellelix_weather_MainActivity_getFairyToken(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, FAIRY_TOKEN);
}
