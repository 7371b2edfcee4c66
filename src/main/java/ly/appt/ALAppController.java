/*
 * Static configuration for a family of face-effect apps, fixed here to the Zombify build. Each
 * per-app lookup compares the literal "ly.appt.zombify" with the package constants, and
 * getLicenseCode and getFeedbackEmailAddress branch on the gen mode code that getGenMode returns.
 * Installation checks, preference storage and the word-of-mouth id all read the Context stored by
 * ZaldatixApplication, so they only work after that application's onCreate has run.
 * getSharedPreference chooses its file name from ZaldatixApplication.isAmazonApp, and
 * addNumberOfInfections keeps its counter in that file. The two camera helpers choose a capture
 * path from the OS level and a device-name prefix.
 */
package ly.appt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaredrummler.android.device.DeviceName;

public class ALAppController {
    /**
     * The ordinal of each constant is not its gen mode code: Wolfify has ordinal 0 but gen mode
     * 10. Code that needs a gen mode must take it from getGenMode and not from ordinal().
     */
    public enum ALZaldatixApp {
        ALZaldatixAppWolfify,
        ALZaldatixAppZombify,
        ALZaldatixAppOldify,
        ALZaldatixAppFatify,
        ALZaldatixAppBaldify,
        ALZaldatixAppBeardify,
        ALZaldatixAppStacheify,
        ALZaldatixAppRobotify,
        ALZaldatixAppPrinceify,
        ALZaldatixAppVampify,
        ALZaldatixAppSmokerface,
        ALZaldatixAppDeadYourself,
        ALZaldatixAppMonsterfy,
        ALZaldatixAppSunface
    }

    /**
     * These two enums only hold choices; the mutable fields below store the current selection.
     */
    public enum SkinTone {LIGHT, MEDIUM, DARK}
    public enum ProtectionLevel {SUN_PROTECTION, NO_SUN_PROTECTION, WEEKLY_TANNING}

    /**
     * Public, mutable process-wide flags with no synchronization. Each process starts with these
     * defaults, and any class can overwrite them.
     */
    public static boolean isImageCaptured = true;
    public static boolean shouldShowInterstitial = true;
    public static boolean shouldLaunchPhotoGallery = false;
    public static ProtectionLevel protectionLevel = ProtectionLevel.NO_SUN_PROTECTION;
    public static SkinTone skinTone = SkinTone.LIGHT;

    /**
     * isAppInstalled looks these names up with the package manager, and the lookup methods below
     * compare them with the fixed literal. Sunface and Smokerface use a different package prefix
     * from the rest.
     */
    public static final String OLDIFY_PACKAGE_NAME = "ly.appt.oldify";
    public static final String FATIFY_PACKAGE_NAME = "ly.appt.fatify";
    public static final String BALDIFY_PACKAGE_NAME = "ly.appt.baldify";
    public static final String STACHEIFY_PACKAGE_NAME = "ly.appt.stacheify";
    public static final String BEARDIFY_PACKAGE_NAME = "ly.appt.beardify";
    public static final String WOLFIFY_PACKAGE_NAME = "ly.appt.wolfify";
    public static final String ZOMBIFY_PACKAGE_NAME = "ly.appt.zombify";
    public static final String ROBOTIFY_PACKAGE_NAME = "ly.appt.robotify";
    public static final String PRINCEIFY_PACKAGE_NAME = "ly.appt.princeify";
    public static final String VAMPIFY_PACKAGE_NAME = "ly.appt.vampify";
    public static final String SUNFACE_PACKAGE_NAME = "com.agt.sunface";
    public static final String SMOKERFACE_PACKAGE_NAME = "com.agt.smokerface";
    public static final String DEADYOURSELF_PACKAGE_NAME = "ly.appt.deadyourself";
    public static final String MONSTERFY_PACKAGE_NAME = "ly.appt.monsterfy";

