package com.garvomex.livezombiecamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import ly.appt.ZaldatixApplication;
import ly.appt.home.MainActivity;

public class SplashScreenActivity extends AppCompatActivity {
    private InterstitialAd interstitial;
    private Timer waitTimer;
    /**
     * Set once the splash stops waiting, either by the timer or by onPause. After that, a late
     * onAdLoaded does not show the ad and a late onAdFailedToLoad starts nothing.
     */
    private boolean interstitialCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the splash image while the ad loads
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.splash_screen);
        setContentView(imageView);
        MobileAds.initialize(this, ZaldatixApplication.sharedpreferences.getString("admob_app_id", ""));
        interstitial = new InterstitialAd(SplashScreenActivity.this);
        interstitial.setAdUnitId(ZaldatixApplication.sharedpreferences.getString("admob_intrestial", ""));
        interstitial.setAdListener(new InterstitialListener());
        interstitial.loadAd(new AdRequest.Builder().build());

        // If no ad has been shown after 4 seconds, move on to the main activity
        waitTimer = new Timer();
        // 4000 ms counted from onCreate, not from when the ad request finishes.
        waitTimer.schedule(new WaitTask(), 4000);

    }
    
    @Override
    public void onPause() 
    {
        // A cancelled Timer cannot be rescheduled, so after a pause there is no timeout and
        // onResume has to move on by itself.
        waitTimer.cancel();
        interstitialCanceled = true;

        super.onPause();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Show the ad (if available)
        if (interstitial.isLoaded()) 
        {
            // Showing the ad pauses this activity, which sets interstitialCanceled. Once the ad
            // closes, isLoaded is false, so the resume that follows opens the main activity.
            interstitial.show();
        } 
        else if (interstitialCanceled) 
        {
            // If the ad is not available and the ad has been
            // canceled, then move on to the main activity.
            startMainActivity();
        }
    }

    class WaitTask extends TimerTask 
    {
        @Override
        public void run() 
        {
            // Set before posting, so an ad that loads meanwhile is not shown. run() executes on
            // the Timer's own thread, which is why the start goes through runOnUiThread.
            interstitialCanceled = true;

            // transfer control to main activity
            runOnUiThread(new StartMainTask());
        }
        
        class StartMainTask implements Runnable
        {
            @Override
            public void run() 
            {
                startMainActivity();
            }
        }
    }
    
    /**
     * Starts the main activity and closes the splash screen.
     */
    private void startMainActivity() 
    {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Keeps the splash out of the back stack, so Back from the main activity does not return
        // here.
        finish();
    }
    
    class InterstitialListener extends AdListener 
    {
        @Override
        public void onAdLoaded() 
        {
            // Check the interstitialCanceled variable to see if the ad has
            // been canceled.
            // If it has been canceled, then don't show the ad.
            // This happens when the wait timer has fired or the
            // activity has been paused.
            if (!interstitialCanceled) 
            {
                // Cancel the timer since we're about to show it.
                waitTimer.cancel();
                interstitial.show();
            }
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            // Move to main activity, unless the timer or onPause has already stopped the wait
            // (then the main activity is started there).
            if (!interstitialCanceled)
            {
                waitTimer.cancel();
                startMainActivity();
            }
        }
    }
}
