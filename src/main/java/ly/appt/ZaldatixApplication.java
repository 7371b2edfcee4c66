/*
 * Stores process-wide static handles once in onCreate: the application Context, which
 * ALAppController's helpers read, and a preference file with a single shared editor. Before
 * onCreate runs, context() returns null and isAmazonApp throws.
 */
package ly.appt;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ZaldatixApplication extends Application {
    private static final String TAG = "ZaldatixApplication";

    private static Context context;
    public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application Context lives as long as the process, so holding it in a static field
        // does not keep an activity alive.
        ZaldatixApplication.context = getApplicationContext();
        sharedpreferences = getSharedPreferences("admob", Context.MODE_PRIVATE);
        // One editor is shared by every caller, so its pending edits pile up until someone commits
        // or applies them.
        editor = sharedpreferences.edit();
    }

    public static Context context() {
        return context;
    }

    public static boolean isAmazonApp() {
        Context context = context();
        String packageName = context.getPackageName();
        // The installer name is null when the system has no installer recorded, and that case
        // returns false.
        String packageInstallerName = context.getPackageManager().getInstallerPackageName(packageName);
        return packageInstallerName != null && packageInstallerName.startsWith("com.amazon");
    }
}
