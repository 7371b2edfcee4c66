/*
 * Turns the effect ids tapped in NewPhotoActivity's scroll views into calls on the native
 * GL2JNILib engine, and keeps the current eye, mouth, item and filter indices plus three
 * cross-effect flags. setEffect routes each id by its numeric range. Part ids set a zombie mode
 * and call makeFatReq(). Category ids open the detail scroll view, and ids 700 to 799 go to
 * previewVideo. The selection is written to and read from an "effect" file under imageDirPath: the
 * first constructor randomizes a new look and saves it, and the second restores the saved look.
 * Bite and infection balances live in shared preferences, and the static pending counts link the
 * store dialogs to the purchase callbacks, postAmazonBuy and addCousumables.
 */
package ly.appt.zombify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldatix.glJni.GL2JNILib;
import com.garvomex.livezombiecamera.R;

import java.util.Random;

import ly.appt.ALAppController;
import ly.appt.ZaldatixApplication;
import ly.appt.IAB.IABSupport;
import ly.appt.IAB.IABSupportCallback;
import ly.appt.SoundEffects;
import ly.appt.blazar.Model;
import ly.appt.datamanager.DataManager;
import ly.appt.effectpicker.EffectView;
import ly.appt.effectpicker.EffectsHorizontalScrollView;
import ly.appt.model.Effect;
import ly.appt.model.FaceVectors;
import ly.appt.model.FreeEffectException;
import ly.appt.newphoto.NewPhotoActivity;
import ly.appt.newphoto.ProductInterstitialFragment;

/**
 * ZombifyModel handles all the event specific actions
 * that are going on in NewPhotoActivity
 *
 */
public class ZombifyModel extends Model {

    /**
     * Sku of the infection purchase most recently handed to IABSupport.purchase; addCousumables
     * consumes it when it credits a pending count, and it stays empty until processInfectionsIAP
     * reaches that call.
     */
    String currentSku = "";

    /**
     * Category ids (with EYE = 0 below): setEffect treats ids 0 to 4 as "open this category's
     * detail list", and EYE, MOUTH, ITEM and FILTER are also the first argument to setZombieMode;
     * MOUTH also scales MOUTH_OFF.
     */
    public static final int MOUTH = 1;
    public static final int ITEM = 2;
    public static final int FILTER = 3;
    public static final int WEAPON = 4;

    //Sections
    public static final int EYE = 0;
    /**
     * Equals MOUTH_OFF + 13, which is the gap in the MOUTH list; setEffect routes it to
     * setZombieTongueMode(1) instead of replacing the mouth index.
     */
    public static final int MOUTHTONGUE = 213;


    //EYES
    public static final int EYE_OFF = 100;
    /**
     * Eye ids are EYE_OFF + n, and setEffect subtracts EYE_OFF again, so EYE003 = 103 becomes eye
     * index 3 for setZombieMode(EYE, 3); the range check starts at EYE_OFF itself, so 100 selects
     * index 0.
     */
    public static final int EYE001 = EYE_OFF + 1;
    public static final int EYE002 = EYE_OFF + 2;
    public static final int EYE003 = EYE_OFF + 3;
    public static final int EYE004 = EYE_OFF + 4;
    public static final int EYE005 = EYE_OFF + 5;
    public static final int EYE006 = EYE_OFF + 6;
    public static final int EYE007 = EYE_OFF + 7;
    public static final int EYE008 = EYE_OFF + 8;
    public static final int EYE009 = EYE_OFF + 9;
    public static final int EYE010 = EYE_OFF + 10;
    public static final int EYE011 = EYE_OFF + 11;
    public static final int EYE012 = EYE_OFF + 12;
    public static final int EYE013 = EYE_OFF + 13;
    public static final int EYE014 = EYE_OFF + 14;
    public static final int EYE015 = EYE_OFF + 15;
    public static final int EYE016 = EYE_OFF + 16;

    //MOUTH
    public static final int MOUTH_OFF = MOUTH * 200;
    /**
     * MOUTH_OFF is 1 * 200 = 200, so MOUTH005 = 205 becomes mouth index 5; setEffect accepts 200
     * to 217 as the mouth range.
     */
    public static final int MOUTH001 = MOUTH_OFF + 1;
    public static final int MOUTH002 = MOUTH_OFF + 2;
    public static final int MOUTH003 = MOUTH_OFF + 3;
    public static final int MOUTH004 = MOUTH_OFF + 4;
    public static final int MOUTH005 = MOUTH_OFF + 5;
    public static final int MOUTH006 = MOUTH_OFF + 6;
    public static final int MOUTH007 = MOUTH_OFF + 7;
    public static final int MOUTH008 = MOUTH_OFF + 8;
    public static final int MOUTH009 = MOUTH_OFF + 9;
    public static final int MOUTH010 = MOUTH_OFF + 10;
    public static final int MOUTH011 = MOUTH_OFF + 11;
    public static final int MOUTH012 = MOUTH_OFF + 12;
    //13 is Tongue
    public static final int MOUTH014 = MOUTH_OFF + 14;
    public static final int MOUTH015 = MOUTH_OFF + 15;
    public static final int MOUTH016 = MOUTH_OFF + 16;
    public static final int MOUTH017 = MOUTH_OFF + 17;


    //ITEM
    public static final int ITEM_OFF = 300;
    /**
     * Item ids 301 to 314 map to item indices 1 to 14 by subtracting ITEM_OFF; setEffect also
     * accepts 300 itself, giving index 0, the value setRandomEffect always uses.
     */
    public static final int ITEM001 = ITEM_OFF + 1;
    public static final int ITEM002 = ITEM_OFF + 2;
    public static final int ITEM003 = ITEM_OFF + 3;
    public static final int ITEM004 = ITEM_OFF + 4;
    public static final int ITEM005 = ITEM_OFF + 5;
    public static final int ITEM006 = ITEM_OFF + 6;
    public static final int ITEM007 = ITEM_OFF + 7;
    public static final int ITEM008 = ITEM_OFF + 8;
    public static final int ITEM009 = ITEM_OFF + 9;
    public static final int ITEM010 = ITEM_OFF + 10;
    public static final int ITEM011 = ITEM_OFF + 11;
    public static final int ITEM012 = ITEM_OFF + 12;
    public static final int ITEM013 = ITEM_OFF + 13;
    public static final int ITEM014 = ITEM_OFF + 14;


    //FILTERS
    public static final int FILTER_OFF = 400;
    /**
     * Filter ids 401 to 419 map to filter indices 1 to 19; FILTER_OFF itself gives index 0, and
     * setRandomEffect's table includes it.
     */
    public static final int FILTER_AMARO = FILTER_OFF + 1;
    public static final int FILTER_MAYFAIR = FILTER_OFF + 2;
    public static final int FILTER_RISE = FILTER_OFF + 3;
    public static final int FILTER_HUDSON = FILTER_OFF + 4;
    public static final int FILTER_VALENCIA = FILTER_OFF + 5;
    public static final int FILTER_XPROII = FILTER_OFF + 6;
    public static final int FILTER_SIERRA = FILTER_OFF + 7;
    public static final int FILTER_WILLOW = FILTER_OFF + 8;
    public static final int FILTER_LOFI = FILTER_OFF + 9;
    public static final int FILTER_EARLYBIRD = FILTER_OFF + 10;
    public static final int FILTER_SUTRO = FILTER_OFF + 11;
    public static final int FILTER_TOASTER = FILTER_OFF + 12;
    public static final int FILTER_BRANNAN = FILTER_OFF + 13;
    public static final int FILTER_INKWELL = FILTER_OFF + 14;
    public static final int FILTER_WALDEN = FILTER_OFF + 15;
    public static final int FILTER_HEFE = FILTER_OFF + 16;
    public static final int FILTER_NASHVILLE = FILTER_OFF + 17;
    public static final int FILTER_1977 = FILTER_OFF + 18;
    public static final int FILTER_KELVIN = FILTER_OFF + 19;

