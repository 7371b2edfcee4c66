package ly.appt.blazar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.garvomex.livezombiecamera.R;
import com.zaldatix.glJni.GL2JNILib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import ly.appt.ALAppController;
import ly.appt.SoundEffects;
import ly.appt.ZaldatixApplication;
import ly.appt.IAB.IABSupport;
import ly.appt.IAB.IABSupportCallback;
import ly.appt.datamanager.DataManager;
import ly.appt.datamanager.StorageHelper;
import ly.appt.effectpicker.EffectsHorizontalScrollView;
import ly.appt.helper.IntentHelper;
import ly.appt.model.Effect;
import ly.appt.model.FaceVectors;
import ly.appt.model.FreeEffectException;
import ly.appt.newphoto.NewPhotoActivity;
import ly.appt.newphoto.ProductInterstitialFragment;

/**
 * The state of the photo shown in NewPhotoActivity: its folder, its engine, the applied effect and
 * the snapshot and video exports. The subclass applies the effects; this class does what is the
 * same for every app: purchases, tabs, edit mode, snapshots and the files of the folder.
 */
public abstract class Model {
    private static final String TAG = "Model";

    private static final int SNAPSHOT_NONE = 0;
    private static final int SNAPSHOT_SAVE = 1;
    private static final int SNAPSHOT_SHARE = 2;

    protected Context mContext;
    protected Engine engine;
    /**
     * The photo folder (the working folder), without a trailing separator.
     */
    protected String imageDirPath;
    /**
     * The last applied effect, or null.
     */
    protected Effect effect;
    protected CrossEffects mCrossEffects;

    protected boolean isMale;
    protected boolean shouldResetEvent;
    protected boolean isSetUp;
    /**
     * Set for a new face, so handleRevealActions plays the reveal once the engine runs.
     */
    protected boolean shouldDoAction;

    protected boolean bRobotOn;
    protected boolean bVampireOn;
    protected boolean bWolfOn;
    protected boolean bRobotOnOrg;
    protected boolean bVampireOnOrg;
    protected boolean bWolfOnOrg;

    protected Effect purchasingEffect;
    protected boolean isShowingProductInterstitial;
    protected ProductInterstitialFragment productInterstitialFragment;

    /**
     * The video action (video id minus 700), and the length and lead-in of its video in ms.
     */
    protected int currentVideoAction;
    protected int currentVideoLength;
    protected int currentVideoDelay;

    public boolean shouldLaunchShareMenu;
    public boolean didEdit;
    /**
     * Set after an edit was applied. Edit mode is left when the progress bar is hidden next.
     */
    public boolean shouldExitEditMode;
    public volatile boolean isSavingVideo;
    /**
     * File names of the last export under DataManager.getExportPath().
     */
    public String currentVideoName;
    public String currentJpegName;

    private volatile int snapshotRequest = SNAPSHOT_NONE;
    private volatile boolean snapshotTaken;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets up what the subclass constructors need before they read or write the effect file.
     *
     * @param mediaId the photo folder
     */
    protected Model(Context c, String mediaId) {
        mContext = c;
        imageDirPath = mediaId;
        engine = new Engine();
        mCrossEffects = new CrossEffects();
    }

    public Engine getEngine() {
        return engine;
    }

    public Effect getEffect() {
        return effect;
    }

    /**
     * Set-up for a new face: the folder is emptied, so nothing of an earlier photo (such as its
     * edited face points) stays with the new one, and the reveal is played once the engine runs.
     */
    protected void initializeCreate(Bitmap bitmap) {
        StorageHelper.deleteRecursive(new File(imageDirPath));
        new File(imageDirPath).mkdirs();
        shouldDoAction = true;
    }

    /**
     * Set-up for a reopened photo, once its effect file has been read.
     */
    protected void setLoaded() {
        isSetUp = true;
    }

    /**
     * Called when the screen's views exist. Touches are let through again (EyesAndMouthFragment
     * blocks them when it hands over), and a photo opened for sharing opens the share menu.
     */
    public void onViewCreated() {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (shouldLaunchShareMenu) {
            shouldLaunchShareMenu = false;
            ((Activity) mContext).findViewById(R.id.shareButton).performClick();
        }
    }

    /**
     * Records e as the last applied effect and saves the look to the effect file.
     */
    public void setEffect(Effect e) {
        effect = e;
        saveEffect(e);
    }

