/*
 * Plays a camera's HLS live stream full screen in an ExoPlayer view, and lets the user pause or
 * resume it, start or stop a remote video recording through the presenter, and hold a button to
 * record audio that is uploaded when it runs longer than three seconds. onCreate reads the Stream
 * extra, sets the connection-problem icons and wires the presenter and listeners; onStart then
 * loads the stream. Load events update the progress bar, error text and play button, and presenter
 * callbacks update the recording controls and the loading dialog. The play button's label doubles
 * as state: the pause label means the stream is playing, and the play label means a tap reloads
 * it. Back returns the camera and its recording flag to the caller.
 */
package com.lanvato.apps.hogar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubStatusVO;
import com.lanvato.apps.hogar.presentation.presenter.CameraPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Implements the presenter's camera callbacks and the connection-class listener so both report
 * back into this screen.
 */
public class FullscreenStreamActivity extends BaseActivity implements CameraPresenter.CameraListener,ConnectionClassManager.ConnectionClassStateChangeListener{
    @BindView(R.id.videoView)
    PlayerView simpleExoPlayerView;
    /**
     * Built in createPlayer, rebuilt after a player error, and released in onDestroy.
     */
    SimpleExoPlayer player;
    @BindView(R.id.progressBarLoadCamera)
    ProgressBar progressBarLoadCamera;
    @BindView(R.id.textErrorLoadCamera)
    TextView textErrorLoadCamera;
    @BindView(R.id.problemsConexionCamara)
    public ImageView problemsConexionCamara;
    @BindView(R.id.problemsConexionCross)
    public ImageView problemsConexionCross;
    @BindView(R.id.btn_grabar_video)
    public TextView btnGrabarVideo;
    @BindView(R.id.txt_grabar_video)
    public TextView txtGrabarVideo;
    @BindView(R.id.btn_grabar_audio)
    public TextView btnGrabarAudio;
    @BindView(R.id.btn_pause_mascotas_cam)
    public TextView btnPlay;
    @BindView(R.id.txt_grabar_audio)
    public Chronometer txtGrabarAudio;
    @BindView(R.id.img_grabar_audio)
    public TextView imgGrabarAudio;
    @BindView(R.id.current_time)
    public LinearLayout currentTime;


    /**
     * Intent extra key; its value is read as a Parcelable Stream.
     */
    public static final String DATA_STREAM = "video_url";
    /**
     * Mirrors the remote recording state: set by onRecStarted, cleared by onRecStopped and
     * initialStateVideo, and returned to the caller on back.
     */
    boolean isRecodingVideo;
    boolean isRecordingAudio;
    private CameraPresenter presenter;
    CameraViewModel cameraData;
    Stream streamData;
    /**
     * Gates the play button: set true once a load completes or fails, and false while a reload it
     * started is pending.
     */
    private boolean enablePlay = false;
    /**
     * Non-null only between a successful prepare in startAudioRecording and stopAudioRecording;
     * the touch-up handler checks it before stopping.
     */
    MediaRecorder mRecorder = null;
    /**
     * An empty string marks that there is no usable audio file to keep.
     */
    private String mAudioRecFileName;
    /**
     * File handed to the presenter for upload; removeFile deletes it and clears this field.
     */
    File record;

