/*
 * Checks MainActivity end to end under Robolectric: each test opens a new activity through
 * Launch.open, drives it with list taps, clicks and main-Looper idling, and reads back views,
 * saved preferences, the shared MusicAppPlay.mp and MusicApplication fields, notifications and
 * toasts. Ad displays are counted from the lines the MoPub classes log under the tag MoPub.
 * idle(0) after an action runs what the action posted without moving the clock, while idle(n) lets
 * tracks of Launch.TRACK_MS reach their end.
 */
package kero.btskero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Launch.open();
        activity = controller.get();
    }

    /**
     * Rows are counted from 1, as on screen; the idle runs posted work, such as ad callbacks,
     * before the test checks anything.
     */
    private void tapRow(int row) {
        ListView list = activity.findViewById(R.id.listViewMain);
        list.performItemClick(null, row - 1, row - 1);
        idle(0);
    }

    private void tapRows(int first, int last) {
        for (int row = first; row <= last; row++) {
            tapRow(row);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Advances the main Looper's clock by the given seconds and runs every task due by then; 0
     * runs only what is already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts MoPub log lines containing kind; the interstitial and rewarded classes log
     * "interstitial shown" and "rewarded ad shown" on each show.
     */
    private long shown(String kind) {
        return ShadowLog.getLogsForTag("MoPub").stream().filter(log -> log.msg.contains(kind)).count();
    }

    private int background(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Destroys the activity and opens a new one; saved preferences outlive it, which the restore
     * tests rely on.
     */
    private void restart() {
        controller.pause().stop().destroy();
        start();
    }

    @Test
    public void startListsTitlesAsksPermissionAndFocusAndLoadsBanner() {
        ListView list = activity.findViewById(R.id.listViewMain);
        // 141 catalog titles; index 140 is the last, shown as row 141.
        assertEquals(141, list.getCount());
        assertEquals("Track 141", list.getItemAtPosition(140).toString());
        // With nothing saved, the first track is the current pick and gives the activity its
        // title.
        assertEquals("Track 1", activity.getTitle().toString());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The activity itself is the audio focus listener, and destroying it abandons focus with
        // that same listener.
        assertEquals(activity, shadowOf(audio).getLastAudioFocusRequest().listener);
        // The banner shows "Ad: " plus its ad unit id once loadAd has run.
        assertEquals("Ad: app-unit", text(R.id.adViewPlayerActivity));
        controller.pause().stop().destroy();
        assertEquals(activity, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void restartRestoresSavedTrackAndRepeatModeWithToast() {
        tapRow(5);
        click(R.id.checkBoxAutoplayNext);
        restart();
        // After a restart the saved track is picked but not played, and the toast names it.
        assertEquals("Track 5", activity.getTitle().toString());
        assertFalse(Launch.showsPause(activity));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
        assertEquals("Last listened: Track 5", ShadowToast.getTextOfLatestToast());
        click(R.id.imageButtonStartPause);
        // Playing the restored pick selects its row: row 5 is position 4.
        assertEquals(4, ((ListView) activity.findViewById(R.id.listViewMain)).getSelectedItemPosition());
    }

    @Test
    public void unknownSavedFileStartsAtFirstTrack() {
        // A saved file name absent from Music_ID makes the start fall back to the first track.
        MusicApplication.putPrefText("lastListenedMediaName", "gone.mp3", activity);
        restart();
        assertEquals("Track 1", activity.getTitle().toString());
    }

    @Test
    public void tapRowPlaysItAndTapAgainStops() {
        tapRow(3);
        assertEquals("Track 3", activity.getTitle().toString());
        assertTrue(Launch.showsPause(activity));
        assertEquals("Track 3", Launch.notification(activity));
        assertEquals(Launch.TRACK_MS, ((SeekBar) activity.findViewById(R.id.seekBar1_music)).getMax());
        assertEquals("0:10", text(R.id.chronometer2_finish));
        assertEquals(2, ((ListView) activity.findViewById(R.id.listViewMain)).getSelectedItemPosition());
        // The file name is saved under lastListenedMediaName and the title under the package name.
        assertEquals("a3.mp3", MusicApplication.getPrefText("lastListenedMediaName", activity));
        assertEquals("Track 3", MusicApplication.getPrefText(activity.getPackageName(), activity));

        // Tapping the row that is playing releases the player and removes the notification.
        tapRow(3);
        assertNull(MusicAppPlay.mp);
        assertFalse(Launch.showsPause(activity));
        assertNull(Launch.notification(activity));
    }

    @Test
    public void tapOnPausedRowPlaysItAgain() {
        tapRow(3);
        click(R.id.imageButtonStartPause);
        // On a paused row the same tap resumes instead of stopping.
        tapRow(3);
        assertTrue(MusicAppPlay.mp.isPlaying());
        assertTrue(Launch.showsPause(activity));
    }

    @Test
    public void playPausePausesResumesAndStartsCurrentPick() {
        click(R.id.imageButtonStartPause);
        assertTrue(MusicAppPlay.mp.isPlaying());
        assertEquals("Track 1", Launch.notification(activity));

        // Pause keeps the player, unlike a second row tap, but still removes the notification.
        click(R.id.imageButtonStartPause);
        assertFalse(MusicAppPlay.mp.isPlaying());
        assertFalse(Launch.showsPause(activity));
        assertNull(Launch.notification(activity));

        click(R.id.imageButtonStartPause);
        assertTrue(MusicAppPlay.mp.isPlaying());
        assertTrue(Launch.showsPause(activity));
        assertEquals("Track 1", Launch.notification(activity));
    }

    @Test
    public void nextAndPreviousStepAndWrap() {
        tapRow(3);
        click(R.id.imageButtonNext);
        assertEquals("Track 4", activity.getTitle().toString());
        click(R.id.imageButtonPrevious);
        assertEquals("Track 3", activity.getTitle().toString());

        // Next from the last row wraps to track 1 and previous from track 1 wraps back to 141,
        // with the player still playing.
        tapRow(141);
        click(R.id.imageButtonNext);
        assertEquals("Track 1", activity.getTitle().toString());
        click(R.id.imageButtonPrevious);
        assertEquals("Track 141", activity.getTitle().toString());
        assertTrue(MusicAppPlay.mp.isPlaying());
    }

    @Test
    public void seekBarTouchMovesPlayback() {
        tapRow(2);
        Launch.seek(activity.findViewById(R.id.seekBar1_music), 7000);
        idle(0);
        // The 200 ms margin allows the touch to map back to a progress near 7000 rather than
        // exactly on it.
        assertTrue(Math.abs(MusicAppPlay.mp.getCurrentPosition() - 7000) < 200);
    }

    @Test
    public void repeatBoxesExcludeEachOtherAndAreSaved() {
        CheckBox one = activity.findViewById(R.id.checkBoxReplay);
        CheckBox all = activity.findViewById(R.id.checkBoxAutoplayNext);
        int blue = activity.getColor(R.color.colorB);
        int black = activity.getColor(R.color.black);

        // Checking a box colours it colorB and saves its flag; checking the other box clears the
        // first one, its flag and its colour back to black.
        click(R.id.checkBoxReplay);
        assertTrue(one.isChecked());
        assertTrue(MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, activity));
        assertEquals(blue, background(R.id.checkBoxReplay));

        click(R.id.checkBoxAutoplayNext);
        assertTrue(all.isChecked());
        assertFalse(one.isChecked());
        assertTrue(MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, activity));
        assertFalse(MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, activity));
        assertEquals(blue, background(R.id.checkBoxAutoplayNext));
        assertEquals(black, background(R.id.checkBoxReplay));

        click(R.id.checkBoxReplay);
        assertFalse(all.isChecked());
        assertFalse(MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, activity));
        // Ends with only repeat all checked, the state the restart must restore.
        click(R.id.checkBoxAutoplayNext);

        restart();
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxReplay)).isChecked());
    }

    @Test
    public void trackEndWithRepeatOneReplaysSameTrack() {
        click(R.id.checkBoxReplay);
        tapRow(7);
        // 11 seconds passes the end of the 10-second track.
        idle(11);
        assertEquals("Track 7", activity.getTitle().toString());
        assertTrue(MusicAppPlay.mp.isPlaying());
    }

    @Test
    public void trackEndWithRepeatAllMovesOnAndWraps() {
        click(R.id.checkBoxAutoplayNext);
        tapRow(140);
        idle(11);
        assertEquals("Track 141", activity.getTitle().toString());
        // Track 141 started near 10 s and ends near 20 s; the clock is now at 21 s, past that end,
        // so playback wraps to track 1.
        idle(10);
        assertEquals("Track 1", activity.getTitle().toString());
        assertTrue(MusicAppPlay.mp.isPlaying());
    }

    @Test
    public void trackEndWithNoRepeatPlaysATrackOfTheCatalog() {
        tapRow(7);
        idle(11);
        assertTrue(MusicAppPlay.mp.isPlaying());
        // Which track follows is not fixed here; only its membership in the catalog is checked,
        // and that its title and file sit at the same index in the two lists.
        assertTrue(MusicApplication.music_id.contains(activity.getTitle().toString()));
        assertEquals(MusicApplication.music_id.indexOf(MusicApplication.currentTitle), MusicApplication.Music_ID.indexOf(MusicApplication.currentFile));
    }

    @Test
    public void timeDisplayTicksWhilePlayingAndZeroesWhenStopped() {
        tapRow(4);
        idle(3);
        assertEquals("0:03", text(R.id.chronometer1_start));
        SeekBar bar = activity.findViewById(R.id.seekBar1_music);
        assertTrue(bar.getProgress() >= 3000);

        tapRow(4);
        // Stopping zeroes both time labels and the bar.
        assertEquals("0:00", text(R.id.chronometer1_start));
        assertEquals("0:00", text(R.id.chronometer2_finish));
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void trackThatCannotBeOpenedKeepsPlayIconAndToasts() {
        // An asset name that can't be opened makes startPlayer fail and leave mp null.
        MusicApplication.currentFile = "missing.mp3";
        click(R.id.imageButtonStartPause);
        assertFalse(Launch.showsPause(activity));
        assertNull(MusicAppPlay.mp);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fifthTapShowsInterstitialAndCountStartsAgain() {
        // Taps 5 and 10 each show an interstitial and taps 6 to 9 do not, so the count starts
        // again after a show.
        tapRows(1, 4);
        assertEquals(0, shown("interstitial"));
        tapRow(5);
        assertEquals(1, shown("interstitial"));
        tapRows(6, 9);
        assertEquals(1, shown("interstitial"));
        tapRow(10);
        assertEquals(2, shown("interstitial"));
    }

    @Test
    public void fifthTapBeforeAdSdkIsReadyPlaysOnWithoutInterstitial() {
        // With no active network MoPub.initializeSdk never reports back; the network is cleared
        // before the restart so the new activity's initialisation sees it, and the fifth tap still
        // plays its track.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        restart();
        tapRows(1, 5);
        assertEquals("Track 5", activity.getTitle().toString());
        assertEquals(0, shown("interstitial"));
    }

    @Test
    public void eighthTapShowsRewardedAd() {
        tapRows(1, 7);
        assertEquals(0, shown("rewarded"));
        tapRow(8);
        // The eighth tap shows at least one rewarded ad.
        assertTrue(shown("rewarded") > 0);
    }
}