    public static String getAppName() {
        // Only the Zombify comparison can be true, because the literal equals ZOMBIFY_PACKAGE_NAME
        // and no other constant, so this method returns "Zombify". The empty-string fallback is
        // reached only if the literal or the constants change.
        if ("ly.appt.zombify".equals(WOLFIFY_PACKAGE_NAME)) { return "Wolfify"; }
        if ("ly.appt.zombify".equals(ZOMBIFY_PACKAGE_NAME)) { return "Zombify"; }
        if ("ly.appt.zombify".equals(OLDIFY_PACKAGE_NAME)) { return "Oldify"; }
        if ("ly.appt.zombify".equals(FATIFY_PACKAGE_NAME)) { return "Fatify"; }
        if ("ly.appt.zombify".equals(BALDIFY_PACKAGE_NAME)) { return "Baldify"; }
        if ("ly.appt.zombify".equals(BEARDIFY_PACKAGE_NAME)) { return "Beardify"; }
        if ("ly.appt.zombify".equals(STACHEIFY_PACKAGE_NAME)) { return "Stacheify"; }
        if ("ly.appt.zombify".equals(ROBOTIFY_PACKAGE_NAME)) { return "Robotify"; }
        if ("ly.appt.zombify".equals(PRINCEIFY_PACKAGE_NAME)) { return "Princeify"; }
        if ("ly.appt.zombify".equals(VAMPIFY_PACKAGE_NAME)) { return "Vampify"; }
        if ("ly.appt.zombify".equals(SMOKERFACE_PACKAGE_NAME)) { return "Smokerface"; }
        if ("ly.appt.zombify".equals(SUNFACE_PACKAGE_NAME)) { return "Sunface"; }
        if ("ly.appt.zombify".equals(DEADYOURSELF_PACKAGE_NAME)) { return "Dead Yourself"; }
        if ("ly.appt.zombify".equals(MONSTERFY_PACKAGE_NAME)) { return "Monsterfy"; }
        return "";
    }

    public static int getGenMode() {
        // Resolves to 13 by the same comparison chain. -1 means no constant matched, and every
        // switch on this code sends -1 to its default or fall-through path.
        if ("ly.appt.zombify".equals(WOLFIFY_PACKAGE_NAME)) { return 10; }
        if ("ly.appt.zombify".equals(ZOMBIFY_PACKAGE_NAME)) { return 13; }
        if ("ly.appt.zombify".equals(OLDIFY_PACKAGE_NAME)) { return 2; }
        if ("ly.appt.zombify".equals(FATIFY_PACKAGE_NAME)) { return 0; }
        if ("ly.appt.zombify".equals(BALDIFY_PACKAGE_NAME)) { return 1; }
        if ("ly.appt.zombify".equals(BEARDIFY_PACKAGE_NAME)) { return 6; }
        if ("ly.appt.zombify".equals(STACHEIFY_PACKAGE_NAME)) { return 3; }
        if ("ly.appt.zombify".equals(ROBOTIFY_PACKAGE_NAME)) { return 15; }
        if ("ly.appt.zombify".equals(PRINCEIFY_PACKAGE_NAME)) { return 16; }
        if ("ly.appt.zombify".equals(VAMPIFY_PACKAGE_NAME)) { return 5; }
        if ("ly.appt.zombify".equals(SMOKERFACE_PACKAGE_NAME)) { return 17; }
        if ("ly.appt.zombify".equals(SUNFACE_PACKAGE_NAME)) { return 33; }
        if ("ly.appt.zombify".equals(DEADYOURSELF_PACKAGE_NAME)) { return 18; }
        if ("ly.appt.zombify".equals(MONSTERFY_PACKAGE_NAME)) { return 22; }
        return -1;
    }

    /**
     * With the fixed literal this returns the thirteen-name Zombify list. Each call builds a new
     * array. Smokerface, Sunface, Dead Yourself and Monsterfy have no branch and get null, and
     * Princeify gets a one-element array rather than an empty one.
     */
    public static String[] getProductArray() {
        if ("ly.appt.zombify".equals(WOLFIFY_PACKAGE_NAME)) { return new String[]{"potion_bottle", "potion_jug", "potion_barrel"}; }
        if ("ly.appt.zombify".equals(ZOMBIFY_PACKAGE_NAME)) { return new String[]{"bites1", "bites2", "bites3", "infection1", "infection2", "infection3", "zombifypistol", "zombifyshotgun", "zombifymachinegun", "zombifyelectrocution", "zombifyflame", "zombifypiranha", "zombifygunpack"}; }
        if ("ly.appt.zombify".equals(OLDIFY_PACKAGE_NAME)) { return new String[]{"ultraold", "oldsweat", "ripvanwinkle", "oldify2snow"}; }
        if ("ly.appt.zombify".equals(FATIFY_PACKAGE_NAME)) { return new String[]{"ultrafat", "fatsweat", "fatexplosion", "fatifysnow"}; }
        if ("ly.appt.zombify".equals(BALDIFY_PACKAGE_NAME)) { return new String[]{"more_balds", "bald_sweat"}; }
        if ("ly.appt.zombify".equals(BEARDIFY_PACKAGE_NAME)) { return new String[]{"all_beards"}; }
        if ("ly.appt.zombify".equals(STACHEIFY_PACKAGE_NAME)) { return new String[]{"all_staches"}; }
        if ("ly.appt.zombify".equals(ROBOTIFY_PACKAGE_NAME)) { return new String[]{"robotifymech"}; }
        if ("ly.appt.zombify".equals(PRINCEIFY_PACKAGE_NAME)) { return new String[]{""}; }
        if ("ly.appt.zombify".equals(VAMPIFY_PACKAGE_NAME)) { return new String[]{"touchofsun", "blacksmoke", "explosion", "tears"}; }
        return null;
    }

