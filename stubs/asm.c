/* Stands for the native library ASM (libASM.so) that CalreRex.GUI.DriveUtilityInterface loads:
 * a thin JNI layer that hands each of its seven native methods to a static method of the Java
 * class AsmSimulator (stubs/AsmSimulator.java), which simulates the drive hardware.
 *
 * AsmSimulator is looked up with FindClass on the class path. A Java exception thrown by
 * AsmSimulator stays pending and is thrown to the Java caller when the native method returns. */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jclass sim = NULL; /* global ref to AsmSimulator */

/* The AsmSimulator class (on the class path: stubs/build/classes), or NULL with a Java
 * exception pending. */
static jclass simulator(JNIEnv *env)
{
    pthread_mutex_lock(&lock);
    if (!sim) {
        jclass cls = (*env)->FindClass(env, "AsmSimulator");
        if (cls) sim = (jclass)(*env)->NewGlobalRef(env, cls);
    }
    jclass result = sim;
    pthread_mutex_unlock(&lock);
    return result;
}

/* The static method, or NULL with a Java exception pending. */
static jmethodID method(JNIEnv *env, jobject self, jclass *cls, const char *name, const char *sig)
{
    *cls = simulator(env);
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

JNIEXPORT jshort JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeScanConfigurationRequest(JNIEnv *env, jobject self)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "scan", "()S");
    return m ? (*env)->CallStaticShortMethod(env, cls, m) : 0;
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeSelectionListRequest(JNIEnv *env, jobject self, jlongArray selected)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "select", "([J)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, selected);
}

JNIEXPORT jboolean JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeUserRequest(JNIEnv *env, jobject self, jlong request, jstring data)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "userRequest", "(JLjava/lang/String;)Z");
    return m ? (*env)->CallStaticBooleanMethod(env, cls, m, request, data) : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeTestOptionsRequest(JNIEnv *env, jobject self, jobject options)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "testOptions", "(LCalreRex/GUI/TestOptionsInfo;)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, options);
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativePartitionRequest(JNIEnv *env, jobject self, jstring name, jstring size, jboolean remainderUnused)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "partition", "(Ljava/lang/String;Ljava/lang/String;Z)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, name, size, remainderUnused);
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeStripeRequest(JNIEnv *env, jobject self, jstring name, jstring size, jboolean remainderUnused)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "stripe", "(Ljava/lang/String;Ljava/lang/String;Z)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, name, size, remainderUnused);
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeDeviceInfoRequest(JNIEnv *env, jobject self, jlong id)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "deviceInfo", "(J)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, id);
}
