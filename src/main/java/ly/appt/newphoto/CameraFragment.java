/*
 * Runs the capture screen of the new-photo flow: a live camera preview with capture, front/back
 * flip and a gallery picker. A shot or a picked image is decoded twice from the same bytes, into a
 * preview bitmap given to NewPhotoActivity.setCurrentBitmap and a full ARGB8888 bitmap stored in
 * its mBitmap_tmp, then EyesAndMouthFragment replaces this fragment on the back stack. The camera
 * is set on the preview by a posted runnable after resume and released on pause and before each
 * flip, with mActiveCameraId carried across these steps. Touch on the whole window is blocked from
 * the capture press until an error here or the next screen clears it.
 */
package ly.appt.newphoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvomex.livezombiecamera.R;

import java.io.FileNotFoundException;

import ly.appt.ALAppController;
import ly.appt.ZaldatixApplication;
import ly.appt.helper.ByteImageToSquareBitmapConverter;

@SuppressWarnings("deprecation")
public class CameraFragment extends LargeViewFragment {

	private static final String TAG = CameraFragment.class.getSimpleName();
	private Camera.PictureCallback mPicture = new PictureTakenCallback();

	/**
	 * Camera id shared by the preview set, the capture angle and the flip; a flipped choice
	 * survives pause and resume because onResume sets the preview from it.
	 */
	private int mActiveCameraId;

	private static final int SELECT_IMAGE = 1;

	ImageView mPictureBox;
	ImageButton mButtonPhotoCapture, mButtonFlipCamera, mButtonGallery,
			mBackButton;

	Preview mPreview;
	/**
	 * One handler for all instances, used for the delayed camera set and the posted touch flag
	 * changes.
	 */
	private static final Handler handler = new Handler();
	private final Runnable mSetPreviewCamera = new SetPreviewCameraRunnable();

