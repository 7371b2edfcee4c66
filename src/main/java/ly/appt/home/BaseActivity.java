package ly.appt.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ly.appt.ZaldatixApplication;

/**
 * Base of the app's activities: opens the store pages.
 */
public class BaseActivity extends Activity {

    /**
     * Opens the maker's page in the store the app was installed from.
     */
    public void showMoreApps() {
        if (ZaldatixApplication.isAmazonApp()) {
            openStorePage("amzn://apps/android?s=ly.appt", null);
        } else {
            openStorePage("market://dev?id=DEVELOPER_ID", "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        }
    }

    /**
     * Opens this app's page in the store, where the user can review it.
     */
    public void showAppPage() {
        if (ZaldatixApplication.isAmazonApp()) {
            openStorePage("amzn://apps/android?p=" + getPackageName(), null);
        } else {
            openStorePage("market://details?id=" + getPackageName(), "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    /**
     * Opens storeUri, or webUrl (when not null) if no store app takes it.
     */
    private void openStorePage(String storeUri, String webUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            if (webUrl != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
        }
    }
}
