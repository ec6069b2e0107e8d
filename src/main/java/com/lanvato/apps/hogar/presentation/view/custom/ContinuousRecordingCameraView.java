/*
 * Plays a selected camera's HLS recording in an ExoPlayer view and keeps the overlay controls in
 * step with playback. addCameraData must run first: it stores the camera group and parent
 * listener, sizes the player box to 16:9 and calls startCamera(0), which builds a fresh player
 * through customizeViewCamera. Only after that may playUrl prepare a stream, because it uses the
 * player field. A one-second timer samples the playback position into currentPlayingTimestamp,
 * which the full-screen button hands to the parent. Load errors are counted until an error is
 * shown, and detaching or losing window focus stops the player.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.utils.Utils;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ContinuousRecordingCameraView extends LinearLayout
        implements
        BaseActivity.SnackBarRetry,
        ConnectionClassManager.ConnectionClassStateChangeListener
{
    Context mContext;
    /**
     * Set to false when playUrl starts loading, and back to true when a load completes or
     * errorCamera runs.
     */
    boolean enablePlay = true;
    /**
     * Set to true by the full-screen button and cleared by onWindowFocusChanged whenever it does
     * not pause.
     */
    boolean goToFullScreen = false;
    private CamerasGroup cameraGroup;
    CameraViewModel cameraData;
    Camera camera;
    ContinuousRecordingCameraViewListener listener;

    SimpleExoPlayer player;
    /**
     * The url exactly as passed to playUrl, before completeUrl resolves it; this unresolved form
     * is what goToFullScreen receives.
     */
    String playingNowUrl;
    Handler timerHandler;
    Runnable timerRunnable;

    /**
     * One static cookie store for the process. ACCEPT_ORIGINAL_SERVER keeps only cookies whose
     * domain matches the server that sent them. createPlayer installs it as the JVM-wide
     * CookieHandler, which HttpURLConnection consults on every request.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Counts HLS load errors since the last completed load that carried bytes. It is reset to 0
     * there and each time the error threshold fires.
     */
    int contErrors = 0;

    public ContinuousRecordingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    public ContinuousRecordingCameraView(Context context) {
        super(context);
        internalInit(context);
    }

    /**
     * camera is built in both constructors, so this may be called before addCameraData.
     */
    public void setDateLabel(String date) {
        this.camera.editDate.setText(date);
    }

    private void internalInit(Context context) {
        // Passing this as root attaches the layout's children to this view and returns this view,
        // so Camera binds against the inflated children.
        View v = inflate(context, R.layout.continuous_recording_camera_layout, this);
        mContext = context;
        this.camera = new Camera(v, context);
    }

    /**
     * Stores the group and the listener before startCamera, because startCamera reads cameraGroup
     * and the click handlers read listener.
     */
    public void addCameraData(CamerasGroup cameraGroup, ContinuousRecordingCameraViewListener listener) {
        this.cameraGroup = cameraGroup;
        this.listener = listener;
        // para calcular el tamaño del LayoutLayer
        camera.layoutPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the resize run once. setLayoutParams triggers
                // another layout pass, which would otherwise call back here again.
                camera.layoutPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resizeCamera();
            }
        });
        // Removing before registering keeps one registration even when addCameraData is called
        // several times.
        ConnectionClassManager.getInstance().remove(this);
        ConnectionClassManager.getInstance().register(this);
        startCamera(0);
    }

    public void startCamera(int cameraIdx) {
        // Replaces the current camera and rebuilds the player. It does not start playback; playUrl
        // must follow.
        this.cameraData = (CameraViewModel) cameraGroup.getCams().get(cameraIdx);
        customizeViewCamera();
    }

    /**
     * Método para redimensionar la cámara en base al layout cuando el layout padre ya está cargado
     */
    private void resizeCamera() {
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) camera.layoutPlayer.getLayoutParams());
        // Sets a 16:9 height from the measured width with integer division. For example, a width
        // of 1080 gives 9720 / 16 = 607.
        params.height = (camera.layoutPlayer.getWidth() * 9) / 16;
        camera.layoutPlayer.setLayoutParams(params);
    }

    /**
     * in case of rotate device
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizing a second later reads the width from a layout pass under the new configuration.
        // The posted runnable is not tracked, so it runs even if the view is detached in the
        // meantime.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                resizeCamera();
            }
        }, 1000);
    }

    /**
     * method for customize items to show
     */
    public void customizeViewCamera() {
        // camera is assigned in internalInit from both constructors.
        if (camera != null) {
            // createPlayer releases any previous player, so each camera switch starts with a new
            // player and a restarted timer.
            createPlayer();//Creo el player
            if (this.cameraData.getTitle(this.mContext) != null) {
                this.camera.camName.setText(Utils.toLowerCase(this.cameraData.getTitle(this.mContext)));
            }
            //Muestro la imagen de la cámara
            this.camera.imageViewBgCamera.setVisibility(View.VISIBLE);
            //Funcionalidades para cambiar fecha y cámara
            listenerChangeDate();
            // setOnClickListener replaces the earlier listener, so calling this again does not
            // stack handlers.
            listenerChangeCamera();
            listenerFullScreen();
            listenerGoToTime();
        } else {
            camera.progressBarLoadCamera.setVisibility(View.GONE);
            this.enablePlay = false;
        }
    }

    /**
     * method for listen to "select camera" event
     */
    private void listenerChangeCamera() {
        camera.cameraSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click to the listener from addCameraData; the parent decides what
                // to show.
                listener.showCameraSelector();
            }
        });

    }

    private void listenerChangeDate() {
        this.camera.editDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDateSelector();
            }
        });
    }

    private void listenerFullScreen() {
        this.camera.btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFullScreen = true;
                // Passes the unresolved url and the last position the timer sampled, in
                // milliseconds, or 0 after hidePlayingTime.
                listener.goToFullScreen(playingNowUrl, currentPlayingTimestamp);
            }
        });
    }

    private void listenerGoToTime() {
        this.camera.imageButtonGoToTime.setOnClickListener(v -> listener.showGoToTimeDialog());
    }

    /**
     * Order matters: install the cookie handler, release the old player, build the new one,
     * restart the timer, then attach it to the view. The new player has no event listener until
     * playUrl adds mExoPlayerEventListener.
     */
    public void createPlayer() {
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Replaces any process-wide default set elsewhere, but only when it is a different
        // handler.
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        // 1. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // 2. Create the player
        if (player != null) {
            // Releasing frees the previous instance's resources; otherwise each camera switch
            // would leave an old player holding them.
            player.release();
        }
        player = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).build();
        // Bind the player to the view.
        startTimer();
        camera.simpleExoPlayerView.setPlayer(player);
        camera.simpleExoPlayerView.setUseController(true);
    }

    /**
     * Cancels the previous runnable before replacing the handler, so only one timer ticks. new
     * Handler() binds to the calling thread's Looper and throws on a thread without one.
     */
    private void startTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = new Handler();
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                // Reads the player field on every tick, so after createPlayer the timer samples
                // the new instance.
                long timestamp = player.getCurrentPosition();
                if (timestamp > 0) {
                    Timeline timeline = player.getCurrentTimeline();
                    if (!timeline.isEmpty()) {
                        // Subtracts the period's offset within the window to turn the window
                        // position into a position inside the period. For example, a position of
                        // 5000 with an offset of -60000 stores 65000.
                        timestamp -= timeline.getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period()).getPositionInWindowMs();
                    }
                    // A position of zero or less leaves the previous value in place.
                    currentPlayingTimestamp = timestamp;
                }
                // Reposts itself every second until onDetachedFromWindow or the next startTimer
                // removes the callback.
                timerHandler.postDelayed(this, 1000);
            }
        };

        timerHandler.post(timerRunnable);
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
        }
    }

    public void playUrl(String url) {
        this.playingNowUrl = url;
        // Urls containing "pastLiveStart" hide the controller's duration and position views; any
        // other url shows them again.
        findViewById(R.id.exo_duration).setVisibility(url.contains("pastLiveStart") ? GONE : VISIBLE);
        findViewById(R.id.exo_position).setVisibility(url.contains("pastLiveStart") ? GONE : VISIBLE);
        // Feeds ConnectionClassManager, whose quality changes reach onBandwidthStateChange.
        // Sampling stops in pauseCamera.
        DeviceBandwidthSampler.getInstance().startSampling();


        enablePlay = false;
        camera.imageViewBgCamera.setVisibility(View.GONE);
        camera.textErrorLoadCamera.setVisibility(View.GONE);
        // Shows the spinner while loading. It is hidden by the first completed load or by
        // errorCamera.
        camera.progressBarLoadCamera.setVisibility(View.VISIBLE);
        camera.progressBarLoadCamera.getIndeterminateDrawable().setColorFilter(
                mContext.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY
        );

        //Preparo la media source
        String completeUrl = ((App)mContext.getApplicationContext()).completeUrl(url);

        String userAgent = "hogar-digital";
        HttpDataSource.Factory dsFactory = new DefaultHttpDataSourceFactory(userAgent);
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dsFactory).createMediaSource(Uri.parse(completeUrl));
        // The listener's Handler is created on the calling thread, so these callbacks, including
        // their view updates, run on that thread.
        hlsMediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                Log.d("hlsMediaSource", "onLoadStarted");
            }

            @Override
            public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                Log.d("hlsMediaSource", "onLoadCompleted");
                // Any completed load, whether playlist or segment, hides the spinner. Only a load
                // that carried bytes resets the error count.
                camera.progressBarLoadCamera.setVisibility(View.GONE);
                enablePlay = true;
                if(loadEventInfo.bytesLoaded!=0){
                    contErrors = 0;
                }
            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                Log.d("hlsMediaSource", "onLoadCanceled");
            }

            @Override
            public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                Log.d("hlsMediaSource", "onLoadError***********************************************************************************");
                Log.d("hlsMediaSource", "dataSpec: "+loadEventInfo.dataSpec.toString());
                Log.d("hlsMediaSource", "error: "+error.toString());
                Log.d("hlsMediaSource", "/onLoadError***********************************************************************************");
                contErrors ++;
                // For example, six errors with no non-empty completion in between make the sixth
                // one show the error and reset the count to 0. Another six are then needed to show
                // it again.
                if(contErrors > 5) {
                    contErrors = 0;
                    errorCamera();
                    // A 403 response is also appended to a file through the SDK helper and logged;
                    // both branches show the same error through Controller.
                    if(error instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException)error).responseCode == 403){
                        com.melrotra.apps.tresollos.sdk.utils.Utils.appendStringToFile("Origen: "+loadEventInfo.dataSpec.uri.toString() + " No se informa al usuario",403);
                        Log.d("Error403", "Origen: "+loadEventInfo.dataSpec.uri.toString() + " No se informa al usuario");
                        Controller.getInstance().showErrorPlayCamera();
                    } else {
                        Controller.getInstance().showErrorPlayCamera();
                    }
                }
            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
                Log.d("hlsMediaSource", "onUpstreamDiscarded");
            }

            @Override
            public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
                Log.d("hlsMediaSource", "onDownstreamFormatChanged");
            }
        });
        // mExoPlayerEventListener drives the playing-time label and the keep-screen-on flag.
        player.addListener(mExoPlayerEventListener);
        // Setting play-when-ready before prepare makes playback start as soon as enough data is
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare(hlsMediaSource);

    }

    private void errorCamera() {
        camera.progressBarLoadCamera.setVisibility(View.GONE);
        camera.textErrorLoadCamera.setVisibility(View.VISIBLE);
        enablePlay = true;
    }


    /**
     * timerHandler is null if createPlayer never ran, and the catch covers that case. The finally
     * block still unregisters from bandwidth updates and stops the player.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            timerHandler.removeCallbacks(timerRunnable);
        } catch ( NullPointerException e){
            Log.d("onDetachedFromWindow",e.getLocalizedMessage());
        } finally{
            ConnectionClassManager.getInstance().remove(this);
            // The player is stopped here, not released.
            onPause();
            super.onDetachedFromWindow();
        }

    }

    private void onPause() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        //Tener la precaución de que al volver desde fullscreen no se pare la emisión.
        if (!hasWindowFocus && !Controller.getInstance().isLoading()) {
            // Pauses only when focus is lost while Controller reports no loading. The background
            // image then covers the stopped video.
            pauseCamera();
            camera.imageViewBgCamera.setVisibility(View.VISIBLE);
        } else {
            // Runs on any focus gain, and on focus loss while loading.
            goToFullScreen = false;
        }
    }

    /**
     * Stops both bandwidth sampling and playback. A stopped player can be prepared again by
     * playUrl.
     */
    public void pauseCamera() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        if (player != null) {
            player.stop();//Parar el player
        }
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // Only a change to POOR shows the toast; every other quality is ignored.
        if (bandwidthState == ConnectionQuality.POOR) {
            Toast.makeText(mContext, R.string.poor_connection_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void retry() {
    }


    /**
     * Interface for callbacks to the parent
     */
    public interface ContinuousRecordingCameraViewListener {
        void showCameraSelector();

        void showDateSelector();

        /**
         * currentPlayingTimestamp is in milliseconds, relative to the current period.
         */
        void goToFullScreen(String playingNowUrl, long currentPlayingTimestamp);

        void showGoToTimeDialog();
    }

    /**
     * object for camera data
     */
    public class Camera {
        @BindView(R.id.cam_name)
        public TextView camName;

        @BindView(R.id.edit_date)
        public TextView editDate;

        @BindView(R.id.layoutPlayer)
        public RelativeLayout layoutPlayer;

        @BindView(R.id.camera_selector)
        public LinearLayout cameraSelector;

        @BindView(R.id.btn_full_screen)
        public View btnFullScreen;

        @BindView(R.id.progressBarLoadCamera)
        public ProgressBar progressBarLoadCamera;

        @BindView(R.id.textErrorLoadCamera)
        public TextView textErrorLoadCamera;

        @BindView(R.id.imageViewBgCamera)
        public ImageView imageViewBgCamera;

        @BindView(R.id.imageButtonGoToTime)
        public ImageButton imageButtonGoToTime;

        @BindView(R.id.textViewPlayingTime)
        public TextView textViewPlayingTime;

        @BindView(R.id.videoView)
        public PlayerView simpleExoPlayerView;

        /**
         * Binding runs first so that imageViewBgCamera is set before the skin check. A skin of
         * "cofano" or "ecolaundry" swaps the background, and other skins keep the layout's image.
         * A NullPointerException from the configuration chain is logged, and the binding stays in
         * place.
         */
        public Camera(View v, Context c) {
            ButterKnife.bind(this, v);
            try {
                MobileApiMultiService mams = ConfigurationManager.sharedInstance(c).getConfigurationData().getMobileApiMultiService();
                if (mams.getSkin().equals("cofano")) {
                    imageViewBgCamera.setImageDrawable(c.getDrawable(R.drawable.bg_camera_cofano));
                } else if (mams.getSkin().equals("ecolaundry")) {
                    imageViewBgCamera.setImageDrawable(c.getDrawable(R.drawable.bg_camera_ecolaundry));
                }
            } catch (NullPointerException e) {
                Log.d("Camera",e.getLocalizedMessage());
            }
        }
    }

    /**
     * Attached to the player by each playUrl call; createPlayer alone does not attach it.
     */
    private Player.EventListener mExoPlayerEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Log.d("PlayerEventListener", "onTimelineChanged");
            // The cast assumes an HLS manifest, which matches the HlsMediaSource that playUrl
            // always builds.
            if(manifest != null) {
                HlsManifest m = ((HlsManifest) manifest);
                HlsMediaPlaylist mediaPlaylist = m.mediaPlaylist;

                // Microseconds to milliseconds; for example, 90,000,000 µs becomes 90,000 ms. The
                // label shows the playlist start time, not the current position.
                long tsVideoStartMiliseconds = mediaPlaylist.startTimeUs / 1000;

                showPlayingTime(tsVideoStartMiliseconds);

            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.d("PlayerEventListener", "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d("PlayerEventListener", "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d("PlayerEventListener", "onPlayerStateChanged");
            // The screen stays on only while play-when-ready is set and the state is neither IDLE
            // nor ENDED.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                camera.simpleExoPlayerView.setKeepScreenOn(false);
            } else {
                camera.simpleExoPlayerView.setKeepScreenOn(true);
            }
            // Any state other than READY hides the label and zeroes the sampled timestamp. The
            // label comes back on the next timeline change.
            if(playbackState != Player.STATE_READY) {
                hidePlayingTime();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d("PlayerEventListener", "onRepeatModeChanged");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.d("PlayerEventListener", "onShuffleModeEnabledChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d("PlayerEventListener", "onPlayerError");
            // createPlayer releases the failed player and builds a new, unprepared one with no
            // event listener; nothing plays until playUrl is called again.
            createPlayer();
            Controller.getInstance().showErrorPlayCamera();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d("PlayerEventListener", "onPositionDiscontinuity");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.d("PlayerEventListener", "onPlaybackParametersChanged");
        }

        @Override
        public void onSeekProcessed() {
            Log.d("PlayerEventListener", "onSeekProcessed");
        }
    };

    /**
     * Written by the timer and zeroed by hidePlayingTime, so 0 also means no sample yet.
     */
    long currentPlayingTimestamp;
    public long getCurrentPosition(){
        return currentPlayingTimestamp;
    }
    /**
     * DateFormat.format(Object) accepts a Number as epoch milliseconds. It renders hours and
     * minutes in the device's default locale and time zone.
     */
    public void showPlayingTime(long millisecondsFromEpoch) {
        String strDateFormat = "HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat, Locale.getDefault());
        String formattedDate = simpleDateFormat.format(millisecondsFromEpoch);
        camera.textViewPlayingTime.setVisibility(VISIBLE);
        camera.textViewPlayingTime.setText(formattedDate);
    }
    public void hidePlayingTime() {
        currentPlayingTimestamp = 0;
        camera.textViewPlayingTime.setVisibility(GONE);
    }

}
