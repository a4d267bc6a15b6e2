/*
 * Stand-in for the native game library libcard (the Cocos2d-x C++ game that Card loads).
 * It implements only what the Java side calls: PlatformSDKManager.notifyEventByJNI, which
 * reports a platform event to the game. Each event received is printed through Java's
 * System.out as "libcard: notifyEventByJNI(<type>,<event>)".
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_org_welvavan_PlatformSDKManager_notifyEventByJNI(JNIEnv *env, jobject self, jint type, jint event)
{
	char line[64];
	jclass systemClass, streamClass;
	jfieldID outField;
	jobject out;
	jmethodID println;
	jstring text;

	(void) self;
	snprintf(line, sizeof line, "libcard: notifyEventByJNI(%d,%d)", (int) type, (int) event);
	systemClass = (*env)->FindClass(env, "java/lang/System");
	if (systemClass == NULL)
		return;
	outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
	if (outField == NULL)
		return;
	out = (*env)->GetStaticObjectField(env, systemClass, outField);
	if (out == NULL)
		return;
	streamClass = (*env)->GetObjectClass(env, out);
	println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
	text = (*env)->NewStringUTF(env, line);
	if (println != NULL && text != NULL)
		(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, streamClass);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, systemClass);
}
