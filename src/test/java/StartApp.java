import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvomex.livezombiecamera.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import configserver.ConfigServer;
import ly.appt.ZaldatixApplication;
import ly.appt.home.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the ad-config server stand-in on port
 * 80, the manifest's launcher activity, its 4-second timer (no ad loads), then the MainActivity it
 * starts, until the splash fragment gives way to the home screen and the config fetch has stored its
 * ad ids. Prints the activity that shows, the texts and buttons on screen and the four stored ad ids.
 * Not part of `mvn test`; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The ad-config server stand-in answers MainActivity's fetch as the real server would.
        ConfigServer server = new ConfigServer(ConfigServer.DATA_FILE);
        server.start(80);
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The splash waits on a java.util.Timer (a thread in real time) that posts to the main looper.
            Intent next = null;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull("the splash screen started no activity", next);

            // Robolectric does not start the next activity by itself.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                    && (main.getFragmentManager().findFragmentByTag("PhotoListFragment") == null
                    || !ZaldatixApplication.sharedpreferences.contains(ConfigServer.FIELDS[0])); ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            System.out.println("Showing: " + main.getClass().getName());
            print(main.getWindow().getDecorView());
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                System.out.println("It asked to start: " + started.getComponent().getClassName());
            }
            for (String id : ConfigServer.FIELDS) {
                System.out.println("Stored " + id + ": " + ZaldatixApplication.sharedpreferences.getString(id, "(none)"));
            }
            assertNotNull("the home screen did not show", main.getFragmentManager().findFragmentByTag("PhotoListFragment"));
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the visible texts and buttons under view.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            CharSequence description = view.getContentDescription();
            System.out.println("  ImageButton: " + (description != null ? description
                    : view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "(no id)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
