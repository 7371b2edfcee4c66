/*
 * Each test builds NewPhotoActivity under Robolectric and asserts on the fragment in the content
 * view, the bitmaps it holds, the intents it starts and the files under the DataManager folders.
 * setUp resets two static flags and registers a capture app and two cameras before every test. The
 * helpers build on each other: takePhoto grants the permissions and answers the capture with a
 * JPEG copied to mCurrentPhotoPath, effectsScreen taps Next and runs one frame, and savePhoto taps
 * Save and waits for the activity to finish. open reloads a saved folder through the "load_image"
 * extra, and waitFor covers work that other threads post back to the main looper.
 */
package ly.appt.newphoto;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.garvomex.livezombiecamera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import ly.appt.ALAppController;
import ly.appt.EyesAndMouthView;
import ly.appt.GLView;
import ly.appt.datamanager.DataManager;
import ly.appt.effectpicker.EffectView;
import ly.appt.effectpicker.EffectsHorizontalScrollView;
import ly.appt.home.MainActivity;
import ly.appt.home.PhotoListFragment;
import ly.appt.model.FaceVectors;
import ly.appt.zombify.ZombifyEffectFile;
import ly.appt.zombify.effects.Edit;
import ly.appt.zombify.effects.Eye;
import ly.appt.zombify.effects.Eye001;
import ly.appt.zombify.effects.Eye002;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The new-photo jobs, each run from the start as a user would: a new photo from the device camera, the
 * gallery or the in-app camera screen, the eyes-and-mouth screen, then the effects screen's save,
 * share, reopen, delete and face edit. The GL frame loop is the device's part: {@link #frame} calls
 * the GLView's renderer as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPhotoTest {

    /**
     * The Robolectric application whose shadowed package manager and permission grants hold the
     * fake apps, features and grants that the tests set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These fields are static, so a value left by one test would carry into the next; they are
        // set to false before every test.
        ALAppController.shouldLaunchPhotoGallery = false;
        NewPhotoActivity.shouldGoHome = false;
        // A camera app for ACTION_IMAGE_CAPTURE, and a device with a back and a front camera.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.example.camera", "Camera"));
        // Both features are declared, and the ShadowCamera entries below back them with real
        // camera info.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // Clears any leftover entries so the loop registers exactly two cameras, each under an id
        // equal to its facing constant (0 for back, 1 for front), which lets later tests compare
        // getLastOpenedCameraId with the facing constants.
        ShadowCamera.clearCameraInfo();
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @Test
    public void deviceCameraPhotoIsTurnedUprightAndCroppedOrCancelled() throws Exception {
        // setup() runs create, start and resume; with nothing granted yet, the activity is
        // expected to ask for both permissions in this order before it starts any capture.
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        Intent capture = grant(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is expected to come from the app's FileProvider authority, not a file
        // Uri.
        assertEquals("com.garvomex.livezombiecamera.fileprovider", output.getAuthority());

        // The camera app writes an 800x600 photo taken with the phone turned (EXIF: rotate 90).
        assertTrue(a.mCurrentPhotoPath.endsWith(output.getLastPathSegment()));
        // The Uri's last path segment ends mCurrentPhotoPath, so the copy lands in the file the
        // activity will read back after the result.
        Files.copy(jpeg(ExifInterface.ORIENTATION_ROTATE_90).toPath(), new File(a.mCurrentPhotoPath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The data intent is empty because a camera given EXTRA_OUTPUT writes the file and returns
        // no data.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(screen(a) instanceof EyesAndMouthFragment);
        Bitmap photo = a.getCurrentBitmap();
        // Worked numbers: rotate 90 makes the 800x600 photo 600x800 upright; a 600x700 square-ish
        // cut centred vertically starts at (800-700)/2 = 50, and the result is 512x512.
        assertEquals(512, photo.getWidth());
        assertEquals(512, photo.getHeight());
        // LEGACY bitmaps keep no pixels, but their history does: the square was cut from an
        // upright 600x800 photo (unturned it would be "at (50,0) with width 700 and height 600").
        assertTrue(shadowOf(photo).getDescription(),
                shadowOf(photo).getDescription().contains("at (0,50) with width 600 and height 700"));
        EyesAndMouthView view = (EyesAndMouthView) a.findViewById(R.id.eyes_and_mouth_touch_view);
        // Draws the view into an offscreen bitmap of its own size; the drawn bitmap's history must
        // contain the photo's, showing the view draws this exact bitmap.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertTrue(shadowOf(shown).getDescription().contains(shadowOf(photo).getDescription()));
        // The screen's own Back leaves as the system Back does: cancelled, back home.
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // With the permissions held the capture goes out at once; the user cancels it.
        NewPhotoActivity cancelled = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        // The grants made in the first part live on the shared application, so this second
        // activity starts its capture during setup; a null data intent is what a cancelled camera
        // returns.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        // A cancelled capture finishes the activity with RESULT_CANCELED rather than leaving it on
        // an empty screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void galleryPhotoFromHomeMenuAndFromCameraScreen() throws Exception {
        // Home: once the engine data is copied the menu shows; its gallery button opens a new photo.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls instead of idling once, because the fragment is added only after background work
        // posts back to the main thread.
        waitFor("home menu", () -> home.getFragmentManager().findFragmentByTag("PhotoListFragment") != null);
        home.findViewById(R.id.home_gallery_button).performClick();
        Intent newPhoto = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NewPhotoActivity.class.getName(), newPhoto.getComponent().getClassName());
        // Building from the intent home started passes along whatever extras home put in it.
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class, newPhoto).setup().get();
        pickFromGallery(a);
        assertTrue(screen(a) instanceof EyesAndMouthFragment);
        assertEquals(512, a.getCurrentBitmap().getWidth());
        assertEquals(512, a.getCurrentBitmap().getHeight());

        // The camera screen used without Camera2: its gallery button.
        ALAppController.shouldLaunchPhotoGallery = false;
        NewPhotoActivity b = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        // commit() is asynchronous; idle() runs the transaction so the gallery button exists
        // before it is looked up.
        b.getFragmentManager().beginTransaction().replace(android.R.id.content, new CameraFragment2()).commit();
        idle();
        b.findViewById(R.id.btn_gallery).performClick();
        pickFromGallery(b);
        assertTrue(screen(b) instanceof EyesAndMouthFragment);
        assertEquals(512, b.getCurrentBitmap().getHeight());
        // The working copy mBitmap_tmp gets the same 512 size as the shown bitmap.
        assertEquals(512, b.mBitmap_tmp.getHeight());
    }

    @Test
    public void inAppCameraPreviewFlipCaptureAndBack() throws Exception {
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        a.launchCamera();
        // The camera opens on a delayed post, so the looper clock is moved past it rather than
        // just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CameraFragment camera = (CameraFragment) screen(a);
        // mCamera is a private field of the preview, read by reflection to reach the shadowed
        // Camera.
        Camera front = ReflectionHelpers.getField(camera.mPreview, "mCamera");
        // The front camera is opened first; its id equals CAMERA_FACING_FRONT because setUp
        // registered ids by facing.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        assertNotNull(shadowOf(front).getPreviewDisplay());

        // Flipping must release the front camera before opening the back one, and the preview
        // field then holds the new camera.
        a.findViewById(R.id.btn_photo_flip_camera).performClick();
        Camera back = ReflectionHelpers.getField(camera.mPreview, "mCamera");
        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());
        // A preview size fits the screen, but every picture size is too tall: the preview is
        // still sized and shown.
        back.getParameters().set("preview-size-values", "240x240");
        // measure(0, 0) passes UNSPECIFIED specs of size 0, which triggers the preview's size
        // choice; the view ends square and 240x240 is set as the preview size.
        camera.mPreview.measure(0, 0);
        assertEquals(camera.mPreview.getMeasuredWidth(), camera.mPreview.getMeasuredHeight());
        assertEquals("240x240", back.getParameters().get("preview-size"));
        assertTrue(shadowOf(back).isPreviewing());

        a.findViewById(R.id.btn_photo_capture).performClick();
        idle();
        // While the picture is processed the window ignores touches, so a second tap cannot start
        // another capture.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // The device's part: the camera hands its JPEG to the callback the screen gave it.
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(back, "mJpegCallback");
        jpegCallback.onPictureTaken(Files.readAllBytes(jpeg(ExifInterface.ORIENTATION_NORMAL).toPath()), back);
        idle();
        assertTrue(screen(a) instanceof EyesAndMouthFragment);
        assertEquals(512, a.getCurrentBitmap().getWidth());
        // The untouchable flag is cleared once the eyes-and-mouth screen shows the photo.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);

        // Back on the eyes-and-mouth screen returns to the camera, which opens again.
        a.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The same CameraFragment instance comes back, its camera opened again after the delay.
        assertSame(camera, screen(a));
        // The old back camera stays released; the preview holds a newly opened camera that is
        // previewing.
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(camera.mPreview, "mCamera")).isPreviewing());

        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraScreenPausedBeforeItsCameraOpensOpensItOnResume() throws Exception {
        ActivityController<NewPhotoActivity> c = Robolectric.buildActivity(NewPhotoActivity.class).setup();
        c.get().launchCamera();
        // With the resume done, the camera-open post is still pending when pause runs.
        idle(); // resumed; its camera opens 100 ms later
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CameraFragment camera = (CameraFragment) screen(c.get());
        // After 200 ms, past the open delay, no camera was opened while paused.
        assertNull(ReflectionHelpers.getField(camera.mPreview, "mCamera"));
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Resume schedules the open again, and after the delay the camera previews.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(camera.mPreview, "mCamera")).isPreviewing());
    }

    @Test
    public void cameraAppAnswersTheScreenRecreatedMeanwhile() throws Exception {
        // Granted before setup so the activity starts the capture at once, without a permission
        // request.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        ActivityController<NewPhotoActivity> c = Robolectric.buildActivity(NewPhotoActivity.class).setup();
        // The capture intent the first instance started; the result below is delivered to the
        // recreated one.
        Intent capture = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Files.copy(jpeg(ExifInterface.ORIENTATION_NORMAL).toPath(), new File(c.get().mCurrentPhotoPath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The system recreates the screen while the camera app is in front: no second capture.
        c.recreate();
        // The new instance must not start another capture, and it must still know
        // mCurrentPhotoPath to load the file written for the first.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(screen(c.get()) instanceof EyesAndMouthFragment);
        // The result reaches the recreated instance and yields the 512-wide photo from the file
        // the first instance named.
        assertEquals(512, c.get().getCurrentBitmap().getWidth());
    }

    @Test
    public void draggedMarkersGiveScaledFaceVectorsAndANewModel() throws Exception {
        NewPhotoActivity a = takePhoto().get();
        // The unturned 800x600 photo is cut to 700x600 and scaled to 512x439, centred: 36 px down.
        assertTrue(shadowOf(a.getCurrentBitmap()).getDescription().endsWith(" at (0,36)"));
        assertTrue(shadowOf(a.mBitmap_tmp).getDescription().endsWith(" at (0,36)"));
        EyesAndMouthView view = (EyesAndMouthView) a.findViewById(R.id.eyes_and_mouth_touch_view);
        // The view's height is the side used to scale view points to the 512 face space.
        int side = view.getHeight();
        Point mouth = view.getMouthPoint();
        Point leftEye = view.getLeftEyePoint();
        // The touch starts 5 px right of the left-eye marker, so grabbing it tolerates a small
        // offset; the marker is then dropped at (100,150).
        touch(view, MotionEvent.ACTION_DOWN, leftEye.x + 5, leftEye.y);
        touch(view, MotionEvent.ACTION_MOVE, 100, 150);
        touch(view, MotionEvent.ACTION_UP, 100, 150);
        // This flow sets no ear points; only eyes and mouth are placed.
        assertNull(view.getLeftEarPoint());
        a.findViewById(R.id.btn_next).performClick();
        idle();
        // After Next is processed the window accepts touches again.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        FaceVectors face = a.getCurrentFaceVectors();
        // Multiplication before division in integer math: with side 1024 the dropped point
        // (100,150) becomes (50,75).
        assertEquals(new Point(100 * 512 / side, 150 * 512 / side), face.leftEye);
        // The untouched mouth marker is scaled the same way from its view point.
        assertEquals(new Point(mouth.x * 512 / side, mouth.y * 512 / side), face.mouth);
        EffectsFragment effects = (EffectsFragment) screen(a);
        // A face from a fresh photo counts as new, and the effects screen has built a model for
        // it.
        assertTrue(effects.isNewFace());
        assertNotNull(effects.getModel());
        File working = new File(DataManager.getWorkingImagePath());
        assertTrue(new File(working, "face.png").isFile());
        // The working folder holds the face image and a serialized FaceVectors in "face", which
        // must match the vectors in memory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(working, "face")))) {
            assertEquals(face.leftEye, ((FaceVectors) in.readObject()).leftEye);
        }
    }

    @Test
    public void saveMakesANewPhotoFolderListedAtHome() throws Exception {
        File dir = savePhoto();
        // Exactly one folder exists after one save.
        assertEquals(1, DataManager.getAllImageDirs().length);
        // The folder holds all four files a reopened photo reads: fats.png, effect, face.png and
        // face.
        assertTrue(Arrays.asList(dir.list()).containsAll(Arrays.asList("fats.png", "effect", "face.png", "face")));
    }

    @Test
    public void sharePopupSheetAndReviewPromptOncePerVersion() throws Exception {
        NewPhotoActivity a = effectsScreen();
        a.findViewById(R.id.shareButton).performClick();
        // A frame lets the GL side run after the tap; the popup then arrives from another thread,
        // so it is polled for.
        frame(a);
        waitFor("share popup", () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Save, share video and share make the three items.
        assertEquals(3, popup.getMenu().size());
        assertNotNull(popup.getMenu().findItem(R.id.action_save));
        assertNotNull(popup.getMenu().findItem(R.id.action_share_video));
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        // No app takes the photo: a toast instead of a sheet.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        assertEquals("An error occurred setting up the share sheet", ShadowToast.getTextOfLatestToast());
        // No sheet dialog is shown in that case.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Two apps take it; the first has an icon that is not a bitmap (as adaptive icons are).
        ResolveInfo adaptive = app("com.example.adaptive", "AdaptiveApp");
        // Icon resource 1 resolves to a ColorDrawable, not a bitmap drawable, and the sheet must
        // still list the app.
        adaptive.icon = 1;
        shadowOf(app.getPackageManager()).addDrawableResolution("com.example.adaptive", 1, new ColorDrawable(Color.RED));
        // Registered first, so the adaptive-icon app is item 0 and ShareApp item 1 of the sheet.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), adaptive);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), app("com.example.share", "ShareApp"));
        shareWith(a, menu, popup);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent is aimed at the chosen app's package rather than opening a system
        // chooser.
        assertEquals("com.example.share", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.share_text)));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garvomex.livezombiecamera.fileprovider", stream.getAuthority());
        // The read grant lets the receiving app open the FileProvider Uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File export = new File(DataManager.getExportPath(), ((EffectsFragment) screen(a)).getModel().currentJpegName);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // The stream Uri resolves to the exported JPEG named by the model's currentJpegName,
            // byte for byte.
            assertArrayEquals(Files.readAllBytes(export.toPath()), in.readAllBytes());
        }
        // The first share ends in the review prompt; Love it leads to a dialog whose positive
        // button opens the store page.
        answerReviewPrompt(DialogInterface.BUTTON_POSITIVE); // Love it
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), shadowOf(a).getNextStartedActivity().getData());

        // Asked once per version: the next share ends without a prompt.
        AlertDialog sheet = shareWith(a, menu, popup);
        // The sheet is still the latest dialog, proving no prompt opened after the second share.
        assertSame(sheet, ShadowAlertDialog.getLatestAlertDialog());

        // A new version asks again; Hate it leads to the feedback email.
        ALAppController.getSharedPreference().edit().clear().commit();
        // A mailto handler lets the feedback email resolve to an app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), app("com.example.mail", "Mail"));
        shareWith(a, menu, popup);
        answerReviewPrompt(DialogInterface.BUTTON_NEGATIVE);
        // The started intent wraps the email in EXTRA_INTENT; the inner intent carries the
        // address.
        Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(ALAppController.getFeedbackEmailAddress(), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void reopenedPhotoBackSaveOverAndDelete() throws Exception {
        File dir = savePhoto();

        NewPhotoActivity unchanged = open(dir);
        // A photo loaded from a folder is not a new face.
        assertFalse(((EffectsFragment) screen(unchanged)).isNewFace());
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        // Leaving an unchanged photo still finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(unchanged).getResultCode());

        NewPhotoActivity changed = open(dir);
        // Picks an eye value different from the saved one: 2 if the saved eye is 1, else 1.
        int eye = ZombifyEffectFile.read(dir + "/effect").eye == 1 ? 2 : 1;
        tap(changed, R.id.effects_scroll_view, Eye.class);
        // Eye001 matches eye 1 and Eye002 eye 2, so the tap sets the chosen value.
        tap(changed, R.id.detail_scroll_view, eye == 1 ? Eye001.class : Eye002.class);
        changed.onBackPressed(); // closes the eyes strip
        // Lets the strip finish closing before the second Back, which then leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        changed.onBackPressed(); // leaves, saving the change
        EffectsFragment effects = (EffectsFragment) screen(changed);
        // Saving waits on a snapshot the renderer takes; the frame below supplies it and the
        // activity then finishes.
        waitFor("save snapshot asked", () -> effects.getModel().isSnapshotRequested());
        frame(changed);
        waitFor("saved", changed::isFinishing);
        assertEquals(eye, ZombifyEffectFile.read(dir + "/effect").eye);
        // Still one folder: the change is written over the opened photo, not into a new one.
        assertEquals(1, DataManager.getAllImageDirs().length);

        NewPhotoActivity deleting = open(dir);
        deleting.findViewById(R.id.buttonDelete).performClick();
        idle();
        // The first tap only asks for confirmation; the folder stays until the positive button.
        assertTrue(dir.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dir.exists());
        assertTrue(deleting.isFinishing());
    }

    @Test
    public void adjustFaceSmallDragIsCancelledAndAnEditIsSaved() throws Exception {
        File dir = savePhoto();
        NewPhotoActivity a = open(dir);
        // A frame first so the renderer has a surface before the edit mode starts.
        frame(a);
        View controls = a.findViewById(R.id.edit_control_view);
        GLView gl = (GLView) a.findViewById(R.id.glTestView);

        tap(a, R.id.effects_scroll_view, Edit.class);
        // Choosing Edit shows the adjust controls over the GL view.
        assertEquals(View.VISIBLE, controls.getVisibility());
        touch(gl, MotionEvent.ACTION_DOWN, 150, 150);
        // A touch with no movement is treated as a cancelled drag.
        touch(gl, MotionEvent.ACTION_UP, 150, 150);
        a.findViewById(R.id.edit_apply_button).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        // Applying after it writes no feature points to the working folder.
        assertFalse(new File(DataManager.getWorkingImagePath(), "featurepoints").exists());

        tap(a, R.id.effects_scroll_view, Edit.class);
        touch(gl, MotionEvent.ACTION_DOWN, 150, 150);
        // A 20x10 px drag is enough to count as an edit.
        touch(gl, MotionEvent.ACTION_MOVE, 170, 160);
        touch(gl, MotionEvent.ACTION_UP, 170, 160);
        a.findViewById(R.id.edit_apply_button).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        // The applied edit is saved as featurepoints in the photo's own folder.
        assertTrue(new File(dir, "featurepoints").isFile());
    }

    /**
     * The face points survive the activity being recreated (saved with putSerializable, so they
     * must be read back with getSerializable).
     */
    @Test
    public void facePointsSurviveRecreation() throws Exception {
        ActivityController<NewPhotoActivity> c = takePhoto();
        // Next turns the markers into face vectors, which must exist before recreation.
        c.get().findViewById(R.id.btn_next).performClick();
        idle();
        FaceVectors face = c.get().getCurrentFaceVectors();
        // recreate saves instance state and builds a new activity; c.get() now returns the new
        // instance.
        c.recreate();
        assertEquals(face.leftEye, c.get().getCurrentFaceVectors().leftEye);
        assertEquals(face.mouth, c.get().getCurrentFaceVectors().mouth);
    }

    // Helpers

    /** An installed app's activity. */
    private static ResolveInfo app(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        // The label is the text the share sheet shows, checked in shareWith.
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is the package plus ".Main"; the package is also set on the
        // application info and task affinity.
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.taskAffinity = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /** The user grants camera and storage; returns the intent that went out then. */
    private Intent grant(NewPhotoActivity a) {
        // The grant goes in first, so permission checks made inside the callback already pass.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // The callback is called directly with both results granted, as the system would after the
        // dialog.
        a.onRequestPermissionsResult(NewPhotoActivity.ZALDATIX_PERMISSIONS_REQUEST, new String[]{CAMERA,
                WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // getNextStartedActivityForResult also removes the intent, so later calls see only what
        // starts afterwards.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** An 800x600 JPEG file with the given EXIF orientation. */
    private static File jpeg(int orientation) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // Temp files are removed when the JVM exits, not after each test.
        file.deleteOnExit();
        // A black 800x600 RGB image; only its size and orientation matter to the tests.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The orientation is written as its decimal string and saved into the file after ImageIO
        // wrote the pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Answers the gallery chooser the screen opened with a photo. */
    private static void pickFromGallery(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        assertEquals("image/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Answers with a file Uri to a fresh upright 800x600 JPEG, then runs the posted load.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(ExifInterface.ORIENTATION_NORMAL))));
        idle();
    }

    /** A new photo from the device camera, on the eyes-and-mouth screen. */
    private ActivityController<NewPhotoActivity> takePhoto() throws Exception {
        // Same path as the first test's capture, without its permission checks, returning the
        // controller so callers can recreate.
        ActivityController<NewPhotoActivity> c = Robolectric.buildActivity(NewPhotoActivity.class).setup();
        Intent capture = grant(c.get());
        Files.copy(jpeg(ExifInterface.ORIENTATION_NORMAL).toPath(), new File(c.get().mCurrentPhotoPath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        return c;
    }

    /** A new photo on the effects screen, its engine set going by a first frame. */
    private NewPhotoActivity effectsScreen() throws Exception {
        NewPhotoActivity a = takePhoto().get();
        // Next moves to the effects screen; a frame then starts its engine.
        a.findViewById(R.id.btn_next).performClick();
        idle();
        frame(a);
        return a;
    }

    /** Saves a new photo; returns its folder. */
    private File savePhoto() throws Exception {
        NewPhotoActivity a = effectsScreen();
        a.findViewById(R.id.buttonSave).performClick();
        // Save needs a rendered frame before the activity finishes with RESULT_OK.
        frame(a);
        waitFor("saved", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Takes the first folder, which each caller expects to be the only one.
        return DataManager.getAllImageDirs()[0];
    }

    /** Opens a saved photo as the list's edit does. */
    private NewPhotoActivity open(File dir) {
        // The "load_image" extra carries the saved folder path; idle runs the load posted after
        // setup.
        Intent intent = new Intent(app, NewPhotoActivity.class).putExtra("load_image", dir.getPath());
        NewPhotoActivity a = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** One frame of the GL thread: surface created and sized, then drawn. */
    private static void frame(Activity a) {
        GLView view = (GLView) a.findViewById(R.id.glTestView);
        // The handler returns null for every call, so GL commands do nothing while the renderer's
        // Java-side work still runs.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
        // Created, sized to the view, then drawn, the order a GL thread follows for a new surface,
        // but here on the test thread.
        view.getRenderer().onSurfaceCreated(gl, null);
        view.getRenderer().onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        view.getRenderer().onDrawFrame(gl);
    }

    /** Taps the strip entry of the given effect class. */
    private static void tap(Activity a, int stripId, Class<?> effect) {
        EffectsHorizontalScrollView strip = (EffectsHorizontalScrollView) a.findViewById(stripId);
        // Walks the strip's container children in order, stopping at the first entry whose effect
        // is an instance of the class, so subclasses match too.
        for (int i = 0; i < strip.getContainer().getChildCount(); i++) {
            EffectView entry = (EffectView) strip.getContainer().getChildAt(i);
            if (effect.isInstance(entry.getEffect())) {
                // The overlay view takes the click, not the entry itself; idle runs what the click
                // posts.
                entry.findViewById(R.id.overlay).performClick();
                idle();
                return;
            }
        }
        // Fails the test if the strip holds no entry for that class.
        throw new AssertionError("no " + effect.getSimpleName() + " in the strip");
    }

    /** Shares the photo with ShareApp, the second app of the sheet, then closes the sheet with Done. */
    private static AlertDialog shareWith(Activity a, PopupMenu.OnMenuItemClickListener menu, PopupMenu popup) {
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) shadowOf(sheet).getView();
        // The sheet must list exactly the two registered apps, ShareApp second.
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("ShareApp", ((EffectsFragment.CustomData) apps.getAdapter().getItem(1)).getTextData());
        // Clicks position 1 with id 1, then Done sends the photo to that app.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returned so callers can check whether another dialog followed.
        return sheet;
    }

    /** Answers the review prompt, then the dialog it leads to with its positive button. */
    private static void answerReviewPrompt(int answer) {
        // The first button answers the prompt; the dialog that opens next is confirmed with its
        // positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Fragment screen(Activity a) {
        // The fragment shown in the content view, or null if none is there.
        return a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state; one event per call.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle() {
        // Runs every task due now without moving the looper clock, so delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock keeping up with real time, until done, for work that app
     * threads post (deadline 10 s).
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each pass moves the looper clock 20 ms and sleeps 20 ms, keeping looper time close to
        // real time for threads that post with delays.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked before the deadline, so success on the last pass still counts.
            if (done.getAsBoolean()) {
                return;
            }
            // Fails with the given label once 10 s of real time pass.
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
        }
    }
}
