/*
 * Turns encoded image bytes into 512-pixel square bitmaps, with optional rotation, and reads a
 * stream into a byte array. Each conversion first decodes only the bounds into an Options object.
 * getSourceBitmap then reuses that object to pick a sample size and decode the pixels, keeping the
 * colour format chosen in the first step. The square comes either from a ThumbnailUtils centre
 * crop or from trimming the longer side, scaling and centring on a new 512x512 canvas.
 */
package ly.appt.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteImageToSquareBitmapConverter 
{
	/**
	 * Overwritten by each readBytesFromInputStream call and set to null when reading fails; every
	 * caller shares it.
	 */
	public static byte[] lastReadBytes;
	private static final String TAG = ByteImageToSquareBitmapConverter.class.getSimpleName();
    /**
     * With inJustDecodeBounds set, the decode fills only outWidth and outHeight and returns no
     * pixels. The preferred config stays on the object for the full decode in getSourceBitmap.
     */
    private static BitmapFactory.Options decodeBitmapForOptions(byte[] data) 
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options;
    }
    
    private static BitmapFactory.Options decodeBitmapForOptions_ARGB8888(byte[] data) 
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options;
    }


	private static Bitmap getSourceBitmap(BitmapFactory.Options options, int minSideLength, byte[] data) 
	{
        // Only the height decides the sample size. Example: a height of 2048 gives 4, halved below
        // to 2, so the decode is 1024 high. A height of 1200 gives 2, halved to 1, and any height
        // up to 512 gives 1.
        options.inSampleSize = options.outHeight > minSideLength ? Math.round(options.outHeight / minSideLength) : 1;

        if (options.inSampleSize >= 2) {
            options.inSampleSize /= 2;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
	
    /*
	 * Scales and crops the bitmap to 512x512 pixels
	 */
	public static Bitmap scaleAndCropBytes(byte[] data)
	{
        int squareSideSize = 512;
		// ThumbnailUtils centre-crops and scales the decode to 512x512, and OPTIONS_RECYCLE_INPUT
		// recycles the decoded source.
		return ThumbnailUtils.extractThumbnail(getSourceBitmap(decodeBitmapForOptions(data), squareSideSize, data), squareSideSize, squareSideSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

	}

    public static Bitmap scaleCropAndRotateBytes(float rotateDegrees, byte[] data) 
    {
        int minSquareSide = 512;
        Bitmap sourceBitmap = getSourceBitmap(decodeBitmapForOptions(data), minSquareSide, data);

        if (sourceBitmap == null) {
            return null;
        }

        Bitmap croppedImageBitmap;
        int scaleSide = 0;
        int leftPoint = 0;
        int cropWidth = 0;
        int topPoint = 0;
        int cropHeight = 0;

        if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            // A quarter of the excess is cut from each side, so half of it remains. Example:
            // 1600x1200 gives leftPoint 100 and a 1400x1200 crop, so scaleSide is 1400.
            leftPoint = (sourceBitmap.getWidth() - sourceBitmap.getHeight()) / 4;
            cropWidth = sourceBitmap.getWidth() - (leftPoint * 2);
            topPoint = 0;
            cropHeight = sourceBitmap.getHeight();
            scaleSide = cropWidth;

        } else {
            leftPoint = 0;
            cropWidth = sourceBitmap.getWidth();
            topPoint = (sourceBitmap.getHeight() - sourceBitmap.getWidth()) / 4;
            cropHeight = sourceBitmap.getHeight() - (topPoint * 2);
            scaleSide = cropHeight;

        }

        // A new RGB_565 bitmap starts with all pixels zero, which shows as black, so the bands
        // around the centred image are black.
        croppedImageBitmap = Bitmap.createBitmap(minSquareSide, minSquareSide, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImageBitmap);
        Matrix matrix = new Matrix();
        // Scaling by 512 over the longer cropped side fits the whole crop inside the square; for
        // 1400 that factor is about 0.366.
        float downScale = (float) minSquareSide / scaleSide;
        matrix.preScale(downScale, downScale);
        // Calling preRotate after preScale makes the rotation apply to source pixels before the
        // scale. With the same scale on both axes, the final size is unaffected by the order.
        matrix.preRotate(rotateDegrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, leftPoint, topPoint, cropWidth, cropHeight, matrix, true);
        // Centres the image on both axes. Example: unturned, 1400x1200 becomes 512x439 and is
        // drawn at (0,36); after a 90-degree turn it is 439x512 and is drawn at (36,0).
        canvas.drawBitmap(rotatedBitmap, (minSquareSide - rotatedBitmap.getWidth()) / 2,
                (minSquareSide - rotatedBitmap.getHeight()) / 2, null);
        return croppedImageBitmap;
    }


    /**
     * Centre-crops to 512x512 first and rotates the square afterwards, so no bands appear. If
     * rotating runs out of memory the unrotated square is returned, and any other exception
     * returns null.
     */
    public static Bitmap scaleCropAndRotateBytes_SelectedImage_ARGB8888(float rotateDegrees, byte[] data) 
    {
        int minSquareSide = 512;

        Bitmap sourceBitmap = getSourceBitmap(decodeBitmapForOptions_ARGB8888(data), minSquareSide, data);
        Bitmap croppedImageBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, minSquareSide, minSquareSide, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        try {
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateDegrees);

                Bitmap rotatedBitmap = Bitmap.createBitmap(croppedImageBitmap, 0, 0, croppedImageBitmap.getWidth(), croppedImageBitmap.getHeight(), matrix, true);

                return rotatedBitmap;
            }


        } catch (OutOfMemoryError e) {
            return croppedImageBitmap;

        }
        catch (Exception e) {

            return null;

        }
    }

    public static Bitmap scaleCropAndRotateBytes_ARGB8888(float rotateDegrees, byte[] data)
	{
		int minSquareSide = 512;
		
		Bitmap sourceBitmap = getSourceBitmap(decodeBitmapForOptions_ARGB8888(data), minSquareSide, data);
		
		if (sourceBitmap == null)
		{
			return null;
		}
	
		Bitmap croppedImageBitmap;
		int scaleSide = 0;
		int leftPoint = 0;
		int cropWidth = 0;
		int topPoint = 0;
		int cropHeight = 0;

		if(sourceBitmap.getWidth() > sourceBitmap.getHeight())
		{
			leftPoint  = (sourceBitmap.getWidth() - sourceBitmap.getHeight()) / 4;
			cropWidth = sourceBitmap.getWidth() - (leftPoint *2);
			topPoint = 0;
			cropHeight = sourceBitmap.getHeight();
			scaleSide = cropWidth;
		}
		else
		{

			leftPoint  = 0;
			cropWidth = sourceBitmap.getWidth();
			topPoint = (sourceBitmap.getHeight() - sourceBitmap.getWidth()) / 4;
			cropHeight = sourceBitmap.getHeight() - (topPoint *2);	
			scaleSide = cropHeight;
			
		}

		// Unlike the RGB_565 version, the bands around the image are transparent, because a new
		// ARGB_8888 bitmap starts with every pixel clear.
		croppedImageBitmap = Bitmap.createBitmap(minSquareSide, minSquareSide, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedImageBitmap);
		Matrix matrix = new Matrix();
		float downScale = (float) minSquareSide / scaleSide;
		matrix.preScale(downScale, downScale);
		matrix.preRotate(rotateDegrees);
		Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, leftPoint, topPoint, cropWidth, cropHeight, matrix, true);

		canvas.drawBitmap(rotatedBitmap, (minSquareSide - rotatedBitmap.getWidth()) / 2,
				(minSquareSide - rotatedBitmap.getHeight()) / 2, null);

		return croppedImageBitmap;		
	}
	
	/*
	 * Reads an InputStream and converts it into an byte[]
	 */
    public static byte[] readBytesFromInputStream(InputStream input)
    {
    	DataInputStream dis = null;
		try 
		{
			dis = new DataInputStream(input);

		} 
		catch (Exception e)
		{
		}
    	
    	try
    	{
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int read;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream, so an
			// empty stream yields an empty array.
			while ((read = dis.read(buffer)) != -1)
			{
				bos.write(buffer, 0, read);
			}

			lastReadBytes = bos.toByteArray();
		} 
    	catch (Exception e)
    	{
			// On a read failure the method returns null.
			Log.w(TAG, e);
			lastReadBytes = null;
		}
    	finally
    	{
			// Closing the DataInputStream also closes the wrapped input, so the caller's stream is
			// closed after this call.
			if (dis != null)
			{
				try
				{
					dis.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
    	
		return lastReadBytes;
    }




}
