/*
 * Runs the effect-preview screen for one photo. It loads or builds a Model for the working image,
 * hands it to the GLView renderer, and fills four horizontal effect strips whose clicks all go to
 * onEffectClick, which passes the chosen Effect to the Model. Saving and sharing follow one
 * pattern: ask the Model for a snapshot, poll hasTakenSnapshot on a background thread every 50 ms,
 * then post to the main-thread Handler to finish the activity or open a share sheet. After a
 * share, a review prompt is shown once per app version, remembered in shared preferences, and ad
 * unit IDs for rewarded and interstitial ads are read from ZaldatixApplication.sharedpreferences.
 */
package ly.appt.newphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvomex.livezombiecamera.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ly.appt.ALAppController;
import ly.appt.ZaldatixApplication;
import ly.appt.GLView;
import ly.appt.blazar.AppModelFactory;
import ly.appt.blazar.Model;
import ly.appt.datamanager.DataManager;
import ly.appt.datamanager.StorageHelper;
import ly.appt.effectpicker.EffectView;
import ly.appt.effectpicker.EffectsHorizontalScrollView;
import ly.appt.home.BaseActivity;
import ly.appt.model.AppEffectFactory;
import ly.appt.model.Effect;

/**
 * The fragment is its own listener for three sources: effect-strip clicks (onEffectClick), item
 * clicks in the share popup (onMenuItemClick) and rewarded-video ad callbacks. Most state lives in
 * mModel, so nearly every handler needs onCreateView to have set it.
 */
public class EffectsFragment extends LargeViewFragment implements EffectsHorizontalScrollView.OnEffectClickListener, PopupMenu.OnMenuItemClickListener, RewardedVideoAdListener  {

    /**
     * Chooses the exported file name, MIME type and dialog title in launchShareMenu.
     */
    enum ShareMode {
        PHOTO, VIDEO, GIF
    }

    /**
     * Built fresh by each launchShareMenu call and reused by startShareIntent. A tap on a
     * share-sheet row narrows it to one package before it is started.
     */
    Intent shareIntent;
    AlertDialog shareDialog;
    /**
     * Raw result of queryIntentActivities for the current shareIntent. A share-sheet row click
     * uses the clicked row position as the index into this list.
     */
    List<ResolveInfo> appInfo;
    Uri imgUri;
    Button buttonSave;
    ImageButton editApplyButton;
    ImageButton buttonDelete;
    ImageButton shareButton;
    ImageView infoImageView;
    RadioButton effectRadioButton;
    RadioButton crossEffectRadioButton;
    RadioButton videoEffectRadioButton;
    EffectsHorizontalScrollView mEffectsHorizontalScrollView;
    EffectsHorizontalScrollView mDetailHorizontalScrollView;
    EffectsHorizontalScrollView mMixHorizontalScrollView;
    EffectsHorizontalScrollView mVideoHorizontalScrollView;
    GLView mGlView;
    /**
     * Preview container. It is public so code outside the fragment can reach it, and
     * onActivityCreated scales it with scaleBlazarView.
     */
    public FrameLayout mPlaceHolder;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. Background
     * polling threads use it to get back onto the UI thread before touching views or the activity.
     */
    Handler handler = new Handler();
    
    String shareBody;
    String shareSubject;
    
    private Model mModel;
    /**
     * Only ever cleared here, by enableShowingIAP 500 ms after that method is called.
     */
    private boolean isShowingIAP = false;
    private Effect[] mEffects = null;
    /**
     * Non-null when the activity was started with a "load_image" extra for an already saved image,
     * and null for a face coming from NewPhotoActivity. This choice decides how the Model is
     * built, where saves go, and whether goBack may leave without saving.
     */
    private String mPathFromIntent = null;
    private Effect mSelectedEffect;

    /**
     * Set once a share target has been launched. The share dialog's Done button and its cancel
     * listener read it to show the review prompt one time, then reset it to false.
     */
    public boolean mShared = false;
    /**
     * Copied into a loaded Model in onCreateView, so it only has an effect if set before the view
     * is created.
     */
    public boolean shouldLaunchShareMenu = false;
    
    private RewardedVideoAd mRewardedVideoAd;
    
    private static final String TAG = "EffectsFragment";

