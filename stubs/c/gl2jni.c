/*
 * Stand-in for the native engine library gl2jni (libgl2jni.so, loaded by com.zaldatix.glJni.GL2JNILib).
 * One JNI function for each native method of GL2JNILib, so no call ends in UnsatisfiedLinkError.
 * It is a renderer stand-in: it draws nothing. It keeps only the state that callers read back from
 * their own earlier calls (zombify events, erupt/sweat toggles, the edit drag, the sunface toggles)
 * and writes the edited face points file (the last drag point) that GLView loads back; everything
 * else does nothing and returns 0/false.
 */
#include <jni.h>
#include <stdio.h>

#define FN(ret, name, ...) JNIEXPORT ret JNICALL \
    Java_com_zaldatix_glJni_GL2JNILib_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define NOP(name, ...) FN(void, name, ##__VA_ARGS__) { }
#define ZERO(ret, name, ...) FN(ret, name, ##__VA_ARGS__) { return 0; }
#define FLAG(name, var) FN(jboolean, name) { return var ? JNI_TRUE : JNI_FALSE; }

/* The kinds of zombify event running now, one bit each; isPerformingZombifyEvent while any is set. */
enum { GUNSHOT = 1, ELECTROCUTION = 2, FIRE = 4, PIRANHA = 8 };
static int events, erupting, sweating, editMode, editedEnough, melanoma, carcinoma;
static float editX, editY;

#define EVENT(kind, start, stop) \
    FN(void, start) { events |= kind; } \
    FN(void, stop) { events &= ~kind; }

/* State kept */
EVENT(ELECTROCUTION, zombifyElectrocutionStart, zombifyElectrocutionStop)
EVENT(FIRE, zombifyFireStart, zombifyFireStop)
EVENT(PIRANHA, zombifyPiranhaStart, zombifyPiranhaStop)
FN(void, zombifyGunshotStart, jint bulletHolePosition) { events |= GUNSHOT; }
FN(void, zombifyGunshotStop) { events &= ~GUNSHOT; }
FN(void, stopAllEvents) { events = 0; }
FLAG(isPerformingZombifyEvent, events)
FN(void, toggleErupt) { erupting = !erupting; }
FLAG(isErupting, erupting)
FN(void, toggleSweat) { sweating = !sweating; }
FLAG(isSweating, sweating)
FN(void, enterToEditMode) { editMode = 1; editedEnough = 0; }
FN(void, handleActionMove, jfloat x, jfloat y) { if (editMode) { editedEnough = 1; editX = x; editY = y; } }
FN(void, saveFeaturePoints, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "w");
    if (f) { fprintf(f, "%f %f\n", editX, editY); fclose(f); }
    (*env)->ReleaseStringUTFChars(env, path, p);
}
FN(void, applyEditResult) { editMode = 0; }
FN(void, cancelEditResult) { editMode = 0; }
FLAG(didEditEnough, editedEnough)
FN(void, toggleSunfaceMelanoma) { melanoma = !melanoma; }
FN(void, toggleSunfaceCarcinoma) { carcinoma = !carcinoma; }
FN(void, setSunfaceMelanoma, jint level) { melanoma = level != 0; }
FN(void, setSunfaceCarcinoma, jint level) { carcinoma = level != 0; }
FN(jint, isSunfaceMelanomaOn) { return melanoma; }
FN(jint, isSunfaceCarcinomaOn) { return carcinoma; }