    //EVENTS

    public static final int WEAPON000 = 500;
    /**
     * Weapon ids run from 500 to 506. setEffect starts gunshot 0, 1 or 2 for 500 to 502,
     * electrocution for 503, fire for 504 and piranha for 505. WEAPONGUNPACK (506) starts nothing
     * there, but updateEffectViews reloads the weapon list for it.
     */
    public static final int WEAPON001 = WEAPON000 + 1;

    public static final int WEAPON002 = WEAPON000 + 2;

    public static final int WEAPON003 = WEAPON000 + 3;

    public static final int WEAPON004 = WEAPON000 + 4;
    public static final int WEAPON005 = WEAPON000 + 5;
    public static final int WEAPONGUNPACK = WEAPON000 + 6;

    /**
     * 99 lies outside every range that setEffect checks, so it reaches the fallback switch and
     * calls prepareEditMode().
     */
    public static final int EDIT = 99;

    /**
     * Every video id lies in 700 to 799, and previewVideo subtracts 700. For example, VIDEOPISTOL
     * 770 gives action 70 and VIDEOCHEWING 756 gives action 56, and these action numbers key
     * setCurrentVideoParameters and getVideoSoundPath.
     */
    public static final int VIDEOIDLE = 700;

    public static final int VIDEOGUNPACK = 701;
    public static final int VIDEOPISTOL = 770;
    public static final int VIDEOSHOTGUN = 771;
    public static final int VIDEOMACHINEGUN = 772;
    public static final int VIDEOLIGHTENING = 773;
    public static final int VIDEOFIRE = 774;
    public static final int VIDEOPIRANHA = 775;
    public static final int VIDEOCHEWING = 756;
    public static final int VIDEOTEETHSNAP = 757;
    public static final int VIDEOLICK = 758;
    public static final int VIDEOHISS = 760;
    public static final int VIDEOSNARLING = 764;


    /**
     * BITE and INFECTION open the bites and infections store dialogs from setEffect, and RANDOMIZE
     * rerolls the whole look.
     */
    public static final int BITE = 600;
    public static final int INFECTION = 601;
    public static final int RANDOMIZE = 1000;
    public static final int EARN = 602;
    /**
     * Created once with the no-argument constructor, so it is tied to the looper of the thread
     * that first loads this class; the worker threads below post their engine and view work back
     * through it.
     */
    private static final Handler handler = new Handler();
    /**
     * Bites promised by the store dialog and credited later by the purchase callback or
     * postAmazonBuy; it is static, so starting another purchase overwrites it for every instance.
     */
    private static int numBitesToAdd;
    /**
     * Infections promised by the store dialog; the IABSupport callbacks and addCousumables reset
     * it to 0 after crediting, and addCousumables treats any value above 0 as still pending.
     */
    private static int numInfectionsToAdd;
    /**
     * Indices as loaded by readEffectFile; didChangeEffect compares the current indices against
     * these, and only readEffectFile assigns them, so they stay 0 after the first constructor.
     */
    protected int eye_org;
    protected int mouth_org;
    protected int item_org;
    protected int filter_org;
    /**
     * Current indices with the id offset already removed; saveEffect writes them, and
     * updateEffectViews matches child effects against them to place the selection mark.
     */
    protected int eye;
    protected int mouth;
    protected int item;
    protected int filter;
    /**
     * Image and face vectors from the first constructor, passed to the base writeFiles; the
     * loading constructor leaves both null.
     */
    public Bitmap bitmap;
    public FaceVectors face;

    /**
     * Used for a newly captured photo: it picks a random look and immediately saves it together
     * with lastAppliedEffect, so the effect file exists before the loading constructor is ever
     * used on this media.
     */
    public ZombifyModel(Context c, String mediaId, Bitmap bitmap, FaceVectors face,
                        Effect lastAppliedEffect, boolean isMale) {
        super(c, mediaId);

        this.isMale = isMale;

        initializeCreate(bitmap);

        // setRandomEffect pushes its choices straight to the engine, so it runs after
        // initializeCreate(bitmap); saveEffect then writes those indices.
        setRandomEffect();
        saveEffect(lastAppliedEffect);

        shouldResetEvent = true;
        isSetUp = true;
        this.face = face;
        this.bitmap = bitmap;
        // Default action 64, which setCurrentVideoParameters gives a length of 10000 with delay
        // 2000 and getVideoSoundPath maps to "zombify_frenzya".
        currentVideoAction = 64;
    }

    /**
     * Used to reopen saved media: readEffectFile restores indices and cross effects from disk and
     * pushes them to the engine, and shouldResetEvent and isSetUp stay false, unlike the first
     * constructor.
     */
    public ZombifyModel(Context c, String mediaId) {
        super(c, mediaId);

        shouldResetEvent = false;
        isSetUp = false;

        readEffectFile();
        setLoaded();

        currentVideoAction = 64;
    }

    /**
     * Consumes every sku in the controller's product array.
     */
    @Override
    public void consumeConsumableProducts() {
        consumeBitesAndInfections();
    }

    /**
     * Calls IABSupport.consume once for each sku that ALAppController.getProductArray() returns,
     * whether or not it is currently owned.
     */
    void consumeBitesAndInfections() {
        final String[] iapProducts = ALAppController.getProductArray();
        for (String string : iapProducts) {
            IABSupport.getInstance().consume(string);
        }
    }

    /**
     * Called from setEffect for a locked effect with an infection price. It deducts the price,
     * marks the effect unlocked and refreshes its badge and the counters, and it returns without
     * applying the effect. addNumberOfInfections clamps at 0, so with 2 infections and a price of
     * 3 the stored count becomes 0.
     */
    void handleUnlockedEffect(ZombifyEffect effect) {
        getNumberOfInfections();
        int price = effect.getInfectionPrice();
        Log.w("sbg", "AdLoad");
        // A negative add is the deduction, so the price is charged through the same clamped write
        // as a credit.
        addNumberOfInfections(-price);
        effect.setUnlocked(true);
        updateEffectViews(effect.getEffectMode(true));
        updateEffectsHorizontalScrollView();
    }

