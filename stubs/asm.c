/* Stands for the native library ASM (libASM.so) that CalreRex.GUI.DriveUtilityInterface loads:
 * a thin JNI layer that hands each of its seven native methods to a static method of the Java
 * class AsmSimulator (stubs/AsmSimulator.java), which simulates the drive hardware.
 *
 * AsmSimulator is looked up with FindClass, i.e. through the class loader of DriveUtilityInterface
 * (the class path). When it is not on the class path, it is loaded from the directory "classes"
 * beside this library (stubs/build/classes for stubs/build/libASM.so), with DriveUtilityInterface's
 * class loader as parent. A Java exception thrown by AsmSimulator stays pending and is thrown to
 * the Java caller when the native method returns. */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jclass sim = NULL; /* global ref to AsmSimulator */

/* Load AsmSimulator from <dir of this library>/classes with a URLClassLoader. */
static jclass load_beside_library(JNIEnv *env, jobject self)
{
    Dl_info info;
    char path[PATH_MAX], dir[PATH_MAX + 16];
    if (!dladdr((void *)&load_beside_library, &info) || !info.dli_fname || !realpath(info.dli_fname, path))
        return NULL;
    char *slash = strrchr(path, '/');
    if (slash) *slash = '\0';
    snprintf(dir, sizeof dir, "%s/classes", path);

    jclass fileCls = (*env)->FindClass(env, "java/io/File");
    if (!fileCls) return NULL;
    jstring jdir = (*env)->NewStringUTF(env, dir);
    jobject file = (*env)->NewObject(env, fileCls, (*env)->GetMethodID(env, fileCls, "<init>", "(Ljava/lang/String;)V"), jdir);
    if (!file) return NULL;
    jobject uri = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fileCls, "toURI", "()Ljava/net/URI;"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass uriCls = (*env)->FindClass(env, "java/net/URI");
    jobject url = (*env)->CallObjectMethod(env, uri, (*env)->GetMethodID(env, uriCls, "toURL", "()Ljava/net/URL;"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass urlCls = (*env)->FindClass(env, "java/net/URL");
    jobjectArray urls = (*env)->NewObjectArray(env, 1, urlCls, url);
    if (!urls) return NULL;

    jclass selfCls = (*env)->GetObjectClass(env, self);
    jclass classCls = (*env)->FindClass(env, "java/lang/Class");
    jobject parent = (*env)->CallObjectMethod(env, selfCls, (*env)->GetMethodID(env, classCls, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass loaderCls = (*env)->FindClass(env, "java/net/URLClassLoader");
    jobject loader = (*env)->NewObject(env, loaderCls,
        (*env)->GetMethodID(env, loaderCls, "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V"), urls, parent);
    if (!loader) return NULL;
    jstring name = (*env)->NewStringUTF(env, "AsmSimulator");
    jobject cls = (*env)->CallStaticObjectMethod(env, classCls,
        (*env)->GetStaticMethodID(env, classCls, "forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;"),
        name, JNI_TRUE, loader);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return (jclass)cls;
}

/* The AsmSimulator class, or NULL with a Java exception pending. */
static jclass simulator(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    if (!sim) {
        jclass cls = (*env)->FindClass(env, "AsmSimulator");
        if (!cls) {
            (*env)->ExceptionClear(env);
            cls = load_beside_library(env, self);
            if (!cls) {
                (*env)->ExceptionClear(env);
                jclass err = (*env)->FindClass(env, "java/lang/NoClassDefFoundError");
                if (err)
                    (*env)->ThrowNew(env, err, "libASM: class AsmSimulator is neither on the class path nor in the classes directory beside libASM.so");
            }
        }
        if (cls) sim = (jclass)(*env)->NewGlobalRef(env, cls);
    }
    jclass result = sim;
    pthread_mutex_unlock(&lock);
    return result;
}

/* The static method, or NULL with a Java exception pending. */
static jmethodID method(JNIEnv *env, jobject self, jclass *cls, const char *name, const char *sig)
{
    *cls = simulator(env, self);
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
Java_CalreRex_GUI_DriveUtilityInterface_sendNativePartitionRequest(JNIEnv *env, jobject self)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "partition", "()V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m);
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeStripeRequest(JNIEnv *env, jobject self)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "stripe", "()V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m);
}

JNIEXPORT void JNICALL
Java_CalreRex_GUI_DriveUtilityInterface_sendNativeDeviceInfoRequest(JNIEnv *env, jobject self, jlong id)
{
    jclass cls;
    jmethodID m = method(env, self, &cls, "deviceInfo", "(J)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, id);
}
