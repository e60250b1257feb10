/*
 * Plays the bundled tracks. One static MediaPlayer, mp, is shared by the whole app: startPlayer
 * replaces it, stopPlayer releases it and leaves it null, and MainActivity reads it for the
 * pause, seek and time display.
 */
package kero.btskero;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Locale;

public class MusicAppPlay {

    public static MediaPlayer mp;
    private static final String CHANNEL_ID = "player";

    /**
     * Stops any earlier player, then opens the asset named fileName and starts it on the music
     * stream. Returns false, with mp left null, when the file can't be opened or played.
     */
    public static boolean startPlayer(Context context, String fileName) {
        stopPlayer(context);
        try {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            mp = null;
            return false;
        }
    }

    public static void stopPlayer(Context context) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Posts the now-playing notification with the current title, under the id
     * MusicApplication.notificationId.
     */
    public static void playerNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_play)
                .setContentTitle(MusicApplication.currentTitle)
                .setOngoing(true)
                .build();
        manager.notify(MusicApplication.notificationId, notification);
    }

    /**
     * Formats milliseconds as m:ss, e.g. 75000 gives 1:15.
     */
    public static String getTimeString(long millis) {
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