/* Static natives receive the class */
JNIEXPORT void JNICALL Java_com_zaldatix_glJni_GL2JNILib_init(JNIEnv *env, jclass cls, jint width, jint height) { }
JNIEXPORT void JNICALL Java_com_zaldatix_glJni_GL2JNILib_step(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_zaldatix_glJni_GL2JNILib_robotAllBgStop(JNIEnv *env, jclass cls) { }

/* Nothing kept: () */
NOP(makeFatFace) NOP(setFrameBuffer) NOP(deleteFrameBuffer) NOP(robotFaceTap)
NOP(createBufferQueueAudioPlayer) NOP(createEngine) NOP(shutdown) NOP(initJNI) NOP(initACP)
NOP(resetLibrary) NOP(faceAnimate) NOP(initEffects) NOP(doAction) NOP(applyRipVanWinkle)
NOP(makeFatReq) NOP(setPurchasedUltrafat)
NOP(vampifyTouchOfSunStart) NOP(vampifyTouchOfSunStop) NOP(vampifyTearsStart) NOP(vampifyTearsStop)
NOP(vampifySmokeStart) NOP(vampifySmokeStop) NOP(vampifyExplosionStart) NOP(vampifyExplosionStop)
NOP(startWolfifyFullMoon) NOP(stopWolfifyFullMoon) NOP(drawLibrary) NOP(toggleDeleteMode)
NOP(reloadTextures)
ZERO(jboolean, isGrowingBeard) ZERO(jboolean, isFullMoon) ZERO(jboolean, checkWolfifyFullMoonFinished)
ZERO(jint, daysUntilFullMoon)

/* (int) */
#define NOP_I(name) NOP(name, jint a)
NOP_I(playVideoPreview) NOP_I(setVolumeUriAudioPlayer) NOP_I(setDeviceParam) NOP_I(setCurrFace)
NOP_I(makeAction) NOP_I(setEditMode) NOP_I(initAnimate) NOP_I(setRobot) NOP_I(setWolfMode)
NOP_I(setBaldMode) NOP_I(setSunfaceLevel) NOP_I(setOldMode) NOP_I(setPrinceSunglass)
NOP_I(setPrinceThirdEye) NOP_I(setGenMode) NOP_I(setZombieTongueMode) NOP_I(setPrinceAfro)
NOP_I(setPrinceMustache) NOP_I(setFatMode) NOP_I(setLibAnim)

/* Other parameter lists */
#define NOP_II(name) NOP(name, jint a, jint b)
NOP_II(setViewport) NOP_II(exportVideo) NOP_II(faceDraw) NOP_II(setStache) NOP_II(setZombieMode)
NOP(cheekStart, jfloat x, jfloat y) NOP(handleActionDown, jfloat x, jfloat y) NOP(handleActionUp, jfloat x, jfloat y)
NOP(ffmpeg, jstring s) NOP(setLibraryImagePath, jstring s)
ZERO(jint, setFaceArrayElement, jstring s, jint a) ZERO(jint, loadmodify, jstring s, jint a)
ZERO(jint, loadTexture, jstring s, jint a)
NOP(setFacePath, jobjectArray v) NOP(setPointGroupPath, jobjectArray v)
NOP(setPlayingAssetAudioPlayer, jboolean b) NOP(setMuteUriAudioPlayer, jboolean b)
NOP(lookTapPosition, jint a, jfloat x, jfloat y) NOP(libraryCom, jint a, jfloat x, jfloat y)
NOP(setSmokerLevel, jint a, jboolean b) NOP(setCrossEffect, jint a, jboolean b)
ZERO(jboolean, createAssetAudioPlayer, jobject assetManager, jstring s)
NOP(setAssetManager, jobject assetManager)
NOP(ffmpegPipe, jstring s, jint w, jint h, jint threads, jint speed, jint bitrate, jint fps)
ZERO(jint, getLibraryFace, jfloat x, jfloat y)
ZERO(jboolean, selectClip, jint a, jint b)
NOP(pointGroupEdit, jint group, jint point, jint action, jint type, jfloat x, jfloat y)
#define S jstring
ZERO(jint, faceInitialize, S a, S b, S c, S d, S e, S f, S g, S h, S i, S j, S k, S l)
ZERO(jint, faceInitializeRaw, S a, S b, S c, S d, S e, S f, S g, S h, S i, S j, S k, S l,
     jintArray data, jint size, jint orientation)
