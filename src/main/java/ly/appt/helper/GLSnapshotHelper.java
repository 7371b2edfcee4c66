/*
 * Builds ARGB_8888 bitmaps for snapshots. One method copies a region of the current GL framebuffer
 * into a bitmap. The other two compose ready-made bitmaps onto a new canvas, with an optional
 * watermark drawn last.
 */
package ly.appt.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import ly.appt.ZaldatixApplication;

public class GLSnapshotHelper {
    public static Bitmap savePixels(int x, int y, int w, int h, GL10 gl) {
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        // Must run on the thread whose GL context is current. GL rows start at the bottom, so the
        // loop below writes row i to row h-1-i.
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

        // Flip vertically and swap red/blue channels (RGBA -> ARGB)
        int offset1, offset2;
        for (int i = 0; i < h; i++) {
            offset1 = i * w;
            offset2 = (h - i - 1) * w;
            for (int j = 0; j < w; j++) {
                int pixel = bitmapBuffer[offset1 + j];
                // On a little-endian device an RGBA pixel reads as 0xAABBGGRR; keeping A and G and
                // swapping the outer bytes gives 0xAARRGGBB. Example: opaque red reads as
                // 0xFF0000FF and becomes 0xFFFF0000.
                int pixel1 = pixel & 0xFF00FF00;
                int pixel2 = pixel << 16 & 0x00FF0000;
                int pixel3 = pixel >> 16 & 0x000000FF;
                pixel = pixel1 | pixel2 | pixel3;
                bitmapSource[offset2 + j] = pixel;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
        return bmp;


    }

    public static Bitmap savePixels(int x, int y, int w, int h, GL10 gl, Bitmap leftBmp, Bitmap rightBmp, Bitmap watermarkBmp) {
        // The left image is drawn at the origin and the right one shifted by w, both unscaled, on
        // a canvas twice as wide. The watermark sits 40 pixels in from the top-left corner.
        Bitmap bmp = Bitmap.createBitmap(2 * w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        canvas.drawBitmap(leftBmp, new Matrix(), null);

        Matrix matrix = new Matrix();
        matrix.preTranslate((float) w, 0);
        canvas.drawBitmap(rightBmp, matrix, null);


        if (watermarkBmp != null) {
            Matrix watermarkImageMatrix = new Matrix();
            watermarkImageMatrix.postTranslate(40, 40);
            canvas.drawBitmap(watermarkBmp, watermarkImageMatrix, null);
        }
        return bmp;
    }


    public static Bitmap savePixels(int x, int y, int w, int h, GL10 gl, Bitmap polaroidBmp, Bitmap watermarkBmp) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);


        canvas.drawBitmap(polaroidBmp, new Matrix(), null);


        if (watermarkBmp != null) {
            Matrix watermarkImageMatrix = new Matrix();

            float densityMultiplier = ZaldatixApplication.context().getResources().getDisplayMetrics().density;

            WindowManager wm = (WindowManager) ZaldatixApplication.context().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);


            // The watermark is aligned to the bottom of the h-high canvas, but to the right edge
            // of the display width rather than of w.
            watermarkImageMatrix.postTranslate(size.x - watermarkBmp.getWidth(), h - watermarkBmp.getHeight());
            canvas.drawBitmap(watermarkBmp, watermarkImageMatrix, null);
        }


        return bmp;
    }

}
