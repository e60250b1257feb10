/*
 * The start: opens MainActivity from the manifest's launcher intent, as Android's launcher does,
 * with Robolectric as the host. Robolectric decodes no audio, so the host's decoder part is a
 * stand-in that gives every track a length of 10 seconds (the placeholder tone's). The taps in
 * the system property "taps", comma-separated, are performed in turn and the screen is printed
 * after each: row:N (the Nth row), play, next, previous, one (repeat one), all (repeat all),
 * seek:S (drag the bar to second S), wait:S (let S seconds pass).
 */
package kero.btskero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Drives the app as a user would and prints what the screen shows after each step. open builds
 * MainActivity with every track reporting TRACK_MS, and start turns each tap word into a list
 * click, a seek, a clock advance or a button click. print then reads the views back. seek,
 * showsPause and notification are also used by MainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Length every player reports, in ms; getTimeString turns it into 0:10 for the finish label,
     * and the seek bar's max is expected to equal it.
     */
    static final int TRACK_MS = 10000;
    /**
     * Tap words that are plain clicks, each mapped to the view it clicks; a word that is neither
     * here nor handled in start is skipped.
     */
    static final Map<String, Integer> BUTTONS = Map.of("play", R.id.imageButtonStartPause, "next", R.id.imageButtonNext,
            "previous", R.id.imageButtonPrevious, "one", R.id.checkBoxReplay, "all", R.id.checkBoxAutoplayNext);

    /**
     * The length provider is installed before setup, so every player the activity prepares reports
     * TRACK_MS with no preparation delay; setup takes the activity through create, start and
     * resume as a launch would.
     */
    static ActivityController<MainActivity> open() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Sets the progress, then presses and releases at the x where that progress lies between the
     * paddings, so the bar also gets a user touch; e.g. max 10000 and 7000 ms on a 200-pixel track
     * with no padding give x 140.
     */
    static void seek(SeekBar bar, int millis) {
        bar.setProgress(millis);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) millis / bar.getMax();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void start() {
        MainActivity activity = open().get();
        ListView list = activity.findViewById(R.id.listViewMain);
        System.out.println("rows: " + list.getCount() + ", first " + list.getItemAtPosition(0) + ", last " + list.getItemAtPosition(list.getCount() - 1));
        print(activity, "start");
        // An unset property gives one empty word, which matches nothing and is skipped with no
        // idle or print, so only the start screen is printed; row and seek without a number after
        // the colon make parsing throw.
        for (String tap : System.getProperty("taps", "").split(",")) {
            String[] part = tap.trim().split(":");
            switch (part[0]) {
                case "row":
                    // Rows are counted from 1 in the tap list, so row:3 clicks position 2.
                    int position = Integer.parseInt(part[1]) - 1;
                    list.performItemClick(null, position, position);
                    break;
                case "seek":
                    seek(activity.findViewById(R.id.seekBar1_music), Integer.parseInt(part[1]) * 1000);
                    break;
                case "wait":
                    // Moves the clock by S seconds, running every task that falls due, such as
                    // time updates or the end of a 10-second track.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(part[1])));
                    break;
                default:
                    if (!BUTTONS.containsKey(part[0])) {
                        continue;
                    }
                    activity.findViewById(BUTTONS.get(part[0])).performClick();
            }
            // Runs callbacks posted during the tap, such as the ad classes' load callbacks, before
            // the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity, tap.trim());
        }
    }

    /**
     * Play or Pause is judged by the resource the button's image was created from.
     */
    static boolean showsPause(MainActivity activity) {
        ImageButton start = activity.findViewById(R.id.imageButtonStartPause);
        return shadowOf(start.getDrawable()).getCreatedFromResId() == R.drawable.icon_pause;
    }

    /**
     * Null when nothing is posted, which print shows as none.
     */
    static String notification(MainActivity activity) {
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    static void print(MainActivity activity, String tap) {
        ListView list = activity.findViewById(R.id.listViewMain);
        SeekBar bar = activity.findViewById(R.id.seekBar1_music);
        // Negative when no row is selected; otherwise the row is printed counted from 1, with its
        // title.
        int row = list.getSelectedItemPosition();
        System.out.println("[" + tap + "] title: " + activity.getTitle()
                + " | button: " + (showsPause(activity) ? "Pause" : "Play")
                + " | row: " + (row < 0 ? "none" : (row + 1) + " " + list.getItemAtPosition(row))
                + " | " + ((TextView) activity.findViewById(R.id.chronometer1_start)).getText()
                + " / " + ((TextView) activity.findViewById(R.id.chronometer2_finish)).getText()
                + " | bar " + bar.getProgress() + "/" + bar.getMax()
                + " | " + box(activity.findViewById(R.id.checkBoxReplay))
                + " | " + box(activity.findViewById(R.id.checkBoxAutoplayNext))
                + " | toast: " + ShadowToast.getTextOfLatestToast()
                + " | notification: " + Objects.requireNonNullElse(notification(activity), "none"));
    }

    /**
     * The background must be a ColorDrawable or the cast throws; the mask drops the alpha, e.g.
     * 0xFF0000FF prints #0000FF.
     */
    static String box(CheckBox box) {
        int color = ((ColorDrawable) box.getBackground()).getColor();
        return box.getText() + (box.isChecked() ? " [x] " : " [ ] ") + String.format("#%06X", color & 0xFFFFFF);
    }
}
