/*
 * Declares the Java entry points of the native gl2jni library. Loading this class loads that
 * shared library, and every method here is a native method implemented there. Three methods (init,
 * step and robotAllBgStop) are static and need no instance. The rest are instance methods, but the
 * class declares no Java fields, so an instance carries no state of its own on the Java side.
 */
package com.zaldatix.glJni;

import android.content.res.AssetManager;

/**
 * JNI builds the native symbol for each method from this package, class and method name, so
 * renaming or moving any of them breaks the link to the library, and the first call then fails
 * with UnsatisfiedLinkError.
 */
public class GL2JNILib {

    static {
        // Runs once, when the class is initialized, so the library is loaded before any native
        // method here can be called; if the library cannot be found, class initialization fails
        // and the class cannot be used.
        System.loadLibrary("gl2jni");
    }

    public native void setFacePath(String[] value);

    public native void setPointGroupPath(String[] value);

    /**
     * Static, so it binds to the class rather than to an instance; it takes only a width and a
     * height and returns nothing.
     */
    public static native void init(int width, int height);

    public static native void step();

    public native void cheekStart(float x, float y);

    public native void makeFatFace();

    public native void setFrameBuffer();

    public native void deleteFrameBuffer();

    public native void setViewport(int width, int height);

    public native void playVideoPreview(int orientation);

    public native void exportVideo(int orientation, int smartfit);

    public native void robotFaceTap();

    /**
     * One of only three static natives; the other robot method, robotFaceTap, needs an instance.
     */
    public static native void robotAllBgStop();

    /**
     * Returns a boolean from native code; the Java side does no checking of the asset manager or
     * file name before the call.
     */
    public native boolean createAssetAudioPlayer(AssetManager assetManager, String filename);

    public native void createBufferQueueAudioPlayer();

    public native void setPlayingAssetAudioPlayer(boolean playing);

    public native void setMuteUriAudioPlayer(boolean mute);

    public native void setVolumeUriAudioPlayer(int millibel);

    public native void createEngine();

    public native void setAssetManager(AssetManager assetManager);

    public native void setDeviceParam(int width);

    public native void ffmpeg(String out_path);

    /**
     * Takes an output path and six int settings in a fixed order; because all six are plain ints,
     * swapping two of them still compiles, so call sites must keep this order exactly.
     */
    public native void ffmpegPipe(String outPath,
                                  int width, int height,
                                  int threads,
                                  int speed,
                                  int bitrate,
                                  int fps);

    public native void shutdown();

    public native void initJNI();

    public native void initACP();

    public native void enterToEditMode();

    public native void setCurrFace(int idx);

    public native void makeAction(int id);

    public native void toggleErupt();

    /**
     * The toggle methods return nothing, so the current state is read back through queries such as
     * this one and isSweating.
     */
    public native boolean isErupting();

    public native void toggleSweat();

    public native boolean isSweating();

    public native void cancelEditResult();

    public native void applyEditResult();

    public native void resetLibrary();

    public native void setEditMode(int mode);

    public native void initAnimate(int mode);

    public native void faceDraw(int orientation, int isEdit);

    public native void faceAnimate();

    public native void initEffects();

    public native void doAction();

    public native boolean isGrowingBeard();

    public native void setStache(int stache, int drawEquation);

    public native boolean isPerformingZombifyEvent();

    public native boolean didEditEnough();

    public native void zombifyFireStart();

    public native void zombifyFireStop();

    public native void zombifyElectrocutionStart();

    public native void zombifyElectrocutionStop();

    public native void zombifyPiranhaStart();

    public native void zombifyPiranhaStop();

    public native void zombifyGunshotStart(int bulletHolePosition);

    public native void zombifyGunshotStop();

    public native void setRobot(int isRobot);

    public native void setWolfMode(int mode);

    public native void setBaldMode(int mode);

    public native void applyRipVanWinkle();

    public native void makeFatReq();


    public native void stopAllEvents();

    public native void setPurchasedUltrafat();

    public native void setSunfaceLevel(int level);

