/*
 * Native key library of the app (libTapAndGo), loaded by utilities.CommonUtilities.
 * Each getter returns the deployment key of its name from the key file that the environment
 * variable TAPANDGO_KEYS names, or null when the variable, the file or the entry is missing.
 * The file holds one "name=value" a line (Java properties without escapes); names are the
 * getters' names without "get", in lower camel case (getEncryptKey reads "encryptKey").
 * Lines starting with '#' or '!' are comments; spaces around the name and before the value are
 * ignored, as are a trailing carriage return and trailing spaces.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring readKey(JNIEnv *env, const char *name)
{
    const char *path = getenv("TAPANDGO_KEYS");
    FILE *file;
    char line[8192];
    jstring result = NULL;

    if (path == NULL || (file = fopen(path, "r")) == NULL) {
        return NULL;
    }
    while (result == NULL && fgets(line, sizeof line, file) != NULL) {
        char *key = line;
        char *separator;
        char *keyEnd;
        char *value;
        char *valueEnd;

        while (*key == ' ' || *key == '\t') {
            key++;
        }
        if (*key == '#' || *key == '!' || (separator = strchr(key, '=')) == NULL) {
            continue;
        }
        keyEnd = separator;
        while (keyEnd > key && (keyEnd[-1] == ' ' || keyEnd[-1] == '\t')) {
            keyEnd--;
        }
        if ((size_t) (keyEnd - key) != strlen(name) || strncmp(key, name, keyEnd - key) != 0) {
            continue;
        }
        value = separator + 1;
        while (*value == ' ' || *value == '\t') {
            value++;
        }
        valueEnd = value + strlen(value);
        while (valueEnd > value && strchr("\r\n \t", valueEnd[-1]) != NULL) {
            valueEnd--;
        }
        *valueEnd = '\0';
        result = (*env)->NewStringUTF(env, value);
    }
    fclose(file);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getEncryptKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "encryptKey");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getApiRsaDecryptKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "apiRsaDecryptKey");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getPayloadRsaEncryptKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "payloadRsaEncryptKey");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getApiRsaEncryptKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "apiRsaEncryptKey");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getPaymentCodeDecryptKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "paymentCodeDecryptKey");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getPaymentCodeIv(JNIEnv *env, jclass cls)
{
    return readKey(env, "paymentCodeIv");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getHttpKeystorePassword(JNIEnv *env, jclass cls)
{
    return readKey(env, "httpKeystorePassword");
}

JNIEXPORT jstring JNICALL Java_com_dortenor_tapandgo_utilities_CommonUtilities_getApiSignatureKey(JNIEnv *env, jclass cls)
{
    return readKey(env, "apiSignatureKey");
}
