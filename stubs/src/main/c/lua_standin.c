/*
 * Stand-in for the game's native engine library (cocos2d-x with its Lua scripts), which is not
 * rebuilt here. It holds only the JNI entry points that SuperZlong declares as native and hands
 * each call to org.cocos2dx.lua.LuaStandIn, which prints and records it in place of the Lua side.
 */
#include <jni.h>
#include <stdio.h>

static void forward(JNIEnv *env, jstring name, jstring result) {
    jclass lua = (*env)->FindClass(env, "org/cocos2dx/lua/LuaStandIn");
    if (lua == NULL) {
        return;
    }
    jmethodID call = (*env)->GetStaticMethodID(env, lua, "call", "(Ljava/lang/String;Ljava/lang/String;)V");
    if (call != NULL) {
        (*env)->CallStaticVoidMethod(env, lua, call, name, result);
    }
    (*env)->DeleteLocalRef(env, lua);
}

JNIEXPORT void JNICALL Java_kr_ixralio_zlongsdk_SuperZlong_callLuaFromZlongJNI(
        JNIEnv *env, jobject self, jstring callbackName, jstring result) {
    forward(env, callbackName, result);
}

JNIEXPORT void JNICALL Java_kr_ixralio_zlongsdk_SuperZlong_callLuaCallbackFromZlongJNI(
        JNIEnv *env, jobject self, jint callbackId, jstring result) {
    char id[16];
    snprintf(id, sizeof id, "%d", (int) callbackId);
    forward(env, (*env)->NewStringUTF(env, id), result);
}
