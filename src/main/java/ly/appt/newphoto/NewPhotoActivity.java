/*
 * Gets a photo from the device camera app, an in-app camera fragment or the gallery, turns it into
 * square bitmaps, and hands off to an eyes-and-mouth fragment before effects are applied. Each
 * step swaps a fragment into android.R.id.content. The fragments read the current bitmap, face
 * vectors and gender flag that this activity keeps behind its getters and setters. A camera
 * capture goes to a temporary file whose path is kept in mCurrentPhotoPath and survives
 * recreation, while a gallery pick is read from the returned content URI. Purchase results and
 * store entitlement updates come back through onActivityResult and unlockAmazonSku, which unlock
 * the last clicked effect and refresh the effect views on the main thread.
 */
package ly.appt.newphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldatix.glJni.GL2JNILib;
import com.garvomex.livezombiecamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ly.appt.ALAppController;
import ly.appt.ZaldatixApplication;
import ly.appt.SoundEffects;
import ly.appt.datamanager.DataManager;
import ly.appt.effectpicker.EffectView;
import ly.appt.helper.ByteImageToSquareBitmapConverter;
import ly.appt.home.BaseActivity;
import ly.appt.home.MainActivity;
import ly.appt.model.Effect;
import ly.appt.model.FaceVectors;

/**
 * Implements the interstitial fragment's listener so that its button presses reach the effects
 * model through onFragmentInteraction.
 */
public class NewPhotoActivity extends BaseActivity implements ProductInterstitialFragment.OnFragmentInteractionListener {
    private static final String TAG = NewPhotoActivity.class.getSimpleName();

    /**
     * onCreate and onWindowFocusChanged test these same strings, partly through these constants
     * and partly as literals, so changing a value here means changing those literals too.
     */
    public static final String EXTRA_KEY_IMAGE = "load_image";
    public static final String EXTRA_KEY_SHARE = "share_image";
    public static final String EXTRA_KEY_STORE = "show_store";
    public static final String EXTRA_KEY_TRANSFORM = "transform";
    public static final String EXTRA_KEY_TRANSFORM_FULLMOON = "transform_fullmoon";

    static final int REWARD_VIDEO = 1;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    private static final int SELECT_IMAGE = 2;
    /**
     * Stays true until the first window focus after the effects fragment exists, so the initial
     * store scroll or effect selection runs only once.
     */
    boolean didJustLoad = true;
    /**
     * Static, so every instance shares it, and each onCreate sets it back to false.
     */
    static public boolean shouldGoHome = false;

    public EffectsFragment mEffectsFragment;
    private Effect mEffect;
    private EffectView mEffectView;
    /**
     * The ARGB_8888 square copy of the latest photo, made alongside the _565 bitmap held in
     * mBitmap. It is public so fragments can read it, and nothing in this class recycles it.
     */
    public Bitmap mBitmap_tmp;

    /**
     * The current square photo. The activity owns it: setCurrentBitmap recycles the previous one,
     * and onSaveInstanceState parcels it.
     */
    private Bitmap mBitmap;

    /**
     * Set by fragments through setCurrentFaceVectors, and saved to the instance state only
     * together with mBitmap.
     */
    private FaceVectors mFaceVectors;
    private boolean mIsMale;