    public static String getLicenseCode() {
        // With gen mode 13 the Zombify case is taken. Codes with no case here, such as 16, 18, 22
        // or -1, drop out of the switch and return null.
        int genMode = getGenMode();
        switch (genMode) {
            case 10:
                // Wolfify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlz3lzHLdaVd/yOreL8SgMM/cCfXskFykKNFPlomy1h3dnjSUk79uXgz0SgBhIGio9EcM8+3Vvyo1FFxwro5DXq/NsuOGu3GAHRqWztO6kFPsdCLlH/m7N/g4P+737ZJpdszUTK7dqEJzWzyYTV3wa0c131TQYa3cl8401NIqV4Yg+kqmn3awlyKhq9BiayUJn3QNk5e8LNZVEelJQ47B+4lNhCt+Gk4jJpSJgD3I1uhgO49KG6IzD31OuIs3Lc9PPf6nDWxhrbQEbibzl1xcCKPFqO2t53tk61wIVqLB56sR7ziGi6ddhFtOkp5LKbEBMWmfrY60BLNNMMOuUl+VCQIDAQAB";
            case 15:
                // Robotify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqqcEiygHEBXbklrzKsrj48ei0DnVaVZu7SWMDGrk2VTEhtLfPgzGbqsvprBafBh7Dm656pn5+8ByS5s/sD5UjaWksJ1guUc1U81j5GRWoyhw1PhQeotzYgTghbDWH08bSat/dH1nOly/Frfp6AlaD4GL8ibUlb+gITuGBY3/XRchuPpoR2dNkl66z9Ugx65S/2LEPIVMOV/SA8O9PpBCqEEq5EoQkA6BqWLkEDQiUUmG7Jtc+qB2VHJ/kge85EgvWfa6e/qdRKL9Cyh8RFnLijkPkE7zpbJtpuUZc2+KHzKVaJeOd0nx8MZcAHoh9S1rnkpksg+5WuMECN1dEh2RbQIDAQAB";
            case 13:
                // Zombify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjgAxvcHFaBqqsFE8Yn9wr1yLjatoA1GH98F7ldmXBr0oAs5C388nD4om0CC8k35u37pZHL2EjVBxiJI8z3k9bDIbSjSoVLRc8euB4uiIjOPr0+VYIavh6NEclEy2b4rSIhESe0URAbsFucgBux1qLhYmj+R922a/Ng7+IHsVnWMw7awUvPx+q9vr3tZyn0pM/znP9SmlhBUJ0RcaDaeHNmvvW9EWs2nqD4NzJuMlKP1FhoXZaUVxrV75RPbF5U+AzeUCsUxWUs30TAEXVYOQ+6eJoLbhDr3aw5ofUNYO5HxUcXviItHeMH5uUYm0oKWyaG3SQdUZ25tTtjhZS8V7DwIDAQAB";
            case 17:
                // Smokerface
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlaOusNJrtnz4Sy5xXxoZpbP15H9EOGKiyVNXmE35LV7RJft9PKCbRVbVoVtmsMgYwXCZPEWXwpWnZQ1Q4e0c6hQVQtBEArvW7fHE6PCyzakTnRiNXmYgsqEGE4t0mdM0n5oGgXmMPK9v0YBTT1Xucyl+KjQUDIJ3JbR7KHo5z6q0Rq++hBf9Eb5hwVpOPtG8Wip9Dj2eWg7KGgEOER4socVRkzl1Xybjp1i2ZmylZqTNV3LG39v08aPpbnEENkKatpgQ9Ks1d8bP1vsBpg8IWn48nNudI/B4Z1r8Qa8I7hHMCNiDkh9e1puaEfdRM2qRTxfWjWunMdqWGZgAYxBZRQIDAQAB";
            case 0:
                // Fatify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA39qbsLNPGzCKNYVGUo3ikid6ZMtREW5XVD+UQx2oHLkzNJ8mH9Bazb3L54+wB4Hmzb/fSZDJRxLL+MIQt9KyUxyh0TxV1WcuFi+2CxX0qDj/k1AofZZPMRppZNwRC9TLrsEm9siKmuebMh1RS89exoN2Snw4nXHBCS2rNNmG2W8pZeM/dJN8PcCy+lHh1Ai1nIUp7q5P0/kdmTteXIGbVjzuNpkW5UTU1yIVIEE5K6xQ0EaF0pPsZLE/74VbS/elVp7KwS5k67qLwy0US3cF2yg4sB7k6SfeAkFdUnZ9l6/T8zdq4Sz8m8hL22bPAWeF+9wjz5WKyXcONpE4x8ojVQIDAQAB";
            case 1:
                // Baldify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2yy8WueI1rjwDs7TKFD1bjY0WL8ytZ4vazicXKmIUDP3cxoYnsPfMXUIp5LLHOH/F+H/NqV4Jva6T0USf2mZeXxlrvJeyM5+oGlv+6GxHy+dknQzYMYyT0b1ZcI/70DPzudtcPbF1ZtBXios1UIhms+KyYwgUXX9ZShPHZZfFSb01zZ6w/uiryEH9himvd6IC9Gqa3wwpqV+abHEALYFYcPlQUdrO6IJ5aFpImZWZT2up6YYYysvlfu00RtH7rZlXVhI9pvjTy3WQhotY5DdPSayMl93eAnK6zwrFI74iBibV7AaB79rK8s1Wr3y/F4TLRJysFA9aK+DlWedlqTwOQIDAQAB";
            case 2:
                // Oldify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkbth68EHpVxCMJjReMCaLceBpw4NmlaClBE3Np3s39AFutdNnN9z5wq5ikt8tRpBmI9VhXOyJmQOL5NU1xiWcpLRYG2cqk1jua+FsNvutI3qiuesfsAHvwIgVPrFeyu7RSPjai99VibAb88CzdT2CpCkWctqjO4RDvsfV3V0daZHfBr5M9xXQ5pV7zMcG2looHvmckdcHSUgoZaVJnhYhU0TTuyUPpZX9e3lPmCLswznPlUC6ItHjQFy2YDKyxSmIXkrHV2Ji/koanLeS+cwVP5mj7pg4iZJdnN85sq1pGl0n8iCW2tfubGhfTpYp79b+9ZsonjzQKm+ZwOgV89EYQIDAQAB";
            case 3:
                // Stacheify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyUhKXOgUXqz6zWa/reymJBbiCp5mKkneWAuR+7GHPL5HEJJGI0cChlODNB+Auail5S2rY7XccFao7lSNWZKfTMVJtbRg04NaBy8wbWGM+Nk0Ks1TQIuCLBQVLzK5n5Ny+Kh4vMaeUm4ORUxH+nJ/8s5rb30Fre8yeEgf/4QMbllgYfQ4pwDvQuzxbmd8+Al2ve8dUejpqnlhBK2s+/ATbzNV7+JLIp/MNOGF4ETmd7UnD8ITIibPDvjPZoKLF0TdYs8RSo4p5F7L3j/W5/jEwI9+oML8heLJmgsK7j1dBwZX9LBetT1blZUbFtHMdXjJ4S0G83vVkWfBBQtsGctZAQIDAQAB";
            case 5:
                // Vampify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxxDSODYmD3GQTwCqNuuk/tfD5FJoa6y+zJn88Xls8uawzxoUM7YjFPbMKBRztvSJLKS94PMsHXdWtG7rq5zBnkeNSOSUHgvEtQNHK2Ua7Ack30dRXat1R1IYqT3/vVbNnEEHksu7uV454+dkTERTtm3viVWWkLTM872JrkmyALdZ/o7BD7e0tGyI1uGxkJEsvZeTaZRjY6OjIz/9AufSGItb1vev5d0Ka2PPHqO4xXj6AJpvaV2IS4DDkmmnN+SNzQCL5cBDXuHrGY4mLY8ZUjoYBOU9A5YEjoFZTY06zZRpCZoHMouNNkAYSrI8dYp12mioN0+9bJuQUUraw6qAowIDAQAB";
            case 6:
                // Beardify
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoZjjk+BtMzwn1SjO3TQGbjyNKOuNxaOijRQEJkmwWnx1XGyaPQHdvYiCP03F4AnvtNh7Io1BcV4GOGq1LnN5mZrblrNrhi2OLA4E9XbS7tjXEJ3zFai4ArkFYAjgvzkUS5dQCbmHj29U/JL7GcR6tW5VQzRE9xyy0BgjplTz1CDVAKlG7aBdXrME7jPpdxbkcf7IPOBmWy9rVrCFXWy7GTEjHn+fx8DJ9BN1w9ap4yhxOSP5GkmWfA/K8wlu+3LT8RI9lm7+abMNKE0Elfy/bjBCs1HI7KgrJkiMaXKFkibv2aDdAq46Jt7w3Vbz1OyZlqo3B0vFtWcpBRBM3E5lLwIDAQAB";
            case 33:
                // Sunface
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiO6MzH61CfNy7Hu2j69udpsUW2mi2T3qT0zDTIMt35wM4qBRjVndt/udN3D/ElsXdeTwc7xoskYH/BpzkQ4Y24pvPrWbLAzgddRkKyn7xWmIEBDP9t7UGnYp4yA5QHXdC9OAxlvWneu/vYW4IvBEQmzFJkGlC81bzWAFsWm1/8xqxkdzLmJHPK+J2B5gvmiAanN/WD6ebddKW4YmE5/g9KyBjD053REPuSr7qnIsSN7JN1IRJvZBac/b4X1J05cINUuQI6kle2CmcwLcr4UWpEBDCSEof0UBRV1JcPbGEvjccSDPlWS1apHT180hiD5B7TGj9stCk1FJVyfcE0UVewIDAQAB";
        }
        return null;
    }

