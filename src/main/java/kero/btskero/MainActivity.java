/*
 * Drives a single-screen music player over a fixed catalog of bundled tracks and shows MoPub
 * banner, interstitial and rewarded ads. Two index-aligned lists in MusicApplication hold the
 * track data: Music_ID has file names and music_id has display titles. The current pick is kept in
 * MusicApplication.currentFile (file name) and currentTitle (title). Every list tap, button press
 * and track end sets both and then calls playNewFile, which starts playback through MusicAppPlay,
 * saves the pick to preferences, refreshes the time bar and highlights the row; getPosition later
 * turns the saved file name back into an index. Repeat-one and repeat-all are mutually exclusive
 * checkbox states mirrored in preferences and read when a track completes, and a static one-second
 * ticker keeps the static seek bar and chronometers current while playback runs.
 */
package kero.btskero;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;

import java.util.Random;
import java.util.Set;

/**
 * Implements the audio focus callback so it can be the listener for the focus requested in
 * initAudioManager, and InterstitialAdListener so it receives events for its own interstitial.
 */
public class MainActivity extends Activity implements AudioManager.OnAudioFocusChangeListener, MoPubInterstitial.InterstitialAdListener {

    ListView my_list;
    ImageButton Button_Start;
    ImageButton Button_Next;
    ImageButton Button_Previous;
    CheckBox replay;
    CheckBox autoplayNext;
    /**
     * Static so the static updateMP3TimeBar and startPlayerProgressUpdater can reach it. It and the
     * two chronometers refer to the views of the most recently created instance, assigned in
     * onCreate.
     */
    private static SeekBar seekBar;
    private static Chronometer meter_play;
    private static Chronometer meter_stop;
    MusicPlayList play_list;
    /**
     * Single static Handler through which every progress tick is scheduled and rescheduled.
     */
    private final static Handler handler = new Handler();
    /**
     * Created and loaded in loadInterstitial once the ad SDK reports initialisation finished; until
     * then it is null and displayInterstitial shows nothing.
     */
    private MoPubInterstitial mInterstitial;
    /**
     * Kept so onDestroy can abandon the same focus request with the same listener.
     */
    private AudioManager manager;