    /**
     * Keep in memory cookies
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    private MaterialDialog progressDialog;

    static {
        // Accepts cookies only from the server that set them; being static, one manager is shared
        // by every instance.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_stream);
        // Must run before createPlayer, which attaches the player to the bound
        // simpleExoPlayerView.
        ButterKnife.bind(this);
        createPlayer();
        txtGrabarVideo.setTypeface(null, Typeface.BOLD);
        // Non-cancelable, so it stays on screen until stopLoading dismisses it.
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .cancelable(false)
                .build();
        // Puts the video button in its idle state before the extra may switch it through
        // onRecStarted.
        initialStateVideo();
  
        // Without this extra, cameraData, presenter and the button listeners all stay unset.
        if (getIntent().getParcelableExtra(DATA_STREAM)!=null){
            streamData = getIntent().getParcelableExtra(DATA_STREAM);
            cameraData = streamData.getCameraData();
            // The cross icon shows only when a cached hub status exists and reports cross
            // problems; a null status leaves it hidden.
            HubStatusVO hubStatusVO = MemCache.getInstance(FullscreenStreamActivity.this).getHubStatusVO();
            int visibilyCross = View.GONE;
            if(hubStatusVO != null){
                if(hubStatusVO.isCrossConnectionProblems()){
                    visibilyCross = View.VISIBLE;
                }
            }

            problemsConexionCross.setVisibility(visibilyCross);
            int visibilyCamera = View.GONE;
            if (cameraData.isConnectionProblems()) {
                visibilyCamera = View.VISIBLE;
            }
            problemsConexionCamara.setVisibility(visibilyCamera);
            // Reflects a recording the caller already had running.
            if(streamData.isRecodingVideo()){
                onRecStarted();
            }

            presenter = new CameraPresenter(FullscreenStreamActivity.this, cameraData.getId(), FullscreenStreamActivity.this);
            listenerVideo();
            listenerAudio();
            btnPlay.setOnClickListener(mBtnPlayOnClickListener);

        }
        // Paired with the remove call in onDestroy.
        ConnectionClassManager.getInstance().register(this);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    /**
     * Inicialización de variables en grabacion de video.
     */
    public void initialStateVideo(){
        isRecodingVideo = false;
        btnGrabarVideo.setText(getString(R.string.fa_circle));
        btnGrabarVideo.setTextColor(getApplicationContext().getResources().getColor(R.color.color_rec));
    }
  
    @Override
    public void onStart() {
        super.onStart();
        // Relies on cameraData having been set from the DATA_STREAM extra in onCreate; a null URL
        // shows the error state with no load.
        if (cameraData.getUrl()!=null){
            loadRecord();
            showPause();
        }else{
            errorCamera();
        }
    }
  
    /**
     * Counts load errors while live; reset after a completed load that brought bytes, or after an
     * error is reported.
     */
    int contErrors=0;
  