    public static String getFeedbackEmailAddress() {
        // Trace for gen mode 13: it reaches default, and getAppName gives "Zombify", which is
        // lowercased to "zombify" and placed after the plus sign of the support address. Case 33
        // has no return and falls through into case 17, so both share one address. Case 18 returns
        // an empty string.
        int genMode = getGenMode();
        switch (genMode) {
            case 33:
                // Sunface
            case 17:
                 // Smokerface
                return "info@partner-org.example";
            case 18:
                // Dead Yourself
                return "";
            default:
                return "support+" + getAppName().toLowerCase() + "@vendor-mail.example";
        }
    }

    public static boolean shouldShowZaldatixInstagramPage() {
        // Neither comparison matches the literal, so this returns false in this build.
        return ("ly.appt.zombify".equals(ROBOTIFY_PACKAGE_NAME) || "ly.appt.zombify".equals(VAMPIFY_PACKAGE_NAME));
    }

    /**
     * Maps a gen mode code to its package constant. Codes 22 and 33 have no case here, so they
     * return false without a lookup, as does any unknown code.
     */
    public static boolean isAppInstalled(int gen_mode) {
        // Needs ZaldatixApplication.onCreate to have run first, or context is null.
        Context context = ZaldatixApplication.context();
        switch (gen_mode) {
            case 0:
                // Fatify
                return isPackageInstalled(FATIFY_PACKAGE_NAME, context);
            case 1:
                // Baldify
                return isPackageInstalled(BALDIFY_PACKAGE_NAME, context);
            case 2:
                // Oldify
                return isPackageInstalled(OLDIFY_PACKAGE_NAME, context);
            case 3:
                // Stacheify
                return isPackageInstalled(STACHEIFY_PACKAGE_NAME, context);
            case 5:
                // Vampify
                return isPackageInstalled(VAMPIFY_PACKAGE_NAME, context);
            case 6:
                // Beardify
                return isPackageInstalled(BEARDIFY_PACKAGE_NAME, context);
            case 10:
                // Wolfify
                return isPackageInstalled(WOLFIFY_PACKAGE_NAME, context);
            case 13:
                // Zombify
                return isPackageInstalled(ZOMBIFY_PACKAGE_NAME, context);
            case 15:
                // Robotify
                return isPackageInstalled(ROBOTIFY_PACKAGE_NAME, context);
            case 16:
                // Princeify
                return isPackageInstalled(PRINCEIFY_PACKAGE_NAME, context);
            case 17:
                // Smokerface
                return isPackageInstalled(SMOKERFACE_PACKAGE_NAME, context);
            case 18:
                // Dead Yourself
                return isPackageInstalled(DEADYOURSELF_PACKAGE_NAME, context);
            default:
                break;
        }
        return false;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            // The returned PackageInfo is discarded. Only whether the call throws decides the
            // result, and GET_ACTIVITIES also asks for the package's activity list.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Every package that is not installed prints a stack trace, so a false result always
            // leaves log output.
            e.printStackTrace();
            return false;
        }
    }

    /* Determine where to store current state */

    public static SharedPreferences getSharedPreference() {
        // context() returns null before ZaldatixApplication.onCreate runs, and the calls below
        // would then throw a NullPointerException.
        Context context = ZaldatixApplication.context();
        // Builds installed by the matched installer use a fixed file name, and all others use the
        // package name. The two kinds of install therefore never read each other's stored state.
        if (ZaldatixApplication.isAmazonApp()) {
            return context.getSharedPreferences(getAmazonSharedPreferenceName(), Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public static String getAmazonSharedPreferenceName() {
        return "ly.appt.zombifyamazon.iap";
    }

    // Zombify specific

    public static void addNumberOfInfections(int num) {
        SharedPreferences sharedPreferences = getSharedPreference();
        // A missing key counts as 0 infections.
        int numInfections = sharedPreferences.getInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Example: stored 3 plus num -5 gives -2, which is clamped to 0. A large positive num that
        // overflows int also wraps negative and is reset to 0.
        numInfections += num;
        if (numInfections < 0) {
            numInfections = 0;
        }

        editor.putInt("PREFERENCE_ZOMBIFY_INFECTION_NUM", numInfections);
        // commit() writes to disk synchronously before returning. Its boolean success result is
        // ignored.
        editor.commit();
    }

    /* Whether we should launch the device camera instead of zaldatix-camera */

    public static boolean shouldLaunchDeviceCamera() {
        // On Android N and above the device camera is always chosen, whatever the device name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { return true; }
        String deviceName = DeviceName.getDeviceName();
        // startsWith is case-sensitive, so the name must match these prefixes exactly. GRA_ and
        // GRA- are both listed to cover both separators.
        return (
            deviceName.startsWith("ryu") ||
                deviceName.startsWith("LG G3") ||
                deviceName.startsWith("Stylo") ||
                deviceName.startsWith("K540") ||
                deviceName.startsWith("LS775") ||
                deviceName.startsWith("SC-03G") ||
                deviceName.startsWith("SM-T70") ||
                deviceName.startsWith("Xperia Z2") ||
                deviceName.startsWith("GRA_") ||
                deviceName.startsWith("GRA-") ||
                deviceName.startsWith("R7") ||
                deviceName.startsWith("HTC One") ||
                deviceName.startsWith("Galaxy S4 Mini") ||
                deviceName.startsWith("Galaxy S7 Edge") ||
                deviceName.startsWith("B1-770")
        );
    }

    /* Devices on which Camera2 should not be used */

    public static boolean shouldNotUseCamera2() {
        String deviceName = DeviceName.getDeviceName();
        // A device matching any prefix skips Camera2. Case variants such as Hip and HIP, and HS-
        // and HS_, are listed separately because startsWith compares case-sensitively.
        return (
            deviceName.startsWith("Galaxy S5") ||
                deviceName.startsWith("RCT6203W46L") ||
                deviceName.startsWith("HS_9DTB39") ||
                deviceName.startsWith("W109G") ||
                deviceName.startsWith("suntory") ||
                deviceName.startsWith("W909G") ||
                deviceName.startsWith("t801e") ||
                deviceName.startsWith("HS-") ||
                deviceName.startsWith("HS_") ||
                deviceName.startsWith("Hip") ||
                deviceName.startsWith("HIP") ||
                deviceName.startsWith("RCA")
        );
    }

    /* Tapstream word-of-mouth id */

    public static String getWOMId() {
        // Reads the UUID from the preference file named in the next call. That file is written
        // outside this class.
        Context context = ZaldatixApplication.context().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("TapstreamSDKUUID", Context.MODE_PRIVATE);
        // When no "uuid" is stored, getString returns the null default, and string concatenation
        // produces the literal text "null" in the query parameter.
        return "?__tswom_id=" + sharedPreferences.getString("uuid", null);
    }
}
