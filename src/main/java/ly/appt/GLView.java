package ly.appt;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaldatix.glJni.GL2JNILib;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ly.appt.blazar.Model;
import ly.appt.datamanager.DataManager;
import ly.appt.helper.GLSnapshotHelper;

/**
 * Shows the photo through the native engine. initRenderer(model) starts a GLES 2 renderer that
 * initialises the engine with the working folder's photo and face points, steps it every frame and
 * takes the snapshots the model asks for. Touches go to the engine and to the model.
 */
public class GLView extends GLSurfaceView {

    private Model mModel;
    private Renderer mRenderer;

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRenderer(Model model) {
        mModel = model;
        mRenderer = new BlazarRenderer();
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
    }

    /**
     * The renderer set by initRenderer, or null before it. The GL thread calls it on a device; a
     * host without a GL surface calls its callbacks itself.
     */
    public Renderer getRenderer() {
        return mRenderer;
    }

    /**
     * The engine gets the touch as fractions of the view (0..1 from the top left), the same form
     * as the model's demo tap at (0.5, 0.5). Like the model's own engine calls it is made on the UI
     * thread.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mModel == null) {
            return super.onTouchEvent(event);
        }
        GL2JNILib lib = mModel.getEngine().getGl2jniLib();
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lib.handleActionDown(x, y);
                mModel.handleActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                lib.handleActionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lib.handleActionUp(x, y);
                mModel.handleActionUp();
                break;
        }
        return true;
    }

    class BlazarRenderer implements Renderer {
        private int mWidth;
        private int mHeight;

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        /**
         * Initialises the engine for this surface size with the working folder's photo (face.png)
         * and face points (face), and the edited points (featurepoints) when the photo has them.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mWidth = width;
            mHeight = height;
            GL2JNILib.init(width, height);

            GL2JNILib lib = mModel.getEngine().getGl2jniLib();
            String dir = DataManager.getWorkingImagePath();
            lib.setGenMode(ALAppController.getGenMode());
            lib.setFacePath(new String[]{dir + "/face.png", dir + "/face"});
            if (new File(dir + "/featurepoints").exists()) {
                lib.loadmodify(dir + "/featurepoints", 0);
            }

            mModel.handleRevealActions();
        }

        public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
            if (mModel.isSnapshotRequested()) {
                mModel.onSnapshotTaken(GLSnapshotHelper.savePixels(0, 0, mWidth, mHeight, gl));
            }
        }
    }
}