    /**
     * Checks are ordered: a null effect only hides the progress bar; the mix ids 5, 10, 15 and
     * 10000 go to handleMixEffects; locked infection-priced effects are charged; the range
     * dispatch follows; category ids then open the detail list and return early; everything else
     * ends in super.setEffect.
     */
    @Override
    public void setEffect(Effect e) {
        if (e == null) {
            hideProgressBar();
            return;
        }

        // The same mode id drives every branch below, so its numeric range alone decides what a
        // tap does.
        final int id = e.getEffectMode(true);
        switch (id) {
            case 5:
            case 10:
            case 15:
            case 10000:
                handleMixEffects(id);
                return;
            default: {
                // The cast assumes every non-mix effect reaching here is a ZombifyEffect.
                ZombifyEffect effect = (ZombifyEffect) e;
                // Only effects that are both locked and have an infection price stop here; a
                // locked effect with only a bite price continues and is applied.
                if (!effect.isUnlocked() && effect.getInfectionPrice() > 0) {
                    handleUnlockedEffect(effect);
                    return;
                }
            }
        }
        GL2JNILib glLib = engine.getGl2jniLib();

        /* Bottom-bar effects */
        if (EYE_OFF <= id && id <= EYE016) {
            // For example, id 107 gives eye 7, which is sent with setZombieMode(EYE, 7) and then
            // makeFatReq(); the button for id 107 is then highlighted.
            eye = id - EYE_OFF;
            showProgressBar();
            glLib.setZombieMode(EYE, eye);
            glLib.makeFatReq();
            selectButtonAtIndex(id);
        } else if (MOUTH_OFF <= id && id <= MOUTH017) {
            // The tongue only switches on setZombieTongueMode(1); the mouth index, cross effects
            // and progress bar are left untouched.
            if (id == MOUTHTONGUE) {
                glLib.setZombieTongueMode(1);
            } else {
                // A regular mouth and the cross effects are kept exclusive: the current and Org
                // flags are all cleared and the engine is told to turn off 10, 5 and 15 before the
                // new mouth is set.
                bRobotOn = false;
                bVampireOn = false;
                bWolfOn = false;

                bRobotOnOrg = false;
                bVampireOnOrg = false;
                bWolfOnOrg = false;

                glLib.setCrossEffect(10, false);
                glLib.setCrossEffect(5, false);
                glLib.setCrossEffect(15, false);

                showProgressBar();
                // MOUTH_OFF is 200, so id 209 gives mouth 9.
                mouth = id - MOUTH_OFF;
                glLib.setZombieMode(MOUTH, mouth);
                glLib.makeFatReq();
                selectButtonAtIndex(id);
            }
        } else if (ITEM_OFF <= id && id <= ITEM014) {
            // For example, id 305 gives item 5 for setZombieMode(ITEM, 5).
            item = id - ITEM_OFF;
            showProgressBar();
            glLib.setZombieMode(ITEM, item);
            glLib.makeFatReq();
            selectButtonAtIndex(id);
        } else if (FILTER_OFF <= id && id <= FILTER_KELVIN) {
            // For example, FILTER_HUDSON 404 gives filter 4, and FILTER_KELVIN 419 gives 19, the
            // upper end of the range.
            filter = (id - FILTER_OFF);
            showProgressBar();
            glLib.setZombieMode(FILTER, filter);
            glLib.makeFatReq();
            selectButtonAtIndex(id);
        } else if (700 <= id && id <= 799) {
            // Any id from 700 to 799 counts as a video preview, even one without a named constant.
            previewVideo(id);

        } else {

            // Reached only by ids that fit no range above; ids with no case here, such as the
            // category ids 0 to 4, fall through to the checks after the switch.
            switch (id) {
                case EDIT:
                    prepareEditMode();
                    break;
                case RANDOMIZE:
                    // setRandomEffect only sets engine modes, so makeFatReq() is called here; this
                    // path then also reaches super.setEffect below.
                    showProgressBar();
                    setRandomEffect();
                    glLib.makeFatReq();
                    break;
                // Each weapon id starts its native event and then prepareWeapon shows the tap
                // tutorial and stops any playing sound.
                case WEAPON000:
                    glLib.zombifyGunshotStart(0);
                    prepareWeapon(id);
                    break;
                case WEAPON001:
                    glLib.zombifyGunshotStart(1);
                    prepareWeapon(id);
                    break;
                case WEAPON002:
                    glLib.zombifyGunshotStart(2);
                    prepareWeapon(id);
                    break;
                case WEAPON003:
                    glLib.zombifyElectrocutionStart();
                    prepareWeapon(id);
                    break;
                case WEAPON004:
                    glLib.zombifyFireStart();
                    prepareWeapon(id);
                    break;
                case WEAPON005:
                    glLib.zombifyPiranhaStart();
                    prepareWeapon(id);
                    break;

                // The bites title is a literal, and the infections title comes from a string
                // resource.
                case BITE:
                    showBitesStoreWithTitle("Get Bites to unlock special zombie parts and items!");
                    break;
                case INFECTION:
                    showInfectionsStoreWithTitle(ZaldatixApplication.context().getString(R.string.get_infections));
                    break;
            }
        }
        // Category ids swap the main strip for the detail strip filled by
        // DetailEffectFactory.getEffects(id), then return before the tap sound and
        // super.setEffect.
        if (id == EYE || id == MOUTH || id == ITEM || id == FILTER || id == WEAPON) {
            ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view).animate().alpha(0).setDuration(200);
            final EffectsHorizontalScrollView detailScrollView = (EffectsHorizontalScrollView)
                    ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
            // The listener is cleared because closeDetailView attaches one that sets the view
            // INVISIBLE when an animation ends; if it stayed attached, it would hide the strip
            // again after the fade-in below.
            detailScrollView.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setListener(null);
            detailScrollView.addEffects(DetailEffectFactory.getEffects(id));
            updateEffectViews(id);
            detailScrollView.setVisibility(View.VISIBLE);
            detailScrollView.animate().alpha(1).setDuration(200);
            return;
        }