    /**
     * Delete confirmation. The positive button recursively deletes the path held in the activity
     * intent's "load_image" extra, then finishes the activity with RESULT_OK. The negative button
     * only closes the dialog.
     */
    public static class ConfirmDialog extends DialogFragment {
        @SuppressLint("ResourceType")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The delete runs only when the intent has extras, but the activity is
                    // finished with RESULT_OK either way.
                    if (getActivity().getIntent().getExtras() != null) {
                        StorageHelper.deleteRecursive(new File(getActivity().getIntent()
                                .getExtras().get("load_image").toString()));
                    }
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            return builder.create();
        }
    }
    /**
     * One share-sheet row: the target app's icon bitmap and its label.
     */
    public class CustomData
    {
        private Bitmap imageData_;
        private String textData_;
        public void setImageData(Bitmap imageData){
            imageData_ = imageData;
        }
        public Bitmap getImageData(){
            return imageData_;
        }
        public void setTextData(String textData){
            textData_ = textData;
        }
        public String getTextData(){
            return textData_;
        }

    }

    /**
     * Adapter for the share-sheet ListView. Because getView is overridden, the textViewResourceId
     * passed to the constructor (0 from launchShareMenu) plays no part in building rows.
     */
    public class CustomAdapter extends ArrayAdapter<CustomData> {
        private LayoutInflater layoutInflater_;

        public CustomAdapter(final Context context, final int textViewResourceId, final List<CustomData> objects) {
            super(context, textViewResourceId, objects);

            layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final CustomData item = getItem(position);
            // Reuses the recycled row when the ListView gives one and inflates image_list_view
            // only when convertView is null.
            View view = convertView;

            if(null == view){
                // Inflated with a null parent, so the layout params of the XML root are not
                // resolved against the ListView.
                view = layoutInflater_.inflate(R.layout.image_list_view, null);
            }

            final ImageView imageView = (ImageView)view.findViewById(R.id.image);
            imageView.setImageBitmap(item.getImageData());

            final TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setText(item.getTextData());

            return view;
        }
    }

    /**
     * The ad unit ID comes from the "admob_revorded_video" preference key and defaults to an empty
     * string. This is called at setup and again after every close or failed load, so onEffectClick
     * normally finds a fresh ad ready.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(ZaldatixApplication.sharedpreferences.getString("admob_revorded_video",""),
                new AdRequest.Builder().build());
    }

    /**
     * Makes a new interstitial on each call. It sets the unit ID from the "admob_intrestial"
     * preference, starts loading, and shows the ad from onAdLoaded once loading ends.
     */
    private static void showInterstitial(final Activity activity){
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(ZaldatixApplication.sharedpreferences.getString("admob_intrestial",""));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Showing waits for the load callback and checks isLoaded, so show is never called
                // on an ad that has not loaded.
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
            }
        });
    }

    @Override
    public void onRewardedVideoAdLeftApplication() { }

    /**
     * A rewarded ad that has been shown is not shown again, so a new one is requested as soon as
     * it closes.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() { }

    /**
     * Retries right away with no delay or retry limit, whatever errorCode is.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
       loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) { }

    @Override
    public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdLoaded() { }

    @Override
    public void onRewardedVideoAdOpened() { }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the views and wires the buttons, starts the rewarded-ad SDK, then picks the initial
     * effect and builds or loads mModel before starting the renderer. Any failure during model
     * setup is caught so the view is still returned, but mModel may then stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_effects, container, false);

        buttonDelete = (ImageButton) rootView.findViewById(R.id.buttonDelete);
        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        crossEffectRadioButton = (RadioButton) rootView.findViewById(R.id.crossEffectRadioButton);
        editApplyButton = (ImageButton) rootView.findViewById(R.id.edit_apply_button);
        effectRadioButton = (RadioButton) rootView.findViewById(R.id.effectRadioButton);
        infoImageView = (ImageView) rootView.findViewById(R.id.infoImageView);
        mDetailHorizontalScrollView = (EffectsHorizontalScrollView) rootView
                .findViewById(R.id.detail_scroll_view);
        mEffectsHorizontalScrollView = (EffectsHorizontalScrollView) rootView
                .findViewById(R.id.effects_scroll_view);
        mGlView = (GLView) rootView.findViewById(R.id.glTestView);
        mMixHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.mix_scroll_view);
        mPlaceHolder = (FrameLayout) rootView.findViewById(R.id.preview);
        mVideoHorizontalScrollView = (EffectsHorizontalScrollView) rootView.findViewById(R.id.video_scroll_view);
        shareButton = (ImageButton) rootView.findViewById(R.id.shareButton);
        videoEffectRadioButton = (RadioButton) rootView.findViewById(R.id.videoEffectRadioButton);

        // The SDK is set up with the app ID from preferences before the rewarded instance is
        // fetched. The listener is attached before the first load so its callbacks reach this
        // fragment.
        MobileAds.initialize(getActivity(), ZaldatixApplication.sharedpreferences.getString("admob_app_id", ""));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        editApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editApplyButtonClick();
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSaveClick();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButtonClick();
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDeleteClick();
            }
        });
        // The GL view is scaled here, and the placeholder is scaled later in onActivityCreated.
        scaleBlazarView(mGlView);


        // Stretches the info image to the full display width in pixels. For example, a display
        // 1080 px wide makes params.width 1080.
        ViewGroup.LayoutParams params = infoImageView.getLayoutParams();
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        params.width = point.x;
        infoImageView.setLayoutParams(params);

        // Any exception here, such as ClassNotFoundException from Class.forName, a failed load or
        // a failed renderer init, is logged and shown as a toast. The rest of the screen set-up
        // then runs with whatever state was reached.
        try
        {
            Class<? extends Effect> selectedClass = null;

            if (getActivity().getIntent().getExtras() != null &&
                getActivity().getIntent().getExtras().containsKey("load_image"))
            {
                // Existing-image path: the saved image is made the working image first, because
                // AppModelFactory.load reads from DataManager.getWorkingImagePath().
                mPathFromIntent = getActivity().getIntent().getExtras().getString("load_image");
                
                DataManager.loadWorkingImage(mPathFromIntent);
                mModel = AppModelFactory.load(getActivity(), DataManager.getWorkingImagePath());

                // The effect already saved in the model picks which strip entry starts selected.
                // If it is null, nothing is preselected.
                if (mModel.getEffect() != null)
                    selectedClass = mModel.getEffect().getClass();

                mModel.shouldLaunchShareMenu = shouldLaunchShareMenu;
            } else {
                // The default_effect string resource must hold a fully qualified Effect class
                // name. An empty string means no preselected effect.
                String currentEffectClassName = getResources().getString(R.string.default_effect);
                if (!currentEffectClassName.equals("")) {
                    selectedClass = (Class<? extends Effect>) Class.forName(currentEffectClassName);
                }
            }

            // The list of effects shown in the strip, and the list searched below for the effect
            // to select first.
            mEffects = AppEffectFactory.getEffects();

            Effect defaultEffect = null;

            // Matches by exact runtime class, so a subclass of selectedClass does not match. If
            // nothing matches, mSelectedEffect stays null.
            if (selectedClass != null) {
                for (Effect effect : mEffects) {
                    if (effect.getClass().equals(selectedClass))
                    {
                        defaultEffect = effect;
                        break;
                    }
                }
            }

            mSelectedEffect = defaultEffect;
            
            // New-face path: the model is built only after the selected effect is known, because
            // create takes it together with the bitmap, face vectors and gender from
            // NewPhotoActivity.
            if (mPathFromIntent == null) {
                NewPhotoActivity parentActivity = (NewPhotoActivity) getActivity();
                Bitmap workingBitmap = parentActivity.getCurrentBitmap();
                mModel = AppModelFactory.create(getActivity(), DataManager.getWorkingImagePath(), workingBitmap,
                        parentActivity.getCurrentFaceVectors(), mSelectedEffect,
                        parentActivity.isMale());
            }


            // Runs last, so the renderer gets whichever model either path produced.
            mGlView.initRenderer(mModel);
        }
        catch (Exception e) {
            Log.e(TAG, "Could not initialize Blazar rendering", e);
            Toast.makeText(getActivity(), "An error occurred setting up the animation effect", Toast.LENGTH_LONG).show();
        }


        return rootView;
    }

    /**
     * Notifies the model, creates the parent's progress bar, tints icons for some generation
     * modes, and wires the three mode tabs. It ends by checking the effect tab so the model starts
     * in effect mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.mModel != null)
            mModel.onViewCreated();

        ((NewPhotoActivity) getActivity()).createProgressBar();

        // For generation modes 13, 10, 15, 5 and 17, the share icon is tinted opaque white and the
        // delete icon opaque red.
        if (ALAppController.getGenMode() == 13
                || ALAppController.getGenMode() == 10
                || ALAppController.getGenMode() == 15
                || ALAppController.getGenMode() == 5
                || ALAppController.getGenMode() == 17) {
            shareButton.setColorFilter(Color.parseColor("#FFFFFFFF"));
            buttonDelete.setColorFilter(Color.parseColor("#FFFF0000"));
        }

        // Each tab listener acts only on isChecked true, because the radio group also fires for
        // the button being unchecked. The checked tab gets tab_bg, the other two lose their
        // background, and the model is told which mode was chosen.
        effectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(R.drawable.tab_bg);
                    crossEffectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(0);
                    mModel.effectRadioButtonTapped();
                }

            }
        });


        crossEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    crossEffectRadioButton.setBackgroundResource(R.drawable.tab_bg);
                    videoEffectRadioButton.setBackgroundResource(0);
                   mModel. crossEffectRadioButtonTapped();
                }

            }
        });

        videoEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    crossEffectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(R.drawable.tab_bg);
                  mModel.videoEffectRadioButtonTapped();
                }

            }
        });


        // Gives pressed feedback: a solid highlight color on ACTION_DOWN, and on ACTION_UP or
        // ACTION_CANCEL either tab_bg or full transparency, depending on whether the button ended
        // up checked. It returns false so the RadioButton still handles the touch and can become
        // checked.
        effectRadioButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    effectRadioButton.setBackgroundColor(Color.parseColor("#ff33b5e5"));
                } else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (effectRadioButton.isChecked())
                        effectRadioButton.setBackgroundResource(R.drawable.tab_bg);
                    else
                        effectRadioButton.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });

        // Same pressed and released feedback as the effect tab, for the cross-effect tab.
        crossEffectRadioButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    crossEffectRadioButton.setBackgroundColor(Color.parseColor("#ff33b5e5"));
                } else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (crossEffectRadioButton.isChecked())
                        crossEffectRadioButton.setBackgroundResource(R.drawable.tab_bg);
                    else
                        crossEffectRadioButton.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });


        // Checking the button fires the listener set above, which calls
        // mModel.effectRadioButtonTapped(), so mModel must be non-null here. When the button is
        // already checked, nothing is called.
        if (!effectRadioButton.isChecked()) {
            effectRadioButton.setChecked(true);
        }
    }

    /**
     * Adds the more-apps item from actions_more_apps. In generation mode 17 that item is hidden
     * after the menu has been inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actions_more_apps, menu);


        super.onCreateOptionsMenu(menu, inflater);
        if (ALAppController.getGenMode() == 17)
            menu.findItem(R.id.action_more_apps).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through goBack and edit face enters edit mode. Delete opens the same
        // confirmation dialog as the delete button, and more apps defers to BaseActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                return goBack();

            case R.id.action_edit_face:
                mModel.prepareEditMode();
                return true;

            case R.id.action_delete:

                ConfirmDialog dialog = new ConfirmDialog();
                dialog.show(getFragmentManager(), "confirm_delete_dialog");
                return true;

            // Only shows a toast and returns false, so the item stays unhandled and other handlers
            // in the menu chain can still act on it.
            case R.id.action_share:
                Toast toast = Toast.makeText(getActivity(), R.string.notice_taking_snapshot, Toast.LENGTH_LONG);
                toast.show();
                return false;

            case R.id.action_more_apps:
                ((BaseActivity) getActivity()).showMoreApps();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * True when the screen was opened for a new face rather than an image loaded from a path.
     */
    public boolean isNewFace() {
        return mPathFromIntent == null;
    }

    /**
     * Handles back in priority order: close an open detail strip, then cancel an active face edit,
     * then leave the screen. It returns true when handled at once, and false when leaving goes
     * through the delayed save path.
     */
    boolean goBack() {
        Activity activity = getActivity();

        if (mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
            mModel.closeDetailView();
            return true;
        }

        // The edit control view is looked up on the activity, not in this fragment's view tree.
        if (activity != null && activity.findViewById(R.id.edit_control_view) != null &&
                activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE) {

            mModel.getEngine().getGl2jniLib().cancelEditResult();
            mModel.exitEditMode();
            return true;
        }


        // Read before prepareToGoBackToScrollView runs, so the answer reflects the state before
        // leaving.
        boolean shouldSave = mModel.didChangeEffect();

        mModel.prepareToGoBackToScrollView();


        if (activity == null)
            return true;

        // An existing image with no effect change finishes at once with a fade. A new face, or any
        // effect change, takes the save path instead.
        if (mPathFromIntent != null && !shouldSave) {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();

            activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            return true;
        } else {
            // Blocks further touches on the window while the save runs. editApplyButtonClick's
            // cancel branch clears this flag, and on this path the activity is finished once the
            // save completes.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            
            // Waits 50 ms off the UI thread and then runs buttonSaveClick on the main thread
            // through the handler, since buttonSaveClick starts its own polling thread and ends by
            // finishing the activity.
            new Thread() {
                public void run() {
                    try { sleep(50); } catch (Exception ex) {}
                    handler.post(new Runnable()
                    {
                        public void run() {
                            buttonSaveClick();
                        }
                    });
                }
            }.start();

            return false;
        }
    }

    /**
     * Fills the strips once the activity exists. This runs after onCreateView, so mEffects,
     * mSelectedEffect and mModel are already set, or still null if set-up failed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scaleBlazarView(mPlaceHolder);

        // mEffects stays null when set-up threw before AppEffectFactory.getEffects ran. In that
        // case the strips stay empty and the model is not touched.
        if (mEffects != null) {
            mEffectsHorizontalScrollView.addEffects(mEffects);
            // All four strips send their clicks to onEffectClick.
            mEffectsHorizontalScrollView.setOnEffectClickListener(EffectsFragment.this);
            mDetailHorizontalScrollView.setOnEffectClickListener(this);
            mMixHorizontalScrollView.setOnEffectClickListener(this);
            mVideoHorizontalScrollView.setOnEffectClickListener(this);

            if (mEffects.length > 0) {
                // mSelectedEffect may be null here when no default effect matched.
                mEffectsHorizontalScrollView.setSelectedEffect(mSelectedEffect);
            }

            mModel.updateEffectsHorizontalScrollView();
            mModel.setSelectedEffect();
        }
    }

    /**
     * Counts clicks in the shared static Utils.ad_counter. Clicks 1 to 4 do nothing extra; on
     * click 5 the counter goes back to 0 and the rewarded ad is shown if loaded, otherwise that
     * turn is skipped. The effect is then unlocked and set on the model whether or not an ad
     * played.
     */
    @Override
    public boolean onEffectClick(Effect effect, EffectView v)
    {
        Log.w("sbg","OnEffect Clic`k");
        Utils.ad_counter = Utils.ad_counter+1;
        if (Utils.ad_counter == 5 ) {
            Utils.ad_counter = 0;
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
        }
        purchaseEffect(effect);
        mSelectedEffect = effect;
        // The ad is resumed, then the fragment's own onResume is called directly so
        // mModel.resetSnapshot() runs after every effect change.
        mRewardedVideoAd.resume(getActivity());
        onResume();
        return true;
    }

    /**
     * Pause and destroy are passed to the rewarded ad so it follows the fragment lifecycle.
     */
    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getActivity());
        super.onDestroy();
    }



    /**
     * Unlocks the effect through the model directly, with no payment step in this method.
     */
    void purchaseEffect(Effect effect)
    {

        mModel.unlockEffect(effect);
    }

    /**
     * Clears isShowingIAP about 500 ms later on the main thread. If the sleep is interrupted, the
     * flag is left as it was.
     */
    public void enableShowingIAP()
    {
        new Thread(new Runnable()
        {

            public void run() {
                try {
                    Thread.sleep(500);
                    handler.post(new Runnable()
                    {
                        public void run() {
                            isShowingIAP = false;
                        }

                    });
                } catch (Exception ex) {}
            }

        }
        ).start();
    }

    /**
     * Opens the same confirmation dialog as the menu's delete item.
     */
    public void buttonDeleteClick() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(getFragmentManager(), "confirm_delete_dialog");
    }

    /**
     * If the model judges the edit large enough, feature points are saved and applied to the
     * native layer, and the model is flagged to leave edit mode. Otherwise the edit is dropped,
     * the native edit is cancelled, and window touches are enabled again.
     */
    public void editApplyButtonClick() {
        if (mModel.didEditEnough()) {
            mModel.showProgressBar();
            mModel.saveFeaturePoints();
            mModel.getEngine().getGl2jniLib().applyEditResult();

            // Only an existing image gets its feature points written back to its own path and is
            // marked didEdit. New faces keep the points in the model.
            if (mPathFromIntent != null) {
                DataManager.saveWorkingFeaturePoints(new File(mPathFromIntent));
                mModel.didEdit = true;
            }

            // Sets a flag on the model instead of calling exitEditMode directly as the cancel
            // branch does.
            mModel.shouldExitEditMode = true;
            mModel.hideProgressBar();
        }
        else {
            mModel.exitEditMode();
            mModel.getEngine().getGl2jniLib().cancelEditResult();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Asks for a snapshot, then polls every 50 ms with no timeout until the model reports it. It
     * then saves either over the loaded path or as a new image, stops the native effect, and
     * finishes the activity with RESULT_OK on the main thread.
     */
    public void buttonSaveClick() {
        mModel.takeSnapshot();
        
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try { sleep(50); } catch (Exception ex) {}
                }
                
                if (mPathFromIntent != null) {
                    DataManager.saveWorkingImage(new File(mPathFromIntent));
                }
                else {
                    DataManager.saveWorkingImage();
                }
                
                // Called from the background thread, after the image has been saved.
                mModel.getEngine().getGl2jniLib().stopWolfifyFullMoon();
                
                handler.post(new Runnable() {
                    public void run() {
                        // The fragment may be detached while the save runs, so the activity is
                        // checked before it is finished.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            getActivity().finish();

                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Like buttonSaveClick it waits for a share snapshot by polling every 50 ms, then goes back to
     * the UI thread. Generation mode 17 opens the photo share sheet directly, and every other mode
     * first shows a popup of share and save actions.
     */
    public void shareButtonClick() {
        mModel.takeSnapshotForShare();
        
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try { sleep(50); } catch (Exception ex) {}
                }
                handler.post(new Runnable() {
                    public void run() {
                        if(ALAppController.getGenMode() == 17) {
                            launchShareMenu(ShareMode.PHOTO);
                        } else {
                            PopupMenu popup = new PopupMenu(getActivity(), shareButton);
                            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                                public void onDismiss(PopupMenu menu) {
                                }
                            });
                            popup.setOnMenuItemClickListener(EffectsFragment.this);
                            popup.getMenuInflater().inflate(R.menu.actions, popup.getMenu());

                            // Force the popup to show the item icons
                            try {
                                // Reads the popup's private mPopup field and calls
                                // setForceShowIcon(true) on it by reflection. If any step fails,
                                // the stack trace is printed and the popup is shown without icons.
                                Field field = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            popup.show();
                        }
                    }
                });
            }

        }.start();
    }

    /**
     * Handles the share popup. Share opens the photo share sheet, save first saves to the gallery
     * and then opens the same sheet, and share video saves a video and waits before sharing it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                launchShareMenu(ShareMode.PHOTO);
                return true;

            case R.id.action_save:
                saveImage();
                launchShareMenu(ShareMode.PHOTO);
                return true;

            case R.id.action_share_video:
                saveVideo();
                // Sleeps 1 s before the first check, then polls isSavingVideo once a second. An
                // exception ends the wait early and the video share sheet still opens.
                new Thread() {
                    public void run() {
                        try {
                            sleep(1000);
                            while (mModel.isSavingVideo) {
                                sleep(1000);
                            }
                        } catch (Exception ex) {}
                        
                        handler.post(new Runnable() {
                            public void run() {
                                launchShareMenu(ShareMode.VIDEO);
                            }
                        });
                    }
                }.start();
                return true;
        }
        return false;
    }

    void saveImage() {
        mModel.saveImageToGallery();
    }

    void saveVideo() {
        mModel.saveVideo();
    }

    /**
     * Builds the app's FileProvider URI and MIME type for the mode, then on the UI thread lists
     * every activity that accepts ACTION_SEND for that type in a custom dialog. Tapping a row sets
     * the share text and starts the intent for that package, and closing the dialog after a share
     * may trigger the review prompt.
     */
    public void launchShareMenu(final ShareMode mode) {
        final Activity activity = getActivity();

        if (activity != null) {
            String exportFileName = "";
            final String finalMediaType;

            switch (mode) {
                case VIDEO:
                    exportFileName = mModel.currentVideoName;
                    finalMediaType = "video/*";
                    break;

                case GIF:
                    // Replaces every "mp4" substring, not only the extension. For example,
                    // "clip.mp4" becomes "clip.gif", and "mp4clip.mp4" becomes "gifclip.gif".
                    exportFileName = mModel.currentVideoName.replace("mp4", "gif");
                    finalMediaType = "image/gif";
                    break;

                case PHOTO:
                default:
                    exportFileName = mModel.currentJpegName;
                    finalMediaType = "image/*";
                    break;
            }

            imgUri = FileProvider.getUriForFile(activity, "com.garvomex.livezombiecamera.fileprovider",
                    new File(DataManager.getExportPath(), exportFileName));
            final Resources res = ZaldatixApplication.context().getResources();
            // When called from a handler post this is already the UI thread, so the Runnable runs
            // at once.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(finalMediaType);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    final String name = ALAppController.getAppName();
                    final String appnameTapStream = name.toLowerCase();
                    shareSubject = name + "!";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

                    final PackageManager pm = activity.getPackageManager();
                    // Flag 0 means no filtering of the matching activities.
                    appInfo = pm.queryIntentActivities(shareIntent, 0);

                    List<CustomData> datas = new ArrayList<CustomData>();

                    for (ResolveInfo ri : appInfo) {
                        CustomData d = new CustomData();
                        d.setTextData((String) ri.loadLabel(pm));
                        Drawable drawable = ri.loadIcon(pm);
                        // Every target gets a row, so a row's position is its index in appInfo.
                        // The icon is drawn into a bitmap, whatever kind it is (adaptive icons too).
                        Bitmap icon = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                        drawable.setBounds(0, 0, icon.getWidth(), icon.getHeight());
                        drawable.draw(new Canvas(icon));
                        d.setImageData(icon);
                        datas.add(d);
                    }
                    // When no target takes the intent, only a toast is shown and no dialog opens.
                    if (datas.size() <= 0) {
                        Toast.makeText(getActivity(), "An error occurred setting up the share sheet",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    ListView listView = new ListView(activity);
                    listView.setAdapter(new CustomAdapter(activity, 0, datas));
                    listView.setScrollingCacheEnabled(false);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ResolveInfo resolve_info = appInfo.get(position);
                            // Sends the intent straight to the chosen app, with no system chooser.
                            shareIntent.setPackage(resolve_info.activityInfo.packageName);

                            String app_name = (String)resolve_info.loadLabel(pm);
                            String task_affinity = resolve_info.activityInfo.taskAffinity;

                            // When the label or task affinity is null, the tap does nothing.
                            if (app_name != null && task_affinity != null)
                            {
                                if (app_name.equals("Facebook") && canDeepLinkIntoFacebookProfilePictureFlow(getActivity())) {
                                    // Let the user choose between using the image as profile picture and a normal share.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("");
                                    builder.setItems(new CharSequence[] {res.getString(R.string.use_as_profile_photo),
                                                                         res.getString(R.string.share_to_facebook)},
                                                                        new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                          case 0:
                                            mShared = true;
                                            ALAppController.shouldShowInterstitial = true;
                                            deepLinkIntoFacebookProfilePictureFlow(getActivity(), imgUri);
                                            break;
                                          case 1:
                                            startShareIntent();
                                            break;
                                        }
                                      }
                                    });
                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {}
                                    });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                    return;
                                }

                                // The body text depends on the generation mode. Mode 13 uses
                                // share_text plus a link built from the WOM ID, modes 17 and 33
                                // use the model's custom text, and any other mode appends a link
                                // whose suffix is chosen by exact, case-sensitive label match: -4,
                                // -0 or -12 for the three named apps or mail labels, and -24 for
                                // any other label.
                                int generationMode = ALAppController.getGenMode();

                                if (generationMode == 13) {
                                    final String shareLink = "http://taps.io/zombify_a" + ALAppController.getWOMId();
                                    shareBody = ZaldatixApplication.context().getResources().getString(R.string.share_text) + "\n\n" + shareLink;

                                } else if (generationMode == 17 || generationMode == 33) {
                                    shareBody = mModel.getCustomShareText();

                                } else {
                                    String shareLink;

                                    if (app_name.equals("Instagram")) {
                                         shareLink = "tap.sharelinks.example/" + appnameTapStream + "-4";
                                    }
                                       else if (app_name.equals("Twitter")) {
                                        shareLink = "tap.sharelinks.example/" + appnameTapStream + "-0";
                                    }
                                       else if (app_name.equals("Email") || app_name.equals("Gmail") ) {
                                        shareLink = "tap.sharelinks.example/" + appnameTapStream + "-12";
                                    }
                                    else {
                                        shareLink = "tap.sharelinks.example/" + appnameTapStream + "-24";
                                    }

                                     shareBody = ZaldatixApplication.context().getResources().getString(R.string.share_text) + "\n\n" + shareLink;
                                }

                                // EXTRA_TEXT is set here, on the normal share path only, and
                                // mShared is set before the target starts.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                mShared = true;
                                startShareIntent();
                            }
                        }
                    });

                    // The dialog title follows the same mode mapping used above for the media
                    // type.
                    int titleId = -1;
                    switch (mode) {
                        case VIDEO: titleId = R.string.share_video; break;
                        case GIF: titleId = R.string.share_gif; break;
                        case PHOTO: default: titleId = R.string.share_image; break;
                    }

                    // Pressing Done shows the review prompt once if something was shared in this
                    // dialog, then clears mShared so a later dismiss does not show it again.
                    shareDialog = new AlertDialog.Builder(activity).setTitle(titleId).setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (mShared) {
                                mShared = false;
                                showReviewPrompt();
                            }
                        }
                    }).setView(listView).create();

                    // Cancelling with back or an outside tap gives the same one-time review check
                    // as the Done button.
                    shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            if (mShared) {
                                mShared = false;
                                showReviewPrompt();
                            }
                        }
                    });
                    
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    
                    shareDialog.show();
                }
            });
        }
    }

    /**
     * Also sets shouldShowInterstitial on ALAppController before launching the prepared
     * shareIntent.
     */
    void startShareIntent() {
        mShared = true;
        ALAppController.shouldShowInterstitial = true;
        startActivity(shareIntent);
    }
    
    /**
     * Clears the model's snapshot state each time the fragment resumes. onEffectClick and
     * getDefaultShareIntent also call this method directly to get that reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            mModel.resetSnapshot();
        }
    }
    
    /**
     * Asks for a review at most once per app version. The key is app name plus versionName plus
     * "_askedReview", so app "Cam" at version "1.2" gives "Cam1.2_askedReview"; if package info is
     * missing, the key stays "UPDATE". The flag is committed before the dialog appears, so
     * dismissing it also counts as asked.
     */
    public void showReviewPrompt() {
        String key = "UPDATE";
        Context context = ZaldatixApplication.context();
        try {
            key = ALAppController.getAppName() + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "_askedReview";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences preference = ALAppController.getSharedPreference();

        boolean asked = preference.getBoolean(key, false);

        SharedPreferences.Editor edit = preference.edit();

        if (!asked) {
            edit.putBoolean(key, true);
            edit.commit();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(ZaldatixApplication.context().getString(R.string.review_prompt_prefix) + " " + ALAppController.getAppName() + ZaldatixApplication.context().getString(R.string.review_prompt_sufix) + "?");
            // A positive answer leads to the store-page dialog, and a negative one to the
            // feedback-email dialog.
            builder.setPositiveButton(ZaldatixApplication.context().getString(R.string.loveit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showAskingReviewDialog();
                }
            });
            builder.setNegativeButton(ZaldatixApplication.context().getString(R.string.hateit), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showAskingFeedbackDialog();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The positive button opens the app page through BaseActivity, and "not now" only closes the
     * dialog.
     */
    void showAskingReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ZaldatixApplication.context().getString(R.string.spread_love));
        builder.setMessage(ZaldatixApplication.context().getString(R.string.rate_us));
        builder.setPositiveButton(ZaldatixApplication.context().getString(R.string.filter_purchase_confirm_button), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) getActivity()).showAppPage();
            }
        });
        builder.setNegativeButton(ZaldatixApplication.context().getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * The positive button opens a pre-filled feedback email, and "not now" only closes the dialog.
     */
    void showAskingFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ZaldatixApplication.context().getString(R.string.oh_no));
        builder.setMessage(ZaldatixApplication.context().getString(R.string.send_feedback));
        builder.setPositiveButton(ZaldatixApplication.context().getString(R.string.filter_purchase_confirm_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openFeedbackEmail();
            }
        });
        builder.setNegativeButton(ZaldatixApplication.context().getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds an ACTION_SENDTO mailto intent addressed to the configured feedback address. The body
     * has room for the user's text, followed by the app version, OS release, manufacturer and
     * device model.
     */
    void openFeedbackEmail() {
        String[] TO = { ALAppController.getFeedbackEmailAddress() };
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, TO);
        intent.putExtra(Intent.EXTRA_SUBJECT, ALAppController.getAppName() + " feedback");
        Context context = ZaldatixApplication.context();

        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo.versionName;
        String os_version = android.os.Build.VERSION.RELEASE;
        String manufacturer = android.os.Build.MANUFACTURER;

        intent.putExtra(Intent.EXTRA_TEXT, "Please describe issues or feedback in detail here:\n\n\n\n***\n" +
                "This information enables us to track down issues.\nVersion: " + version +
                "\nOS Version: " + os_version + "\nManufacturer: " + manufacturer + "\nDevice Name: " + android.os.Build.MODEL);

        // The chooser opens only when some installed app can handle the mailto intent; otherwise
        // nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Send Email"));
        }
    }
    
    /**
     * Calls onResume for its snapshot reset, then builds a jpeg ACTION_SEND intent whose stream is
     * the snapshot file (named by the snapshot_image_name resource) inside the working image path.
     */
    private Intent getDefaultShareIntent()
    {
        onResume();
        Uri uri = getFileUri(DataManager.getWorkingImagePath() + "/" + getResources().getString(R.string.snapshot_image_name));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, R.string.share_text);
        intent.setType("image/jpeg");
        return intent;
    }
    
    private Uri getFileUri(String path)
    {
        return Uri.fromFile(new File(path));
    }

    /**
     * May return null when model set-up in onCreateView failed.
     */
    public Model getModel() {
        return mModel;
    }

    // the following methods are for deeplinking into Facebook's profile picture and video flows.
    public boolean canDeepLinkIntoFacebookProfilePictureFlow(Context context) {
        return false;
    }
    public boolean canDeepLinkIntoFacebookProfileVideoFlow(Context context) {
        return false;
    }
    public void deepLinkIntoFacebookProfilePictureFlow(Context context, Uri contentUri) { }
    public void deepLinkIntoFacebookProfileVideoFlow(Context context, Uri contentUri) { }
    
}
