package ly.appt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo scaled to the whole view with a marker for the left eye, the right eye and the
 * mouth, and for both ears when ears are enabled. A finger drags the marker nearest to where it
 * went down. "Left" is the left of the picture as seen on screen (the smaller x).
 * Markers are kept as fractions of the view size, so they stay on the face when the view is
 * resized; the get...Point() methods give them in view pixels.
 */
public class EyesAndMouthView extends View {

    private static final int LEFT_EYE = 0;
    private static final int RIGHT_EYE = 1;
    private static final int MOUTH = 2;
    private static final int LEFT_EAR = 3;
    private static final int RIGHT_EAR = 4;

    /**
     * Marker places as fractions of the view width and height, indexed by the constants above.
     * They start at the default places on a face centred in the square photo.
     */
    private final PointF[] mMarkers = {
            new PointF(0.35f, 0.42f),
            new PointF(0.65f, 0.42f),
            new PointF(0.5f, 0.7f),
            new PointF(0.15f, 0.47f),
            new PointF(0.85f, 0.47f)
    };

    private Bitmap mBitmap;
    private boolean mEarsEnabled = false;
    /**
     * Index of the marker being dragged, or -1.
     */
    private int mDragged = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EyesAndMouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void setPreviewImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setEarsEnabled(boolean enabled) {
        mEarsEnabled = enabled;
        invalidate();
    }

    public Point getLeftEyePoint() {
        return toViewPoint(LEFT_EYE);
    }

    public Point getRightEyePoint() {
        return toViewPoint(RIGHT_EYE);
    }

    public Point getMouthPoint() {
        return toViewPoint(MOUTH);
    }

    /**
     * Null while ears are off.
     */
    public Point getLeftEarPoint() {
        return mEarsEnabled ? toViewPoint(LEFT_EAR) : null;
    }

    /**
     * Null while ears are off.
     */
    public Point getRightEarPoint() {
        return mEarsEnabled ? toViewPoint(RIGHT_EAR) : null;
    }

    private Point toViewPoint(int marker) {
        return new Point(Math.round(mMarkers[marker].x * getWidth()),
                Math.round(mMarkers[marker].y * getHeight()));
    }

    private int markerCount() {
        return mEarsEnabled ? mMarkers.length : MOUTH + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The activity recycles the preview bitmap when it moves on to the effects screen.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        float radius = getWidth() / 20f;
        for (int i = 0; i < markerCount(); i++) {
            mPaint.setColor(i == MOUTH ? Color.RED : Color.GREEN);
            canvas.drawCircle(mMarkers[i].x * getWidth(), mMarkers[i].y * getHeight(), radius,
                    mPaint);
        }
    }

    /**
     * DOWN picks the nearest marker, MOVE puts it under the finger (kept inside the view), UP and
     * CANCEL let it go.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = Math.min(Math.max(event.getX() / getWidth(), 0f), 1f);
        float y = Math.min(Math.max(event.getY() / getHeight(), 0f), 1f);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float nearest = Float.MAX_VALUE;
                for (int i = 0; i < markerCount(); i++) {
                    float dx = (mMarkers[i].x - x) * getWidth();
                    float dy = (mMarkers[i].y - y) * getHeight();
                    if (dx * dx + dy * dy < nearest) {
                        nearest = dx * dx + dy * dy;
                        mDragged = i;
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mDragged >= 0) {
                    mMarkers[mDragged].set(x, y);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragged = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
