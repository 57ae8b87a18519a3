/*
 * Stand-in for the game's native side (the game's engine code is not part of this project): it
 * writes the reward result that the Java side hands to the game to the app's log, tag "Game".
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_tallavia_ccgamelibs_PlatformHandler_rewardAdHandle(JNIEnv *env, jclass clazz, jboolean isNeedReward, jint goodsType)
{
    char msg[64];
    snprintf(msg, sizeof msg, "rewardAdHandle isNeedReward=%s goodsType=%d", isNeedReward ? "true" : "false", (int) goodsType);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, msg));
}
