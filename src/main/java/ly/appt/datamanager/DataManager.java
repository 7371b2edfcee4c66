package ly.appt.datamanager;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import ly.appt.ZaldatixApplication;

/**
 * Where the app keeps its files, all under the app's files folder: one folder per saved photo in
 * "userdata" (named by the time it was saved, so names sort by age), the working folder the model
 * reads and writes, and the engine's data files in "blazar".
 */
public class DataManager {
    private static final String TAG = "DataManager";

    private static File getUserDataDir() {
        return new File(ZaldatixApplication.context().getFilesDir(), "userdata");
    }

    private static File getWorkingDir() {
        return new File(ZaldatixApplication.context().getFilesDir(), "working");
    }

    public static void mkdirsForUserData() {
        getUserDataDir().mkdirs();
        getWorkingDir().mkdirs();
    }

    /**
     * The working folder, created if missing. No trailing separator.
     */
    public static String getWorkingImagePath() {
        getWorkingDir().mkdirs();
        return getWorkingDir().getAbsolutePath();
    }

    /**
     * Ends with a separator, so callers append file names directly.
     */
    public static String getBlazarPath() {
        return new File(ZaldatixApplication.context().getFilesDir(), "blazar").getAbsolutePath() + File.separator;
    }

    /**
     * Where shared and exported files go. No trailing separator.
     */
    public static String getExportPath() {
        return ZaldatixApplication.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * The saved photo folders, newest first. Null when the user-data folder does not exist yet.
     */
    public static File[] getAllImageDirs() {
        File[] dirs = getUserDataDir().listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (dirs != null) {
            Arrays.sort(dirs, Collections.reverseOrder());
        }
        return dirs;
    }

    /**
     * Makes a saved photo the working image: the working folder is emptied, then filled with
     * copies of the saved folder's files.
     */
    public static void loadWorkingImage(String savedImageDir) {
        StorageHelper.deleteRecursive(getWorkingDir());
        copyFiles(new File(savedImageDir), new File(getWorkingImagePath()));
    }

    /**
     * Saves the working image as a new photo folder.
     */
    public static void saveWorkingImage() {
        File dir = new File(getUserDataDir(), String.valueOf(System.currentTimeMillis()));
        while (dir.exists()) {
            dir = new File(getUserDataDir(), String.valueOf(Long.parseLong(dir.getName()) + 1));
        }
        saveWorkingImage(dir);
    }

    /**
     * Saves the working image over an existing photo folder.
     */
    public static void saveWorkingImage(File savedImageDir) {
        copyFiles(new File(getWorkingImagePath()), savedImageDir);
    }

    /**
     * Writes the edited face points of the working image back to a saved photo folder.
     */
    public static void saveWorkingFeaturePoints(File savedImageDir) {
        copyFile(new File(getWorkingImagePath(), "featurepoints"), savedImageDir);
    }

    private static void copyFiles(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            copyFile(file, to);
        }
    }

    private static void copyFile(File file, File toDir) {
        if (!file.isFile()) {
            return;
        }
        toDir.mkdirs();
        try {
            StorageHelper.copy(new FileInputStream(file), new File(toDir, file.getName()));
        } catch (IOException e) {
            Log.e(TAG, "Could not copy " + file, e);
        }
    }
}
