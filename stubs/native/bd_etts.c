/* Stand-in for the speech SDK's embedded synthesis engine bd_etts: the JNI functions of
   com.baidu.speechsynthesizer.data.EmbeddedSynthesizerEngine. It has no engine and reads no model
   data: the licence server it would ask always refuses, no licence file verifies, and every
   engine call answers with an error. */
#include <jni.h>

#define REFUSED (-1)
#define NO_ENGINE (-1)

/* The licence server refuses every request; no licence file is written. */
JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSGetLicense(
        JNIEnv *env, jclass cls, jobject context, jstring appId, jstring cuid, jstring stat,
        jstring productKey, jstring licenseFile) {
    return REFUSED;
}

/* No licence file is valid; appIdOut is left as it is. */
JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSVerifyLicense(
        JNIEnv *env, jclass cls, jobject context, jstring appId, jstring cuid, jstring licenseFile,
        jbyteArray appIdOut) {
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSEngineInit(
        JNIEnv *env, jclass cls, jbyteArray textDataFile, jbyteArray speechDataFile, jintArray handle) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSReInitData(
        JNIEnv *env, jclass cls, jbyteArray dataFile, jint handle) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSDomainDataInit(
        JNIEnv *env, jclass cls, jbyteArray dataFile, jint handle) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSDomainDataUninit(
        JNIEnv *env, jclass cls, jint handle) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSEngineUninit(
        JNIEnv *env, jclass cls, jint handle) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSSetParam(
        JNIEnv *env, jclass cls, jint handle, jint key, jlong value) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSSetParamFloat(
        JNIEnv *env, jclass cls, jint handle, jint key, jfloat value) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSSynthesis(
        JNIEnv *env, jclass cls, jint handle, jbyteArray text, jint length) {
    return NO_ENGINE;
}

/* No data file is of a format this engine reads. */
JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSGetDataFileParam(
        JNIEnv *env, jclass cls, jbyteArray dataFile, jint paramTag, jbyteArray value) {
    return NO_ENGINE;
}

JNIEXPORT jint JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSVerifyDataFile(
        JNIEnv *env, jclass cls, jbyteArray dataFile) {
    return NO_ENGINE;
}

JNIEXPORT jstring JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSGetEngineParam(
        JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_baidu_speechsynthesizer_data_EmbeddedSynthesizerEngine_bdTTSGetDatParam(
        JNIEnv *env, jclass cls, jstring key) {
    return (*env)->NewStringUTF(env, "");
}
