/* Stand-in for the game's native engine (libdizhu, not rebuilt): the natives the Java side calls. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { IDLE, RUN, SLEEP, EXIT };
static JavaVM *vm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static jobject sock; /* the CallJavaSocketFromNativeCode of the last nativeInit */
static volatile int loop = IDLE, uid, head, rec_time, rec_volume;
static char authcode[512], account[256], md5pass[256], nickname[256];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *v, void *r) {
	vm = v;
	return JNI_VERSION_1_6;
}

static void keep(JNIEnv *env, jstring s, char *buf, size_t n) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf, n, "%s", c ? c : "");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

static void sns_call(JNIEnv *env, const char *m) {
	jclass c = (*env)->FindClass(env, "com/alritra/game/SNS/SNSWrapper");
	jobject o = (*env)->CallStaticObjectMethod(env, c,
		(*env)->GetStaticMethodID(env, c, "getInstance", "()Lcom/alritra/game/SNS/SNSWrapper;"));
	(*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, c, m, "()V"));
}

static jobject get_sock(JNIEnv *env) {
	pthread_mutex_lock(&mu);
	jobject o = sock ? (*env)->NewLocalRef(env, sock) : NULL;
	pthread_mutex_unlock(&mu);
	return o;
}

static void send_cmd(JNIEnv *env, jobject o, const char *s) {
	jclass c = (*env)->GetObjectClass(env, o);
	jstring js = (*env)->NewStringUTF(env, s);
	(*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, c, "SendCmdJava", "(Ljava/lang/String;)V"), js);
	(*env)->DeleteLocalRef(env, js);
	(*env)->DeleteLocalRef(env, c);
}

static void ask_user_info(JNIEnv *env, jobject o) {
	char b[80];
	snprintf(b, sizeof b, "{\"cmd\":\"user_info\",\"params\":{\"userId\":%d}}\r\n", uid);
	send_cmd(env, o, b);
}

/* the value of "key" in a JSON text (objects and arrays by bracket matching); *n is its length */
static const char *json_value(const char *s, const char *key, int *n) {
	char k[32];
	int d = 0, q = 0;
	const char *p, *e;
	snprintf(k, sizeof k, "\"%s\"", key);
	if (!(p = strstr(s, k)))
		return NULL;
	for (p += strlen(k); *p == ' ' || *p == '\t' || *p == ':'; p++)
		;
	for (e = p; *e; e++) {
		if (q) {
			if (*e == '\\' && e[1])
				e++;
			else if (*e == '"')
				q = 0;
		} else if (*e == '"')
			q = 1;
		else if (*e == '{' || *e == '[')
			d++;
		else if ((*e == '}' || *e == ']') && --d < 0)
			break;
		else if (*e == ',' && !d)
			break;
	}
	*n = e - p;
	return p;
}

static int is(const char *v, int n, const char *name) {
	return v && n == (int)strlen(name) + 2 && !strncmp(v + 1, name, n - 2);
}

