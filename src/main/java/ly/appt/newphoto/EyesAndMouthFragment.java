/*
 * Shows the current bitmap under a touch view where eye, optional ear and mouth markers are
 * placed, and turns them into FaceVectors for the effects screen. Proceeding blocks touch, records
 * the gender choice or skin tone, scales the marker points from view to bitmap coordinates, makes
 * the full ARGB8888 bitmap current and replaces this fragment with EffectsFragment on the back
 * stack. ALAppController.getGenMode decides whether ears are placed, some text colors, and whether
 * a skin-tone panel comes before the next screen.
 */
package ly.appt.newphoto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvomex.livezombiecamera.R;

import ly.appt.ALAppController;
import ly.appt.EyesAndMouthView;
import ly.appt.model.FaceVectors;

public class EyesAndMouthFragment extends LargeViewFragment {

	private static final String TAG = EyesAndMouthFragment.class
			.getSimpleName();
	/**
	 * Height of the preview bitmap and the target of the point scaling; it stays 0 when the bitmap
	 * was missing.
	 */
	private int bitmapHeight;

	EyesAndMouthView mEyesAndMouthTouchView;
	ImageView previewImageView;
	TextView selectionBottomTextView, selectionTitleTextView;
	ImageButton selectionImageButton0, selectionImageButton1,
			selectionImageButton2, selectionImageButton3,
			selectionImageButton4, selectionImageButton5;
	FrameLayout selectionView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_eyes_and_mouth,
				container, false);

		mEyesAndMouthTouchView = (EyesAndMouthView) view
				.findViewById(R.id.eyes_and_mouth_touch_view);
		previewImageView = (ImageView) view.findViewById(R.id.preview_image);

		selectionBottomTextView = (TextView) view
				.findViewById(R.id.selectionBottomTextView);
		selectionImageButton0 = (ImageButton) view
				.findViewById(R.id.selectionImageButton0);
		selectionImageButton1 = (ImageButton) view
				.findViewById(R.id.selectionImageButton1);
		selectionImageButton2 = (ImageButton) view
				.findViewById(R.id.selectionImageButton2);
		selectionImageButton3 = (ImageButton) view
				.findViewById(R.id.selectionImageButton3);
		selectionImageButton4 = (ImageButton) view
				.findViewById(R.id.selectionImageButton4);
		selectionImageButton5 = (ImageButton) view
				.findViewById(R.id.selectionImageButton5);
		selectionTitleTextView = (TextView) view
				.findViewById(R.id.selectionTitleTextView);
		selectionView = (FrameLayout) view.findViewById(R.id.selectionView);

		view.findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backClicked();
					}
				});
		view.findViewById(R.id.btn_he_wolf).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onHeWolfClick();
					}
				});
		view.findViewById(R.id.btn_she_wolf).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSheWolfClick();
					}
				});
		view.findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onNextClick();
					}
				});
		view.findViewById(R.id.selectionImageButton0).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone0Click();
					}
				});
		view.findViewById(R.id.selectionImageButton1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone1Click();
					}
				});
		view.findViewById(R.id.selectionImageButton2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone2Click();
					}
				});
		view.findViewById(R.id.selectionImageButton3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone3Click();
					}
				});
		view.findViewById(R.id.selectionImageButton4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone4Click();
					}
				});
		view.findViewById(R.id.selectionImageButton5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onSkinTone5Click();
					}
				});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bitmap currentBitmap = ((NewPhotoActivity) getActivity()).getCurrentBitmap();
		// A null bitmap, e.g. from a failed rotation in CameraFragment, or a recycled one sends
		// the user back with a message.
		if (currentBitmap == null || currentBitmap.isRecycled()) {
			Toast.makeText(getActivity(), "Please retake photo",
					Toast.LENGTH_LONG).show();
			// Pops through the activity's fragment manager, which returns to the camera screen
			// when that screen left a back-stack entry.
			getActivity().getFragmentManager().popBackStack();
		} else {
			bitmapHeight = currentBitmap.getHeight();
			mEyesAndMouthTouchView.setPreviewImageBitmap(currentBitmap);

			scaleBlazarView(mEyesAndMouthTouchView);
			scaleBlazarView(previewImageView);
		}

		TextView next_button_text = (TextView) getActivity().findViewById(
				R.id.next_button_text);
		int genMode = ALAppController.getGenMode();
		// Ears are placed only in modes 1, 6 and 3.
		if (genMode == 1
				|| genMode == 6
				|| genMode == 3) {
			mEyesAndMouthTouchView.setEarsEnabled(true);
		}
		// next_button_text and place_features_text are looked up in the activity's window, not
		// this fragment's view.
		if (genMode == 2
				|| genMode == 0
				|| genMode == 1
				|| genMode == 6
				|| genMode == 3) {
			TextView place_features_text = (TextView) getActivity()
					.findViewById(R.id.place_features_text);
			next_button_text.setTextColor(Color.rgb(0, 121, 223));
			place_features_text.setTextColor(Color.BLACK);
		} else if (genMode == 17) {
			next_button_text.setTextColor(Color.rgb(0, 153, 207));
		}

		// Skin tone selection texts
		if (genMode == 33) {
			selectionTitleTextView.setText(R.string.selection_title);
			selectionBottomTextView.setText(R.string.selection_bottom_text);
		}

		// Clears the touch block set by CameraFragment.disableUI or an earlier nextStep; it is
		// posted, so it runs after this callback returns.
		new Handler().post(new ClearWindowFlagsRunnable());
	}

	/**
	 * Only the in-app camera path leaves an entry on the back stack. On the device-camera and
	 * gallery paths this does what the system Back does.
	 */
	public void backClicked() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().onBackPressed();
		}
	}

	/**
	 * The two gender buttons differ only in the value passed on to setIsMale.
	 */
	public void onHeWolfClick() {
		nextStep(true);
	}

	public void onSheWolfClick() {
		nextStep(false);
	}

	/**
	 * In mode 33 the skin-tone panel is shown and one of its buttons proceeds; every other mode
	 * proceeds at once as not male.
	 */
	public void onNextClick() {
		int genMode = ALAppController.getGenMode();
		if (genMode == 33) {
			selectionView.setVisibility(View.VISIBLE);
		} else {
			nextStep(false);
		}
	}

	private void nextStep(boolean he_wolf) {
		// Blocks touch on the whole window; this fragment's onViewCreated clears it again if the
		// user comes back here.
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		NewPhotoActivity activity = (NewPhotoActivity) getActivity();
		activity.setIsMale(he_wolf);
		FaceVectors fv = new FaceVectors(mEyesAndMouthTouchView.getLeftEyePoint(),
				mEyesAndMouthTouchView.getLeftEarPoint(), 
				mEyesAndMouthTouchView.getRightEyePoint(),
				mEyesAndMouthTouchView.getRightEarPoint(),
				mEyesAndMouthTouchView.getMouthPoint()
				);
		// Converts view pixels to bitmap pixels using the height ratio for both x and y; e.g. a
		// 1080-high view over a 540-high bitmap maps (400, 600) to (200, 300).
		fv.scale(mEyesAndMouthTouchView.getHeight(), bitmapHeight);

		activity.setCurrentFaceVectors(fv);

		// Replaces the preview bitmap with the full ARGB8888 one that CameraFragment put in
		// mBitmap_tmp, so the current bitmap from here on is the full one.
		activity.setCurrentBitmap(activity.mBitmap_tmp);
		EffectsFragment effectsFragment = new EffectsFragment();

		// The activity gets a reference to the new fragment before the transaction is committed.
		activity.setEffectsFragment(effectsFragment);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, effectsFragment)
				.addToBackStack(null).commit();
	}

	/**
	 * Buttons 0 and 1 set LIGHT, 2 and 3 MEDIUM, 4 and 5 DARK in the static
	 * ALAppController.skinTone, and each then proceeds as not male.
	 */
	public void onSkinTone0Click() {
		ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
		nextStep(false);
	}

	public void onSkinTone1Click() {
		ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
		nextStep(false);
	}

	public void onSkinTone2Click() {
		ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
		nextStep(false);
	}

	public void onSkinTone3Click() {
		ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
		nextStep(false);
	}

	public void onSkinTone4Click() {
		ALAppController.skinTone = ALAppController.SkinTone.DARK;
		nextStep(false);
	}

	public void onSkinTone5Click() {
		ALAppController.skinTone = ALAppController.SkinTone.DARK;
		nextStep(false);
	}

	/**
	 * getActivity is checked because the post can run after the fragment is detached, when it
	 * returns null.
	 */
	class ClearWindowFlagsRunnable implements Runnable {
		@Override
		public void run() {
			if (getActivity() != null) {
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		}
	}

}
