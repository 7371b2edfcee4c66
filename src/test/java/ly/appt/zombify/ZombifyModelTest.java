/*
 * Robolectric tests that drive NewPhotoActivity's effects screen by tapping entries in its
 * horizontal strips, then check the selection markers, dialogs, started activities, shared
 * preferences and the effect file read back with ZombifyEffectFile. Most tests first call open(),
 * which builds a model with create(), saves it and launches the activity on the first saved image
 * folder. The helpers find each entry by its effect mode, so the model's mode constants tie the
 * assertions to the strips. After every click the helpers drain the main looper, so work posted by
 * the click has run before anything is asserted. One static flag is set by a test and reset after
 * each test.
 */
package ly.appt.zombify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.garvomex.livezombiecamera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import ly.appt.ALAppController;
import ly.appt.IAB.IABSupport;
import ly.appt.blazar.AppModelFactory;
import ly.appt.blazar.CrossEffects;
import ly.appt.blazar.Model;
import ly.appt.datamanager.DataManager;
import ly.appt.effectpicker.EffectView;
import ly.appt.effectpicker.EffectsHorizontalScrollView;
import ly.appt.model.FaceVectors;
import ly.appt.newphoto.EffectsFragment;
import ly.appt.newphoto.NewPhotoActivity;
import ly.appt.newphoto.ProductInterstitialFragment;
import ly.appt.zombify.effects.Eye005;
import ly.appt.zombify.effects.Eye009;
import ly.appt.zombify.effects.FilterWillow;
import ly.appt.zombify.effects.Weapon003;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The effect model's jobs on the effects screen of NewPhotoActivity, driven by taps on the strips.
 */
@RunWith(RobolectricTestRunner.class)
public class ZombifyModelTest {

    @After
    public void tearDown() {
        // The flag is static and outlives a single test; newFaceGetsRandomLookSavedToItsEffectFile
        // sets it to true, so it is reset here to keep later activities from starting the gallery
        // pick at setup.
        ALAppController.shouldLaunchPhotoGallery = false;
    }

