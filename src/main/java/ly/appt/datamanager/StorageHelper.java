package ly.appt.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers, and the copy of the engine's data files from the assets' "blazar" folder into
 * DataManager.getBlazarPath(). Files already copied by an earlier start are kept, so only the
 * first start copies everything.
 */
public class StorageHelper {
    private static final String TAG = "StorageHelper";

    private static volatile boolean finishedCopying = false;
    private static boolean copying = false;

    public static boolean getFinishedCopying() {
        return finishedCopying;
    }

    /**
     * Starts the copy on a background thread unless one is already running. getFinishedCopying()
     * turns true when it ends, also when a file could not be copied.
     */
    public static synchronized void copyBlazarData(Context context) {
        if (copying) {
            return;
        }
        copying = true;
        finishedCopying = false;
        final AssetManager assets = context.getAssets();
        new Thread() {
            public void run() {
                try {
                    copyAssets(assets, "blazar", new File(DataManager.getBlazarPath()));
                } catch (IOException e) {
                    Log.e(TAG, "Could not copy the engine data", e);
                }
                synchronized (StorageHelper.class) {
                    copying = false;
                    finishedCopying = true;
                }
            }
        }.start();
    }

    private static void copyAssets(AssetManager assets, String path, File to) throws IOException {
        String[] names = assets.list(path);
        // An asset path with no entries is a file
        if (names.length == 0) {
            if (!to.exists()) {
                to.getParentFile().mkdirs();
                copy(assets.open(path), to);
            }
            return;
        }
        for (String name : names) {
            copyAssets(assets, path + "/" + name, new File(to, name));
        }
    }

    /**
     * Writes the stream to the file and closes the stream.
     */
    static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
