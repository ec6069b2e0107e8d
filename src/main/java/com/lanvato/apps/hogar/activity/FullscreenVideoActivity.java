/*
 * Plays a video URL passed in the intent full screen with ExoPlayer, using HLS when the URL
 * contains "m3u8" and progressive loading otherwise. onCreate builds the player and starts
 * bandwidth sampling. onStart calls start() the first time, or again when the player is idle;
 * start() resolves the URL, prepares the loading views and attaches a listener and a media source.
 * The listeners switch the progress bar, the error text, the keep-screen-on flag and a
 * playing-time label, and a one-second timer keeps currentPlayingTimestamp in step with the player
 * position. onPause pauses playback, onStop stops sampling, and onDestroy stops the timer and
 * releases the player.
 */
package com.lanvato.apps.hogar.activity;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Activity to play MP4 or HLS videos
 */
public class FullscreenVideoActivity extends BaseActivity
        implements ConnectionClassManager.ConnectionClassStateChangeListener {

    /**
     * Intent extra key for the URL to play. The special value "CONTINUOUS_RECORDING_URL" is
     * instead used by start() as a preference key.
     */
    public static final String URL_VIDEO = "video_url";

    /**
     * Set by prepareView from the App before each load. Only the MP4 path reads it; the HLS path
     * builds its own HTTP factory.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * One cookie manager shared by every instance in the process, installed as the default
     * CookieHandler in createPlayer.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Consecutive HLS load errors counted while isLive() is true. Errors 1 to 5 only count; the
     * sixth makes it 6 > 5, resets it to 0 and shows the error. A completed load with bytes also
     * resets it, so only unbroken runs of failures count.
     */
    private int contErrors = 0;
    /**
     * Set by the MP4 onPlayerError, cleared when a new load starts, and read when loading stops to
     * decide whether the error text stays visible.
     */
    private boolean errorMp4;
    /**
     * True after the first start(), so returning to the activity resumes playback instead of
     * reloading the media.
     */
    private boolean started;

    @BindView(R.id.videoView)
    PlayerView simpleExoPlayerView;

    @BindView(R.id.progressBarLoadCamera)
    ProgressBar progressBarLoadCamera;

    @BindView(R.id.textErrorLoadCamera)
    TextView textErrorLoadCamera;

    @BindView(R.id.textViewPlayingTime)
    TextView textViewPlayingTime;

    /**
     * Replaced by a fresh instance when the HLS listener handles a player error.
     */
    SimpleExoPlayer player;
    /**
     * Position in ms relative to the current period, or the value taken from the intent;
     * hidePlayingTime resets it to 0.
     */
    long currentPlayingTimestamp;
    Handler timerHandler;
    Runnable timerRunnable;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Android lifecycle method called when Activity is created
     * Initialize ExoPlayer
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_video);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; createPlayer uses simpleExoPlayerView, so it must come after the binding.
        ButterKnife.bind(this);

        createPlayer();

        //register the listener for bandwidth changes
        ConnectionClassManager.getInstance().register(FullscreenVideoActivity.this);
        // Sampling measures download traffic; the manager calls onBandwidthStateChange when the
        // quality class changes.
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    /**
     * Android lifecycle method called when Activity is visible and user can interact with it
     * Prepare the ExoPlayer with the stream
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
        // Runs on the first onStart, and again on a return after an error left the player without
        // media; other returns resume playback and bandwidth sampling.
        if (!started || player.getPlaybackState() == Player.STATE_IDLE) {
            started = true;
            start();
        } else {
            DeviceBandwidthSampler.getInstance().startSampling();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Resolves the URL and loads it as HLS or MP4, or shows the error text when no URL is
     * available.
     */
    private void start(){
        String url = getIntent().getStringExtra(URL_VIDEO);
        if("CONTINUOUS_RECORDING_URL".equals(url)){
            // The real URL is read from the default shared preferences under the same key. It
            // falls back to "" when absent, which ends in errorCamera.
            url = PreferenceManager.getDefaultSharedPreferences(this)
                            .getString(url, "");
            // Starting value taken from the intent, 0 if absent; the timer overwrites it once the
            // position is above 0.
            currentPlayingTimestamp = getIntent().getLongExtra("CURRENT_TIMESTAMP", 0);
            // URLs containing "pastLiveStart" hide the controller's duration and position labels;
            // other URLs show them.
            findViewById(R.id.exo_duration).setVisibility(url.contains("pastLiveStart") ? View.GONE : View.VISIBLE);
            findViewById(R.id.exo_position).setVisibility(url.contains("pastLiveStart") ? View.GONE : View.VISIBLE);
            // Replaces timerHandler and timerRunnable created in createPlayer; startTimer stops
            // the earlier pair first.
            startTimer();
        }

        // getStringExtra returns null when the extra is missing.
        if (url == null || url.equals("")) {
            errorCamera();
        } else {
            prepareView();
            // Plain substring test, so "m3u8" anywhere in the URL, including the query, selects
            // HLS.
            if (url.contains("m3u8")) {
                loadHLSRecord(url);
            } else {
                loadMp4(url);
            }
        }
    }

    /**
     * Also called from the HLS error handler to replace a released player. Builds a new player on
     * the application context, attaches it to the view and restarts the timer.
     */
    public void createPlayer() {
        //Install the shared cookie manager as the default cookie handler
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(new DefaultTrackSelector()).build();
        simpleExoPlayerView.setPlayer(player);
        // The playback controls hide after 3000 ms (3 s) without interaction.
        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
        startTimer();
    }

    /**
     * Only one timer loop runs at a time, because the earlier runnable is removed before a new
     * pair is made. The new Handler binds to the calling thread's looper, which is the main thread
     * here.
     */
    private void startTimer(){
        if (timerHandler != null) timerHandler.removeCallbacks(timerRunnable);
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long positionTime = player.getCurrentPosition();
                long currentTimestamp;

                // A position of 0 leaves the stored value unchanged, so the intent's starting
                // value survives until playback advances.
                if(positionTime > 0){
                    Timeline currentTimeline = player.getCurrentTimeline();
                    if (currentTimeline.isEmpty()) {
                        currentTimestamp = positionTime;
                    } else {
                        Timeline.Period period = new Timeline.Period();
                        // Converts the window position to a position within the period. For
                        // example, a position of 90000 ms with a period offset of 30000 ms stores
                        // 60000.
                        long position = positionTime -
                                currentTimeline.getPeriod(player.getCurrentPeriodIndex(), period).getPositionInWindowMs();
                        currentTimestamp = position;
                    }
                    currentPlayingTimestamp = currentTimestamp;
                }
                // Reschedules itself every 1000 ms; only removeCallbacks in startTimer or
                // onDestroy ends the loop.
                timerHandler.postDelayed(this, 1000);
            }
        };
        timerHandler.post(timerRunnable);
    }
    /**
     * ExoPlayer HLS player event listener
     */
    private Player.EventListener mHlsEventListener = new Player.EventListener() {
        public void onTimelineChanged(Timeline timeline, Object o, int reason) {
            Log.d("PlayerEventListener", "onTimelineChanged");
            // The manifest is cast as HlsManifest. Its playlist startTimeUs is divided by 1000 to
            // give milliseconds for showPlayingTime.
            if(o != null){
                HlsManifest manifest = (HlsManifest)o;
                HlsMediaPlaylist playlist = manifest.mediaPlaylist;
                showPlayingTime(playlist.startTimeUs/1000);
            }
        }
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            Log.d("PlayerEventListener", "onTracksChanged");
        }
        public void onLoadingChanged(boolean b) {
            Log.d("PlayerEventListener", "onLoadingChanged");
        }
        public void onPlayerStateChanged(boolean b, int i) {
            Log.d("PlayerEventListener", "onPlayerStateChanged");
            // The screen stays on only while playback is requested and the player is neither idle
            // nor ended.
            if (i == Player.STATE_IDLE || i == Player.STATE_ENDED || !b) {
                simpleExoPlayerView.setKeepScreenOn(false);
            } else {
                simpleExoPlayerView.setKeepScreenOn(true);
            }
            // Any state other than READY hides the label and also zeroes currentPlayingTimestamp.
            if(i != Player.STATE_READY) hidePlayingTime();
        }
        public void onRepeatModeChanged(int i) {
            Log.d("PlayerEventListener", "onRepeatModeChanged");
        }
        public void onShuffleModeEnabledChanged(boolean b) {
            Log.d("PlayerEventListener", "onShuffleModeEnabledChanged");
        }
        public void onPlayerError(ExoPlaybackException e) {
            Log.d("PlayerEventListener", "onPlayerError");
            // The failed player is released and replaced with one that has no media. The next
            // onStart then sees STATE_IDLE and calls start() again, which reattaches this
            // listener.
            errorCamera();
            player.release();
            createPlayer();
            Controller.getInstance().showErrorPlayCamera();
        }
        public void onPositionDiscontinuity(int i) {
            Log.d("PlayerEventListener", "onPositionDiscontinuity");
        }
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.d("PlayerEventListener", "onPlaybackParametersChanged");
        }
        public void onSeekProcessed() {
            Log.d("PlayerEventListener", "onSeekProcessed");
        }
    };

    /**
     * SimpleDateFormat formats a Long as epoch milliseconds, in the default locale and time zone,
     * as hours and minutes.
     */
    public void showPlayingTime(long timestamp){
        textViewPlayingTime.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        textViewPlayingTime.setText(sdf.format(timestamp));
    }

    public void hidePlayingTime(){
        currentPlayingTimestamp = 0;
        textViewPlayingTime.setVisibility(View.GONE);
    }
    /**
     * Prepare the loading views and the data source factory
     */
    private void prepareView() {
            //hide error message
        textErrorLoadCamera.setVisibility(View.GONE);
        progressBarLoadCamera.setVisibility(View.VISIBLE);

        //set loading image theme
        progressBarLoadCamera.getIndeterminateDrawable()
                .setColorFilter(getApplicationContext().getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);

        dataSourceFactory = ((App) getApplication()).buildDataSourceFactory();
    }

    private void loadHLSRecord(String url) {
        // The URL is passed through the App's completeUrl before parsing, and requests use the
        // "hogar-digital" user agent.
        String urlComplete = ((App)getApplicationContext()).completeUrl(url);

        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(
                new DefaultHttpDataSourceFactory("hogar-digital")).createMediaSource(Uri.parse(urlComplete));

        // Callbacks are posted to a Handler on the calling thread, so they can touch views
        // directly.
        hlsMediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
            @Override public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                // Any completed load hides the spinner; only a load that returned bytes resets the
                // error run.
                progressBarLoadCamera.setVisibility(View.GONE);
                if(loadEventInfo.bytesLoaded != 0){
                    contErrors = 0;
                }
            }

            @Override public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                if (isLive()) {
                    contErrors++;
                    // Errors are counted only while isLive() returns true. After more than five in
                    // a row, a 403 response leads to sessionExpired and any other error to
                    // showErrorPlayCamera. Neither is called unless active is true.
                    if (contErrors > 5) {
                        contErrors = 0;

                        errorCamera();
                        if (active) {
                            if (error instanceof HttpDataSource.InvalidResponseCodeException &&
                                    ((HttpDataSource.InvalidResponseCodeException) error).responseCode == 403) {

                                Controller.getInstance().sessionExpired(FullscreenVideoActivity.this);

                            } else {
                                Controller.getInstance().showErrorPlayCamera(FullscreenVideoActivity.this);
                            }
                        }
                    }
                }
            }

            @Override public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

            @Override public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }
        });

        //Player event listener. Detects when the player is buffering, error and reset player
        player.addListener(mHlsEventListener);
        //Autoplay when the player is ready
        player.setPlayWhenReady(true);

        player.prepare(hlsMediaSource);
    }


    /**
     * Load the MP4 stream using ExoPlayer
     */
    protected void loadMp4(String url) {
        //Player event listener. Detects when the player is buffering and errors
        player.addListener(new Player.EventListener() {
            @Override public void onTimelineChanged(Timeline timeline, Object o, int i) {

            }

            @Override public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            // Shows the spinner when a load begins. When loading stops, the error text is shown
            // only if an error occurred during that load.
            @Override public void onLoadingChanged(boolean isLoading) {

                if (isLoading){
                    errorMp4 = false;
                    progressBarLoadCamera.setVisibility(View.VISIBLE);
                    textErrorLoadCamera.setVisibility(View.GONE);
                } else {
                    progressBarLoadCamera.setVisibility(View.GONE);
                    if (errorMp4){
                        textErrorLoadCamera.setVisibility(View.VISIBLE);
                    } else {
                        textErrorLoadCamera.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void onPlayerStateChanged(boolean b, int i) {
                if (i == Player.STATE_IDLE || i == Player.STATE_ENDED || !b) {
                    simpleExoPlayerView.setKeepScreenOn(false);
                } else {
                    simpleExoPlayerView.setKeepScreenOn(true);
                }
                if(i != Player.STATE_READY) hidePlayingTime();
            }

            @Override public void onRepeatModeChanged(int i) {

            }

            @Override public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override public void onPlayerError(ExoPlaybackException e) {
                // Unlike the HLS path, the player is kept. It goes idle after an error, so the
                // next onStart reloads the media through start().
                errorMp4 = true;
                errorCamera();
                if (active) {
                    Controller.getInstance().showErrorPlayCamera();
                }
            }

            @Override public void onPositionDiscontinuity(int i) {

            }

            @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override public void onSeekProcessed() {

            }
        });

        // Uses the App-supplied factory that prepareView set.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));

        //Autoplay when the player is ready
        player.setPlayWhenReady(true);
        player.prepare(videoSource);
    }



    /**
     * Error to show in case of exception in this activity
     */
    private void errorCamera(){
        progressBarLoadCamera.setVisibility(View.GONE);
        textErrorLoadCamera.setVisibility(View.VISIBLE);
    }

    /**
     * Android lifecycle method
     * Pause the stream when the Activity is not visible anymore
     */
    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the view's player can be null. Pausing keeps the loaded media, so
        // onStart can resume it.
        if (simpleExoPlayerView.getPlayer() != null)
            simpleExoPlayerView.getPlayer().setPlayWhenReady(false);
    }

    @Override
    public void onStop() {
        // onStart restarts sampling when the activity returns without reloading.
        DeviceBandwidthSampler.getInstance().stopSampling();
        super.onStop();
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality connectionQuality) {
        // Only POOR shows the long toast; other quality classes are ignored.
        if( connectionQuality == ConnectionQuality.POOR )
            Toast.makeText(this, R.string.poor_connection_internet, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        try{
            // If timerHandler is null, the resulting NullPointerException is logged, and the
            // cleanup in finally still runs.
            timerHandler.removeCallbacks(timerRunnable);
        }catch (NullPointerException e){
            Log.d("onDestroy", e.getLocalizedMessage());
        }
        finally {
            // Pauses the player, releases it and unregisters the bandwidth listener before the
            // superclass teardown.
            onPause();
            if (player != null) player.release();
            ConnectionClassManager.getInstance().remove(FullscreenVideoActivity.this);
            super.onDestroy();
        }
    }
}