	FrameLayout cameraFragment;
	RelativeLayout layout_bottom_row;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera, container, false);
		cameraFragment = (FrameLayout) view.findViewById(R.id.cameraFragment);
		layout_bottom_row = (RelativeLayout) view
				.findViewById(R.id.layout_bottom_row);
		mBackButton = (ImageButton) view.findViewById(R.id.btn_back);
		mButtonFlipCamera = (ImageButton) view
				.findViewById(R.id.btn_photo_flip_camera);
		mButtonGallery = (ImageButton) view.findViewById(R.id.btn_gallery);
		mButtonPhotoCapture = (ImageButton) view
				.findViewById(R.id.btn_photo_capture);
		mPictureBox = (ImageView) view.findViewById(R.id.view_window);

		mPreview = (Preview) view.findViewById(R.id.preview);
		// Starts on the front-facing camera id as chosen by Preview.getCameraId.
		mActiveCameraId = mPreview.getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
		// The flip button is shown only when the device reports more than one camera.
		mButtonFlipCamera
				.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE
						: View.GONE);

		mButtonGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				galleryClicked();
			}
		});
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backClicked();
			}
		});
		mButtonPhotoCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				takePicture();
			}
		});
		mButtonFlipCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				flipCamera();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Uses the full display height in pixels, not this fragment's height.
		this.mPreview.setMaxHeight(metrics.heightPixels - 142);

		Context context = ZaldatixApplication.context();
		PackageManager pm = context.getPackageManager();
		boolean hasFront = pm
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		boolean hasCam = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

		// Only when the device reports neither a back nor a front camera are the capture controls
		// hidden and the picker opened at once.
		if (!hasFront && !hasCam) {
			// No camera at all, so fall back to the gallery
			mButtonPhotoCapture.setVisibility(View.INVISIBLE);
			mButtonFlipCamera.setVisibility(View.INVISIBLE);
			galleryClicked();
		}

		// Mode dependent colors
		if (ALAppController.getGenMode() == 15
				|| ALAppController.getGenMode() == 5
				|| ALAppController.getGenMode() == 13
				|| ALAppController.getGenMode() == 17) {

			cameraFragment.setBackgroundColor(Color.parseColor("#342e2f"));
			layout_bottom_row.setBackgroundColor(Color.parseColor("#342e2f"));

		} else {
			// Looked up in the activity's window rather than this fragment's view, so the layout
			// in use must hold camera_text.
			TextView cameraTextView = (TextView) getActivity().findViewById(
					R.id.camera_text);
			cameraTextView.setTextColor(Color.BLACK);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is set 100 ms after resume and released again in onPause, which also drops
		// a set that is still pending. Failures while setting it are only printed.
		handler.postDelayed(mSetPreviewCamera, 100);
		// A static flag on NewPhotoActivity; it is cleared before finishing, so the finish happens
		// once per setting of the flag.
		if (NewPhotoActivity.shouldGoHome) {
			NewPhotoActivity.shouldGoHome = false;
			getActivity().finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(mSetPreviewCamera);
		mPreview.releaseCamera();
	}

	public void galleryClicked() {
		try {
			// Offers ACTION_GET_CONTENT as the chooser's main target with ACTION_PICK on external
			// images as an extra choice; the pick comes back to onActivityResult under
			// SELECT_IMAGE.
			Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
			intent1.setType("image/*");

			Intent intent2 = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.setType("image/*");

			Intent chooserIntent = Intent.createChooser(intent1,
					"Select Image");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {
					intent2});

			startActivityForResult(chooserIntent, SELECT_IMAGE);
		} catch (android.content.ActivityNotFoundException anfe) {
			// Raised when no app can handle the chooser.
			Toast.makeText(getActivity(), "No gallery found",
					Toast.LENGTH_LONG).show();
		}
	}

	public void backClicked() {
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, leaving the screen as it was.
		if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {

			try {
				NewPhotoActivity activity = (NewPhotoActivity) getActivity();
				ContentResolver resolver = activity.getContentResolver();
				// The whole image is read into memory once and decoded twice, into the preview
				// bitmap and the full ARGB8888 bitmap, both turned by the same orientation.
				byte[] original = ByteImageToSquareBitmapConverter
						.readBytesFromInputStream(resolver.openInputStream(data
								.getData()));
				Bitmap previewBitmap = ByteImageToSquareBitmapConverter
						.scaleAndCropBytes(original);

				// getOrientation returns 0 (no turn) when the provider gives no single orientation row.
				int orientation = getOrientation(getActivity(), data.getData());
				activity.mBitmap_tmp = ByteImageToSquareBitmapConverter
						.scaleCropAndRotateBytes_SelectedImage_ARGB8888(
								orientation, original);
				// If rotation throws anything but OutOfMemoryError this is null, and
				// EyesAndMouthFragment then shows its retake message and pops back here.
				previewBitmap = rotateBitmap(previewBitmap, orientation);
				addNextFragment(previewBitmap);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Could not find file at URI: " + data.getData(), e);
			}
		}
	}

	/**
	 * On success inBitMap is recycled (unless it is returned as is, with no turn), so callers must
	 * use only the returned bitmap. On
	 * OutOfMemoryError the unrotated input comes back; on any other exception, null.
	 */
	public static Bitmap rotateBitmap(Bitmap inBitMap, int angle) {
		Matrix matrix = new Matrix();
		try {
			// Example: an angle of 90 turns a 600x400 bitmap into a 400x600 one.
			matrix.postRotate(angle);
			Bitmap rBitmap = Bitmap.createBitmap(inBitMap, 0, 0,
					inBitMap.getWidth(), inBitMap.getHeight(), matrix, true);
			// createBitmap can hand back the same object when the matrix leaves it unchanged, and
			// that one must not be recycled.
			if (rBitmap != inBitMap && !inBitMap.isRecycled()) {
				inBitMap.recycle();
			}
			return rBitmap;
		} catch (OutOfMemoryError o) {
			return inBitMap;
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private static int getOrientation(Context context, Uri photoUri) {
		// Asks the media provider for the stored orientation, in degrees, of the picked image.
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);

		if (cursor != null) {
			try {
				// Only a single matching row is used; zero or several rows fall through to 0.
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					return cursor.getInt(0);
				}
			} finally {
				// The finally block closes the cursor on the return above as well.
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Hands the bitmap to the activity first because EyesAndMouthFragment reads it in
	 * onViewCreated; the back-stack entry named after this class is what
	 * EyesAndMouthFragment.backClicked pops to return here.
	 */
	private void addNextFragment(Bitmap previewBitmap) {
		NewPhotoActivity activity = (NewPhotoActivity) getActivity();
		activity.setCurrentBitmap(previewBitmap);

		EyesAndMouthFragment eyesAndMouthFragment = new EyesAndMouthFragment();
		getFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, eyesAndMouthFragment)
				.addToBackStack(CameraFragment.class.getName()).commit();
	}

	/**
	 * Touch is blocked before capture and cleared here only if takePicture throws; on success it
	 * stays blocked until EyesAndMouthFragment clears FLAG_NOT_TOUCHABLE after its view is
	 * created.
	 */
	public void takePicture() {
		try {
			disableUI();
			mPreview.takePicture(mPicture);
		} catch (Exception e) {
			Context context = getActivity();
			CharSequence text = "Camera is inaccessible. If the problem persists, restart your device.";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			enableUI();
		}
	}

	/**
	 * Releases the camera before switching; the facing of the current id decides the new one, back
	 * becoming front and any other facing becoming back, with the current id passed to Preview as
	 * the second argument.
	 */
	public void flipCamera() {
		try {
			mPreview.releaseCamera();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(mActiveCameraId, cameraInfo);
			int currentlyUsedCameraType = cameraInfo.facing;
			int newCameraType = currentlyUsedCameraType == Camera.CameraInfo.CAMERA_FACING_BACK
					? Camera.CameraInfo.CAMERA_FACING_FRONT
					: Camera.CameraInfo.CAMERA_FACING_BACK;  

			mActiveCameraId = mPreview.getCameraId(newCameraType, mActiveCameraId);
			mPreview.setCameraId(mActiveCameraId);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Unable to flip the camera", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Front images are turned 270 degrees and all others 90, judged from mActiveCameraId when the
	 * bytes arrive; the same bytes give the preview bitmap and the ARGB8888 bitmap that
	 * EyesAndMouthFragment.nextStep later makes current.
	 */
	class PictureTakenCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(mActiveCameraId, cameraInfo);
			int currentlyUsedCameraType = cameraInfo.facing;	
			float angle = currentlyUsedCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270f : 90f;
			Bitmap previewBitmap = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes(angle, data);
			((NewPhotoActivity) getActivity()).mBitmap_tmp = ByteImageToSquareBitmapConverter
					.scaleCropAndRotateBytes_ARGB8888(angle, data);
			addNextFragment(previewBitmap);
		}
	}

	void disableUI() {
		// Posted rather than applied at once, so the flag change runs on a later turn of the
		// handler's loop.
		Runnable r = new DisableUiRunnable();
		CameraFragment.handler.post(r);
	}

	void enableUI() {
		Runnable r = new EnableUiRunnable();
		CameraFragment.handler.post(r);
	}

	class DisableUiRunnable implements Runnable {
		@Override
		public void run() {
			// FLAG_NOT_TOUCHABLE stops the whole window from receiving touches, so no button
			// responds until the flag is cleared.
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	class EnableUiRunnable implements Runnable {
		@Override
		public void run() {
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	class SetPreviewCameraRunnable implements Runnable {
		@Override
		public void run() {
			try {
				mPreview.setCameraId(mActiveCameraId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
