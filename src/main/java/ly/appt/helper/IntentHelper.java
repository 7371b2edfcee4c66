/*
 * Opens web pages through ACTION_VIEW intents, trying the Instagram app first for the profile
 * link.
 */
package ly.appt.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class IntentHelper {

    public static void startInstagramIntent(Context context) {
        Uri uri = Uri.parse("https://instagram.com/sampleprofile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package lets only the Instagram app handle the intent. When that app is
        // missing, startActivity throws ActivityNotFoundException and the same URL is opened
        // without a package.
        likeIng.setPackage("com.instagram.android");

        try {
            context.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            context.startActivity(getIntent(context, null, null, "https://instagram.com/sampleprofile"));
        }
    }

    public static void startFacebookIntent(Context context) {
    }

    public static void startTwitterIntent(Context context) {
    }

    public static void startIntentWithURL(final Context context, final String url) {
        Intent intent = getIntent(context, null, null, url);

        // There is no catch here, so ActivityNotFoundException reaches the caller when nothing can
        // view the URL.
        context.startActivity(intent);
    }

    private static Intent getIntent(final Context context, final String packageName, final String packageUrl, final String url) {
        Intent intent;
        // packageUrl is used only when it and packageName are both non-null; otherwise url is
        // used, as in both calls here.
        if ((packageUrl != null) && (packageName != null)) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl));

        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        }

        return intent;
    }


}
