package ly.appt.newphoto;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * A simple wrapper around a Camera and a SurfaceView that renders a preview of the Camera
 * to the surface, which fills this view.
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {
    /**
     * Log tag for camera setup and preview-size failures.
     */
    private final static String TAG = "Preview";

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Upper bound for the portrait height a preview or picture size may scale to; the size filters
     * reject anything taller.
     */
    private int mMaxHeight;

    public Preview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // max height derived from the display height to avoid stretched images
        mMaxHeight = (getResources().getDisplayMetrics().heightPixels - 360);

        // Create a SurfaceView to show camera data
        final SurfaceView mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        // Needed on older platforms for camera preview surfaces; newer ones set the type
        // automatically and ignore this.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Opens a camera and starts its preview on this view's surface.
     *
     * @param cameraId The index of the desired Camera.
     * @throws Exception If the camera is in use or unavailable.
     */
    public void setCameraId(int cameraId) throws Exception {
        try {
            // Orientation and display target are set before startPreview; requestLayout then lets
            // onMeasure choose sizes from the now-open camera.
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            requestLayout();
        } catch (Exception e) {
            // Any failure releases the camera so it is not left held, then rethrows to the caller.
            releaseCamera();
            e.printStackTrace();
            throw e;
        }
    }

    public void releaseCamera() {
        // Nulling the field makes repeat calls no-ops and tells the other methods there is no
        // camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        releaseCamera();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    // Returns the first camera with the given facing, otherwise the camera after the current one.
    public int getCameraId(int facing, int currentCameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Fallback wraps to the first camera, e.g. with 2 cameras and current id 1, next is 2,
        // which becomes 0.
        int next = currentCameraId + 1;
        return next >= numCameras ? 0 : next;
    }

    public void takePicture(Camera.PictureCallback pictureCallback) {
        // Requires an open camera; the result arrives only through the JPEG callback, the last
        // argument.
        mCamera.takePicture(null, null, null, pictureCallback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Width comes from the display, not the measure spec, so this view always spans the full
        // screen width.
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;

        Camera.Size previewSize = getBestPreviewSize(width);
        // picture size of the camera
        Camera.Size pictureSize = getBestPictureSize(width);

        // Null when no camera is open or no supported size passes the limits.
        if (previewSize == null) {
            // it is possible that we were unable to get the camera parameters.
            // in this case, we have no preview size, so we only measure our
            // mSurfaceView, and actually have no other size info
            if (mCamera != null) mCamera.startPreview();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            if (mCamera == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                try {
                    final Camera.Parameters parameters = mCamera.getParameters();
                    if (parameters == null) {
                        mCamera.startPreview();
                    }
                    else {

                        // Preview size is changed only while the preview is stopped, then the
                        // preview is restarted. Measured height example: width 1080, preview
                        // 1440x1080 gives 1080*1440/1080 = 1440.
                        if (mCamera != null) mCamera.stopPreview();
                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                        // Without a fitting picture size the camera keeps its own.
                        if (pictureSize != null) {
                            parameters.setPictureSize(pictureSize.width, pictureSize.height);
                        }
                        if (mCamera != null) {
                            mCamera.setParameters(parameters);
                            mCamera.startPreview();
                        }
                        //previewSize ratio is opposite of the view's aspect ratio
                        //ie: 4:3 preview size seems to be 3:4
                        setMeasuredDimension(width, width * previewSize.width / previewSize.height);
                    }
                } catch (Exception ex) {
                    Log.w(TAG, "Could not set to best preview size", ex);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out only when bounds change, and each fills the whole view.
        if (changed) {
            final int width = r - l;
            final int height = b - t;
            int i = 0;

            final int childCount = getChildCount();
            for (; i < childCount; ++i) {
                final View child = getChildAt(i);
                if (child != null) {
                    child.layout(0, 0, width, height);
                }
            }
        }
    }

    // best fitting preview size
    private Camera.Size getBestPreviewSize(int maxWidth) {
        if (mCamera == null) return null;
        final List<Camera.Size> sizes = mCamera.getParameters().getSupportedPreviewSizes();
        if (sizes == null) return null;

        Camera.Size result = null;
        int maxHeight = 0;

        // Sizes are landscape but shown rotated 90 degrees, so size.height is checked against the
        // view width and the scaled height against mMaxHeight; the largest height wins. With width
        // 1080 and mMaxHeight 1800, 1920x1080 scales to 1920 and is rejected, while 1440x1080
        // scales to 1440 and is kept.
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (ratio >= 1) {
                if (size.height <= maxWidth) {
                    //calculations for proper formatting on small screen listview galleries
                    if (((size.width *  maxWidth) /  size.height) <= mMaxHeight) {
                        if (size.height > maxHeight) {
                            result = size;
                            maxHeight = size.height;
                        }
                    }
                }
            }
        }
        return result;
    }

    // best fitting picture size; on error returns the best size found so far
    private Camera.Size getBestPictureSize(int maxWidth) {
        Camera.Size result = null;
        if (mCamera != null) {
            try {
                List<Camera.Size> sizes;
                mCamera.getParameters();
                sizes = mCamera.getParameters().getSupportedPictureSizes();
                if (sizes == null) return null;

                int maxHeight = 0;

                // Same filter as the preview sizes, so the picture keeps the preview's aspect
                // limits.
                for (Camera.Size size : sizes) {
                    double ratio = (double) size.width / size.height;
                    if (ratio >= 1) {
                        if (size.height <= maxWidth) {
                            if (((size.width * maxWidth) / size.height) <= mMaxHeight) {
                                if (size.height > maxHeight) {
                                    result = size;
                                    maxHeight = size.height;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                return result;
            }
        }
        return result;
    }


}