        // Every path that does not return early ends here, including the eye, mouth, item and
        // filter paths, which showed the progress bar and have it hidden now.
        SoundEffects.playSound(mContext, R.raw.tap_face_01, 100, false);
        hideProgressBar();
        super.setEffect(e);
    }

    /**
     * Shows the tap tutorial, which handleActionDown hides again, stops current sound and
     * highlights the weapon button.
     */
    void prepareWeapon(int id) {
        showTapTutorial();
        SoundEffects.stopSound();
        selectButtonAtIndex(id);
    }

    /**
     * Clears the selection mark on every child of the detail strip, then shows it on the last
     * child whose mode equals id. If no child matches, j stays 0 and the first child is marked;
     * for example, with children 401, 402 and 403 and id 402, child 1 is marked. Each child must
     * be an EffectView.
     */
    void selectButtonAtIndex(int id) {
        EffectsHorizontalScrollView detailView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
        LinearLayout container = detailView.getContainer();
        if (container != null && container.getChildCount() > 0) {

            int j = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView effectView = (EffectView) container.getChildAt(i);
                if (effectView != null) {
                    ImageView selectionView = (ImageView) effectView.findViewById(R.id.selectionView);
                    selectionView.setVisibility(View.GONE);
                    Effect effect = effectView.getEffect();
                    if (effect.getEffectMode(true) == id) {
                        j = i;
                    }
                }
            }

            // Assumes the strip holds at least one child, which the guard above checks.
            EffectView cVideoEffectView = (EffectView) container.getChildAt(j);
            if (cVideoEffectView != null) {
                ImageView cVideoSelect = (ImageView) cVideoEffectView.findViewById(R.id.selectionView);
                cVideoSelect.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Same scan and fallback to child 0 as selectButtonAtIndex, applied to video_scroll_view with
     * the full video id such as 764.
     */
    void selectVideoButtonAtIndex(int id) {
        EffectsHorizontalScrollView detailView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view);
        LinearLayout container = detailView.getContainer();
        if (container != null && container.getChildCount() > 0) {

            int j = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView effectView = (EffectView) container.getChildAt(i);
                if (effectView != null) {
                    ImageView selectionView = (ImageView) effectView.findViewById(R.id.selectionView);
                    selectionView.setVisibility(View.GONE);
                    Effect effect = effectView.getEffect();
                    if (effect.getEffectMode(true) == id) {
                        j = i;
                    }
                }
            }

            EffectView cVideoEffectView = (EffectView) container.getChildAt(j);
            if (cVideoEffectView != null) {
                ImageView cVideoSelect = (ImageView) cVideoEffectView.findViewById(R.id.selectionView);
                cVideoSelect.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Handles the three companion cross effects and the more-apps tile. If the companion app is
     * missing, a dialog is shown with its package name. If the effect is already on, nothing
     * happens. Otherwise that flag is set, the other two flags are cleared, all events are
     * stopped, the engine effect is turned on and the mouth index is set. After the switch, the
     * cross list is rebuilt and saved.
     */
    void handleMixEffects(int id) {
        GL2JNILib glLib = engine.getGl2jniLib();
        switch (id) {
            case 5: {
                if (!ALAppController.isAppInstalled(5)) {
                    showCrossEffectDialog(ZaldatixApplication.context().getString(R.string.vampire_mix_title), ZaldatixApplication.context().getString(R.string.vampire_mix_message), "ly.appt.vampify");
                    return;
                } else {
                    if (bVampireOn) {
                        return;
                    } else {
                        // The flag is known to be false here, so the XOR sets it to true.
                        bVampireOn ^= true;

                        bRobotOn = false;
                        bWolfOn = false;

                        glLib.stopAllEvents();
                        glLib.setCrossEffect(5, bVampireOn);
                        // The mouth index is set without calling setZombieMode; it is stored by
                        // saveEffect and counts in didChangeEffect.
                        mouth = 17;
                    }
                }

            }
            break;
            case 10: {
                if (!ALAppController.isAppInstalled(10)) {
                    showCrossEffectDialog(ZaldatixApplication.context().getString(R.string.wolf_mix_title), ZaldatixApplication.context().getString(R.string.wolf_mix_message), "ly.appt.wolfify");
                    return;
                } else {
                    if (bWolfOn) {
                        return;
                    } else {
                        bWolfOn ^= true;

                        bRobotOn = false;
                        bVampireOn = false;

                        glLib.stopAllEvents();
                        glLib.setCrossEffect(10, bWolfOn);
                        mouth = 16;
                    }
                }
            }
            break;

            case 15: {
                if (!ALAppController.isAppInstalled(15)) {
                    showCrossEffectDialog(ZaldatixApplication.context().getString(R.string.robot_mix_title), ZaldatixApplication.context().getString(R.string.robot_mix_message), "ly.appt.robotify");
                    return;
                } else {
                    if (bRobotOn)
                        return;
                    else {
                        bRobotOn ^= true;

                        bVampireOn = false;
                        bWolfOn = false;

                        glLib.stopAllEvents();
                        glLib.setCrossEffect(15, bRobotOn);
                        mouth = 18;
                    }
                }
            }
            break;
            // The more-apps tile returns before the cross list is rebuilt or saved.
            case (10000): {
                ((NewPhotoActivity) mContext).showMoreApps();
                return;
            }
        }

        // The array is filled with -1 and the active ids are packed from the front in the order
        // wolf, vampire, robot. For example, only vampire on gives [5, -1, ...]. readEffectFile
        // skips negative entries, and the array needs a slot for each true flag, up to 3.
        showProgressBar();
        int k = 0;
        for (int i = 0; i < mCrossEffects.crossEffects.length; i++)
            mCrossEffects.crossEffects[i] = -1;
        if (bWolfOn)
            mCrossEffects.crossEffects[k++] = 10;
        if (bVampireOn)
            mCrossEffects.crossEffects[k++] = 5;
        if (bRobotOn)
            mCrossEffects.crossEffects[k++] = 15;

        updateEffectsHorizontalScrollView();
        // Saves the field effect, the last applied effect, rather than the mix tile, together with
        // the new mouth index and cross list.
        saveEffect(effect);
        glLib.makeFatReq();
        hideProgressBar();
    }

    /**
     * Makes the tap tutorial image visible; handleActionDown hides it on the next touch.
     */
    void showTapTutorial() {
        View tapTutorialImage = ((NewPhotoActivity) mContext).findViewById(R.id.tapTutorialImage);
        tapTutorialImage.setVisibility(tapTutorialImage.VISIBLE);
    }

    /**
     * Prices come from IABSupport. Only bites1 is compared with "Buy": when it matches, all three
     * price suffixes are blanked, and otherwise each price is prefixed with five spaces. Rows are
     * listed largest first, so row 0 buys bites3 for 250, row 1 buys bites2 for 120 and row 2 buys
     * bites1 for 40. Cancel, row 3, has no case and only dismisses.
     */
    void showBitesStoreWithTitle(String aTitle) {
        String bites1 = IABSupport.getInstance().getPrice("bites1");
        String bites2 = IABSupport.getInstance().getPrice("bites2");
        String bites3 = IABSupport.getInstance().getPrice("bites3");

        if (bites1.equals("Buy")) {
            bites1 = "";
            bites2 = "";
            bites3 = "";
        } else {
            bites1 = "     " + bites1;
            bites2 = "     " + bites2;
            bites3 = "     " + bites3;
        }

        new AlertDialog.Builder(mContext)
                .setTitle(aTitle)
                .setItems(new CharSequence[]{
                        "Frenzy of Bites\n(+250 bites)" + bites3,
                        "Flurry of Bites\n(+120 bites)" + bites2,
                        "Set of Bites\n(+40 bites)" + bites1,
                        "Cancel"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0: {
                                processBitesIAP("bites3", 250);
                            }
                            break;
                            case 1: {
                                processBitesIAP("bites2", 120);
                            }
                            break;
                            case 2: {
                                processBitesIAP("bites1", 40);
                            }
                            break;
                        }
                    }
                }).create().show();
    }

    /**
     * Same layout as the bites dialog, but the labels come from string resources. Row 0 buys
     * infection3 for 24, row 1 buys infection2 for 10 and row 2 buys infection1 for 4, and only
     * infection1 decides whether prices are shown.
     */
    void showInfectionsStoreWithTitle(String aTitle) {
        String infections1 = IABSupport.getInstance().getPrice("infection1");
        String infections2 = IABSupport.getInstance().getPrice("infection2");
        String infections3 = IABSupport.getInstance().getPrice("infection3");

        if (infections1.equals("Buy")) {
            infections1 = "";
            infections2 = "";
            infections3 = "";
        } else {
            infections1 = "     " + infections1;
            infections2 = "     " + infections2;
            infections3 = "     " + infections3;
        }
        String infectionsText = ZaldatixApplication.context().getString(R.string.infections_text);
        // Each row reads as count, space, the infections label, a colon, then the padded price,
        // for example 10, the label and the infection2 price.
        new AlertDialog.Builder(mContext)
                .setTitle(aTitle)
                .setItems(new CharSequence[]{
                        24 + " " + infectionsText + ":" + infections3,
                        10 + " " + infectionsText + ":" + infections2,
                        4 + " " + infectionsText + ":" + infections1,
                        ZaldatixApplication.context().getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0: {
                                processInfectionsIAP("infection3", 24);
                            }
                            break;
                            case 1: {
                                processInfectionsIAP("infection2", 10);
                            }
                            break;
                            case 2: {
                                processInfectionsIAP("infection1", 4);
                            }
                            break;
                        }
                    }
                }).create().show();
    }

    /**
     * Result callback for purchaseDebug.
     */
    public interface IABTestCallback {
        void success();

        void error();
    }

    /**
     * Waits 3000 ms on a new thread and then posts success() through the static handler; error()
     * is never called, and an interrupt during the sleep ends the thread with no callback.
     */
    public void purchaseDebug(final IABTestCallback aCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            aCallback.success();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Stores the bite count in the static field before any store call, because the callbacks and
     * postAmazonBuy read it later. When isAmazonApp() is true, the purchase goes to
     * NewPhotoActivity.startAmazonPurchase and postAmazonBuy credits it later. Otherwise
     * IABSupport.purchase is used, and success and already_purchased both consume, thank the user,
     * credit bites and refresh counters, while error does nothing.
     */
    void processBitesIAP(final String aSku, final int aNumBites) {
        // The sku is consumed before the purchase starts, and again in the success callbacks.
        IABSupport.getInstance().consume(aSku);
        numBitesToAdd = aNumBites;
        if (ZaldatixApplication.isAmazonApp()) {
            NewPhotoActivity npa = (NewPhotoActivity) mContext;
            npa.startAmazonPurchase(aSku);
        } else {
            try {
                // Exceptions thrown while starting the purchase are only printed, and
                // numBitesToAdd keeps its value.
                IABSupport.getInstance().purchase((NewPhotoActivity) mContext, aSku,
                        new IABSupportCallback() {
                            @Override
                            public void success() {
                                IABSupport.getInstance().consume(aSku);
                                Toast.makeText(mContext, "Thanks!", Toast.LENGTH_LONG)
                                        .show();
                                addNumberOfBites(numBitesToAdd);
                                updateEffectsHorizontalScrollView();
                            }

                            @Override
                            public void already_purchased() {
                                IABSupport.getInstance().consume(aSku);
                                Toast.makeText(mContext, "Thanks!", Toast.LENGTH_LONG)
                                        .show();
                                addNumberOfBites(numBitesToAdd);
                                updateEffectsHorizontalScrollView();
                            }

                            @Override
                            public void error() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like processBitesIAP, but it also records currentSku so that addCousumables can
     * consume it. It resets numInfectionsToAdd to 0 after crediting, so a later addCousumables
     * does not credit the same purchase twice.
     */
    void processInfectionsIAP(final String aSku, final int aNumInfections) {
        IABSupport.getInstance().consume(aSku);
        numInfectionsToAdd = aNumInfections;
        if (ZaldatixApplication.isAmazonApp()) {
            NewPhotoActivity npa = (NewPhotoActivity) mContext;
            npa.startAmazonPurchase(aSku);
        } else {
            try {
                if (mContext == null) {
                    Toast.makeText(mContext, "Purchase failed. Please try again.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Set before purchase so that addCousumables consumes the right sku if it credits
                // this pending count.
                currentSku = aSku;
                IABSupport.getInstance().purchase((NewPhotoActivity) mContext, aSku,
                        new IABSupportCallback() {
                            @Override
                            public void success() {
                                IABSupport.getInstance().consume(aSku);
                                Toast.makeText(mContext, "Thanks!", Toast.LENGTH_LONG).show();
                                addNumberOfInfections(numInfectionsToAdd);
                                updateEffectsHorizontalScrollView();
                                // Zeroing here is what stops addCousumables from crediting a
                                // second time.
                                numInfectionsToAdd = 0;
                            }

                            @Override
                            public void already_purchased() {
                                IABSupport.getInstance().consume(aSku);
                                Toast.makeText(mContext, "Thanks!", Toast.LENGTH_LONG).show();
                                addNumberOfInfections(numInfectionsToAdd);
                                updateEffectsHorizontalScrollView();
                                numInfectionsToAdd = 0;
                            }

                            @Override
                            public void error() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Credits a pending infection purchase only while numInfectionsToAdd is above 0, consuming
     * currentSku first; it resets the count to 0 before refreshing, so repeated calls credit at
     * most once.
     */
    @Override
    public void addCousumables() {
        if (numInfectionsToAdd > 0) {
            IABSupport.getInstance().consume(currentSku);
            Toast.makeText(mContext, "Thanks!", Toast.LENGTH_LONG).show();
            addNumberOfInfections(numInfectionsToAdd);
            numInfectionsToAdd = 0;
            updateEffectsHorizontalScrollView();
        }
    }

    /**
     * Credits a finished isAmazonApp() purchase by sku family, using the count stored when the
     * dialog started it; a null or unrecognized sku does nothing. Unlike the IABSupport callbacks,
     * it leaves numInfectionsToAdd and numBitesToAdd unchanged.
     */
    @Override
    public void postAmazonBuy(String aSku) {
        if (aSku != null) {
            // Each of the three infection skus credits the same pending field, so the row the user
            // picked decides the amount, not the sku.
            if (aSku.equals("infection1") ||
                    aSku.equals("infection2") ||
                    aSku.equals("infection3")) {

                addNumberOfInfections(numInfectionsToAdd);
                updateEffectsHorizontalScrollView();
            } else if (aSku.equals("bites1") ||
                    aSku.equals("bites2") ||
                    aSku.equals("bites3")) {
                addNumberOfBites(numBitesToAdd);
                updateEffectsHorizontalScrollView();
            } else if (aSku.equals("zombifygunpack")) {
                // The gun pack only reloads the weapon list into the detail strip; no count is
                // credited.
                EffectsHorizontalScrollView detailView = (EffectsHorizontalScrollView)
                        ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
                detailView.addEffects(DetailEffectFactory.getEffects(WEAPON));
            }
        }
    }

    /**
     * Walks the main strip and chooses each child's counter by exact title. "Bites" and
     * "Infections" show the stored balances, and "Kill" hides the counter and shows its badge. Any
     * other title hides the counter. The mix and video tabs are refreshed only when the strip has
     * children.
     */
    @Override
    public void updateEffectsHorizontalScrollView() {
        EffectsHorizontalScrollView effectsScrollView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view);
        LinearLayout container = effectsScrollView.getContainer();
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView cEffectView = (EffectView) container.getChildAt(i);
                if (cEffectView != null) {
                    ZombifyEffect cEffect = (ZombifyEffect) cEffectView.getEffect();
                    TextView numberTextView = (TextView) cEffectView.findViewById(R.id.number_text1);
                    // Titles are matched with equals, so they must be exactly "Bites",
                    // "Infections" or "Kill", including case, for these counters to appear.
                    if (cEffect.getTitle().equals("Bites")) {
                        numberTextView.setVisibility(View.VISIBLE);
                        numberTextView.setText(String.valueOf(getNumberOfBites()));
                    } else if (cEffect.getTitle().equals("Infections")) {
                        numberTextView.setVisibility(View.VISIBLE);
                        numberTextView.setText(String.valueOf(getNumberOfInfections()));
                    } else if (cEffect.getTitle().equals("Kill")) {
                        numberTextView.setVisibility(View.INVISIBLE);
                        ImageView killBadgeImage = (ImageView) cEffectView.findViewById(R.id.effect_image_badge);
                        killBadgeImage.setVisibility(View.VISIBLE);

                    } else {
                        numberTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Both tabs reload their effect lists on every refresh.
            updateMixTab();
            updateVideoTab();
        }
    }

    /**
     * For each detail child, it sets the price badge, marks the current selection for a category
     * index and hides the owned badge for purchased skus. Callers pass either a category id (0 to
     * 4) or a full effect mode; mode ids fall to the default branch.
     */
    @Override
    public void updateEffectViews(int index) {
        EffectsHorizontalScrollView scrollView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
        LinearLayout container = scrollView.getContainer();

        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView cEffectView = (EffectView) container.getChildAt(i);
                EffectView effectView = null;
                if (cEffectView != null) {
                    ZombifyEffect cEffect = (ZombifyEffect) cEffectView.getEffect();
                    ImageView unlockImage = (ImageView) cEffectView.findViewById(R.id.effect_image_badge1);
                    TextView numberTextView = (TextView) cEffectView.findViewById(R.id.number_text);
                    // The infection price takes priority over the bite price, and either badge
                    // shows only while the effect is locked; an unlocked or free effect hides
                    // both.
                    if (cEffect.getInfectionPrice() > 0 && !cEffect.isUnlocked()) {
                        unlockImage.setImageResource(R.drawable.zombify_zombie_infection_badge);
                        unlockImage.setVisibility(View.VISIBLE);
                        numberTextView.setText(Integer.toString(cEffect.getInfectionPrice()));
                        numberTextView.setVisibility(View.VISIBLE);

                    } else if (cEffect.getBitePrice() > 0 && !cEffect.isUnlocked()) {
                        unlockImage.setImageResource(R.drawable.zombify_zombie_bite_badge);
                        unlockImage.setVisibility(View.VISIBLE);
                        numberTextView.setText(Integer.toString(cEffect.getBitePrice()));
                        numberTextView.setVisibility(View.VISIBLE);
                    } else {
                        unlockImage.setVisibility(View.GONE);
                        numberTextView.setVisibility(View.GONE);
                    }

                    // For category indices, the child whose mode minus the category offset equals
                    // the current index is marked. For example, with index MOUTH and mouth 5, the
                    // child with mode 205 is marked.
                    ImageView selectionView = (ImageView) cEffectView.findViewById(R.id.selectionView);
                    switch (index) {
                        case EYE:
                            if (cEffect.getEffectMode(true) - EYE_OFF == eye) {
                                selectionView.setVisibility(View.VISIBLE);
                                effectView = cEffectView;
                            } else
                                selectionView.setVisibility(View.GONE);
                            break;
                        case MOUTH:
                            if (cEffect.getEffectMode(true) - MOUTH_OFF == mouth) {
                                selectionView.setVisibility(View.VISIBLE);
                                effectView = cEffectView;
                            } else
                                selectionView.setVisibility(View.GONE);
                            break;
                        case ITEM:
                            if (cEffect.getEffectMode(true) - ITEM_OFF == item) {
                                selectionView.setVisibility(View.VISIBLE);
                                effectView = cEffectView;
                            } else
                                selectionView.setVisibility(View.GONE);
                            break;
                        case FILTER:
                            if (cEffect.getEffectMode(true) - FILTER_OFF == filter) {
                                selectionView.setVisibility(View.VISIBLE);
                                effectView = cEffectView;
                            } else
                                selectionView.setVisibility(View.GONE);
                            break;
                        // For electrocution, fire, piranha and the gun pack, the weapon list is
                        // reloaded into the same strip instead of a selection being marked.
                        default:
                            switch (index) {
                                case ZombifyModel.WEAPON003:
                                case ZombifyModel.WEAPON004:
                                case ZombifyModel.WEAPON005:
                                case ZombifyModel.WEAPONGUNPACK:
                                    scrollView.addEffects(DetailEffectFactory.getEffects(WEAPON));
                                    break;
                            }
                            break;
                    }
                    // Only a child matched above is passed to setSelectedEffect; effectView is
                    // reset for each child.
                    if (effectView != null) {
                        scrollView.setSelectedEffect(cEffect, effectView);
                    }

                    // If getSKU throws, sku stays empty. The owned badge is only ever hidden here,
                    // when the preference keyed by the sku is true, and the preference file
                    // depends on isAmazonApp().
                    ImageView unlockedImage = (ImageView) cEffectView.findViewById(R.id.effect_image_badge);
                    String sku = "";
                    try {
                        sku = cEffect.getSKU();
                    } catch (Exception e) {
                    }
                    if (ZaldatixApplication.isAmazonApp()) {
                        SharedPreferences amazonPreferences = ZaldatixApplication.context().getSharedPreferences(ALAppController.getAmazonSharedPreferenceName(), Context.MODE_PRIVATE);
                        if (amazonPreferences.getBoolean(sku, false))
                            unlockedImage.setVisibility(View.INVISIBLE);
                    } else {
                        if (ALAppController.getSharedPreference().getBoolean(sku, false))
                            unlockedImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Starts the weapon event for the effect's mode, or nothing for other modes. It then fakes a
     * touch at (0.5, 0.5) and stops every weapon event 500 ms later through the handler.
     */
    @Override
    public void showEffectDemo(Effect e) {
        GL2JNILib glLib = engine.getGl2jniLib();
        switch (e.getEffectMode(true)) {
            case ZombifyModel.WEAPON000:
                glLib.zombifyGunshotStart(0);
                break;
            case ZombifyModel.WEAPON001:
                glLib.zombifyGunshotStart(1);
                break;
            case ZombifyModel.WEAPON002:
                glLib.zombifyGunshotStart(2);
                break;
            case ZombifyModel.WEAPON003:
                glLib.zombifyElectrocutionStart();
                break;
            case ZombifyModel.WEAPON004:
                glLib.zombifyFireStart();
                break;
            case ZombifyModel.WEAPON005:
                glLib.zombifyPiranhaStart();
                break;
        }
        // The fake touch is sent for every mode, including modes that started no event.
        glLib.handleActionDown(0.5f, 0.5f);

        // The sleep runs on a new thread so the calling thread is not blocked; the stop call
        // itself is posted back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopZombifyWeapons();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Stops all four native weapon events, whichever one is running.
     */
    public void stopZombifyWeapons() {
        GL2JNILib glLib = engine.getGl2jniLib();
        glLib.zombifyGunshotStop();
        glLib.zombifyElectrocutionStop();
        glLib.zombifyFireStop();
        glLib.zombifyPiranhaStop();
    }

    /**
     * Picks random engine modes but does not call makeFatReq() or touch the cross effects; callers
     * do that. The results are assigned to the index fields so that saveEffect and
     * updateEffectViews see them.
     */
    void setRandomEffect() {
        GL2JNILib glLib = engine.getGl2jniLib();
        Random random = new Random();
        int nRand;

        // nextInt(6) already gives 0 to 5, so the modulo changes nothing; replacing 5 with 14
        // leaves eye in {0, 1, 2, 3, 4, 14}.
        nRand = random.nextInt(6);
        nRand = nRand % 6;
        if (nRand == 5)
            nRand = 14;
        glLib.setZombieMode(EYE, nRand);
        eye = nRand;

        // nextInt(4) + 1 gives 1 to 4, and the remap turns 3 into 4 and 4 into 9, so mouth is one
        // of {1, 2, 4, 9}.
        nRand = random.nextInt(4);
        nRand = (nRand % 4) + 1;
        if (nRand == 3)
            nRand = 4;
        else if (nRand == 4)
            nRand = 9;

        glLib.setZombieMode(MOUTH, nRand);
        mouth = nRand;

        // The item index is always 0 for a random look.
        nRand = 0;
        glLib.setZombieMode(ITEM, nRand);
        item = nRand;

        // Indexes the eight-entry table below, so the chosen filter index is one of 0, 6, 5, 10,
        // 1, 3, 4 or 9 once FILTER_OFF is subtracted.
        nRand = random.nextInt(8);
        nRand = nRand % 8;

        // FILTER_OFF itself is an entry, so it yields filter index 0.
        int nFilters[] = {FILTER_OFF, FILTER_XPROII, FILTER_VALENCIA, FILTER_EARLYBIRD,
                FILTER_AMARO, FILTER_RISE, FILTER_HUDSON, FILTER_LOFI};

        nRand = nFilters[nRand];
        nRand -= FILTER_OFF;
        glLib.setZombieMode(FILTER, nRand);
        filter = nRand;
    }

    /**
     * Each touch hides the tap tutorial. The detail strip closes only when no zombify event is
     * running, so taps during a weapon event leave it open.
     */
    @Override
    public void handleActionDown() {
        GL2JNILib glLib = engine.getGl2jniLib();
        View tapTutorialImage = ((NewPhotoActivity) mContext).findViewById(R.id.tapTutorialImage);
        tapTutorialImage.setVisibility(tapTutorialImage.INVISIBLE);
        if (!glLib.isPerformingZombifyEvent()) {
            closeDetailView();
        }
    }

    /**
     * Once didEditEnough() is true, the apply button is tinted red; nothing here removes the tint.
     */
    @Override
    public void handleActionUp() {
        ImageView button = (ImageView) ((NewPhotoActivity) mContext).findViewById(R.id.edit_apply_button);
        if (engine.getGl2jniLib().didEditEnough()) {
            button.setColorFilter(Color.parseColor("#e20002"));
        }
    }

    /**
     * Runs once per shouldDoAction set by the base class. After a 1000 ms wait on a worker thread,
     * it posts makeAction(60) through the handler; getVideoSoundPath maps action 60 to
     * "zombify_reveala".
     */
    @Override
    public void handleRevealActions() {
        // The flag is cleared before the thread starts, so a second call before the delay ends
        // does not schedule another action.
        if (shouldDoAction) {
            shouldDoAction = false;
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GL2JNILib glLib = engine.getGl2jniLib();
                                    glLib.makeAction(60);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops a running weapon event, fades the detail strip out over 200 ms and fades the main
     * strip back in.
     */
    @Override
    public void closeDetailView() {
        GL2JNILib glLib = engine.getGl2jniLib();
        if (glLib.isPerformingZombifyEvent()) {
            stopZombifyWeapons();
        }
        final View detailScrollView = ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
        // This listener stays on the view's animator, which is why setEffect and scrollToStore
        // clear it before fading the strip back in.
        detailScrollView.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailScrollView.setVisibility(View.INVISIBLE);
            }
        });
        ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view).animate().alpha(1).setDuration(200);
    }

    /**
     * Reloads the cross-effect list and styles each tile. An installed companion hides the badge
     * and gets its on or off button image from the current flag. A missing companion shows the
     * badge. The 10000 tile always shows it.
     */
    void updateMixTab() {
        EffectsHorizontalScrollView detailView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.mix_scroll_view);
        // The list is rebuilt on every refresh, so tile images and badges are set again
        // afterwards.
        detailView.addEffects(DetailEffectFactory.getCrossEffects());

        LinearLayout container = detailView.getContainer();
        if (container != null && container.getChildCount() > 0) {
            detailView.update();
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView effectView = (EffectView) container.getChildAt(i);
                if (effectView != null) {
                    Effect effect = effectView.getEffect();
                    int imageId = -1;
                    // A mode without a case leaves imageId at -1, so its button image is not
                    // changed.
                    switch (effect.getEffectMode(true)) {
                        case 15: {
                            if (ALAppController.isAppInstalled(15)) {
                                if (bRobotOn)
                                    imageId = R.drawable.effectify_robot_136x136_bttn_off;
                                else
                                    imageId = R.drawable.effectify_robot_136x136_bttn_iap;
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.GONE);
                            } else {
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case 5: {
                            if (ALAppController.isAppInstalled(5)) {
                                if (bVampireOn)
                                    imageId = R.drawable.effectify_vampify_136x136_bttn_off;
                                else
                                    imageId = R.drawable.effectify_vampify_136x136_bttn_iap;
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.GONE);
                            } else {
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case 10: {
                            if (ALAppController.isAppInstalled(10)) {
                                if (bWolfOn)
                                    imageId = R.drawable.effectify_wolfify_136x136_bttn_off;
                                else
                                    imageId = R.drawable.effectify_wolfify_136x136_bttn_iap;
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.GONE);
                            } else {
                                effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case 10000: {
                            effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    // Only installed companions set imageId, so tiles for missing apps keep their
                    // existing image.
                    if (imageId != -1) {
                        effectView.setEffectButtonImage(imageId);
                    }
                }
            }
        }
    }

    /**
     * Reloads the video list on every refresh and labels each tile with its effect title.
     */
    void updateVideoTab() {
        EffectsHorizontalScrollView detailView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view);
        detailView.addEffects(DetailEffectFactory.getVideoEffects());

        LinearLayout container = detailView.getContainer();
        if (container != null && container.getChildCount() > 0) {
            detailView.update();
            for (int i = 0; i < container.getChildCount(); i++) {
                EffectView effectView = (EffectView) container.getChildAt(i);
                if (effectView != null) {
                    Effect effect = effectView.getEffect();
                    effectView.setCenterText(effect.getTitle());
                }
            }
        }
    }

    /**
     * Reads imageDirPath + "/effect", the same path saveEffect writes. The four indices are copied
     * into both the loaded and current fields and pushed to the engine, and the cross flags are
     * reset. Each non-negative id from the saved list is then turned back on. makeFatReq() is not
     * called here.
     */
    @Override
    protected void readEffectFile() {
        String effectFileName = imageDirPath + "/effect";
        ZombifyEffectFile file = ZombifyEffectFile.read(effectFileName);

        this.effect = file.effect;
        // The loaded cross list is kept so that handleMixEffects and saveEffect reuse the same
        // array.
        mCrossEffects = file.crossEffects;

        eye_org = file.eye;
        mouth_org = file.mouth;
        item_org = file.item;
        filter_org = file.filter;

        eye = eye_org;
        mouth = mouth_org;
        item = item_org;
        filter = filter_org;

        GL2JNILib glLib = engine.getGl2jniLib();

        glLib.setZombieMode(EYE, eye);
        glLib.setZombieMode(MOUTH, mouth);
        glLib.setZombieMode(ITEM, item);
        glLib.setZombieMode(FILTER, filter);

        // All cross effects are switched off first, so only ids present in the saved list end up
        // on.
        bRobotOn = false;
        bVampireOn = false;
        bWolfOn = false;

        bRobotOnOrg = false;
        bVampireOnOrg = false;
        bWolfOnOrg = false;

        glLib.setCrossEffect(10, false);
        glLib.setCrossEffect(5, false);
        glLib.setCrossEffect(15, false);

        // Negative entries are padding from handleMixEffects; ids other than 5, 10 and 15 are
        // ignored.
        for (int crossEffectId : mCrossEffects.crossEffects) {
            if (crossEffectId < 0) {
                continue;
            }
            switch (crossEffectId) {
                case 5:
                    bVampireOnOrg = bVampireOn = true;
                    glLib.setCrossEffect(5, true);
                    break;
                case 10:
                    bWolfOnOrg = bWolfOn = true;
                    glLib.setCrossEffect(10, true);
                    break;
                case 15:
                    bRobotOnOrg = bRobotOn = true;
                    glLib.setCrossEffect(15, true);
                    break;
            }
        }


    }

    /**
     * Records the effect and writes the current indices and cross list to the path readEffectFile
     * reads; the two paths must stay the same.
     */
    @Override
    protected void saveEffect(Effect effect) {
        this.effect = effect;
        ZombifyEffectFile file = new ZombifyEffectFile(
                effect, eye, mouth, item, filter, mCrossEffects);
        final String effectFileName = imageDirPath + "/effect";
        file.writeFile(effectFileName);
    }

    /**
     * Passes the bitmap and face from the first constructor to the base writer.
     */
    @Override
    public void writeFiles() {
        writeFiles(bitmap, face);
    }

    /**
     * The balance defaults to 0 when it was never stored.
     */
    public static int getNumberOfInfections() {
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        return sharedPreferences.getInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", 0);
    }

    /**
     * Reads, adds and commits synchronously, and never stores a negative value. For example, 2 +
     * (-5) = -3 is stored as 0. A sum that overflows int to a negative value is also stored as 0.
     */
    public static void addNumberOfInfections(int toAdd) {
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        int infectionCount = sharedPreferences.getInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int newCount = infectionCount + toAdd;
        editor.putInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", newCount < 0 ? 0 : newCount);
        editor.commit();
    }

    /**
     * The bite balance defaults to 0 when it was never stored.
     */
    public static int getNumberOfBites() {
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        return sharedPreferences.getInt("PREFERENCE_ZOMBIFY_BITE_NUM", 0);
    }

    /**
     * Uses the same clamped read, add and commit as addNumberOfInfections, under the bite key.
     */
    public static void addNumberOfBites(int toAdd) {
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        int biteCount = sharedPreferences.getInt("PREFERENCE_ZOMBIFY_BITE_NUM", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int newCount = biteCount + toAdd;
        editor.putInt("PREFERENCE_ZOMBIFY_BITE_NUM", newCount < 0 ? 0 : newCount);
        editor.commit();
    }

    /**
     * Returns true while any index differs from the loaded values. Otherwise it reports a pending
     * didEdit once and clears it, so a second call returns false. For example, after one edit with
     * no index change, the first call returns true and the next returns false.
     */
    @Override
    public boolean didChangeEffect() {

        // After the first constructor the loaded values are all 0, so any non-zero random index
        // counts as a change.
        if (eye != eye_org || mouth != mouth_org || item != item_org || filter != filter_org) {
            return true;
        }

        // Negating the flag inside this branch always sets it to false.
        if (didEdit) {
            didEdit = !didEdit;
            return true;
        }
        return false;
    }

    /**
     * After the base unlock, the detail badges are refreshed for this effect's mode and the effect
     * is applied with setEffect.
     */
    @Override
    public void unlockEffect(Effect e) {
        super.unlockEffect(e);

        updateEffectViews(e.getEffectMode(true));
        setEffect(e);
    }

    /**
     * Chooses the title, subtitle and images for one of four weapon skus and shows a
     * ProductInterstitialFragment over the activity content. Any other sku gets empty text and no
     * images. purchasingEffect and the showing flag are set before the fragment is added, and it
     * always returns true.
     */
    @Override
    public boolean showProductInterstitial(Effect aEffect) {

        String productTitle = "";
        String productSubtitle = "";

        String sku = null;
        try {
            sku = aEffect.getSKU();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

        // Kept so that later purchase handling knows which effect the interstitial is selling.
        purchasingEffect = aEffect;

        isShowingProductInterstitial = true;

        // Stays empty unless one of the four skus below matches.
        int[] imageIds = {};

        if (sku.equals("zombifygunpack")) {
            productTitle = ZaldatixApplication.context().getString(R.string.gunpack_title);
            productSubtitle = ZaldatixApplication.context().getString(R.string.gunpack_description);
            imageIds = new int[]{R.drawable.zombify_iap_event_gun_01, R.drawable.zombify_iap_event_gun_02, R.drawable.zombify_iap_event_gun_03};
        } else if (sku.equals("zombifyelectrocution")) {
            productTitle = ZaldatixApplication.context().getString(R.string.electrocution_title);
            productSubtitle = ZaldatixApplication.context().getString(R.string.electrocution_description);
            imageIds = new int[]{R.drawable.zombify_iap_event_electrocution_01, R.drawable.zombify_iap_event_electrocution_02, R.drawable.zombify_iap_event_electrocution_03};
        } else if (sku.equals("zombifyflame")) {
            productTitle = ZaldatixApplication.context().getString(R.string.flame_title);
            productSubtitle = ZaldatixApplication.context().getString(R.string.flame_description);
            imageIds = new int[]{R.drawable.zombify_iap_event_fire_01, R.drawable.zombify_iap_event_fire_02, R.drawable.zombify_iap_event_fire_03, R.drawable.zombify_iap_event_fire_04};
        } else if (sku.equals("zombifypiranha")) {
            productTitle = ZaldatixApplication.context().getString(R.string.piranha_title);
            productSubtitle = ZaldatixApplication.context().getString(R.string.piranha_description);
            imageIds = new int[]{R.drawable.zombify_iap_event_piranha_01, R.drawable.zombify_iap_event_piranha_02, R.drawable.zombify_iap_event_piranha_03};
        }

        // The fragment is added over android.R.id.content with a back-stack entry, so Back removes
        // it.
        productInterstitialFragment = ProductInterstitialFragment.newInstance(productTitle, productSubtitle, imageIds, sku);
        ((NewPhotoActivity) mContext).getFragmentManager().beginTransaction().add(android.R.id.content, productInterstitialFragment).addToBackStack(ProductInterstitialFragment.class.getName()).commit();
        return true;
    }

    /**
     * Opens the weapon list immediately, following the same steps as setEffect's category path but
     * with zero-length fades; the detail listener is cleared for the same reason.
     */
    @Override
    public void scrollToStore() {
        ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view).animate().alpha(0).setDuration(0);
        final EffectsHorizontalScrollView detailScrollView = (EffectsHorizontalScrollView)
                ((NewPhotoActivity) mContext).findViewById(R.id.detail_scroll_view);
        detailScrollView.animate()
                .alpha(0)
                .setDuration(0)
                .setListener(null);
        detailScrollView.addEffects(DetailEffectFactory.getEffects(WEAPON));
        updateEffectViews(WEAPON);
        detailScrollView.setVisibility(View.VISIBLE);
        detailScrollView.animate().alpha(1).setDuration(0);
    }

    /**
     * Default length is 6000 with delay 2000. Action 64 raises the length to 10000 and keeps the
     * delay. Actions 70 to 72 use 12500, 73 uses 20000, 74 uses 19500 and 75 uses 21700, all with
     * delay 0. For example, VIDEOFIRE 774 becomes action 74, with length 19500 and no delay.
     */
    @Override
    protected void setCurrentVideoParameters(int action) {
        // These defaults are set before the switch, so any action without a case, such as 56,
        // keeps 6000 and 2000.
        currentVideoLength = 6000;
        currentVideoDelay = 2000;

        switch (action) {
            case 64:
                currentVideoLength = 10000;
                break;
            case 70:
                currentVideoLength = 12500;
                currentVideoDelay = 0;
                break;
            case 71:
                currentVideoLength = 12500;
                currentVideoDelay = 0;
                break;
            case 72:
                currentVideoLength = 12500;
                currentVideoDelay = 0;
                break;
            case 73:
                currentVideoLength = 20000;
                currentVideoDelay = 0;
                break;
            case 74:
                currentVideoLength = 19500;
                currentVideoDelay = 0;
                break;
            case 75:
                currentVideoLength = 21700;
                currentVideoDelay = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Maps an action to a sound base name and builds the file path from the Blazar data path,
     * "videosound", that name and ".mp4". An action with no case, such as 60's neighbour 61, gets
     * no base name.
     */
    @Override
    protected String getVideoSoundPath(int action) {
        String mp3Name = "";
        switch (action) {
            case 0:
                mp3Name = "zombify_idle_video";
                break;
            case 60:
                mp3Name = "zombify_reveala";
                break;
            case 70:
                mp3Name = "zombify_gunshot_gun_video";
                break;
            case 71:
                mp3Name = "zombify_gunshot_shotgun_video";
                break;
            case 72:
                mp3Name = "zombify_gunshot_machinegun_video";
                break;
            case 73:
                mp3Name = "zombify_electrocution_video";
                break;
            case 74:
                mp3Name = "zombify_fire_video";
                break;
            case 75:
                mp3Name = "zombify_piranha_video";
                break;
            case 56:
                mp3Name = "zombify_meat";
                break;
            case 57:
                mp3Name = "zombify_teeth";
                break;
            case 58:
                mp3Name = "zombify_tongue";
                break;
            case 64:
                mp3Name = "zombify_frenzya";
                break;
        }


        // The separator between the folder and the file name is added here, but none is added
        // between the Blazar path and "videosound".
        return DataManager.getBlazarPath() + "videosound" + '/' + mp3Name + ".mp4";
    }

    /**
     * Stops any playing sound and native event before the base class handles the tab switch.
     */
    @Override
    public void effectRadioButtonTapped() {

        SoundEffects.stopSound();
        GL2JNILib glLib = engine.getGl2jniLib();
        glLib.stopAllEvents();

        super.effectRadioButtonTapped();
    }

    /**
     * Same stop-first order as the effect tab, for the cross-effect tab.
     */
    @Override
    public void crossEffectRadioButtonTapped() {
        SoundEffects.stopSound();
        GL2JNILib glLib = engine.getGl2jniLib();
        glLib.stopAllEvents();

        super.crossEffectRadioButtonTapped();
    }

    /**
     * After the base handling, VIDEOSNARLING 764 is previewed, which gives action 64, the same
     * action as the constructors' default.
     */
    @Override
    public void videoEffectRadioButtonTapped() {
        super.videoEffectRadioButtonTapped();

        previewVideo(VIDEOSNARLING);
    }

    /**
     * Stops the current sound and native events first so previews do not overlap.
     */
    void previewVideo(int id) {
        GL2JNILib glLib = engine.getGl2jniLib();
        SoundEffects.stopSound();
        glLib.stopAllEvents();

        // Subtracting 700 gives the action number. For example, 757 gives 57, which takes the
        // recorded preview, and VIDEOLICK 758 gives 58, which goes to makeAction.
        // currentVideoAction keeps this value for the later video length and sound lookups.
        currentVideoAction = id - 700;
        // Kill actions (70 and up) and the teeth snap play a recorded preview
        if (currentVideoAction >= 70 || currentVideoAction == 57) {
            glLib.playVideoPreview(currentVideoAction);
        } else {
            glLib.makeAction(currentVideoAction);
        }
        // The selection scan compares full effect modes, so it is passed the original id rather
        // than the action number.
        selectVideoButtonAtIndex(id);
    }
}