    /**
     * Called for every tapped effect before it is applied. An effect that is not free and not
     * bought is offered for purchase and shown as a short demo.
     */
    public void unlockEffect(Effect e) {
        if (!isShowingProductInterstitial && !IABSupport.getInstance().isPurchased(e)) {
            showProductInterstitial(e);
            showEffectDemo(e);
        }
    }

    /**
     * The product interstitial's buttons. Both close it; Yes buys purchasingEffect, which is
     * unlocked and applied once paid.
     */
    public void onFragmentInteraction(int id) {
        ((Activity) mContext).getFragmentManager().popBackStack(
                ProductInterstitialFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        isShowingProductInterstitial = false;

        if (id == R.id.yesbutton && purchasingEffect != null) {
            final Effect e = purchasingEffect;
            String sku;
            try {
                sku = e.getSKU();
            } catch (FreeEffectException ex) {
                return;
            }
            if (ZaldatixApplication.isAmazonApp()) {
                ((NewPhotoActivity) mContext).startAmazonPurchase(sku);
            } else {
                IABSupport.getInstance().purchase((Activity) mContext, sku, new IABSupportCallback() {
                    @Override
                    public void success() {
                        unlockEffect(e);
                    }

                    @Override
                    public void already_purchased() {
                        unlockEffect(e);
                    }

                    @Override
                    public void error() {
                    }
                });
            }
        }
    }

    /**
     * Scrolls the main strip to the last applied effect and selects it.
     */
    public void setSelectedEffect() {
        EffectsHorizontalScrollView strip = (EffectsHorizontalScrollView)
                ((Activity) mContext).findViewById(R.id.effects_scroll_view);
        if (effect == null || strip.getEffects() == null) {
            return;
        }
        for (Effect e : strip.getEffects()) {
            if (e.getClass().equals(effect.getClass())) {
                strip.setSelectedEffect(e);
                break;
            }
        }
    }

    public void effectRadioButtonTapped() {
        showStrip(R.id.effects_scroll_view);
    }

    public void crossEffectRadioButtonTapped() {
        showStrip(R.id.mix_scroll_view);
    }

    public void videoEffectRadioButtonTapped() {
        showStrip(R.id.video_scroll_view);
    }

    /**
     * Shows the strip of a tab and hides the others, including an open detail strip.
     */
    void showStrip(int stripId) {
        Activity activity = (Activity) mContext;
        int[] strips = {R.id.effects_scroll_view, R.id.mix_scroll_view, R.id.video_scroll_view,
                R.id.detail_scroll_view};
        for (int id : strips) {
            activity.findViewById(id).setVisibility(id == stripId ? View.VISIBLE : View.INVISIBLE);
        }
        // The main strip is faded out while a detail strip is open.
        activity.findViewById(stripId).setAlpha(1);
    }

    /**
     * Stops sounds and running events before the screen is left.
     */
    public void prepareToGoBackToScrollView() {
        SoundEffects.stopSound();
        engine.getGl2jniLib().stopAllEvents();
    }

    /**
     * Offers the partner app's store page for a mix whose app is not installed.
     */
    public void showCrossEffectDialog(String title, String message, final String packageName) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.filter_purchase_confirm_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            IntentHelper.startIntentWithURL(mContext, "market://details?id=" + packageName);
                        } catch (ActivityNotFoundException e) {
                            IntentHelper.startIntentWithURL(mContext,
                                    "https://play.google.com/store/apps/details?id=" + packageName);
                        }
                    }
                })
                .setNegativeButton(R.string.not_now, null)
                .create().show();
    }

    public void showProgressBar() {
        ((NewPhotoActivity) mContext).showProgressBar();
    }

    public void hideProgressBar() {
        ((NewPhotoActivity) mContext).hideProgressBar();
        if (shouldExitEditMode) {
            shouldExitEditMode = false;
            exitEditMode();
        }
    }

    public void prepareEditMode() {
        ((Activity) mContext).findViewById(R.id.edit_control_view).setVisibility(View.VISIBLE);
        engine.getGl2jniLib().enterToEditMode();
    }

    public void exitEditMode() {
        ((Activity) mContext).findViewById(R.id.edit_control_view).setVisibility(View.GONE);
    }

    public boolean didEditEnough() {
        return engine.getGl2jniLib().didEditEnough();
    }

    public void saveFeaturePoints() {
        engine.getGl2jniLib().saveFeaturePoints(imageDirPath + "/featurepoints");
    }

    /**
     * Asks for the folder's thumbnail from the next frame.
     */
    public void takeSnapshot() {
        snapshotTaken = false;
        snapshotRequest = SNAPSHOT_SAVE;
    }

    /**
     * Asks for a JPEG of the next frame in the export folder, named currentJpegName.
     */
    public void takeSnapshotForShare() {
        snapshotTaken = false;
        currentJpegName = newExportName(".jpg");
        snapshotRequest = SNAPSHOT_SHARE;
    }

    /**
     * True while a snapshot has been asked for and not yet taken. The renderer checks it every
     * frame.
     */
    public boolean isSnapshotRequested() {
        return snapshotRequest != SNAPSHOT_NONE;
    }

    /**
     * The renderer hands over the frame it was asked for. It is written as the folder's thumbnail
     * or as the export JPEG, then hasTakenSnapshot() turns true (also when writing failed, so
     * nothing waits for ever).
     */
    public void onSnapshotTaken(Bitmap frame) {
        int request = snapshotRequest;
        if (request == SNAPSHOT_NONE) {
            return;
        }
        try {
            if (request == SNAPSHOT_SAVE) {
                writeBitmap(frame, Bitmap.CompressFormat.PNG,
                        new File(imageDirPath, mContext.getString(R.string.snapshot_image_name)));
            } else {
                writeBitmap(frame, Bitmap.CompressFormat.JPEG,
                        new File(DataManager.getExportPath(), currentJpegName));
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write the snapshot", e);
        }
        snapshotRequest = SNAPSHOT_NONE;
        snapshotTaken = true;
    }

    public boolean hasTakenSnapshot() {
        return snapshotTaken;
    }

    /**
     * Forgets the last snapshot, so the next one is taken afresh. A snapshot asked for and not yet
     * taken stays asked for.
     */
    public void resetSnapshot() {
        snapshotTaken = false;
    }

    /**
     * Adds the shared JPEG (currentJpegName) to the gallery.
     */
    public void saveImageToGallery() {
        MediaScannerConnection.scanFile(mContext,
                new String[]{DataManager.getExportPath() + "/" + currentJpegName},
                new String[]{"image/jpeg"}, null);
    }

    /**
     * Has the engine record the current video action into currentVideoName in the export folder.
     * The action starts after currentVideoDelay, and isSavingVideo stays true for
     * currentVideoLength.
     */
    public void saveVideo() {
        isSavingVideo = true;
        currentVideoName = newExportName(".mp4");
        setCurrentVideoParameters(currentVideoAction);

        final GL2JNILib glLib = engine.getGl2jniLib();
        final int action = currentVideoAction;
        glLib.stopAllEvents();
        glLib.ffmpeg(DataManager.getExportPath() + "/" + currentVideoName);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                glLib.exportVideo(action, 0);
            }
        }, currentVideoDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSavingVideo = false;
            }
        }, currentVideoLength);
    }

    public String getCustomShareText() {
        return mContext.getString(R.string.share_text);
    }

    /**
     * Writes the photo as face.png and the face points as face into the folder.
     */
    protected void writeFiles(Bitmap bitmap, FaceVectors face) {
        try {
            writeBitmap(bitmap, Bitmap.CompressFormat.PNG, new File(imageDirPath, "face.png"));
            ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(new File(imageDirPath, "face")));
            try {
                out.writeObject(face);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not write the photo files", e);
        }
    }

    private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file)
            throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * For example "Zombify_20240131_120000.jpg".
     */
    private static String newExportName(String extension) {
        return ALAppController.getAppName() + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + extension;
    }

    // Done by the subclass

    public abstract void writeFiles();

    protected abstract void readEffectFile();

    protected abstract void saveEffect(Effect effect);

    public abstract boolean didChangeEffect();

    public abstract boolean showProductInterstitial(Effect e);

    public abstract void showEffectDemo(Effect e);

    public abstract void closeDetailView();

    public abstract void updateEffectsHorizontalScrollView();

    public abstract void updateEffectViews(int index);

    public abstract void handleActionDown();

    public abstract void handleActionUp();

    public abstract void handleRevealActions();

    public abstract void consumeConsumableProducts();

    public abstract void addCousumables();

    public abstract void postAmazonBuy(String sku);

    public abstract void scrollToStore();

    protected abstract void setCurrentVideoParameters(int action);

    protected abstract String getVideoSoundPath(int action);
}