    /** A new face in the working folder, made by the app's own code. */
    private static Model create() {
        // Builds the model on a blank 512x512 ARGB bitmap with three fixed face points, writing to
        // the working image path; open() discards the result, while purchaseCheck uses the
        // returned Model.
        return AppModelFactory.create(RuntimeEnvironment.getApplication(), DataManager.getWorkingImagePath(),
                Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888),
                new FaceVectors(new Point(150, 200), new Point(350, 200), new Point(250, 380)), null, false);
    }

    /** Saves a new face as a photo folder and opens it. */
    private static NewPhotoActivity open() {
        // The model has to exist and be saved before the activity starts, because the intent names
        // a saved folder through its load_image extra.
        create();
        DataManager.saveWorkingImage();
        // Takes index 0 of getAllImageDirs, so it relies on the folder just saved being the first
        // one listed.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NewPhotoActivity.class)
                .putExtra("load_image", DataManager.getAllImageDirs()[0].getAbsolutePath());
        // setup() carries the activity through create, start and resume before the looper is
        // drained.
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class, in).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as work posted by a click or by
        // a received activity result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entry of the given mode in a strip. */
    private static EffectView find(Activity a, int strip, int mode) {
        LinearLayout c = ((EffectsHorizontalScrollView) a.findViewById(strip)).getContainer();
        for (int i = 0; i < c.getChildCount(); i++) {
            EffectView v = (EffectView) c.getChildAt(i);
            // Every helper passes true to getEffectMode, so the modes they compare all come from
            // the same call.
            if (v.getEffect().getEffectMode(true) == mode) {
                return v;
            }
        }
        // Fails the test and names the missing mode, so the failure is clearer than a later null
        // dereference.
        throw new AssertionError("no entry " + mode);
    }

    /** Taps the entry of the given mode in a strip, as a finger does, and returns its view. */
    private static EffectView tap(Activity a, int strip, int mode) {
        EffectView v = find(a, strip, mode);
        // The click goes to the entry's R.id.overlay child rather than to the EffectView itself,
        // and the looper is drained so the click's effects can be asserted at once.
        v.findViewById(R.id.overlay).performClick();
        idle();
        return v;
    }

    /** The modes of a strip's entries, in order. */
    private static List<Integer> modes(Activity a, int strip) {
        LinearLayout c = ((EffectsHorizontalScrollView) a.findViewById(strip)).getContainer();
        // The array is sized to the child count, so the list keeps strip order and compares by
        // equals against lists such as 506, 503, 504, 505.
        Integer[] m = new Integer[c.getChildCount()];
        for (int i = 0; i < m.length; i++) {
            m[i] = ((EffectView) c.getChildAt(i)).getEffect().getEffectMode(true);
        }
        return Arrays.asList(m);
    }

    /** The mode of the one entry of a strip whose selection marker shows, or -1. */
    private static int marked(Activity a, int strip) {
        LinearLayout c = ((EffectsHorizontalScrollView) a.findViewById(strip)).getContainer();
        int mode = -1;
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i).findViewById(R.id.selectionView).getVisibility() == View.VISIBLE) {
                // Asserting on each visible marker makes a second marked entry fail the test; for
                // example, if entries 1 and 3 both show, the second hit finds mode already set and
                // fails, while no marker leaves -1.
                assertEquals("one marker", -1, mode);
                mode = ((EffectView) c.getChildAt(i)).getEffect().getEffectMode(true);
            }
        }
        return mode;
    }

    private static ZombifyEffectFile look() {
        // Reads the effect file that the model keeps in the working image folder.
        return ZombifyEffectFile.read(DataManager.getWorkingImagePath() + "/effect");
    }

    private static List<Integer> look(ZombifyEffectFile f) {
        // The fixed order eye, mouth, item, filter is the order that every expected list in these
        // tests uses.
        return Arrays.asList(f.eye, f.mouth, f.item, f.filter);
    }

    private static boolean engineEvent(Activity a) {
        // Reaches the GL engine through the activity's public mEffectsFragment field to ask
        // whether a timed event is still running.
        return ((NewPhotoActivity) a).mEffectsFragment.getModel().getEngine().getGl2jniLib()
                .isPerformingZombifyEvent();
    }

    @Test
    public void newFaceGetsRandomLookSavedToItsEffectFile() throws Exception {
        // With the flag set, setup starts the photo picker for a result, which is then taken from
        // the shadow.
        ALAppController.shouldLaunchPhotoGallery = true;
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), "face.jpg");
        // Writes an 800x600 black JPEG with the JVM's ImageIO, so the picked photo is a real
        // readable file.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        a.findViewById(R.id.btn_next).performClick();
        idle();

        assertTrue(a.getFragmentManager().findFragmentById(android.R.id.content) instanceof EffectsFragment);
        ZombifyEffectFile f = look();
        // Each field must fall in the listed set, and item must be 0; the message shows the actual
        // value when it does not.
        assertTrue(String.valueOf(f.eye), Arrays.asList(0, 1, 2, 3, 4, 14).contains(f.eye));
        assertTrue(String.valueOf(f.mouth), Arrays.asList(1, 2, 4, 9).contains(f.mouth));
        assertEquals(0, f.item);
        assertTrue(String.valueOf(f.filter), Arrays.asList(0, 6, 5, 10, 1, 3, 4, 9).contains(f.filter));
        // the strips mark the random picks
        tap(a, R.id.effects_scroll_view, ZombifyModel.MOUTH);
        // Strip modes are offset from the stored values, so a stored mouth of 2 is marked as
        // MOUTH_OFF + 2.
        assertEquals(ZombifyModel.MOUTH_OFF + f.mouth, marked(a, R.id.detail_scroll_view));
    }

    @Test
    public void tappingEyeMouthItemFilterSetsModeAndMarker() {
        NewPhotoActivity a = open();
        // Each pair is a category tapped in the top strip, then the entry tapped in the detail
        // strip that the category opens.
        int[][] picks = {{ZombifyModel.EYE, ZombifyModel.EYE005}, {ZombifyModel.MOUTH, ZombifyModel.MOUTH007},
                {ZombifyModel.ITEM, ZombifyModel.ITEM001}, {ZombifyModel.FILTER, ZombifyModel.FILTER_WILLOW}};
        for (int[] p : picks) {
            tap(a, R.id.effects_scroll_view, p[0]);
            assertEquals(View.VISIBLE, a.findViewById(R.id.detail_scroll_view).getVisibility());
            tap(a, R.id.detail_scroll_view, p[1]);
            assertEquals(p[1], marked(a, R.id.detail_scroll_view));
        }
        // The file keeps index values, so the picks EYE005, MOUTH007, ITEM001 and FILTER_WILLOW
        // are stored as 5, 7, 1 and 8.
        assertEquals(Arrays.asList(5, 7, 1, 8), look(look()));
        assertTrue(look().effect instanceof FilterWillow);
    }

    @Test
    public void infectionPricedEffectIsPaidWithInfectionsAndUnlocked() {
        // The count is seeded before open() so the effects screen starts with three infections;
        // the test then expects EYE009 to cost one.
        ALAppController.getSharedPreference().edit().putInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", 3).commit();
        NewPhotoActivity a = open();
        int eye = look().eye;
        tap(a, R.id.effects_scroll_view, ZombifyModel.EYE);
        EffectView v = find(a, R.id.detail_scroll_view, ZombifyModel.EYE009);
        // badge1 shows the infection price before paying and is expected to be gone once the entry
        // is unlocked.
        assertEquals(View.VISIBLE, v.findViewById(R.id.effect_image_badge1).getVisibility());
        tap(a, R.id.detail_scroll_view, ZombifyModel.EYE009);
        assertEquals(2, ZombifyModel.getNumberOfInfections());
        assertEquals(View.GONE, v.findViewById(R.id.effect_image_badge1).getVisibility());
        // The first tap only pays and unlocks, so the eye in the file stays as it was.
        assertEquals("applied only on the next tap", eye, look().eye);
        // the strip is rebuilt from new instances: still unlocked, and the next tap costs nothing
        tap(a, R.id.effects_scroll_view, ZombifyModel.EYE);
        v = tap(a, R.id.detail_scroll_view, ZombifyModel.EYE009);
        assertEquals(View.GONE, v.findViewById(R.id.effect_image_badge1).getVisibility());
        assertEquals(2, ZombifyModel.getNumberOfInfections());
        assertEquals(9, look().eye);
    }

    @Test
    public void randomizeChangesTheLook() {
        NewPhotoActivity a = open();
        List<Integer> before = look(look());
        // A random pick can repeat the current look, so this taps up to 30 times and stops at the
        // first change.
        for (int i = 0; i < 30 && look(look()).equals(before); i++) {
            tap(a, R.id.effects_scroll_view, ZombifyModel.RANDOMIZE);
        }
        assertNotEquals(before, look(look()));
    }

    @Test
    public void mixWithPartnerAppMissingOffersItsStorePage() {
        NewPhotoActivity a = open();
        a.findViewById(R.id.crossEffectRadioButton).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mix_scroll_view).getVisibility());
        // Mix entry 5 is expected to open one alert dialog, whose positive button starts a view of
        // the partner app's store page.
        tap(a, R.id.mix_scroll_view, 5);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=ly.appt.vampify"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void videoTabPreviewsActions() {
        NewPhotoActivity a = open();
        a.findViewById(R.id.videoEffectRadioButton).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_scroll_view).getVisibility());
        // The effects strip is hidden with INVISIBLE, not GONE, while the video strip shows.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.effects_scroll_view).getVisibility());
        // VIDEOSNARLING is marked before any tap.
        assertEquals(ZombifyModel.VIDEOSNARLING, marked(a, R.id.video_scroll_view));
        tap(a, R.id.video_scroll_view, ZombifyModel.VIDEOPISTOL);
        assertEquals(ZombifyModel.VIDEOPISTOL, marked(a, R.id.video_scroll_view));
    }

    @Test
    public void weaponsFireOrAreOfferedAndBuyingEndsUnpaid() throws Exception {
        NewPhotoActivity a = open();
        tap(a, R.id.effects_scroll_view, ZombifyModel.WEAPON);
        assertEquals(Arrays.asList(506, 503, 504, 505), modes(a, R.id.detail_scroll_view));
        tap(a, R.id.detail_scroll_view, ZombifyModel.WEAPON003);
        // Tapping an unpaid weapon opens a product interstitial instead of firing it.
        assertTrue(a.getFragmentManager().findFragmentById(android.R.id.content) instanceof ProductInterstitialFragment);
        a.findViewById(R.id.yesbutton).performClick();
        idle();
        assertFalse(a.getFragmentManager().findFragmentById(android.R.id.content) instanceof ProductInterstitialFragment);
        // Accepting the offer ends unpaid, so the preference stays false and the price badge still
        // shows.
        assertFalse(ALAppController.getSharedPreference().getBoolean("zombifyelectrocution", false));
        assertEquals(View.VISIBLE, find(a, R.id.detail_scroll_view, ZombifyModel.WEAPON003)
                .findViewById(R.id.effect_image_badge).getVisibility());
        // its demo stops by itself
        for (long end = System.currentTimeMillis() + 5000; engineEvent(a) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(engineEvent(a));

        // the gun pack, once paid, is listed as pistol, shotgun and machine gun, which are free
        ALAppController.getSharedPreference().edit().putBoolean("zombifygunpack", true).commit();
        tap(a, R.id.effects_scroll_view, ZombifyModel.WEAPON);
        assertEquals(Arrays.asList(500, 501, 502, 503, 504, 505), modes(a, R.id.detail_scroll_view));
        tap(a, R.id.detail_scroll_view, ZombifyModel.WEAPON001);
        // A free weapon fires at once, is marked and shows the tap tutorial image.
        assertTrue(engineEvent(a));
        assertEquals(ZombifyModel.WEAPON001, marked(a, R.id.detail_scroll_view));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tapTutorialImage).getVisibility());
    }

    @Test
    public void bitesAndInfectionsStoresListPacksAndPurchaseEndsUnpaid() {
        NewPhotoActivity a = open();
        tap(a, R.id.effects_scroll_view, ZombifyModel.BITE);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Frenzy of Bites\n(+250 bites)", "Flurry of Bites\n(+120 bites)",
                "Set of Bites\n(+40 bites)", "Cancel"), Arrays.asList(shadowOf(d).getItems()));
        // Choosing the first pack grants no bites and leaves its product unpaid.
        shadowOf(d).clickOnItem(0);
        idle();
        assertEquals(0, ZombifyModel.getNumberOfBites());
        assertFalse(IABSupport.getInstance().isPurchased("bites3"));

        tap(a, R.id.effects_scroll_view, ZombifyModel.INFECTION);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("24 Infections:", "10 Infections:", "4 Infections:", "Cancel"),
                Arrays.asList(shadowOf(d).getItems()));
        // Item 2 is the "4 Infections:" pack; it also ends with no infections and the product
        // unpaid.
        shadowOf(d).clickOnItem(2);
        idle();
        assertEquals(0, ZombifyModel.getNumberOfInfections());
        assertFalse(IABSupport.getInstance().isPurchased("infection1"));
    }

    @Test
    public void reopeningRestoresTheLookAndReportsChanges() {
        NewPhotoActivity a = open();
        ZombifyEffectFile saved = look();
        Model m = a.mEffectsFragment.getModel();
        // A freshly opened photo reports no change until an entry is picked.
        assertFalse(m.didChangeEffect());
        tap(a, R.id.effects_scroll_view, ZombifyModel.EYE);
        // The eye strip marks the saved eye at EYE_OFF plus its stored index.
        assertEquals(ZombifyModel.EYE_OFF + saved.eye, marked(a, R.id.detail_scroll_view));
        tap(a, R.id.detail_scroll_view, ZombifyModel.EYE005);
        assertTrue(m.didChangeEffect());
        assertEquals(Arrays.asList(5, saved.mouth, saved.item, saved.filter), look(look()));
    }

    @Test
    public void effectFileDefaultsAndRoundTrip() {
        // Reading a file that is absent yields a null effect, zero indexes and three -1 mix slots.
        ZombifyEffectFile f = ZombifyEffectFile.read(DataManager.getWorkingImagePath() + "/none");
        assertNull(f.effect);
        assertEquals(Arrays.asList(0, 0, 0, 0), look(f));
        assertArrayEquals(new int[]{-1, -1, -1}, f.crossEffects.crossEffects);

        CrossEffects mix = new CrossEffects();
        mix.crossEffects[0] = 5;
        String path = DataManager.getWorkingImagePath() + "/effect";
        // The constructor takes the effect, then eye, mouth, item and filter indexes and the mix,
        // matching the 5, 17, 3, 8 read back below.
        new ZombifyEffectFile(new Eye005(), 5, 17, 3, 8, mix).writeFile(path);
        f = ZombifyEffectFile.read(path);
        assertTrue(f.effect instanceof Eye005);
        assertEquals(Arrays.asList(5, 17, 3, 8), look(f));
        assertArrayEquals(new int[]{5, -1, -1}, f.crossEffects.crossEffects);
    }

    @Test
    public void purchaseCheck() {
        IABSupport iab = IABSupport.getInstance();
        assertFalse(iab.isPurchased(new Weapon003()));
        // EYE009 is paid with infections rather than in the store, so it counts as purchased
        // without any preference.
        assertTrue(iab.isPurchased(new Eye009()));
        // Once its preference is true, Weapon003 counts as purchased.
        ALAppController.getSharedPreference().edit().putBoolean("zombifyelectrocution", true)
                .putBoolean("bites1", true).commit();
        assertTrue(iab.isPurchased(new Weapon003()));
        // every product is consumed, but only the packs of bites and infections can be
        create().consumeConsumableProducts();
        assertFalse(iab.isPurchased("bites1"));
        assertTrue(iab.isPurchased("zombifyelectrocution"));
    }
}
