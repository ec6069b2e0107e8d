/*
 * Shows one stored camera recording in an ExoPlayer view and lets the user pin it or delete it.
 * newInstance stores the RecordData in arguments and onCreate reads it back. onCreateView binds
 * the views, builds the player and picks an HLS or progressive source from the URL, then sets the
 * save switch through updateRecord. Load callbacks toggle the spinner, the error text and the
 * full-screen button, and save and delete requests go out through the PlayerListener given to
 * setListenerPlayer. The player is paused in onPause and released in onDestroyView, while
 * bandwidth sampling runs from view creation until onStop.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.exoplayer2.DefaultLoadControl;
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
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.FullscreenVideoActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Implements the connection-class listener so the bandwidth manager can call
 * onBandwidthStateChange while it is registered, from onCreateView until onDestroyView.
 */
public class PlayerRecordFragment extends BaseFragment implements ConnectionClassManager.ConnectionClassStateChangeListener {

    /**
     * Bundle key under which newInstance stores the RecordData and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Receives save and delete requests. It must be set through setListenerPlayer before the user
     * touches the switch or the delete button, because those handlers call it without a null
     * check.
     */
    PlayerListener listenerPlayer;
    /**
     * The current recording, filled from arguments in onCreate and replaced by updateRecord.
     * createPlayer and updateRecord dereference it, so the fragment must be built through
     * newInstance with a non-null value.
     */
    RecordModel.RecordData recordData;
    /**
     * One cookie store shared by every instance. With ACCEPT_ORIGINAL_SERVER it keeps a cookie
     * only when the cookie's domain matches the server that sent it. createPlayer installs it as
     * the process-wide default CookieHandler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Created in createPlayer, paused in onPause, and released and set to null in onDestroyView.
     */
    SimpleExoPlayer player;

    @BindView(R.id.viewCamera)
    PlayerView simpleExoPlayerView;

    @BindView(R.id.containerPlayer)
    RelativeLayout containerPlayer;

    @BindView(R.id.progressBarLoadCamera)
    ProgressBar progressBarLoadCamera;

    @BindView(R.id.textErrorLoadCamera)
    TextView textErrorLoadCamera;
    @BindView(R.id.cam_name)
    TextView camName;
    @BindView(R.id.record_duration)
    TextView recordDuration;

    @BindView(R.id.btn_full_screen)
    View btnFullScreen;
    @BindView(R.id.textViewStateSave)
    TextView textViewStateSave;
    @BindView(R.id.textViewSwitch)
    TextView textViewSwitch;
    @BindView(R.id.switchSaveRecord)
    SwitchCompat switchSaveRecord;

    /**
     * Set by onPlayerError on the progressive path and cleared when a new load begins. When
     * loading stops, onLoadingChanged reads it to choose between the error text and the
     * full-screen button.
     */
    private boolean errorMp4;
    /**
     * Counts consecutive HLS load errors. It goes back to zero after a completed load that
     * delivered bytes, or once the error has been shown.
     */
    private int contErrors = 0;