/* a started game ends at once, from the engine's own thread */
static void *finish_game(void *o) {
	JNIEnv *env;
	(*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
	send_cmd(env, o, "{\"cmd\":\"jcall_finish\",\"result\":{\"reason\":0}}");
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteGlobalRef(env, o);
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeStart(JNIEnv *env, jobject thiz) {
	loop = RUN;
	sns_call(env, "appFinishLaunching");
}

JNIEXPORT void JNICALL Java_com_alritra_game_main_CGameInit_load(JNIEnv *env, jobject thiz) {
	loop = RUN;
}

JNIEXPORT void JNICALL Java_com_alritra_game_main_CGameInit_loadResource(JNIEnv *env, jobject thiz) {
	sns_call(env, "resourceFinishLaunching");
}

JNIEXPORT void JNICALL Java_com_alritra_game_main_CGameInit_sleepMainLoop(JNIEnv *env, jobject thiz) {
	loop = SLEEP;
}

JNIEXPORT void JNICALL Java_com_alritra_game_main_CGameInit_wakeMainLoop(JNIEnv *env, jobject thiz) {
	loop = RUN;
}

JNIEXPORT void JNICALL Java_com_alritra_game_main_CGameInit_exitMainLoop(JNIEnv *env, jobject thiz) {
	loop = EXIT;
}

JNIEXPORT void JNICALL Java_com_alritra_game_SNS_SNSWrapper_setAccount(JNIEnv *env, jobject thiz, jint id,
		jstring auth, jstring acc, jstring pass, jstring nick, jint h) {
	uid = id;
	head = h;
	keep(env, auth, authcode, sizeof authcode);
	keep(env, acc, account, sizeof account);
	keep(env, pass, md5pass, sizeof md5pass);
	keep(env, nick, nickname, sizeof nickname);
}

/* the platform's SNS login of the user, answered to the activity */
JNIEXPORT void JNICALL Java_com_alritra_game_SNS_SNSWrapper_loginFromSNS(JNIEnv *env, jobject thiz, jstring sns,
		jstring snsId, jstring nick, jstring url, jint sex) {
	char a[64], b[256], s[330];
	keep(env, sns, a, sizeof a);
	keep(env, snsId, b, sizeof b);
	snprintf(s, sizeof s, "%s:%s", a, b);
	jclass ac = (*env)->FindClass(env, "com/alritra/main/AppContext");
	jobject act = (*env)->CallStaticObjectMethod(env, ac,
		(*env)->GetStaticMethodID(env, ac, "getMainActivity", "()Lcom/alritra/threecard/ThreeCardActivity;"));
	jclass at = (*env)->FindClass(env, "com/alritra/gamecenter/android/AlriTra");
	(*env)->CallStaticVoidMethod(env, at, (*env)->GetStaticMethodID(env, at, "snsLogin",
		"(Landroid/content/Context;Ljava/lang/String;Lcom/alritra/gamecenter/android/AlriTra$LoginListener;)V"),
		act, (*env)->NewStringUTF(env, s), act);
}

JNIEXPORT void JNICALL Java_com_alritra_game_SNS_SNSWrapper_showLoginScene(JNIEnv *env, jobject thiz) {
	jclass c = (*env)->GetObjectClass(env, thiz);
	(*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "switchAccount", "()V"));
}

/* after a register: log in with the account of setAccount; no account (loginByDevId) is the device login */
JNIEXPORT void JNICALL Java_com_alritra_game_SNS_SNSWrapper_switchLogin(JNIEnv *env, jobject thiz) {
	jclass c = (*env)->GetObjectClass(env, thiz);
	if (*account)
		(*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "autoLogin", "(ILjava/lang/String;Ljava/lang/String;)V"),
			0, (*env)->NewStringUTF(env, account), (*env)->NewStringUTF(env, md5pass));
	else
		(*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "snsLogin", "(I)V"), 1);
}

JNIEXPORT void JNICALL Java_com_alritra_ssl_connect_CallJavaSocketFromNativeCode_nativeInit(JNIEnv *env, jobject thiz) {
	jobject g = (*env)->NewGlobalRef(env, thiz), old;
	pthread_mutex_lock(&mu);
	old = sock;
	sock = g;
	pthread_mutex_unlock(&mu);
	if (old)
		(*env)->DeleteGlobalRef(env, old);
}

JNIEXPORT void JNICALL Java_com_alritra_ssl_connect_CallJavaSocketFromNativeCode_nativeNetInfo(JNIEnv *env, jobject thiz, jint n) {
	jobject o;
	if (n == 0 && (o = get_sock(env)))
		ask_user_info(env, o);
}

JNIEXPORT void JNICALL Java_com_alritra_ssl_connect_CallJavaSocketFromNativeCode_ReceiveCmd(JNIEnv *env, jobject thiz, jstring js) {
	const char *s = (*env)->GetStringUTFChars(env, js, NULL), *v, *p;
	int n, pn;
	jobject o = get_sock(env);
	pthread_t t;
	v = json_value(s, "cmd", &n);
	if (o && is(v, n, "jcall_get_userinfo"))
		ask_user_info(env, o);
	else if (o && is(v, n, "jcall_set_userinfo") && (p = json_value(s, "params", &pn))) {
		char *b = malloc(pn + 40);
		sprintf(b, "{\"cmd\":\"set_user\",\"params\":%.*s}\r\n", pn, p);
		send_cmd(env, o, b);
		free(b);
	} else if (o && is(v, n, "jcall_quick_start")) {
		if (!pthread_create(&t, NULL, finish_game, (*env)->NewGlobalRef(env, o)))
			pthread_detach(t);
	}
	(*env)->ReleaseStringUTFChars(env, js, s);
}

JNIEXPORT jbyteArray JNICALL Java_com_alritra_ssl_connect_CSocketConnect_nativeDecode(JNIEnv *env, jobject thiz, jint sid,
		jbyteArray data, jint n) {
	jbyteArray r = (*env)->NewByteArray(env, n);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	(*env)->SetByteArrayRegion(env, r, 0, n, b);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return r;
}

JNIEXPORT void JNICALL Java_com_alritra_recorder_RecorderWrapper_setTime(JNIEnv *env, jobject thiz, jint t) {
	rec_time = t;
}

JNIEXPORT void JNICALL Java_com_alritra_recorder_RecorderWrapper_setVolume(JNIEnv *env, jobject thiz, jint v) {
	rec_volume = v;
}