    /**
     * Load url stream hls in video view, added listener if has error or finally load correctly
     */
    private void loadRecord(){
        textErrorLoadCamera.setVisibility(View.GONE);
        progressBarLoadCamera.setVisibility(View.VISIBLE);
        progressBarLoadCamera.getIndeterminateDrawable().setColorFilter(
            getApplicationContext().getResources().getColor(R.color.orange),
            PorterDuff.Mode.MULTIPLY);
        String url = ((App)getApplicationContext()).completeUrl(cameraData.getUrl());
     
        // The string passed to the factory is the HTTP user agent for every stream request.
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("hogar-digital")).createMediaSource(Uri.parse(url));
        // The Handler is created on the calling thread (the UI thread here), so these callbacks
        // may touch views directly.
        hlsMediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
            @Override
            public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
  
            }
  
            @Override
            public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                //OK
                progressBarLoadCamera.setVisibility(View.GONE);
                enablePlay = true;
                // A completion with zero bytes loaded leaves the error count as it was.
                if(loadEventInfo.bytesLoaded!=0) {
                    contErrors = 0;
                }
  
                currentTime.setVisibility(View.VISIBLE);
                btnGrabarAudio.setVisibility(View.VISIBLE);
            }
  
            @Override
            public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
  
            }
  
            @Override
            public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
                // Errors count only while isLive() returns true; others are ignored.
                if(isLive()) {
                    contErrors++;
                    // Example: errors one to five are only counted; the sixth with no productive
                    // load in between shows the error state and resets the count to 0.
                    if (contErrors > 5) {
                        contErrors = 0;
                        //ERROR
                        errorCamera();
                        // A dialog appears only while active is true; HTTP 403 is handled as an
                        // expired session, and any other failure as a playback error.
                        if (active) {
                            if(e instanceof HttpDataSource.InvalidResponseCodeException &&
                                    ((HttpDataSource.InvalidResponseCodeException)e).responseCode == 403){
                                Controller.getInstance().sessionExpired(FullscreenStreamActivity.this);
                            }else Controller.getInstance().showErrorPlayCamera(FullscreenStreamActivity.this);
                        }
                    }
                }
            }
  
            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
  
            }
  
            @Override
            public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
  
            }
        });
        // Set before prepare so playback begins as soon as enough has buffered.
        player.setPlayWhenReady(true);
        player.prepare(hlsMediaSource);
    }
 
    /**
     * Creation/configuration of player
     */
    public void createPlayer(){
        // ExoPlayer's default HTTP source goes through HttpURLConnection, which uses the
        // process-wide default CookieHandler, so installing this manager lets stream cookies
        // persist between requests.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        
       // On a rebuild after an error, the old player is released before the field is replaced.
       if (player != null) {
           player.release();
       }
       // Uses the application context.
       player = new SimpleExoPlayer.Builder(this.getApplicationContext()).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
        // On error the player is rebuilt and attached to the view but not prepared; the stream
        // plays again only after loadRecord runs, for example from the play button.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("onPlayerError", error.getLocalizedMessage());
                createPlayer();
                Controller.getInstance().showErrorPlayCamera();
            }
        });
        
        simpleExoPlayerView.setPlayer(player);
        // Hides ExoPlayer's own controls; btnPlay handles pause and resume instead.
        simpleExoPlayerView.setUseController(false);
    }
    
    /**
     * show error load camera
     *
     */
    private void errorCamera(){
        progressBarLoadCamera.setVisibility(View.GONE);
        textErrorLoadCamera.setVisibility(View.VISIBLE);
        // Allowing play here lets the next tap on the play button retry through loadRecord.
        enablePlay = true;
        showPlay();
    }
 
    /**
     * Show text para reanudar.
     *
     */
    public void showPlay(){
        btnPlay.setText(getString(R.string.ho_play));
    }
 
    /**
     * Show text para pausar.
     *
     */
    public void showPause(){
        btnPlay.setText(getString(R.string.ho_pause));
    }
    
    @Override
    public void onPause(){
        super.onPause();
        // Stops playback without releasing it and shows the play label, so the next tap reloads
        // the stream.
        if(simpleExoPlayerView.getPlayer() != null){
            simpleExoPlayerView.getPlayer().setPlayWhenReady(false);
            showPlay();
        }
    }
 
    /**
     * Listener video recording.
     *
     */
    private void listenerVideo() {
        currentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // Recording toggles only when the camera has a non-empty record URL.
                if (cameraData.getUrlRec() != null && !cameraData.getUrlRec().equals("")) {

                    // The video button's glyph holds the state: the stop glyph means a recording
                    // is running, so this tap stops it.
                    if (btnGrabarVideo.getText().equals(getString(R.string.fa_stop))) {
                        Vibrator v2 = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v2.vibrate(25);
                        // Takes the text between "live/" and "/rec_stop"; for example
                        // ".../live/cam7/rec_stop" yields "cam7".
                        url = cameraData.getUrlStop().substring(cameraData.getUrlStop().indexOf("live/") + 5, cameraData.getUrlStop().indexOf("/rec_stop"));
                        presenter.stopRec(url);
                    } else {
                        Vibrator v2 = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v2.vibrate(75);
                        // Same extraction up to the first "/rec"; ".../live/cam7/rec" yields
                        // "cam7".
                        url = cameraData.getUrlRec().substring(cameraData.getUrlRec().indexOf("live/") + 5, cameraData.getUrlRec().indexOf("/rec"));
                        presenter.startRec(url);
                    }

                }
            }
        });
    }


    /**
     * Listener audio recording (push to talk).
     *
     */
    private void listenerAudio() {
        btnGrabarAudio.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recording begins only on press and only when microphone permission is already
                // granted; otherwise a toast is shown.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ActivityCompat.checkSelfPermission(FullscreenStreamActivity.this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        isRecordingAudio = true;
                        btnGrabarAudio.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        txtGrabarAudio.setVisibility(View.VISIBLE);
                        imgGrabarAudio.setVisibility(View.VISIBLE);
                        startAudioRecording();
                        return true;
                    } else {
                        Toast.makeText(FullscreenStreamActivity.this,R.string.permisos_micro, Toast.LENGTH_SHORT).show();
                    }

                }
                // Release or cancel always resets the audio UI, but the recorder is stopped only
                // if it is non-null, since a failed start has already cleared it.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isRecordingAudio = false;
                    btnGrabarAudio.setTextColor(getApplicationContext().getResources().getColor(R.color.grey1));
                    txtGrabarAudio.setVisibility(View.GONE);
                    imgGrabarAudio.setVisibility(View.GONE);

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            android.R.anim.fade_in);
                    // Fades the play button back in after recording hid it.
                    btnPlay.setAnimation(animation);
                    btnPlay.setVisibility(View.VISIBLE);
                    if (mRecorder != null) {
                        stopAudioRecording();
                    }
                    return true;

                }
                return false;

            }
        });
    }
  
    /**
     * Blinking indicator for audio recording; created once the recorder starts and cancelled in
     * stopAudioRecording.
     */
    private AlphaAnimation anim;
  
    /**
     *  Inicialización de grabación de audio.
     *
     */
    public void startAudioRecording() {
        // The timestamp has one-second resolution, so two recordings started in the same second
        // get the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // Adding zero days leaves the current time unchanged.
        cal.add(Calendar.DATE, 0);
        String dateNow = dateFormat.format(cal.getTime());
        mAudioRecFileName = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        mAudioRecFileName += "/tresollosr/media/audio/audio_record_" + dateNow + ".mp3";
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mAudioRecFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // If prepare fails, the recorder is released and nulled and the name is cleared, so the
        // touch-up handler skips stopAudioRecording.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.d("AUDIO REC", "prepare() failed");
            Toast.makeText(this, getString(R.string.conexion_error), Toast.LENGTH_SHORT).show();
            mRecorder.release();
            mRecorder = null;
            mAudioRecFileName = "";
            return;
        }
        Vibrator v2 = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v2.vibrate(75);
        
        // If start throws a RuntimeException, the recorder is likewise released and nulled and the
        // name cleared.
        try {
            mRecorder.start();
            anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            imgGrabarAudio.startAnimation(anim);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    android.R.anim.fade_out);
            btnPlay.setAnimation(animation);
            btnPlay.setVisibility(View.INVISIBLE);
            //start recording chronometer

            txtGrabarAudio.setBase(SystemClock.elapsedRealtime());
            txtGrabarAudio.setFormat("%s");
            txtGrabarAudio.start();
            Log.d("audio", mAudioRecFileName);
        } catch (NullPointerException e) {
            Log.d("startAudioRecording", e.getLocalizedMessage());
        } catch (RuntimeException e) {
            Log.d("startAudioRecording", "start() failed");
            mRecorder.release();
            mRecorder = null;
            mAudioRecFileName = "";
        }
       
    }
 
    /**
     *  Record audio stop.
     *
     */
    public void stopAudioRecording() {
        // stop can throw, for instance on a very short take; the exception is logged and the
        // recorder is still released.
        try {
            mRecorder.stop();
        } catch (Exception e) {
            Log.d("stopAudioRecording", e.getLocalizedMessage());

        }
        mRecorder.release();
        mRecorder = null;
        txtGrabarAudio.stop();
        // Whole seconds since the base, rounded down: 3900 ms gives 3, which is not over 3, so the
        // file is deleted; 4000 ms gives 4 and is uploaded.
        int secondsElapsed = (int) (SystemClock.elapsedRealtime() - txtGrabarAudio.getBase()) / 1000;
        // anim is set in the same block that starts the recorder, and this method runs only with a
        // live recorder.
        anim.cancel();
        Vibrator v2 = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v2.vibrate(25);
        if (!"".equals(mAudioRecFileName)) {
            record = new File(mAudioRecFileName);
            if (secondsElapsed > 3 && cameraData.getUrlAudio() != null) {
                // Keeps what follows "audio/"; for example ".../audio/cam7" yields "cam7".
                String urlOnlyUrl = cameraData.getUrlAudio().substring(cameraData.getUrlAudio().indexOf("audio/") + 6);
                // The file stays on disk until onAudioPosted deletes it through removeFile.
                presenter.postAudio(urlOnlyUrl,record);
            } else {
                removeFile();
            }
        }
    }
 
    /**
     * Requires record to be set; it deletes the file and clears both the file and its name.
     */
    public void removeFile(){
        record.delete();
        record = null;
        mAudioRecFileName = "";
    }
 
    /**
     *  Wrap the context with ViewPump to use custom fonts
     *
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump process inflated views for custom fonts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    
    /**
     * Called by the presenter and from onCreate; it also resumes playback and shows the pause
     * label.
     */
    @Override
    public void onRecStarted() {
        isRecodingVideo = true;
        btnGrabarVideo.setText(getString(R.string.fa_stop));
        txtGrabarVideo.setText(getString(R.string.stop));
        if(simpleExoPlayerView.getPlayer()!=null) {
            simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
        }
        showPause();
    }
    @Override
    public void onRecStopped() {
        btnGrabarVideo.setText(getString(R.string.fa_circle));
        btnGrabarVideo.setTextColor(getApplicationContext().getResources().getColor(R.color.color_rec));
        txtGrabarVideo.setText(getString(R.string.rec));
        isRecodingVideo = false;
    }
    
    /**
     * Presenter callbacks that this screen takes no action on.
     */
    @Override
    public void onSuccess(ResponseBody response) {
    }
    
    @Override
    public void onError(int method, String message) {
    }
    
    @Override
    public void onAudioPosted() {
        removeFile();
    }
    
    @Override
    public void onLiveFile(String url) {
    
    }
    
    @Override
    public void onRecFile() {
    
    }
    
    /**
     * Only codes 2, 3 and 4 change the dialog text; any other code shows the dialog with its last
     * text.
     */
    @Override
    public void startLoading(int method) {
        switch (method) {
            case 2:
                progressDialog.setContent(R.string.init_recording);
                break;
            case 3:
                progressDialog.setContent(R.string.pause_recording);
                break;
            case 4:
                progressDialog.setContent(R.string.sending_audio);
                break;
        }
    
        progressDialog.show();
    }
    
    /**
     * Dismisses the dialog whatever the method code.
     */
    @Override
    public void stopLoading(int method) {
        progressDialog.dismiss();
    }

    /**
     * Listener play video.
     */
    private View.OnClickListener mBtnPlayOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(enablePlay) {
                // The label decides the action: pause stops playback; otherwise the stream is
                // reloaded.
                if (btnPlay.getText().equals(getString(R.string.ho_pause))) {
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(false);
                    showPlay();
                    if (isRecodingVideo) {
                        // Pausing during a recording also stops it by clicking currentTime, which
                        // takes the stop branch because the button shows the stop glyph.
                        currentTime.performClick();
                    }
                } else {
                    // Disabled until the load completes or fails, so repeated taps do not start
                    // overlapping reloads.
                    enablePlay = false;
                    loadRecord();
                    showPause();
                }
            }
        }
    };
  
    /**
     * Return the camera data and the recording state to the caller
     */
    @Override
    public void onBackPressed() {
        // The caller reads the camera and the recording flag from this result.
        Intent intent = new Intent();
        intent.putExtra("camera", cameraData);
        intent.putExtra("isRecording",isRecodingVideo);
      setResult(Activity.RESULT_OK,intent);
      finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarts the sampling stopped in onStop; onCreate covers the first start.
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    @Override
    public void onDestroy() {
        ConnectionClassManager.getInstance().remove(this);
        // Releases the current player; rebuilds after errors have already released earlier ones.
        player.release();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops sampling while the screen is hidden; onRestart resumes it.
        DeviceBandwidthSampler.getInstance().stopSampling();
        super.onStop();
    }

    /**
     * Si la calidad de la conexión es baja mostrar un mensaje de alerta para que el
     * usuario tenga un feedback de problemas de velocidad
     *
     * @param bandwidthState connection quality
     */
    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // Only POOR quality triggers the toast; other states and null are ignored.
        if (bandwidthState != null) {
            if (bandwidthState.equals(ConnectionQuality.POOR)) {
                Toast.makeText(this, R.string.poor_connection_internet, Toast.LENGTH_LONG).show();
            }
        }
    }
}