    public PlayerRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Asks for confirmation first. Only the dialog's ok callback passes the recording to the
     * listener; cancel does nothing.
     */
    @OnClick(R.id.deleteRecordButton)
    public void deleteRecord(){
        new CustomDialog(new CustomDialog.DialogListener() {

            @Override
            public void ok(String value) {
                listenerPlayer.deleteRecord(recordData);
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.alert), getString(R.string.record_permanent_delete )).show();
    }


    /**
     * Packs the recording into the fragment arguments, so the framework restores it when it
     * recreates the fragment.
     */
    public static PlayerRecordFragment newInstance(RecordModel.RecordData recordData) {
        PlayerRecordFragment fragment = new PlayerRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, recordData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordData = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_player_record, container, false);
        // Binding must come before createPlayer and updateRecord, because both use the bound
        // views.
        ButterKnife.bind(PlayerRecordFragment.this, view);
        createPlayer();
        updateRecord(recordData);
        switchSaveRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // isPressed filters out changes made from code, such as setChecked in
                // updateRecord, so only a user tap sends a request.
                if (buttonView.isPressed()) {
                    // Puts the switch back to its previous state. The shown value is set again
                    // later by updateRecord, from the pinned flag.
                    buttonView.setChecked(!isChecked);
                    // Turning the switch on saves at once. Turning it off first asks for
                    // confirmation in a dialog.
                    if(isChecked)
                        listenerPlayer.saveRecord(isChecked, recordData);
                    else {
                            CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {

                                @Override
                                public void ok(String value) {
                                    listenerPlayer.saveRecord(isChecked, recordData);
                                }

                                @Override
                                public void cancel() {
                                }
                            }, PlayerRecordFragment.this.getString(R.string.alert), PlayerRecordFragment.this.getString(R.string.confirm_delete_record));
                            dialog.show();
                        }
                    }
            }
        });
        // Sampling stops in onStop, and the registration is removed in onDestroyView.
        ConnectionClassManager.getInstance().register(this);
        DeviceBandwidthSampler.getInstance().startSampling();
        return view;
    }

    /**
     * Replaces the current recording and redraws the pinned state. A pinned recording shows the
     * saved text with the option to unsave; an unpinned one shows the opposite pair. Views must
     * already be bound.
     */
    public void updateRecord(RecordModel.RecordData data) {
        this.recordData = data;
        switchSaveRecord.setChecked(data.isPinned());
        if (data.isPinned()){
            textViewStateSave.setText(R.string.record_saved);
            textViewSwitch.setText(R.string.switch_no_save);
        }else {
            textViewStateSave.setText(R.string.record_no_saved);
            textViewSwitch.setText(R.string.switch_save);
        }
    }

    /**
     * A URL containing "m3u8" anywhere, such as ".../index.m3u8", goes to loadHLS, and any other
     * non-empty URL, such as ".../clip.mp4", goes to loadMp4. A null or empty URL hides the
     * controls and shows the error state without preparing a source.
     */
    public void createPlayer() {
        // Installs the shared store only when a different default is set, so repeated calls don't
        // replace it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
        simpleExoPlayerView.setPlayer(player);
        // The controls hide after 2500 ms without interaction.
        simpleExoPlayerView.setControllerShowTimeoutMs(2500);

        if (recordData.getUrl() != null && !recordData.getUrl().equals("")) {
            prepareView();
            if (recordData.getUrl().contains("m3u8")) {
                loadHLS();
            } else {
                loadMp4();
            }
        } else {
            simpleExoPlayerView.setUseController(false);
            errorCamera();
        }
    }

    private void prepareView() {
        camName.setText(recordData.getCameraName());
        recordDuration.setText(calculateDate());
        textErrorLoadCamera.setVisibility(View.GONE);
        progressBarLoadCamera.getIndeterminateDrawable().setColorFilter(getContext().getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
        ViewTreeObserver vto = containerPlayer.getViewTreeObserver();
        // The listener removes itself on its first call, so resizeCamera runs once after the
        // container's first layout, when its width is known.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                containerPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resizeCamera();
            }
        });
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, FullscreenVideoActivity.class);
                // The full-screen activity receives the raw recording URL, not the one passed
                // through completeUrl in loadHLS.
                i.putExtra("video_url", recordData.getUrl());
                mContext.startActivity(i);
            }
        });
    }

    private void loadHLS() {
        // Loads the HLS stream into the player
        String urltoPlay = ((App) mContext.getApplicationContext()).completeUrl(recordData.getUrl());
        // HLS segments are fetched over HTTP with the given user-agent string, from the URL as
        // completed by App.completeUrl.
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("hogar-digital"));
        HlsMediaSource source = factory.createMediaSource(Uri.parse(urltoPlay));
        // new Handler() binds to the calling thread's looper. Since this runs from onCreateView,
        // the callbacks arrive on the main thread and may touch views.
        source.addEventListener(new Handler(), new MediaSourceEventListener() {
            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            }

            @Override
            public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                progressBarLoadCamera.setVisibility(View.GONE);
                btnFullScreen.setVisibility(View.VISIBLE);
                textErrorLoadCamera.setVisibility(View.GONE);
                // A completion with zero bytes leaves the error counter unchanged, so empty
                // responses don't break a run of failures.
                if (loadEventInfo.bytesLoaded != 0){
                    contErrors = 0;
                }

            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                       LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            }

            @Override
            public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                // Only report the error after several consecutive load failures
                if (isAdded()) {
                    // Errors are counted only while the fragment is attached.
                    contErrors++;

                    // Failures 1 to 5 stay silent. The sixth makes the count exceed 5, resets it
                    // to 0 and shows the error state, so another six failures are needed before
                    // the error shows again.
                    if (contErrors > 5) {
                        contErrors = 0;
                        errorCamera();
                        // A 403 response is also written to a file and to logcat with the failing
                        // URI, before the same message is shown.
                        if ((error instanceof HttpDataSource.InvalidResponseCodeException) && (((HttpDataSource.InvalidResponseCodeException) error).responseCode == 403)) {
                            Utils.appendStringToFile("Origen: " + loadEventInfo.dataSpec.uri.toString() + " No se informa al usuario", 403);
                            Log.d("Error403", "Origen: " + loadEventInfo.dataSpec.uri.toString() + " No se informa al usuario");
                            Controller.getInstance().showErrorPlayCamera();
                        }else{
                            Controller.getInstance().showErrorPlayCamera();
                        }
                    }
                }

            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                            MediaLoadData mediaLoadData) {
            }

            @Override
            public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                                  MediaLoadData mediaLoadData) {
            }
        });
        // Prepared without auto-play: the player buffers but stays paused until playWhenReady is
        // set.
        player.setPlayWhenReady(false);
        player.prepare(source);

    }

    private void loadMp4() {

        // The progressive source uses App's data source factory and the unmodified recording URL.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(((App) _activity.getApplication()).buildDataSourceFactory())
                .createMediaSource(Uri.parse(recordData.getUrl()));

        // On this path the loading UI is driven by player events rather than by source load
        // events.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Each new load clears an earlier error flag and shows the spinner.
                if (isLoading) {
                    errorMp4 = false;
                    progressBarLoadCamera.setVisibility(View.VISIBLE);
                    btnFullScreen.setVisibility(View.GONE);
                    textErrorLoadCamera.setVisibility(View.GONE);
                } else {
                    progressBarLoadCamera.setVisibility(View.GONE);
                    // errorMp4, set by onPlayerError, decides whether the error text or the
                    // full-screen button appears.
                    if (errorMp4) {
                        btnFullScreen.setVisibility(View.GONE);
                        textErrorLoadCamera.setVisibility(View.VISIBLE);
                    } else {
                        btnFullScreen.setVisibility(View.VISIBLE);
                        textErrorLoadCamera.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The screen stays on only while the player is buffering or ready with play
                // requested. Idle, ended or paused lets it sleep.
                if ((playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) && playWhenReady) {
                    simpleExoPlayerView.setKeepScreenOn(true);
                } else {
                    simpleExoPlayerView.setKeepScreenOn(false);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                errorCamera();
                Controller.getInstance().showErrorPlayCamera();
                // The flag takes effect the next time onLoadingChanged reports that loading
                // stopped.
                errorMp4 = true;
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });
        player.setPlayWhenReady(false);
        player.prepare(mediaSource);
    }

    private void errorCamera() {
        progressBarLoadCamera.setVisibility(View.GONE);
        textErrorLoadCamera.setVisibility(View.VISIBLE);
        btnFullScreen.setVisibility(View.GONE);
    }

    /**
     * Sets the height to 16:9 of the current width using integer division: a width of 1080 gives
     * 9720 / 16 = 607. A width of 0 before layout gives a height of 0. The cast assumes the
     * container's parent is a LinearLayout; any other parent throws ClassCastException.
     */
    private void resizeCamera() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) containerPlayer.getLayoutParams();
        int width = containerPlayer.getWidth();
        int height = width * 9 / 16;
        param.height = height;
        containerPlayer.setLayoutParams(param);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resize runs 1000 ms later on the main looper and reads whatever width the container
        // has at that time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resizeCamera();
            }
        }, 1000);
    }

    /**
     * Formats the length in seconds as zero-padded minutes:seconds. 125 gives 2 and 5, so "02:05";
     * 45 skips the division and gives "00:45". Minutes aren't capped, so 6000 gives "100:00".
     */
    public String calculateDate(){
        int segundos = recordData.getLength();
        int minutos = 0;
        if (segundos >=60){
            minutos = segundos / 60;
            segundos = segundos % 60;
        }

        return String.format("%s:%s", String.format("%02d", minutos), String.format("%02d", segundos));
    }

    public void setListenerPlayer(PlayerListener listenerPlayer) {
        this.listenerPlayer = listenerPlayer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player is kept and is released in onDestroyView.
        if (player != null)
            player.setPlayWhenReady(false);
    }
    @Override
    public void onStop() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from bandwidth updates and releases the player. Setting it to null lets the
        // null checks here and in onPause skip a released player.
        ConnectionClassManager.getInstance().remove(this);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // Only POOR triggers a long toast; other qualities are ignored.
        if (bandwidthState == ConnectionQuality.POOR)
            Toast.makeText(_activity, R.string.poor_connection_internet, Toast.LENGTH_LONG) .show();
    }

    /**
     * Callbacks the host implements to act on the recording shown.
     */
    public interface PlayerListener {
        /**
         * isChecked is the value the user chose: true saves at once, false arrives only after the
         * confirmation dialog.
         */
        void saveRecord(boolean isChecked, RecordModel.RecordData data);
        /**
         * Called only after the user confirms the delete dialog.
         */
        void deleteRecord(RecordModel.RecordData data);
    }
}
