/*
 * Drives the home screen under Robolectric as a user would, then checks the DataManager and
 * StorageHelper rules it depends on. Each screen test goes through start(), which builds
 * MainActivity and alternates real sleeps with main-looper idling. The sleeps let the engine-data
 * copy thread and the splash timer run, and the loop ends once PhotoListFragment is attached.
 * Photos come from savePhoto(), which writes a square PNG into the working folder and saves it, so
 * the PNG's width later identifies a row's thumbnail. fetch() serves chosen config data from
 * ConfigServer on port 80 and waits on the app's Volley queue for the request to finish.
 */
package ly.appt.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garvomex.livezombiecamera.AppSingleton;
import com.garvomex.livezombiecamera.R;
import com.garvomex.livezombiecamera.SplashScreenActivity;
import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;
import ly.appt.ZaldatixApplication;
import ly.appt.datamanager.DataManager;
import ly.appt.datamanager.StorageHelper;
import ly.appt.newphoto.NewPhotoActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, each run from the start as a user would, then the storage rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // shouldLaunchCamera is static, so a value set by one test, such as
        // splashOpensNewPhotoWhenAskedWhileCopying, is reset here before the next test builds
        // MainActivity.
        MainActivity.shouldLaunchCamera = false;
    }

    @Test
    public void launcherStartsMainActivityAfterItsTimer() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // The splash timer runs on its own thread in real time. Each pass sleeps 100 ms, then
        // idle(0) runs the main-looper tasks already posted. The loop stops at the first started
        // activity or after 10 s.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle(0);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over to MainActivity.
        assertTrue(splash.isFinishing());
        // an ad that fails after the timer starts nothing more
        adFailed(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // an ad that fails at once starts the main activity, and the timer nothing more
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A second splash fails its ad before the timer fires, which takes the other path to
        // MainActivity.
        adFailed(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // 4.5 s of real time lets the splash's timer fire. idle(0) then runs anything it posted,
        // and that must start nothing new.
        Thread.sleep(4500);
        idle(0);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noPhotosOpensNewPhotoAndCancelClosesTheApp() throws Exception {
        MainActivity main = start().get();
        // No photo was saved, so the first activity started for a result must be NewPhotoActivity
        // under REQUEST_CODE_NO_PHOTOS.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewPhotoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_NO_PHOTOS, next.requestCode);
        assertFalse(main.isFinishing());
        // A cancelled result under this code is expected to finish MainActivity and close the app,
        // unlike request code 1, which PhotoListFragment uses.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void photosListShowsEachThumbnail() throws Exception {
        // Widths 8 and 12 tell the two rows apart. The 12-pixel photo is saved second, so its
        // folder name is larger and it sorts first.
        savePhoto(8);
        savePhoto(12);
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // With photos saved, nothing starts on its own, and the menu shows first, not the list.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, PhotoListFragment.main_lay.getVisibility());

        main.findViewById(R.id.home_photos_button).performClick();
        ListView list = (ListView) PhotoListFragment.mListView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, PhotoListFragment.main_lay.getVisibility());
        // newest first; each row shows its own fats.png (told apart by size)
        assertEquals(12, thumbnailWidth(list, 0));
        assertEquals(8, thumbnailWidth(list, 1));

        // An edit saves over the newest photo's fats.png; back home, its row shows the new look.
        try (FileOutputStream out = new FileOutputStream(new File(DataManager.getWorkingImagePath(), "fats.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getAllImageDirs()[0] is the newest folder. Saving over it keeps its name, so it stays in
        // row 0 but now holds the 20-pixel fats.png.
        DataManager.saveWorkingImage(DataManager.getAllImageDirs()[0]);
        // Pausing and resuming runs PhotoListFragment.onResume, which reloads the list from disk.
        controller.pause().resume();
        assertEquals(20, thumbnailWidth(list, 0));
    }

    @Test
    public void rowMenuSharesEditsAndDeletes() throws Exception {
        // Both photos have the same width, so here the rows are told apart by the folder path that
        // each menu action passes.
        File older = savePhoto(8);
        File newer = savePhoto(8);
        MainActivity main = start().get();
        main.findViewById(R.id.home_photos_button).performClick();
        ListView list = (ListView) PhotoListFragment.mListView;

        // Row 0 holds newer, the later save, so share gets newer's path.
        Intent share = rowMenu(main, list, 0, R.id.action_share).intent;
        assertEquals(NewPhotoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.toString(), share.getStringExtra("load_image"));
        assertTrue(share.hasExtra("share_image"));
        Intent edit = rowMenu(main, list, 1, R.id.action_edit).intent;
        assertEquals(NewPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(older.toString(), edit.getStringExtra("load_image"));
        assertFalse(edit.hasExtra("share_image"));

        // Delete starts no activity. It only opens a confirmation dialog, and the folder stays
        // until the positive button is pressed.
        assertNull(rowMenu(main, list, 0, R.id.action_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing() && newer.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(1000) runs whatever the click posted to the main looper before the checks.
        idle(1000);
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getCount());
        // One photo remains, so deleting does not yet send the user to a new photo.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        assertNull(rowMenu(main, list, 0, R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertFalse(older.exists());
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last photo leaves the list empty. MainActivity then asks for
        // NewPhotoActivity under REQUEST_CODE_NO_PHOTOS, as on a first start.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewPhotoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_NO_PHOTOS, next.requestCode);
    }

    @Test
    public void backGoesListThenMenuThenExitDialog() throws Exception {
        savePhoto(8);
        MainActivity main = start().get();
        main.findViewById(R.id.home_photos_button).performClick();
        // The first back press only hides the list and shows the menu again.
        main.onBackPressed();
        assertEquals(View.GONE, PhotoListFragment.mListView.getVisibility());
        assertEquals(View.VISIBLE, PhotoListFragment.main_lay.getVisibility());

        // From the menu, back opens the exit dialog. Its no button closes the dialog and keeps the
        // activity; a later yes finishes it.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void configFetchStoresIdsAndUnknownPackageLeavesThem() throws Exception {
        String[] keys = {"admob_app_id", "admob_banner", "admob_intrestial", "admob_revorded_video"};
        String app = ZaldatixApplication.context().getPackageName();
        StringBuilder data = new StringBuilder();
        for (String key : keys) {
            // Each line has the form package.key=value. For key admob_banner the line is the app's
            // package name, a dot, then admob_banner=id-admob_banner, so each stored value can be
            // checked.
            data.append(app).append('.').append(key).append("=id-").append(key).append('\n');
        }
        fetch(data.toString());
        for (String key : keys) {
            assertEquals("id-" + key, ZaldatixApplication.sharedpreferences.getString(key, null));
        }
        // a server that knows another package only
        fetch(data.toString().replace(app, "other.app"));
        // The second data set matches no line to this package, so the ids from the first fetch
        // must remain rather than be cleared.
        for (String key : keys) {
            assertEquals("id-" + key, ZaldatixApplication.sharedpreferences.getString(key, null));
        }
    }

    @Test
    public void launchSoundPlaysOnResumeAndStopsOnPause() throws Exception {
        // Every media source is reported as 1000 ms long with no preparation delay, so the launch
        // sound can start playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records each player created during start(), so the size check proves that exactly one
        // sound player was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<MainActivity> home = start();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        home.pause();
        // END is the state reached after release(), so pausing the home screen releases the
        // player, not just pauses it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void splashOpensNewPhotoWhenAskedWhileCopying() throws Exception {
        // a saved photo keeps MainActivity.onPostResume from opening it itself
        savePhoto(8);
        // as onPostResume leaves it when the copy has not finished yet
        MainActivity.shouldLaunchCamera = true;
        // The flag is set before start(), so the splash sees it once the copy finishes and opens
        // NewPhotoActivity itself.
        MainActivity main = start().get();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewPhotoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_NO_PHOTOS, next.requestCode);
        // The splash clears the flag so that it does not open the screen a second time.
        assertFalse(MainActivity.shouldLaunchCamera);
    }

    @Test
    public void storageKeepsPhotosNewestFirstAndEngineDataApart() throws Exception {
        // Four quick saves can fall in the same millisecond. saveWorkingImage() then adds 1 to the
        // name until it is free, so four distinct folders result, with saved[3] the newest.
        File[] saved = {savePhoto(8), savePhoto(9), savePhoto(10), savePhoto(11)};
        // The copy runs on its own thread, not the looper, so the loop sleeps in real time for up
        // to 10 s.
        StorageHelper.copyBlazarData(ZaldatixApplication.context());
        for (long end = System.currentTimeMillis() + 10000; !StorageHelper.getFinishedCopying()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(StorageHelper.getFinishedCopying());
        String[] sounds = ZaldatixApplication.context().getAssets().list("blazar/videosound");
        // A non-empty list keeps the loop below from passing with nothing checked.
        assertTrue(sounds.length > 0);
        for (String sound : sounds) {
            assertTrue(sound, new File(DataManager.getBlazarPath() + "videosound/" + sound).isFile());
        }
        // neither the engine data nor the working folder is a photo
        assertArrayEquals(new File[]{saved[3], saved[2], saved[1], saved[0]}, DataManager.getAllImageDirs());

        // saving over a folder replaces its files with the working ones
        File working = new File(DataManager.getWorkingImagePath());
        // featurepoints exists only in the working folder. Saving over saved[0] copies it there
        // along with fats.png.
        Files.write(new File(working, "featurepoints").toPath(), new byte[]{1});
        DataManager.saveWorkingImage(saved[0]);
        assertArrayEquals(Files.readAllBytes(new File(working, "fats.png").toPath()),
                Files.readAllBytes(new File(saved[0], "fats.png").toPath()));
        // Saving over an existing folder creates no new one, so the count stays 4.
        assertEquals(4, DataManager.getAllImageDirs().length);

        // loading makes the working folder an exact copy, without the files of the image loaded before
        DataManager.loadWorkingImage(saved[1].getPath());
        // loadWorkingImage empties the working folder first, so the earlier featurepoints is gone
        // and only saved[1]'s fats.png remains.
        assertArrayEquals(new String[]{"fats.png"}, working.list());
        assertArrayEquals(Files.readAllBytes(new File(saved[1], "fats.png").toPath()),
                Files.readAllBytes(new File(working, "fats.png").toPath()));
    }

    /**
     * Saves a photo as the app does (the model's files in the working folder, then
     * DataManager.saveWorkingImage()), with a square thumbnail of the given width.
     */
    private static File savePhoto(int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(DataManager.getWorkingImagePath(), "fats.png"))) {
            // A width-by-width square; thumbnailWidth later reads this width back to identify the
            // row.
            Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DataManager.saveWorkingImage();
        // Index 0 is the folder just saved, because its name is the largest and the list is sorted
        // newest first.
        return DataManager.getAllImageDirs()[0];
    }

    /**
     * The width of the image Picasso loaded into the row's thumbnail (off the main thread, then
     * delivered after its batch delay).
     */
    private static int thumbnailWidth(ListView list, int row) throws InterruptedException {
        // Loops for up to 10 s of real time: idle(100) delivers what Picasso posted, then a 20 ms
        // sleep gives its worker thread time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle(100);
            if (list.getChildCount() > row) {
                ImageView image = list.getChildAt(row).findViewById(R.id.imageview_row_photo);
                if (image.getDrawable() != null) {
                    // legacy graphics keeps no pixels: the resized bitmap remembers the decoded one
                    Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
                    return shadowOf(shown).getCreatedFromBitmap().getWidth();
                }
            }
            Thread.sleep(20);
        }
        // Reached only when the row or its image did not appear within the time limit.
        throw new AssertionError("no thumbnail in row " + row);
    }

    /**
     * Opens the three-dot menu of a row, clicks the item and returns what it started (or null).
     */
    private static ShadowActivity.IntentForResult rowMenu(MainActivity main, ListView list, int row, int item) {
        // Lets the list lay out its rows before getChildAt is used.
        idle(100);
        list.getChildAt(row).findViewById(R.id.threeDotButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the item's click handling as if the user had tapped it in the popup.
        popup.getMenu().performIdentifierAction(item, 0);
        // Null when the item started nothing for a result, as with delete.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Starts MainActivity with a config server holding the given data, and waits until the fetch ends.
     */
    private static void fetch(String data) throws Exception {
        File dataFile = File.createTempFile("apps", ".properties");
        Files.write(dataFile.toPath(), data.getBytes("UTF-8"));
        // the fetch ends when the app's queue reports its request finished (AppSingleton keeps the queue private)
        Field field = AppSingleton.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(AppSingleton.getInstance(ZaldatixApplication.context()));
        final List<Request<?>> finished = new ArrayList<>();
        // Collects each request the queue finishes while MainActivity starts.
        RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<>() {
            public void onRequestFinished(Request<Object> request) {
                finished.add(request);
            }
        };
        queue.addRequestFinishedListener(listener);
        ConfigServer server = new ConfigServer(dataFile);
        // The server is up on port 80 before start(), so MainActivity's config request finds it.
        server.start(80);
        try {
            start();
            for (long end = System.currentTimeMillis() + 10000; finished.isEmpty()
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                idle(0);
            }
            // Exactly one finished request is expected: the config fetch that MainActivity starts.
            assertEquals(1, finished.size());
        } finally {
            server.stop();
            // The queue belongs to the app singleton and outlives this call, so the listener is
            // removed before a second fetch adds its own.
            queue.removeRequestFinishedListener(listener);
            dataFile.delete();
        }
    }

    /**
     * The ad service's answer to a failed load (a network error; the stand-in gives none) through the
     * splash's listener.
     */
    private static void adFailed(Activity splash) {
        // InterstitialListener is built by name through reflection, with the splash passed as its
        // SplashScreenActivity constructor argument.
        AdListener listener = (AdListener) ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
                        SplashScreenActivity.class.getClassLoader(), SplashScreenActivity.class.getName() + "$InterstitialListener"),
                ReflectionHelpers.ClassParameter.from(SplashScreenActivity.class, splash));
        listener.onAdFailedToLoad(2);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then. With 0, only
        // tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the home screen and waits until the engine data is copied and the splash gives way to the
     * home menu.
     */
    private static ActivityController<MainActivity> start() throws InterruptedException {
        // setup() runs create, start and resume, so the engine-data copy begins here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Each pass sleeps 20 ms for the copy thread and advances the looper 100 ms, the splash's
        // polling interval. The loop stops once PhotoListFragment is attached or after 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && controller.get().getFragmentManager().findFragmentByTag("PhotoListFragment") == null; ) {
            Thread.sleep(20);
            idle(100);
        }
        // Fails the calling test when the home screen never replaced the splash within the limit.
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("PhotoListFragment"));
        return controller;
    }
}
