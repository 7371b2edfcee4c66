/*
 * Runs the app's home screen and decides whether the user sees the photo list or is sent straight
 * to NewPhotoActivity. onCreate sets up push notifications and mobile ads, shows
 * SplashScreenFragment, loads sound effects, and posts a Volley request whose reply stores ad unit
 * IDs in ZaldatixApplication's shared preferences for later launches. After each resume,
 * onPostResume looks for saved image directories; when there are none and copying has finished, it
 * starts NewPhotoActivity with REQUEST_CODE_NO_PHOTOS, and onActivityResult either finishes or
 * relaunches it while storage stays empty. The public static flags shouldScrollToTop and
 * shouldLaunchCamera carry state to other screens, and back presses step through
 * PhotoListFragment's static views before asking to exit.
 */
package ly.appt.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvomex.livezombiecamera.AppSingleton;
import com.garvomex.livezombiecamera.R;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ly.appt.ZaldatixApplication;
import ly.appt.SoundEffects;
import ly.appt.datamanager.DataManager;
import ly.appt.datamanager.StorageHelper;
import ly.appt.newphoto.NewPhotoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own back stack listener in onCreate, so onBackStackChanged runs on every
 * fragment transaction.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = "MainActivity";

    private static boolean shouldExitApp = false;

    /**
     * Set true in onCreate and before every launch of NewPhotoActivity on the no-photo path; being
     * static, it outlives this activity instance.
     */
    public static boolean shouldScrollToTop = false;
    /**
     * True when no photos exist but StorageHelper has not finished copying, so the camera launch
     * is deferred; false once NewPhotoActivity is started directly.
     */
    public static boolean shouldLaunchCamera = false;

    // Handler used to run code on the main thread
    private static final Handler handler = new Handler();

    /**
     * Matched in onActivityResult and also used by PhotoListAdapter when a delete leaves no
     * photos.
     */
    public final static int REQUEST_CODE_NO_PHOTOS = 5; // start NewPhotoActivity from MainActivity when no photos

    private Dialog dialog;

    SoundEffects mSoundEffects = null;

    /**
     * Set true by initExitAd on the first launch and reset to false just before displayExitAd in
     * onBackPressed.
     */
    private boolean toCache = false;

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is attached; no content exists
        // until the splash fragment transaction below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // On a fresh install the preference is absent and "" is passed; the real ID only arrives
        // through the POST below, so it takes effect on a later onCreate.
        MobileAds.initialize(this,ZaldatixApplication.sharedpreferences.getString("admob_app_id",""));
        Log.w("sbg_Appid",""+ZaldatixApplication.sharedpreferences.getString("admob_app_id",""));

        getFragmentManager().addOnBackStackChangedListener(this); // watch for new fragment transactions

        // Called once by hand because the listener only fires on later back stack changes.
        onBackStackChanged();

        // show SplashScreen
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SplashScreenFragment()).commit();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If create throws, the error is printed and mSoundEffects stays null, which onResume and
        // onPause check before use.
        if (mSoundEffects == null) {
            // load the sound effects
            try {
                mSoundEffects = SoundEffects.create(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        shouldScrollToTop = true;
        // isFirstRun clears its flag on the first call, so only the very first launch takes this
        // branch; every later launch starts the delayed thread instead.
        if (isFirstRun()) {
            initExitAd();
        } else {
            // don't block the thread - start LeadBolt in background
            try {
                // Sleeping 2000 ms on a worker thread keeps onCreate from blocking; the static
                // handler then runs initializeLeadBolt on the thread that owns its looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait 2000 ms before initializing LeadBolt
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // run on the main thread the runnable that starts LeadBolt
                        handler.post(new LeadBoltInitializer());
                    }

                    class LeadBoltInitializer implements Runnable {
                        public void run() {
                            try {
                                initializeLeadBolt(savedInstanceState);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }).start();
            } catch (Exception ex) {
                try {

                    ex.printStackTrace();
                } catch (Exception ex2) {
                }
            }
        }

        // Sends the package name as a form field; only a reply with success_code 1 updates the
        // stored ad IDs, and network errors are ignored.
        StringRequest stringRequest =new StringRequest(Request.Method.POST, "http://appconfig.example/persional_use_exitpage/app_display.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resp = new JSONObject(response);
                            if(resp.getInt("success_code")==1){
                                // getString throws JSONException if a key is missing, which jumps
                                // to the catch and skips the commit below.
                                ZaldatixApplication.editor.putString("admob_app_id",resp.getString("admob_app_id"));
                                ZaldatixApplication.editor.putString("admob_banner",resp.getString("admob_banner"));
                                ZaldatixApplication.editor.putString("admob_intrestial",resp.getString("admob_intrestial"));
                                ZaldatixApplication.editor.putString("admob_revorded_video",resp.getString("admob_revorded_video"));
                                ZaldatixApplication.editor.commit();
                                ZaldatixApplication.editor.apply();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("app_package", getPackageName());
                return map;
            }
        };

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest,"");

    }
    /**
     * Reads ISFIRSTLAUNCH2 (default true) and, on a true result, writes false with a synchronous
     * commit, so a second call in the same process already returns false.
     */
    private boolean isFirstRun() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean res = prefs.getBoolean("ISFIRSTLAUNCH2", true);

        SharedPreferences.Editor spe = prefs.edit();
        if (res) {
            spe.putBoolean("ISFIRSTLAUNCH2", false); // dont run again
            spe.commit();
            return true;
        } else {
            return false; // was launched before
        }
    }
    /**
     * Set to true on the main thread about two seconds after onCreate on every launch except the
     * first.
     */
    boolean bInitializedLeadBolt = false;

    private void initializeLeadBolt(Bundle savedInstanceState) {
        bInitializedLeadBolt = true;
    }

    /**
     * Raised by imagesChanged and cleared by photoListUpdated, so callers can tell whether the
     * list needs reloading.
     */
    private boolean haveImagesChanged = false;

    private boolean loaded = false;
    public void initExitAd() {
        toCache = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_NO_PHOTOS:
                // if not OK, finish App - otherwise return to PhotoList
                if (resultCode != Activity.RESULT_OK) {
                    // finish activity
                    finish();
                } else {
                    // A RESULT_OK that still leaves no image directory relaunches
                    // NewPhotoActivity, so the user never lands on an empty list; any other result
                    // closes the app.
                    File[] aFiles = DataManager.getAllImageDirs();
                    if(aFiles == null || aFiles.length <= 0) {
                        shouldScrollToTop = true;
                        startActivityForResult(new Intent(this, NewPhotoActivity.class), REQUEST_CODE_NO_PHOTOS);
                    }
                }
        }
    }



    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the launch sound on each resume; onPause stops it again.
     */
    protected void onResume() {
        super.onResume();

            if (mSoundEffects != null) {
                mSoundEffects.playLaunchSound();
            }
    }



    /**
     * Runs after every resume, including returns from NewPhotoActivity; at least one image
     * directory means nothing to do.
     */
    protected void onPostResume() {
        super.onPostResume();
        File[] aFiles = DataManager.getAllImageDirs();
        if(aFiles != null && aFiles.length > 0)
            return;
        // If copying is still running, shouldLaunchCamera records that the launch is pending
        // instead of starting it now.
        if(StorageHelper.getFinishedCopying()) {
            // start NewPhotoActivity
            shouldLaunchCamera = false;
            shouldScrollToTop = true;
            startActivityForResult(new Intent(this, NewPhotoActivity.class), REQUEST_CODE_NO_PHOTOS);
        }
        else {
            shouldLaunchCamera = true;
        }
    }

    protected void onPause() {
        if(this.isFinishing()) {

        }
        super.onPause();

        if(mSoundEffects != null) {
            mSoundEffects.stopLaunchSound();
        }

    }


    /**
     * Amazon builds use the default back behaviour; otherwise the open list is hidden first, then
     * the exit dialog is shown, and only when main_lay is hidden too does it restart or call
     * displayExitAd. This relies on PhotoListFragment's static views being set.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed(){
        if( ZaldatixApplication.isAmazonApp() ) {
            super.onBackPressed();
            return;
        }

        if(PhotoListFragment.mListView.getVisibility()==View.VISIBLE){
            PhotoListFragment.mListView.setVisibility(View.GONE);
            PhotoListFragment.main_lay.setVisibility(View.VISIBLE);

        }else if(PhotoListFragment.main_lay.getVisibility()==View.VISIBLE){

            // Kept in a field so both button listeners can close the same dialog.
            dialog=new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.exit_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Button btn_no=dialog.findViewById(R.id.btn_no);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button btn_yes=dialog.findViewById(R.id.btn_yes);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes this activity and those below it in the task that share its affinity.
                    finishAffinity();
                    dialog.cancel();
                }
            });

            dialog.show();
        }
        else if(loaded ){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
        else
        {
            toCache = false;
            displayExitAd();
            loaded = false;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public boolean haveImagesChanged() {
        return haveImagesChanged;
    }

    public void imagesChanged() {
        haveImagesChanged = true;
    }

    public void photoListUpdated() {
        haveImagesChanged = false;
    }



    /**
     * Adds an untitled always-shown item only below API 14; returning true lets the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem more = menu.add("");
            more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    /**
     * Looks the fragment up by the tag "PhotoListFragment" and reloads it only when it is attached
     * and visible; otherwise nothing happens.
     */
    public void updatePhotoList(){
        PhotoListFragment photoList = (PhotoListFragment) getFragmentManager().findFragmentByTag("PhotoListFragment");
        if(photoList != null && photoList.isVisible())
        {
            photoList.reloadListView();
        }
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getFragmentManager();
        fm.getBackStackEntryCount();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public void displayExitAd() {
    }
}