    /**
     * Request code for the combined camera and storage permission request, checked in
     * onRequestPermissionsResult.
     */
    public final static int ZALDATIX_PERMISSIONS_REQUEST = 99;


    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // After recreation, the photo, the face vectors and any pending camera file path are
        // restored before a screen is chosen.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bitmap")) {
                mBitmap = savedInstanceState.getParcelable("bitmap");
            }
            if (savedInstanceState.containsKey("coordinates")) {
                mFaceVectors = (FaceVectors) savedInstanceState.getSerializable("coordinates");
            }
            // Restoring the path lets a camera result that arrives after recreation still find its
            // file.
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }

        // Edit a selected photo
        if (getIntent().hasExtra("load_image")) {

            // A photo to edit was passed in, so the activity skips capture and goes straight to
            // the effects fragment; with the share extra, that fragment opens its share menu when
            // it loads.
            mEffectsFragment = new EffectsFragment();
            if (getIntent().hasExtra("share_image")) {
                mEffectsFragment.shouldLaunchShareMenu = true;
            }
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, mEffectsFragment)
                    .commit();

        } else if (savedInstanceState == null) { // Go to Camera to Take a Photo, unless recreated
            // On a fresh start with no photo, a source is chosen. When the controller selects the
            // device camera, the gallery flag decides between the gallery chooser and the system
            // camera app; otherwise the in-app camera fragment is used. The gallery path never
            // asks for permissions.
            if (ALAppController.shouldLaunchDeviceCamera()) { // Launch Device Camera
                if (ALAppController.shouldLaunchPhotoGallery) { // Launch Gallery
                    galleryClicked();
                } else {
                    // Below API 23 the permissions are granted at install time, so the camera
                    // starts at once. From API 23 on, the activity first asks whenever either
                    // permission is missing, and onRequestPermissionsResult resumes the launch.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        dispatchTakePictureIntent();
                    } else {
                        if (shouldAskCameraPermission()) {
                            askCameraPermission();
                        } else {
                            dispatchTakePictureIntent();
                        }
                    }
                }
            } else { // Launch Camera Fragment
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    launchCamera();
                } else {
                    if (shouldAskCameraPermission()) {
                        askCameraPermission();
                    } else {
                        launchCamera();
                    }
                }

            }
        }

        if (ALAppController.getGenMode() == 13) {
            shouldGoHome = false;
        }else{
            shouldGoHome = false;
        }
    }


    @SuppressLint("ResourceType")
    void launchCamera() {
        // Opting out through shouldNotUseCamera2 also selects CameraFragment2, even on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !ALAppController
            .shouldNotUseCamera2()) { // Use Camera2 from sdk 21 on
            getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CameraFragment())
                .commit();
        } else { // Use CameraFragment2 below sdk 21
            getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CameraFragment2())
                .commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean shouldAskCameraPermission() {

        // Returns true when either permission is missing, so a user who granted only one is asked
        // for both again.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest
            .permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED);

    }

    @TargetApi(Build.VERSION_CODES.M)
    void askCameraPermission() {

        // Asks for both permissions in one request. onRequestPermissionsResult reads the results
        // by index, so this order (CAMERA first, then WRITE_EXTERNAL_STORAGE) must stay.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest
            .permission.WRITE_EXTERNAL_STORAGE}, ZALDATIX_PERMISSIONS_REQUEST);

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
        grantResults) {
        // Continues only when both results are granted. An empty array from a cancelled request, a
        // single entry, or any denial launches nothing.
        switch (requestCode) {
            case ZALDATIX_PERMISSIONS_REQUEST:
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    // Create user data directory
                    DataManager.mkdirsForUserData();
                    // Resumes whichever launch onCreate deferred, chosen again by the same
                    // controller setting.
                    if (ALAppController.shouldLaunchDeviceCamera()) {
                        dispatchTakePictureIntent();

                    } else {
                        launchCamera();
                    }

                }

                return;
        }
    }

    /**
     * Opens the gallery to choose a picture
     */
    @SuppressLint("WrongConstant")
    public void galleryClicked() {

        try {
            // GET_CONTENT is the chooser's main intent and the MediaStore PICK intent is added as
            // an extra choice, so both kinds of handler are listed; the result comes back under
            // SELECT_IMAGE.
            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.setType("image/*");

            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");

            Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

            startActivityForResult(chooserIntent, SELECT_IMAGE);

        } catch (ActivityNotFoundException e) {
            // Shown when no app can handle the chooser; the activity stays open.
            Toast.makeText(this, "No gallery found", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("WrongConstant")
    private void dispatchTakePictureIntent() {
        // Starts the system camera app so that it writes a full-size photo into a file this app
        // owns. If no camera app resolves, or the file cannot be created, nothing is started.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            File photoFile = null;
            try {
                // Besides creating the file, this records its path in mCurrentPhotoPath; the
                // result is later read from that path rather than from the returned intent.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException. A content URI is required because
                // plain file URIs cannot be passed to other apps from API 24 on.
                Uri photoURI = FileProvider.getUriForFile(this, "com.garvomex" +
                    ".livezombiecamera.fileprovider", photoFile);

                // Let every camera app write to the shared file
                Context context = ZaldatixApplication.context();
                List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, photoURI, Intent
                        .FLAG_GRANT_WRITE_URI_PERMISSION | Intent
                        .FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Sending it under REQUEST_TAKE_PHOTO routes the result to the first branch of
                // onActivityResult.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }

    }

    /* take photo */
    String mCurrentPhotoPath;
    static final int REQUEST_TAKE_PHOTO = 1;


    /**
     * Creates an empty, uniquely named file: the prefix JPEG_ plus a yyyyMMdd_HHmmss stamp and an
     * underscore, then digits added by File.createTempFile, then .jpg. If getExternalFilesDir
     * returns null because external storage is unavailable, createTempFile falls back to the
     * system temporary directory.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment
            .DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName, /* prefix */ ".jpg", /* suffix */
            storageDir /* directory */);

        // Overwrites any earlier pending path; only the newest capture file is tracked.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Decodes the camera file at reduced size, applies its EXIF rotation, deletes the file, and
     * converts the result into the two square bitmaps the next fragments use.
     */
    private void sendToEyesAndMouthView() {

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This decode reads only the width and height and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / 1024, photoH / 1024);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // scaleFactor is how many whole 1024-pixel spans fit in the shorter side. A 3000x4000
        // photo gives min(2, 3) = 2 and decodes at 1500x2000. A photo under 1024 on either side
        // gives 0, which BitmapFactory treats as 1, a full-size decode.
        bmOptions.inSampleSize = scaleFactor;

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            // The orientation tag is read from the file, so the file has to exist until this call;
            // rotateImage recycles the unrotated bitmap.
            bitmap = rotateImageIfRequired(bitmap, mCurrentPhotoPath);
            // A failed decode stops here without a message, and the camera file is left in place.
            if (bitmap == null) {
                Log.d(TAG, "ERROR: bitmap is null");
                return;
            }
            File file = new File(mCurrentPhotoPath);
            // The camera file is removed once decoded. onActivityResult then clears
            // mCurrentPhotoPath so the deleted path is not used again.
            file.delete();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The converter takes encoded bytes rather than a Bitmap, so the pixels are re-encoded
            // losslessly as PNG; the quality value of 100 is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            // Create two different formats of bitmaps: ARGB8888 and RGB565
            Bitmap scale_cropBitmap_565 = ByteImageToSquareBitmapConverter
                .scaleCropAndRotateBytes(0, bitmapdata);
            // Both conversions get rotation 0 because the EXIF rotation is already applied to the
            // pixels.
            mBitmap_tmp = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes_ARGB8888(0,
                bitmapdata);
            // The _565 square becomes the current bitmap, while the ARGB_8888 square stays in
            // mBitmap_tmp.
            addNextFragment(scale_cropBitmap_565);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage("Failed to get image.");
        }
    }

    /**
     * Replaces and recycles the previous bitmap. It then posts the switch to the eyes-and-mouth
     * fragment through a Handler, so the fragment transaction runs after the current callback
     * returns.
     */
    private void addNextFragment(Bitmap bitmap) {
        setCurrentBitmap(bitmap);

        // Show the eyes and mouth fragment
        new Handler().post(new ShowEyesAndMouthRunnable());
    }


    class ShowEyesAndMouthRunnable implements Runnable {
        @SuppressLint("ResourceType")
        public void run() {

            getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new EyesAndMouthFragment())
                .commit();

        }
    }

    /**
     * Maps the EXIF orientation tag to a rotation angle. Mirrored values, unknown values and a
     * missing tag (read as normal) return the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap bitmap, String path) throws IOException {

        // Read EXIF data
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
            .ORIENTATION_NORMAL);

        // Determine if image should be rotated
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);
            default:
                return bitmap;
        }
    }

    /**
     * Returns a new, filtered bitmap and recycles the input, so callers may use only the returned
     * value.
     */
    private static Bitmap rotateImage(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap
            .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    public void setEffectsFragment(EffectsFragment fragment) {
        mEffectsFragment = fragment;
    }

    /**
     * Both tab selectors assume the effects fragment and its radio buttons already exist.
     */
    public void selectMixTab() {
        mEffectsFragment.crossEffectRadioButton.setChecked(true);
    }

    public void selectVideoTab() {
        mEffectsFragment.videoEffectRadioButton.setChecked(true);
    }

    /**
     * Hides the effect list and the tabs while the transformation runs;
     * finishWolfifyTransformation shows them again, so the two calls are meant to be paired.
     */
    public void prepareWolfifyTransformation() {
        findViewById(R.id.effects_scroll_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.effect_tab).setVisibility(View.INVISIBLE);
    }

    public void finishWolfifyTransformation() {
        findViewById(R.id.effects_scroll_view).setVisibility(View.VISIBLE);
        findViewById(R.id.effect_tab).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Below API 14 an empty-titled item is added and always shown in the action bar; returning
        // true lets the menu display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem item = menu.add("");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera app that answers after this activity was recreated.
        outState.putString("photo_path", mCurrentPhotoPath);
        // A recycled bitmap cannot be parcelled, so the bitmap is saved only while it is usable,
        // and the face vectors are saved only along with it. Otherwise onCreate restores neither.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            outState.putParcelable("bitmap", mBitmap);
            outState.putSerializable("coordinates", mFaceVectors);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // There are three routes: the camera capture, the gallery pick, and any other request
        // code, which is treated as a purchase result.
        if (requestCode == REQUEST_TAKE_PHOTO) {

            if (resultCode == RESULT_OK) { // image taken with the device camera

                // The path is null when this instance, or its restored state, started no capture,
                // and the result is then ignored. Clearing it after use keeps a repeated result
                // from rereading the deleted file.
                if (mCurrentPhotoPath != null) {
                    sendToEyesAndMouthView();
                    mCurrentPhotoPath = null;
                }

            } else {
                // Go back to the main menu
                MainActivity.shouldScrollToTop = false;
                // A cancelled or failed capture returns RESULT_CANCELED to the caller and closes
                // the activity.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }

        } else if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {

                try {

                    ALAppController.isImageCaptured = false;
                    InputStream iStream = getContentResolver()
                        .openInputStream(data.getData());
                    byte[] inputData = ByteImageToSquareBitmapConverter.readBytesFromInputStream
                        (iStream);
                    Bitmap scale_cropBitmap_565 = ByteImageToSquareBitmapConverter
                        .scaleAndCropBytes(inputData);
                    // A gallery image gets its angle from the MediaStore orientation column rather
                    // than from EXIF. The _565 square is rotated afterward by rotateBitmap, while
                    // the ARGB_8888 converter takes the angle directly.
                    int orientation = getOrientation(this, data.getData());
                    // Create two different formats of bitmaps: ARGB8888 and RGB565
                    mBitmap_tmp = ByteImageToSquareBitmapConverter
                        .scaleCropAndRotateBytes_SelectedImage_ARGB8888(orientation, inputData);
                    // rotateBitmap returns the unrotated bitmap if memory runs out, and null on
                    // any other exception.
                    Bitmap bitmap = rotateBitmap(scale_cropBitmap_565, orientation);
                    addNextFragment(bitmap);

                } catch (FileNotFoundException e) {
                    // A missing file is only logged; the user gets no message on this path.
                    Log.e(TAG, "Could not find file at URI: " + data.getData(), e);
                } catch (Throwable e) {
                    e.printStackTrace();
                    showMessage("Failed to get image.");
                }

            } else if (ALAppController.shouldLaunchDeviceCamera() && ALAppController
                .shouldLaunchPhotoGallery) {
                // Go back to the main menu
                MainActivity.shouldScrollToTop = false;
                // A cancelled pick closes the activity only when the gallery was the launch
                // source; a pick started any other way just returns to the current screen.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }


        } else {

            // Any other request code with RESULT_OK is taken as a completed purchase of mEffect,
            // the effect last passed to onEffectClick. Consumables are added and the purchase UI
            // is enabled even when no effect was recorded, so mEffectsFragment must exist here.
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "purchase success");

                if (mEffect != null) {
                    try {
                        mEffectsFragment.getModel().unlockEffect(mEffect);

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "No item to unlock");
                }

                mEffectsFragment.getModel().addCousumables();
                mEffectsFragment.enableShowingIAP();
            }

        }

    }


    /**
     * Returns the ORIENTATION column, in degrees, when the query yields exactly one row, and
     * returns 0 when the cursor is null or has any other row count. Whenever a cursor is returned,
     * it is closed in the finally block.
     */
    private static int getOrientation(
        Context context,
        Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
            new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Unlike rotateImage, this leaves the input bitmap unrecycled, so both copies may stay alive
     * after a rotation.
     */
    public static Bitmap rotateBitmap(
        Bitmap bitmap,
        int degree) {

        try {
            Matrix mtx = new Matrix();
            mtx.postRotate(degree);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                mtx, true);
        } catch (OutOfMemoryError ex) {
            return bitmap;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes one layer at a time. An open detail strip closes first; then an active edit
        // is cancelled in the native engine before the model leaves edit mode; then the fragment
        // runs its own back handling. With no effects fragment, the activity finishes as
        // cancelled.
        if (mEffectsFragment != null &&
            mEffectsFragment.mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
            mEffectsFragment.getModel().closeDetailView();

        } else if (mEffectsFragment != null && findViewById(R.id.edit_control_view) != null &&
            findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE) {

            // The engine drops the pending edit result before the model leaves edit mode.
            mEffectsFragment.getModel().getEngine().getGl2jniLib().cancelEditResult();

            mEffectsFragment.getModel().exitEditMode();

        } else {
            if (mEffectsFragment != null) {
                mEffectsFragment.goBack();
            } else {
                // Go back to the main menu
                MainActivity.shouldScrollToTop = false;
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ALAppController.getGenMode() == 15) {
            GL2JNILib.robotAllBgStop();
        }
    }


    @Override
    protected void onPause() {


        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Stops any sound effect still playing whenever the activity is no longer visible.
        SoundEffects.stopSound();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Runs once, on the first gain of focus after the effects fragment exists. Opening with
        // the store extra scrolls to the store; otherwise the current effect is selected.
        if (mEffectsFragment != null && didJustLoad && hasFocus) {

            didJustLoad = false;

            if (getIntent().hasExtra(EXTRA_KEY_STORE)) {
                mEffectsFragment.getModel().scrollToStore();
            } else {
                mEffectsFragment.getModel().setSelectedEffect();
            }

        }

    }


    public void setCurrentFaceVectors(FaceVectors faceVectors) {
        mFaceVectors = faceVectors;
    }

    public FaceVectors getCurrentFaceVectors() {
        return mFaceVectors;
    }


    /**
     * Recycles the old bitmap before replacing it, so a fragment still holding that reference must
     * not draw it afterward. Passing the bitmap that is already current would recycle the new
     * value too.
     */
    public void setCurrentBitmap(Bitmap bitmap) {

        if (mBitmap != null) {
            mBitmap.recycle();
        }

        mBitmap = bitmap;
    }

    public Bitmap getCurrentBitmap() {

        return mBitmap;
    }

    public void setIsMale(boolean isMale) {
        mIsMale = isMale;
    }

    public boolean isMale() {
        return mIsMale;
    }


    ProgressBar progressBar;

    /**
     * Call this only after the layout holding the progress view is in the content area. Before
     * then, or if the view is absent, findViewById returns null and show and hide do nothing.
     */
    public void createProgressBar() {

        progressBar = (ProgressBar) findViewById(R.id.progressbarLoadFace);
    }

    @SuppressLint("WrongConstant")
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    public void hideProgressBar() {
        if (progressBar != null) {
            // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when it
            // hides.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onFragmentInteraction(int which_button) {

        try {

            // Forwards the button index to the effects model, and prints any failure, including a
            // missing fragment, instead of throwing.
            mEffectsFragment.getModel().onFragmentInteraction(which_button);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike most forwarders here, this one lets the fragment's exceptions reach the caller.
     */
    public void purchaseEffect(Effect effect) throws Throwable {

        mEffectsFragment.purchaseEffect(effect);
    }

    @Override
    public void showMoreApps() {

        // The isAmazonApp() build opens its store's developer listing and ignores a missing
        // handler. Other builds try the store app's developer page first, then fall back to the
        // same page in a browser.
        if (ZaldatixApplication.isAmazonApp()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("amzn://apps/android?s=ly.appt"));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {

            }
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://dev?id=DEVELOPER_ID")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                    ".com/store/apps/dev?id=DEVELOPER_ID")));
            }
        }

    }

    public int getEffectViewWidth() {
        // View.getWidth and View.getHeight return 0 until the placeholder has been laid out, so
        // these sizes are usable only after layout.
        return mEffectsFragment.mPlaceHolder.getWidth();
    }

    public int getEffectViewHeight() {
        return mEffectsFragment.mPlaceHolder.getHeight();
    }

    /**
     * Records the effect and its view so that a later purchase result or entitlement update
     * applies to them. Returns true only when the preferences hold true under the effect's SKU. A
     * key never stored, a stored false, or any read failure returns false, and a read failure
     * returns before the check.
     */
    public boolean onEffectClick(Effect effect, EffectView view) {

        mEffect = effect;
        mEffectView = view;

        boolean shouldUnlock = true;
        try {

            SharedPreferences prefs = ALAppController.getSharedPreference();
            shouldUnlock = !prefs.getBoolean(effect.getSKU(), false);

        } catch (Exception ex) {
            return false;
        }

        if (!shouldUnlock) {
            return true;
        }
        return false;
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Saves the entitlement synchronously, then posts the UI refreshes to the main looper. They
     * run in posting order: SetEffectRunnable from enableEntitlementForSKU, then
     * UpdateEffectsRunnable, then postAmazonBuy.
     */
    public void unlockAmazonSku(final String sku) {

        // method to update user entitlement for the new item purchased
        enableEntitlementForSKU(sku);
		
		/* render the UI selection button for new item */
        Handler handler = new Handler(getMainLooper());
        handler.post(new UpdateEffectsRunnable());

        if (ZaldatixApplication.isAmazonApp() && mEffectsFragment != null) {
            handler.post(new Runnable() {
                public void run() {
                    mEffectsFragment.getModel().postAmazonBuy(sku);
                }
            });
        }
    }

    public void onPurchaseUpdatesResponseFailed(final String requestId) {
        // The failure is only logged; no retry or message follows.
        Log.i(TAG, "onPurchaseUpdatesResponseFailed: for requestId (" + requestId + ")");
    }

    private class UpdateEffectsRunnable implements Runnable {
        public void run() {

            // With no effects fragment the refresh is skipped, but the entitlement stays saved in
            // preferences.
            if (mEffectsFragment != null) {
                mEffectsFragment.getModel().updateEffectsHorizontalScrollView();
                mEffectsFragment.getModel().updateEffectViews(-1);
            }
        }
    }

    /**
     * Enable (flip on) entitlement for this product SKU in shared preferences.
     *
     * @param sku    Product's SKU
     */
    private void enableEntitlementForSKU(final String sku) {

        // commit writes to disk before returning, so the entitlement is stored before any UI
        // update is posted.
        SharedPreferences.Editor editor = ZaldatixApplication.context().getSharedPreferences(
            ALAppController.getAmazonSharedPreferenceName(), Context.MODE_PRIVATE).edit();

        editor.putBoolean(sku, true);
        editor.commit();

        // update button based on effect item state
        if (!ZaldatixApplication.isAmazonApp() && mEffectView != null) {
            // Only outside the isAmazonApp() build, and only after an effect view was clicked, is
            // that view re-bound to show the new state.
            new Handler(getMainLooper()).post(new SetEffectRunnable());
        }
    }

    class SetEffectRunnable implements Runnable {
        @Override
        public void run() {
            // Reads mEffectView and mEffect when it runs, not when it was posted, so a click in
            // between changes which pair is updated.
            mEffectView.setEffect(mEffect);
        }
    }

    public void startAmazonPurchase(String sku) {

    }

    public void showReviewPrompt() {
        // Does nothing until an effects fragment has been set.
        if (mEffectsFragment != null) {
            mEffectsFragment.showReviewPrompt();
        }
    }

    public void checkRewardVideo() {

    }

}