    /*
    Mp3 fayllari listedn secili etmeyi yoxluyuruq
     */
    AdapterView.OnItemClickListener listenerListView = new AdapterView.OnItemClickListener() {
        // Tapping the row of the track that is playing stops it; tapping any other row, or the
        // same row while paused, switches to that row's track. Both paths count toward the ad
        // thresholds.
        @Override
        public void onItemClick(AdapterView<?> lis, View view, int position, long id) {

            // The stop case needs a non-null MusicAppPlay.mp that reports isPlaying and a
            // currentFile equal, ignoring case, to the file name at the tapped index. A paused
            // track tapped again falls to the else branch and is started through playNewFile.
            if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying() && MusicApplication.currentFile != null && MusicApplication.currentFile.equalsIgnoreCase(MusicApplication.Music_ID.get(position))) {
                stopMediaPlayer();
            } else {
                // The title comes from the adapter's item and the file name from Music_ID at the
                // same position, so the adapter must list music_id in catalog order, which
                // onCreate ensures by building it from that list.
                String s = lis.getItemAtPosition(position).toString();
                // Stops whatever is running before currentFile is replaced.
                MusicAppPlay.stopPlayer(getApplicationContext());
                MusicApplication.currentTitle = s;
                MusicApplication.currentFile = MusicApplication.Music_ID.get(position);
                playNewFile();
            }
            // Both counters advance after every tap, whichever branch ran.
            checkAdsCount();
            rewardAdsCount();

        }
    };

    /*
    Mp3 fayllari bitdikde olacaq deyisiklikler
     */
    MediaPlayer.OnCompletionListener listenerMP3Complete = new MediaPlayer.OnCompletionListener() {
        // On track end: repeat-one replays currentFile, repeat-all moves to the next title and
        // wraps to the first, and with neither preference set a random index is picked, which may
        // be the same track again.
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stopping first resets the button icon, the notification and the time bar before any
            // new start.
            stopMediaPlayer();
            if (MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, getApplicationContext())) {
                playNewFile();
            } else if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {

                // Scans music_id for the current title; i ends one past its index, or 0 when the
                // title is absent. Example with 141 titles: a title at index 3 gives i = 4; a
                // title at index 140 gives i = 141.
                int i = 0;
                while (true) {
                    if (i >= MusicApplication.music_id.size()) {
                        i = 0;
                        break;
                    }
                    if (MusicApplication.music_id.get(i).equalsIgnoreCase(MusicApplication.currentTitle)) {
                        i++;
                        break;
                    }
                    i++;
                }

                // i equal to the size means the last track just finished, so the else branch wraps
                // to index 0; the size check there keeps an empty list from being indexed.
                if (i < MusicApplication.music_id.size()) {
                    MusicApplication.currentTitle = MusicApplication.music_id.get(i);
                    MusicApplication.currentFile = MusicApplication.Music_ID.get(i);
                    playNewFile();
                } else {
                    if (MusicApplication.music_id.size() > 0) {
                        MusicApplication.currentTitle = MusicApplication.music_id.get(0);
                        MusicApplication.currentFile = MusicApplication.Music_ID.get(0);
                        playNewFile();
                    }
                }
            }else{
                // nextInt(size) yields 0..size-1 and needs Music_ID to be non-empty; the same
                // index is used in music_id, so both lists must be the same length.
                int i = new Random().nextInt(MusicApplication.Music_ID.size());
                MusicApplication.currentTitle = MusicApplication.music_id.get(i);
                MusicApplication.currentFile = MusicApplication.Music_ID.get(i);
                playNewFile();
            }
        }
    };

    /*
   evvelki melahini bu buttona basdigimizda playe etmeye komutdur
    */
    View.OnClickListener listenerPrevious = new View.OnClickListener() {
        // Steps back one title, wrapping from the first entry to the last.
        @Override
        public void onClick(View v) {

            // i stays 0 when the current title is not found, so an unknown title leads to the
            // first track; a title at index 0 gives i = -1.
            int i = 0;
            for (int m = 0; m < MusicApplication.music_id.size(); m++) {
                if (MusicApplication.music_id.get(m).equalsIgnoreCase(MusicApplication.currentTitle)) {
                    i = m - 1;
                    break;
                }
            }
            // Example: a title at index 5 gives i = 4, played directly; a title at index 0 gives
            // -1, so the else branch plays index size - 1, which is 140 for the 141-entry catalog.
            if (i >= 0 && MusicApplication.music_id.size() > i) {
                MusicApplication.currentTitle = MusicApplication.music_id.get(i);
                MusicApplication.currentFile = MusicApplication.Music_ID.get(i);
                playNewFile();
            } else {
                int m = MusicApplication.music_id.size() - 1;
                MusicApplication.currentTitle = MusicApplication.music_id.get(m);
                MusicApplication.currentFile = MusicApplication.Music_ID.get(m);
                playNewFile();
            }
        }
    };

    /*
        sonraki melahini bu buttona basdigimizda playe etmeye komutdur
     */
    View.OnClickListener listenerNext = new View.OnClickListener() {
        // Advances one title, using the same scan as repeat-all. An unknown title leaves i at 0
        // and plays the first track. A title at index 140 of 141 gives i = 141, and the else
        // branch wraps to index 0.
        @Override
        public void onClick(View v) {
            int i = 0;
            while (true) {
                if (i >= MusicApplication.music_id.size()) {
                    i = 0;
                    break;
                }
                if (MusicApplication.music_id.get(i).equalsIgnoreCase(MusicApplication.currentTitle)) {
                    i++;
                    break;
                }
                i++;
            }
            if (i < MusicApplication.music_id.size()) {
                MusicApplication.currentTitle = MusicApplication.music_id.get(i);
                MusicApplication.currentFile = MusicApplication.Music_ID.get(i);
                playNewFile();
            } else {
                MusicApplication.currentTitle = MusicApplication.music_id.get(0);
                MusicApplication.currentFile = MusicApplication.Music_ID.get(0);
                playNewFile();
            }
        }
    };

    /*
         Pause və Start listeneri
         */
    View.OnClickListener listenerStartPause = new View.OnClickListener() {
        // Toggles pause and resume on the existing MusicAppPlay.mp. When there is none, it plays
        // currentFile, which mediaPosition set at startup or the last pick replaced.
        @Override
        public void onClick(View v) {
            if (MusicAppPlay.mp != null) {
                if (MusicAppPlay.mp.isPlaying()) {
                    MusicAppPlay.mp.pause();
                    Button_Start.setImageResource(R.drawable.icon_play);
                    // The notification is cleared on pause and posted again on resume.
                    MainActivity.this.close_notification();
                } else {
                    MusicAppPlay.mp.start();
                    Button_Start.setImageResource(R.drawable.icon_pause);
                    MusicAppPlay.playerNotification(getApplicationContext());
                    // The completion listener is attached again on resume, so the end of the track
                    // still goes through the repeat and next logic.
                    MusicAppPlay.mp.setOnCompletionListener(listenerMP3Complete);
                }
                // On resume this restarts the one-second ticker; on pause the ticker ends by
                // itself on its next run because isPlaying is false.
                updateMP3TimeBar();
                setHighlight();
            } else {
                playNewFile();
            }
        }
    };

    /**
     * On every touch event, while playing, moves MusicAppPlay.mp to the bar's current progress.
     * The bar's max is set from getDuration, so progress and seek position share the same units.
     */
    View.OnTouchListener listenerTouchSeekBarProgress = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
                MusicAppPlay.mp.seekTo(((SeekBar) v).getProgress());
            }
            // Returning false leaves the event unconsumed, so the SeekBar still handles the drag
            // and moves its thumb.
            return false;
        }
    };

    /*
        Təkrarlama istəndikdə listenerdir
    */
    CompoundButton.OnCheckedChangeListener listenerCheckBoxReplay = new CompoundButton.OnCheckedChangeListener() {
        // Checking repeat-one first unchecks repeat-all, which fires that box's listener and
        // stores REPEAT_ALL_SONGS as false. As a result, at most one mode is stored as true. The
        // background color reflects the state.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                autoplayNext.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, true, getApplicationContext());
                replay.setBackgroundResource(R.color.colorB);
            } else {
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
                replay.setBackgroundResource(R.color.black);
            }
        }
    };

    /*
       Növbəti melahini açar buttonun listeneridir
 */
    CompoundButton.OnCheckedChangeListener listenerCheckBoxAutoplayNext = new CompoundButton.OnCheckedChangeListener() {
        // Mirror of the repeat-one listener: checking auto-next clears replay, whose own listener
        // stores REPEAT_ONE_SONG as false.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                replay.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
                autoplayNext.setBackgroundResource(R.color.colorB);
            } else {
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, false, getApplicationContext());
                autoplayNext.setBackgroundResource(R.color.black);
            }
        }
    };

    /**
     * Banner view, looked up and loaded only after the SDK reports that initialisation has
     * finished.
     */
    private MoPubView moPubView;
    /**
     * Counts list taps toward an interstitial; it is reset to 0 only when one is actually shown.
     */
    private int adsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK is configured with the My_App_Number string, the same id bannerAd uses as its
        // unit. The listener from initAdvertConfig requests the banner and the first interstitial
        // when initialisation completes.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.My_App_Number)).build();
        MoPub.initializeSdk(this, sdkConfiguration, initAdvertConfig());

        MoPub.onCreate(this);
        // The listener is stored in rewardedAdListener as it is registered; of its callbacks, only
        // load success acts.
        MoPubRewardedAds.setRewardedAdListener(rewardedAdListener = new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                // On load success the counter is bumped, which at 8 or more requests and shows a
                // rewarded ad again, and is then zeroed, so the next cycle starts from 0.
                rewardAdsCount();
                reward = 0;
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {

            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {

            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {

            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {

            }
        });
        // Fills both track lists and resolves the starting track before the adapter is built from
        // music_id further down.
        mainList();

        Button_Start = findViewById(R.id.imageButtonStartPause);
        Button_Next = findViewById(R.id.imageButtonNext);
        Button_Previous = findViewById(R.id.imageButtonPrevious);
        seekBar = findViewById(R.id.seekBar1_music);
        meter_play = findViewById(R.id.chronometer1_start);
        meter_stop = findViewById(R.id.chronometer2_finish);
        // Listeners are attached before the saved state is restored, so the setChecked calls below
        // run them and update backgrounds and preferences.
        seekBar.setOnTouchListener(listenerTouchSeekBarProgress);
        replay = findViewById(R.id.checkBoxReplay);
        replay.setOnCheckedChangeListener(listenerCheckBoxReplay);
        autoplayNext = findViewById(R.id.checkBoxAutoplayNext);
        autoplayNext.setOnCheckedChangeListener(listenerCheckBoxAutoplayNext);

        try {
            // Restores the saved mode. If both preferences were true, the second block wins:
            // repeat-one is cleared and repeat-all is checked and stored.
            if (MusicApplication.getPref(MusicApplication.REPEAT_ONE_SONG, getApplicationContext())) {
                replay.setChecked(true);
            }
            if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {
                replay.setChecked(false);
                MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
                autoplayNext.setChecked(true);
                MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Button_Start.setOnClickListener(listenerStartPause);
        Button_Previous.setOnClickListener(listenerPrevious);
        Button_Next.setOnClickListener(listenerNext);
        my_list = findViewById(R.id.listViewMain);
        // The adapter wraps the shared music_id list, so row positions equal indexes into both
        // track lists.
        play_list = new MusicPlayList(this, MusicApplication.music_id);
        my_list.setAdapter(play_list);
        my_list.setOnItemClickListener(listenerListView);
        // Writes the exclusive repeat-all state to preferences again after the checkboxes have
        // been restored.
        if (MusicApplication.getPref(MusicApplication.REPEAT_ALL_SONGS, getApplicationContext())) {
            MusicApplication.putPref(MusicApplication.REPEAT_ONE_SONG, false, getApplicationContext());
            MusicApplication.putPref(MusicApplication.REPEAT_ALL_SONGS, true, getApplicationContext());
        }

        initAdvertConfig();
        // Requests music-stream focus once per creation; onDestroy releases it.
        initAudioManager();

        // playNewFile saves the last title under the package-name key.
        String lastListName = MusicApplication.getPrefText(getPackageName(), getApplicationContext());
        // A null value or the literal "yeni" skips the scroll and the toast.
        if (lastListName != null && !lastListName.equalsIgnoreCase("yeni")) {
            // indexOf returns -1 for a title not in the list, which gives position 0; a title at
            // index 4 gives 5.
            int position = MusicApplication.music_id.indexOf(lastListName) + 1;

            // Posting delays the scroll until the list has been laid out with its adapter.
            my_list.post(new Runnable() {
                @Override
                public void run() {
                    my_list.smoothScrollToPosition(position);
                }
            });
            Toast.makeText(getApplicationContext(), getString(R.string.last_listened) + " " + lastListName, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bar and chronometers each time the screen starts, and restarts the ticker
        // if a track is already playing.
        updateMP3TimeBar();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Playback state lives in MusicAppPlay, not in this activity, so the icon is brought in
        // line with it on every resume, and a stale notification is cleared when nothing plays.
        if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
            Button_Start.setImageResource(R.drawable.icon_pause);
        } else {
            Button_Start.setImageResource(R.drawable.icon_play);
            close_notification();
        }
        // The window title shows the current track's title.
        setTitle(MusicApplication.currentTitle);
    }

    //Yeni meni oxutmaga basladir
    private void playNewFile() {
        // startPlayer gets the file name in currentFile and returns whether playback began. On
        // false the button shows play and a file-not-found toast appears.
        if (MusicAppPlay.startPlayer(getApplicationContext(), MusicApplication.currentFile)) {
            Button_Start.setImageResource(R.drawable.icon_pause);
            MusicAppPlay.playerNotification(getApplicationContext());
            MusicAppPlay.mp.setOnCompletionListener(listenerMP3Complete);
            updateMP3TimeBar();
        } else {
            Button_Start.setImageResource(R.drawable.icon_play);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fileNotFound), Toast.LENGTH_LONG).show();
        }
        // The title and saved preferences are updated in both outcomes, so a track that failed to
        // start is still stored as the last one.
        setTitle(MusicApplication.currentTitle);
        // Two keys: the package name holds the title, which onCreate reads for the toast and
        // scroll, and "lastListenedMediaName" holds the file name, which getPosition reads.
        // setHighlight runs after both writes so it sees the new file name.
        MusicApplication.putPrefText(getPackageName(), MusicApplication.currentTitle, getApplicationContext());
        MusicApplication.putPrefText("lastListenedMediaName", MusicApplication.currentFile, getApplicationContext());
        setHighlight();
    }

    //set highlite of selected track
    private void setHighlight() {
        // The index comes from the saved file name, so the highlight is right whichever path chose
        // the track.
        int position = getPosition();
        // requestFocusFromTouch takes the list out of touch mode; in touch mode a ListView
        // selection is not drawn.
        my_list.requestFocusFromTouch();
        my_list.setSelection(position);
        // The selector drawable is applied again on every highlight.
        my_list.setSelector(R.drawable.selectore);
        my_list.requestFocus();
    }

    //Musiqinin oxutmasini dayandir
    private void stopMediaPlayer() {
        // Playback stops, the play icon is shown and the notification is dropped before the bar is
        // refreshed. If MusicAppPlay.mp is null afterwards, updateMP3TimeBar zeroes the progress
        // and both chronometers.
        MusicAppPlay.stopPlayer(getApplicationContext());
        Button_Start.setImageResource(R.drawable.icon_play);
        close_notification();
        updateMP3TimeBar();
    }


    //Mp3 fayilinin notification-unu baglayir
    private void close_notification() {
        // Cancels the notification posted under id MusicApplication.notificationId.
        getSystemService(NotificationManager.class).cancel(MusicApplication.notificationId);
    }

    /**
     * With a player present, sets the bar's max to the reported duration, shows that duration in
     * meter_stop and starts the ticker. With none, zeroes the bar and both time labels.
     */
    public static void updateMP3TimeBar() {
        if (MusicAppPlay.mp != null) {

            // This duration is the bar's max, so bar progress and MusicAppPlay.mp positions use
            // the same scale.
            int maxProgress = MusicAppPlay.mp.getDuration();

            seekBar.setMax(maxProgress);
            meter_stop.setText(MusicAppPlay.getTimeString(maxProgress));
            startPlayerProgressUpdater();
        } else {
            seekBar.setProgress(0);
            meter_stop.setText(MusicAppPlay.getTimeString(0L));
            meter_play.setText(MusicAppPlay.getTimeString(0L));
        }
    }

    /**
     * While playing, copies the current position to the bar and to meter_play, then posts itself
     * through handler to run again after 1000 ms. The chain ends on the first run that finds no
     * player or one that is not playing, so a paused track stops updating until updateMP3TimeBar
     * is called again.
     */
    private static void startPlayerProgressUpdater() {
        if (MusicAppPlay.mp != null && MusicAppPlay.mp.isPlaying()) {
            int mCurrentPosition = MusicAppPlay.mp.getCurrentPosition();
            seekBar.setProgress(mCurrentPosition);
            meter_play.setText(MusicAppPlay.getTimeString(mCurrentPosition));

            if (MusicAppPlay.mp.isPlaying()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayerProgressUpdater();
                    }
                }, 1000);
            } else {
                MusicAppPlay.mp.pause();
                seekBar.setProgress(0);
                meter_play.setText(MusicAppPlay.getTimeString(0L));
                meter_stop.setText(MusicAppPlay.getTimeString(0L));
            }
        }

    }


    /**
     * Returns a new initialisation listener. The one handed to MoPub.initializeSdk runs bannerAd
     * and loadInterstitial when the SDK is ready, so no ad is requested before initialisation.
     */
    private SdkInitializationListener initAdvertConfig() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                bannerAd();
                loadInterstitial();
            }
        };
    }

    /**
     * The banner uses the My_App_Number string as its unit id, the same value the SDK
     * configuration uses.
     */
    private void bannerAd() {
        moPubView = findViewById(R.id.adViewPlayerActivity);
        moPubView.setAdUnitId(getString(R.string.My_App_Number));
        moPubView.loadAd();
    }

    /**
     * Does nothing while MusicApplication.AdsNumber is true. Example: taps 1 to 4 only count, tap
     * 5 tries to show an interstitial, and if it is not ready tap 6 tries again. adsCount keeps
     * rising until a show resets it.
     */
    private void checkAdsCount() {
        if (!MusicApplication.AdsNumber) {
            adsCount++;
            if (adsCount >= 5) {
                displayInterstitial();
            }
        }
    }
    /**
     * Shared by rewardAdsCount and the rewarded load-success callback, which zeroes it.
     */
    private int reward = 0;
    private MoPubRewardedAdListener rewardedAdListener;
    /**
     * Does nothing while MusicApplication.adsReward is true. From a count of 8 onward, each call
     * requests and shows a rewarded ad until a load success resets the counter.
     */
    private void rewardAdsCount() {
        if(!MusicApplication.adsReward){
            reward++;
            if(reward>=8){
                rewardAds();
            }
        }
    }
    /**
     * Load and show are issued back to back for the My_Ads_FullPage unit. An exception from either
     * is printed and swallowed, so ad errors do not reach the tap handler.
     */
    private void rewardAds() {
        try {
            MoPubRewardedAds.loadRewardedAd(getString(R.string.My_Ads_FullPage));
            MoPubRewardedAds.showRewardedAd(getString(R.string.My_Ads_FullPage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new interstitial for the My_Ads_Banner unit with this activity as its listener and
     * starts loading. It is called after SDK initialisation and again after each show, so a new ad
     * is prepared for the next threshold.
     */
    private void loadInterstitial(){
        try {
            mInterstitial = new MoPubInterstitial(this, getString(R.string.My_Ads_Banner));
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows only when an interstitial exists and reports ready; otherwise nothing changes and the
     * next counted tap tries again. After a show, the counter resets and a replacement is loaded.
     */
    public void displayInterstitial() {
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
            adsCount = 0;
            loadInterstitial();
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        initAdvertConfig();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Asks for lasting focus on the music stream, with this activity as the focus-change listener.
     */
    private void initAudioManager() {
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the focus requested in initAudioManager, passing the same listener instance.
        manager.abandonAudioFocus(this);
        // The banner and the interstitial exist only once the SDK has finished initialising.
        if (moPubView != null) {
            moPubView.destroy();
        }
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    /**
     * Rebuilds both track lists from scratch. For N from 1 to 141, Music_ID gets the file name
     * aN.mp3 and music_id gets the title resource aN at the same index. Clearing first stops a
     * recreated activity from appending duplicates, and any new track needs an entry in both lists
     * at the same position.
     */
    private void mainList() {
        MusicApplication.Music_ID.clear();
        MusicApplication.music_id.clear();
        MusicApplication.Music_ID.add("a1.mp3");
        MusicApplication.music_id.add(getString(R.string.a1));
        MusicApplication.Music_ID.add("a2.mp3");
        MusicApplication.music_id.add(getString(R.string.a2));
        MusicApplication.Music_ID.add("a3.mp3");
        MusicApplication.music_id.add(getString(R.string.a3));
        MusicApplication.Music_ID.add("a4.mp3");
        MusicApplication.music_id.add(getString(R.string.a4));
        MusicApplication.Music_ID.add("a5.mp3");
        MusicApplication.music_id.add(getString(R.string.a5));
        MusicApplication.Music_ID.add("a6.mp3");
        MusicApplication.music_id.add(getString(R.string.a6));
        MusicApplication.Music_ID.add("a7.mp3");
        MusicApplication.music_id.add(getString(R.string.a7));
        MusicApplication.Music_ID.add("a8.mp3");
        MusicApplication.music_id.add(getString(R.string.a8));
        MusicApplication.Music_ID.add("a9.mp3");
        MusicApplication.music_id.add(getString(R.string.a9));
        MusicApplication.Music_ID.add("a10.mp3");
        MusicApplication.music_id.add(getString(R.string.a10));
        MusicApplication.Music_ID.add("a11.mp3");
        MusicApplication.music_id.add(getString(R.string.a11));
        MusicApplication.Music_ID.add("a12.mp3");
        MusicApplication.music_id.add(getString(R.string.a12));
        MusicApplication.Music_ID.add("a13.mp3");
        MusicApplication.music_id.add(getString(R.string.a13));
        MusicApplication.Music_ID.add("a14.mp3");
        MusicApplication.music_id.add(getString(R.string.a14));
        MusicApplication.Music_ID.add("a15.mp3");
        MusicApplication.music_id.add(getString(R.string.a15));
        MusicApplication.Music_ID.add("a16.mp3");
        MusicApplication.music_id.add(getString(R.string.a16));
        MusicApplication.Music_ID.add("a17.mp3");
        MusicApplication.music_id.add(getString(R.string.a17));
        MusicApplication.Music_ID.add("a18.mp3");
        MusicApplication.music_id.add(getString(R.string.a18));
        MusicApplication.Music_ID.add("a19.mp3");
        MusicApplication.music_id.add(getString(R.string.a19));
        MusicApplication.Music_ID.add("a20.mp3");
        MusicApplication.music_id.add(getString(R.string.a20));
        MusicApplication.Music_ID.add("a21.mp3");
        MusicApplication.music_id.add(getString(R.string.a21));
        MusicApplication.Music_ID.add("a22.mp3");
        MusicApplication.music_id.add(getString(R.string.a22));
        MusicApplication.Music_ID.add("a23.mp3");
        MusicApplication.music_id.add(getString(R.string.a23));
        MusicApplication.Music_ID.add("a24.mp3");
        MusicApplication.music_id.add(getString(R.string.a24));
        MusicApplication.Music_ID.add("a25.mp3");
        MusicApplication.music_id.add(getString(R.string.a25));
        MusicApplication.Music_ID.add("a26.mp3");
        MusicApplication.music_id.add(getString(R.string.a26));
        MusicApplication.Music_ID.add("a27.mp3");
        MusicApplication.music_id.add(getString(R.string.a27));
        MusicApplication.Music_ID.add("a28.mp3");
        MusicApplication.music_id.add(getString(R.string.a28));
        MusicApplication.Music_ID.add("a29.mp3");
        MusicApplication.music_id.add(getString(R.string.a29));
        MusicApplication.Music_ID.add("a30.mp3");
        MusicApplication.music_id.add(getString(R.string.a30));
        MusicApplication.Music_ID.add("a31.mp3");
        MusicApplication.music_id.add(getString(R.string.a31));
        MusicApplication.Music_ID.add("a32.mp3");
        MusicApplication.music_id.add(getString(R.string.a32));
        MusicApplication.Music_ID.add("a33.mp3");
        MusicApplication.music_id.add(getString(R.string.a33));
        MusicApplication.Music_ID.add("a34.mp3");
        MusicApplication.music_id.add(getString(R.string.a34));
        MusicApplication.Music_ID.add("a35.mp3");
        MusicApplication.music_id.add(getString(R.string.a35));
        MusicApplication.Music_ID.add("a36.mp3");
        MusicApplication.music_id.add(getString(R.string.a36));
        MusicApplication.Music_ID.add("a37.mp3");
        MusicApplication.music_id.add(getString(R.string.a37));
        MusicApplication.Music_ID.add("a38.mp3");
        MusicApplication.music_id.add(getString(R.string.a38));
        MusicApplication.Music_ID.add("a39.mp3");
        MusicApplication.music_id.add(getString(R.string.a39));
        MusicApplication.Music_ID.add("a40.mp3");
        MusicApplication.music_id.add(getString(R.string.a40));
        MusicApplication.Music_ID.add("a41.mp3");
        MusicApplication.music_id.add(getString(R.string.a41));
        MusicApplication.Music_ID.add("a42.mp3");
        MusicApplication.music_id.add(getString(R.string.a42));
        MusicApplication.Music_ID.add("a43.mp3");
        MusicApplication.music_id.add(getString(R.string.a43));
        MusicApplication.Music_ID.add("a44.mp3");
        MusicApplication.music_id.add(getString(R.string.a44));
        MusicApplication.Music_ID.add("a45.mp3");
        MusicApplication.music_id.add(getString(R.string.a45));
        MusicApplication.Music_ID.add("a46.mp3");
        MusicApplication.music_id.add(getString(R.string.a46));
        MusicApplication.Music_ID.add("a47.mp3");
        MusicApplication.music_id.add(getString(R.string.a47));
        MusicApplication.Music_ID.add("a48.mp3");
        MusicApplication.music_id.add(getString(R.string.a48));
        MusicApplication.Music_ID.add("a49.mp3");
        MusicApplication.music_id.add(getString(R.string.a49));
        MusicApplication.Music_ID.add("a50.mp3");
        MusicApplication.music_id.add(getString(R.string.a50));
        MusicApplication.Music_ID.add("a51.mp3");
        MusicApplication.music_id.add(getString(R.string.a51));
        MusicApplication.Music_ID.add("a52.mp3");
        MusicApplication.music_id.add(getString(R.string.a52));
        MusicApplication.Music_ID.add("a53.mp3");
        MusicApplication.music_id.add(getString(R.string.a53));
        MusicApplication.Music_ID.add("a54.mp3");
        MusicApplication.music_id.add(getString(R.string.a54));
        MusicApplication.Music_ID.add("a55.mp3");
        MusicApplication.music_id.add(getString(R.string.a55));
        MusicApplication.Music_ID.add("a56.mp3");
        MusicApplication.music_id.add(getString(R.string.a56));
        MusicApplication.Music_ID.add("a57.mp3");
        MusicApplication.music_id.add(getString(R.string.a57));
        MusicApplication.Music_ID.add("a58.mp3");
        MusicApplication.music_id.add(getString(R.string.a58));
        MusicApplication.Music_ID.add("a59.mp3");
        MusicApplication.music_id.add(getString(R.string.a59));
        MusicApplication.Music_ID.add("a60.mp3");
        MusicApplication.music_id.add(getString(R.string.a60));
        MusicApplication.Music_ID.add("a61.mp3");
        MusicApplication.music_id.add(getString(R.string.a61));
        MusicApplication.Music_ID.add("a62.mp3");
        MusicApplication.music_id.add(getString(R.string.a62));
        MusicApplication.Music_ID.add("a63.mp3");
        MusicApplication.music_id.add(getString(R.string.a63));
        MusicApplication.Music_ID.add("a64.mp3");
        MusicApplication.music_id.add(getString(R.string.a64));
        MusicApplication.Music_ID.add("a65.mp3");
        MusicApplication.music_id.add(getString(R.string.a65));
        MusicApplication.Music_ID.add("a66.mp3");
        MusicApplication.music_id.add(getString(R.string.a66));
        MusicApplication.Music_ID.add("a67.mp3");
        MusicApplication.music_id.add(getString(R.string.a67));
        MusicApplication.Music_ID.add("a68.mp3");
        MusicApplication.music_id.add(getString(R.string.a68));
        MusicApplication.Music_ID.add("a69.mp3");
        MusicApplication.music_id.add(getString(R.string.a69));
        MusicApplication.Music_ID.add("a70.mp3");
        MusicApplication.music_id.add(getString(R.string.a70));
        MusicApplication.Music_ID.add("a71.mp3");
        MusicApplication.music_id.add(getString(R.string.a71));
        MusicApplication.Music_ID.add("a72.mp3");
        MusicApplication.music_id.add(getString(R.string.a72));
        MusicApplication.Music_ID.add("a73.mp3");
        MusicApplication.music_id.add(getString(R.string.a73));
        MusicApplication.Music_ID.add("a74.mp3");
        MusicApplication.music_id.add(getString(R.string.a74));
        MusicApplication.Music_ID.add("a75.mp3");
        MusicApplication.music_id.add(getString(R.string.a75));
        MusicApplication.Music_ID.add("a76.mp3");
        MusicApplication.music_id.add(getString(R.string.a76));
        MusicApplication.Music_ID.add("a77.mp3");
        MusicApplication.music_id.add(getString(R.string.a77));
        MusicApplication.Music_ID.add("a78.mp3");
        MusicApplication.music_id.add(getString(R.string.a78));
        MusicApplication.Music_ID.add("a79.mp3");
        MusicApplication.music_id.add(getString(R.string.a79));
        MusicApplication.Music_ID.add("a80.mp3");
        MusicApplication.music_id.add(getString(R.string.a80));
        MusicApplication.Music_ID.add("a81.mp3");
        MusicApplication.music_id.add(getString(R.string.a81));
        MusicApplication.Music_ID.add("a82.mp3");
        MusicApplication.music_id.add(getString(R.string.a82));
        MusicApplication.Music_ID.add("a83.mp3");
        MusicApplication.music_id.add(getString(R.string.a83));
        MusicApplication.Music_ID.add("a84.mp3");
        MusicApplication.music_id.add(getString(R.string.a84));
        MusicApplication.Music_ID.add("a85.mp3");
        MusicApplication.music_id.add(getString(R.string.a85));
        MusicApplication.Music_ID.add("a86.mp3");
        MusicApplication.music_id.add(getString(R.string.a86));
        MusicApplication.Music_ID.add("a87.mp3");
        MusicApplication.music_id.add(getString(R.string.a87));
        MusicApplication.Music_ID.add("a88.mp3");
        MusicApplication.music_id.add(getString(R.string.a88));
        MusicApplication.Music_ID.add("a89.mp3");
        MusicApplication.music_id.add(getString(R.string.a89));
        MusicApplication.Music_ID.add("a90.mp3");
        MusicApplication.music_id.add(getString(R.string.a90));
        MusicApplication.Music_ID.add("a91.mp3");
        MusicApplication.music_id.add(getString(R.string.a91));
        MusicApplication.Music_ID.add("a92.mp3");
        MusicApplication.music_id.add(getString(R.string.a92));
        MusicApplication.Music_ID.add("a93.mp3");
        MusicApplication.music_id.add(getString(R.string.a93));
        MusicApplication.Music_ID.add("a94.mp3");
        MusicApplication.music_id.add(getString(R.string.a94));
        MusicApplication.Music_ID.add("a95.mp3");
        MusicApplication.music_id.add(getString(R.string.a95));
        MusicApplication.Music_ID.add("a96.mp3");
        MusicApplication.music_id.add(getString(R.string.a96));
        MusicApplication.Music_ID.add("a97.mp3");
        MusicApplication.music_id.add(getString(R.string.a97));
        MusicApplication.Music_ID.add("a98.mp3");
        MusicApplication.music_id.add(getString(R.string.a98));
        MusicApplication.Music_ID.add("a99.mp3");
        MusicApplication.music_id.add(getString(R.string.a99));
        MusicApplication.Music_ID.add("a100.mp3");
        MusicApplication.music_id.add(getString(R.string.a100));
        MusicApplication.Music_ID.add("a101.mp3");
        MusicApplication.music_id.add(getString(R.string.a101));
        MusicApplication.Music_ID.add("a102.mp3");
        MusicApplication.music_id.add(getString(R.string.a102));
        MusicApplication.Music_ID.add("a103.mp3");
        MusicApplication.music_id.add(getString(R.string.a103));
        MusicApplication.Music_ID.add("a104.mp3");
        MusicApplication.music_id.add(getString(R.string.a104));
        MusicApplication.Music_ID.add("a105.mp3");
        MusicApplication.music_id.add(getString(R.string.a105));
        MusicApplication.Music_ID.add("a106.mp3");
        MusicApplication.music_id.add(getString(R.string.a106));
        MusicApplication.Music_ID.add("a107.mp3");
        MusicApplication.music_id.add(getString(R.string.a107));
        MusicApplication.Music_ID.add("a108.mp3");
        MusicApplication.music_id.add(getString(R.string.a108));
        MusicApplication.Music_ID.add("a109.mp3");
        MusicApplication.music_id.add(getString(R.string.a109));
        MusicApplication.Music_ID.add("a110.mp3");
        MusicApplication.music_id.add(getString(R.string.a110));
        MusicApplication.Music_ID.add("a111.mp3");
        MusicApplication.music_id.add(getString(R.string.a111));
        MusicApplication.Music_ID.add("a112.mp3");
        MusicApplication.music_id.add(getString(R.string.a112));
        MusicApplication.Music_ID.add("a113.mp3");
        MusicApplication.music_id.add(getString(R.string.a113));
        MusicApplication.Music_ID.add("a114.mp3");
        MusicApplication.music_id.add(getString(R.string.a114));
        MusicApplication.Music_ID.add("a115.mp3");
        MusicApplication.music_id.add(getString(R.string.a115));
        MusicApplication.Music_ID.add("a116.mp3");
        MusicApplication.music_id.add(getString(R.string.a116));
        MusicApplication.Music_ID.add("a117.mp3");
        MusicApplication.music_id.add(getString(R.string.a117));
        MusicApplication.Music_ID.add("a118.mp3");
        MusicApplication.music_id.add(getString(R.string.a118));
        MusicApplication.Music_ID.add("a119.mp3");
        MusicApplication.music_id.add(getString(R.string.a119));
        MusicApplication.Music_ID.add("a120.mp3");
        MusicApplication.music_id.add(getString(R.string.a120));
        MusicApplication.Music_ID.add("a121.mp3");
        MusicApplication.music_id.add(getString(R.string.a121));
        MusicApplication.Music_ID.add("a122.mp3");
        MusicApplication.music_id.add(getString(R.string.a122));
        MusicApplication.Music_ID.add("a123.mp3");
        MusicApplication.music_id.add(getString(R.string.a123));
        MusicApplication.Music_ID.add("a124.mp3");
        MusicApplication.music_id.add(getString(R.string.a124));
        MusicApplication.Music_ID.add("a125.mp3");
        MusicApplication.music_id.add(getString(R.string.a125));
        MusicApplication.Music_ID.add("a126.mp3");
        MusicApplication.music_id.add(getString(R.string.a126));
        MusicApplication.Music_ID.add("a127.mp3");
        MusicApplication.music_id.add(getString(R.string.a127));
        MusicApplication.Music_ID.add("a128.mp3");
        MusicApplication.music_id.add(getString(R.string.a128));
        MusicApplication.Music_ID.add("a129.mp3");
        MusicApplication.music_id.add(getString(R.string.a129));
        MusicApplication.Music_ID.add("a130.mp3");
        MusicApplication.music_id.add(getString(R.string.a130));
        MusicApplication.Music_ID.add("a131.mp3");
        MusicApplication.music_id.add(getString(R.string.a131));
        MusicApplication.Music_ID.add("a132.mp3");
        MusicApplication.music_id.add(getString(R.string.a132));
        MusicApplication.Music_ID.add("a133.mp3");
        MusicApplication.music_id.add(getString(R.string.a133));
        MusicApplication.Music_ID.add("a134.mp3");
        MusicApplication.music_id.add(getString(R.string.a134));
        MusicApplication.Music_ID.add("a135.mp3");
        MusicApplication.music_id.add(getString(R.string.a135));
        MusicApplication.Music_ID.add("a136.mp3");
        MusicApplication.music_id.add(getString(R.string.a136));
        MusicApplication.Music_ID.add("a137.mp3");
        MusicApplication.music_id.add(getString(R.string.a137));
        MusicApplication.Music_ID.add("a138.mp3");
        MusicApplication.music_id.add(getString(R.string.a138));
        MusicApplication.Music_ID.add("a139.mp3");
        MusicApplication.music_id.add(getString(R.string.a139));
        MusicApplication.Music_ID.add("a140.mp3");
        MusicApplication.music_id.add(getString(R.string.a140));
        MusicApplication.Music_ID.add("a141.mp3");
        MusicApplication.music_id.add(getString(R.string.a141));

        // Once the lists are filled, resolves the starting track, then passes this activity to
        // MusicApplication.verifyStoragePermissions.
        mediaPosition();
        MusicApplication.verifyStoragePermissions(this);
    }

    /**
     * Stops any current playback and points currentFile and currentTitle at the saved track, or at
     * index 0, so Start has something to play before any pick. It runs on every onCreate, so
     * recreating the activity stops playback.
     */
    private void mediaPosition() {
        MusicAppPlay.stopPlayer(getApplicationContext());
        int i = getPosition();
        MusicApplication.currentTitle = MusicApplication.music_id.get(i);
        MusicApplication.currentFile = MusicApplication.Music_ID.get(i);
    }

    /**
     * Maps the file name saved under "lastListenedMediaName" to its index in Music_ID. An unknown
     * or missing name gives -1, which falls back to 0; a saved "a12.mp3" gives 11.
     */
    private int getPosition() {
        String lastName = MusicApplication.getPrefText("lastListenedMediaName", getApplicationContext());

        int i = MusicApplication.Music_ID.indexOf(lastName);
        if (i < 0) {
            i = 0;
        }

        return i;
    }
}