    /**
     * Reports its state as an int, unlike the boolean queries elsewhere here; isSunfaceCarcinomaOn
     * does the same.
     */
    public native int isSunfaceMelanomaOn();

    public native int isSunfaceCarcinomaOn();

    public native void toggleSunfaceMelanoma();

    public native void toggleSunfaceCarcinoma();

    public native void setSunfaceMelanoma(int level);

    public native void setSunfaceCarcinoma(int level);

    public native void vampifyTouchOfSunStart();

    public native void vampifyTouchOfSunStop();

    public native void vampifyTearsStart();

    public native void vampifyTearsStop();

    public native void vampifySmokeStart();

    public native void vampifySmokeStop();

    public native void vampifyExplosionStart();

    public native void vampifyExplosionStop();

    public native void setOldMode(int mode);

    /**
     * Returns an int from native code; the meaning of its values is set by the library, not here.
     */
    public native int setFaceArrayElement(String str,int isEdit);

    public native void setPrinceSunglass(int mode);

    public native void setPrinceThirdEye(int mode);

    public native boolean isFullMoon();

    public native void startWolfifyFullMoon();

    public native void stopWolfifyFullMoon();

    public native boolean checkWolfifyFullMoonFinished();

    public native void handleActionDown(float x, float y);

    public native void handleActionMove(float x, float y);

    public native void handleActionUp(float x, float y);

    public native void lookTapPosition(int id, float x, float y);

    public native int daysUntilFullMoon();

    public native void setGenMode(int i);

    public native void setZombieTongueMode(int i);

    public native void setZombieMode(int face, int kind);

    public native void setSmokerLevel(int level, boolean isUsed);

    public native void setPrinceAfro(int mode);

    public native void setPrinceMustache(int mode);

    public native int loadmodify(String path, int face);

    public native void setFatMode(int mode);

    /**
     * Takes twelve String arguments of the same type, so only their position keeps them in order;
     * a misplaced argument compiles without error.
     */
    public native int faceInitialize(String fadepath,
                                     String fbovertex,
                                     String fbofrag,
                                     String texvertex,
                                     String texfrag,
                                     String pixel_shader_alphachannel,
                                     String pixel_shader_histo,
                                     String pixel_bin_shader_histo,
                                     String pixel_bin_shader_uvcolor,
                                     String pixel_shader_histo2,
                                     String pixel_bin_shader_histo2,
                                     String pixel_bin_shader_uvcolor2);
    /**
     * Takes the same twelve String arguments as faceInitialize, in the same order, then an int
     * array, an int size and an orientation.
     */
    public native int faceInitializeRaw(String fadepath,
                                        String fbovertex,
                                        String fbofrag,
                                        String texvertex,
                                        String texfrag,
                                        String pixel_shader_alphachannel,
                                        String pixel_shader_histo,
                                        String pixel_bin_shader_histo,
                                        String pixel_bin_shader_uvcolor,
                                        String pixel_shader_histo2,
                                        String pixel_bin_shader_histo2,
                                        String pixel_bin_shader_uvcolor2,
                                        int data[],
                                        int size,
                                        int orientation);


    public native void setLibAnim(int i);

    public native void setLibraryImagePath(String path);

    /**
     * Takes a float position and returns an int chosen by the native library.
     */
    public native int getLibraryFace(float x, float y);

    public native void drawLibrary();

    public native void toggleDeleteMode();

    public native void setCrossEffect(int effect, boolean on);

    /**
     * Returns a boolean; both int arguments pass through unchanged.
     */
    public native boolean selectClip(int clip_index, int instrument);

    public native int loadTexture(String path, int index);

    public native void libraryCom(int mode,float val1,float val2);

    /**
     * Takes four ints and then two floats, passed through unchanged in this order.
     */
    public native void pointGroupEdit(int group, int point, int action, int type, float val1, float val2);

    public native void saveFeaturePoints(String filename);

    /**
     * Takes no arguments and returns nothing; like every method here, all its work happens inside
     * the native library.
     */
    public native void reloadTextures();
}
