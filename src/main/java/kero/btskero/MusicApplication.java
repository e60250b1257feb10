/*
 * Shared state of the player: the two index-aligned track lists, the current pick (currentFile is
 * the file name, currentTitle the title) and the preference helpers MainActivity reads and writes.
 */
package kero.btskero;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class MusicApplication extends Application {

    public static final String REPEAT_ONE_SONG = "REPEAT_ONE_SONG";
    public static final String REPEAT_ALL_SONGS = "REPEAT_ALL_SONGS";
    /**
     * Music_ID holds the asset file names and music_id the titles at the same indexes.
     */
    public static ArrayList<String> Music_ID = new ArrayList<>();
    public static ArrayList<String> music_id = new ArrayList<>();
    public static String currentFile;
    public static String currentTitle;
    /**
     * Id of the now-playing notification.
     */
    public static int notificationId = 1;
    /**
     * True skips the interstitial or the rewarded counter; nothing sets them.
     */
    public static boolean AdsNumber = false;
    public static boolean adsReward = false;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getPref(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putPref(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefText(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void putPrefText(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Asks for read and write access to external storage when it has not been granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(PERMISSIONS_STORAGE, 1);
        }
    }
}
