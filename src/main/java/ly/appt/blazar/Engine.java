package ly.appt.blazar;

import com.zaldatix.glJni.GL2JNILib;

/**
 * The rendering engine of a Model. It owns the one GL2JNILib instance that the model, the
 * renderer and the screens make their native calls on.
 */
public class Engine {

    private final GL2JNILib gl2jniLib = new GL2JNILib();

    public GL2JNILib getGl2jniLib() {
        return gl2jniLib;
    }
}
