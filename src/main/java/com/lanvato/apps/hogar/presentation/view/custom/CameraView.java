/*
 * Shows one camera from a group as a LinearLayout: a live HLS stream in ExoPlayer with a
 * play/pause button, server-side video recording, press-and-hold audio recording that is uploaded,
 * a full-screen button, alias editing and a popup for switching cameras. addCameraData stores the
 * group and the host listener, registers for bandwidth changes and calls startCamera(0), which
 * builds a presenter for that camera and runs customizeViewCamera to create the player and attach
 * the button handlers. playCamera builds the media source and starts playback, while the presenter
 * reports recording and upload results back through the CameraListener methods. The flags
 * isRecodingVideo, isRecordingAudio, enablePlay and goToFullScreen, together with mRecorder and
 * record, are shared by these handlers, and onPuase resets them before a camera switch and when
 * the view is detached.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.AliasSensorInteractor;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.presentation.adapter.ListCamerasAdapter;
import com.lanvato.apps.hogar.presentation.presenter.CameraPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

/* Vista con el videoplayer, 3 botones (video, audio, fullscreen) y menú para cambiar de camara*/
public class CameraView extends LinearLayout implements CameraPresenter.CameraListener, BaseActivity.SnackBarRetry,
        ConnectionClassManager.ConnectionClassStateChangeListener {

    /**
     * The context passed at construction, used for resources, system services and the application
     * object.
     */
    Context mContext;
    /**
     * Replaced by a new presenter for each camera that startCamera loads.
     */
    CameraPresenter presenter;
    CameraViewModel cameraData;
    /**
     * The current player; createPlayer releases any previous one before building a replacement.
     */
    SimpleExoPlayer player;
    Camera camera;
    CameraViewListener listener; //Listener de eventos de la vista (pantalla completa, alias, permiso de audio)
    /**
     * The recorded audio file waiting to be uploaded; non-null means a clip is pending, which
     * onError and retry both check.
     */
    File record;
    private CamerasGroup cameraGroup; //Listado de Camaras
    /**
     * Shared by every instance and installed as the process-wide cookie handler by createPlayer.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * isRecodingVideo is set only by presenter callbacks, and isRecordingAudio only while the
     * audio button is held down.
     */
    boolean isRecodingVideo, isRecordingAudio;
    /**
     * An empty name means no audio file is in progress; stopAudioRecording skips upload and
     * deletion in that case.
     */
    String mAudioRecFileName = "";
    MediaRecorder mRecorder = null;
    /**
     * Gates the play button: playCamera clears it while the stream loads, and a completed load or
     * errorCamera sets it again.
     */
    boolean enablePlay = true;
    /**
     * Set when full screen is opened so that onPuase leaves a running video recording alone; it is
     * cleared when the window regains focus.
     */
    boolean goToFullScreen = false;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Counts stream load errors since the last non-empty completed load; the sixth one in a row
     * triggers the error display.
     */
    int contErrors=0;

    /**
     * Kept so that playCamera can remove the listener it attached last time before attaching a new
     * one.
     */
    private Player.EventListener playerErrorListener;

    public CameraView(Context context) {
        super(context);
        init(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view and bound at once, so camera is set from
        // construction onward.
        View v = inflate(context, R.layout.camera_layout, this);
        mContext = context;
        camera = new Camera(v, mContext);
    }

    /**
     * Needs a group with at least one camera, because it immediately starts the camera at index 0.
     */
    public void addCameraData(CamerasGroup cameraGroup, CameraViewListener cameraListener) {
        this.cameraGroup = cameraGroup;
        this.listener = cameraListener;

        /*Se debe esperar hasta que la vista termine de dibujarse,
         entonces nos subscribimos a cambios en el view tree */
        camera.layoutPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so that the height change made by
                // resizeCamera does not trigger another resize on the next layout pass.
                camera.layoutPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resizeCamera();
            }
        });
        // Removing before registering keeps a single registration when this method runs more than
        // once.
        ConnectionClassManager.getInstance().remove(this);
        ConnectionClassManager.getInstance().register(this);
        startCamera(0);
    }

    public void startCamera(int index) {
        // The index has to be valid for the group's camera list, and the entry is cast to
        // CameraViewModel.
        cameraData = (CameraViewModel) cameraGroup.getCams().get(index);
        presenter = new CameraPresenter(this, cameraData.getId(), mContext);
        customizeViewCamera();
    }

    /*Para mantener la relacion aspecto y evitar distorcion */
    private void resizeCamera() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) camera.layoutPlayer.getLayoutParams();
        // Height is 9/16 of the current width with integer division, for example a width of 1080
        // gives 9720 / 16 = 607.
        params.height = camera.layoutPlayer.getWidth() * 9 / 16;
        camera.layoutPlayer.setLayoutParams(params);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resize is delayed by one second on the main thread so the layout has its new width
        // after rotation before the height is computed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resizeCamera();
            }
        }, 1000);
    }

    public void customizeViewCamera() {
        if (camera != null) {
            // A new player is built for each camera; createPlayer releases the previous one.
            createPlayer();
            //Se cambia el visibility de los botones segun si la camara esta conectada o desconectada
            if (cameraData.isAudioSupport()) {
                camera.btnGrabarAudio.setVisibility(VISIBLE);
            } else {
                camera.btnGrabarAudio.setVisibility(GONE);
            }

            // A camera counts as disconnected when its status text equals the localized off
            // string; the play controls are then hidden and the disconnect alert is shown.
            if (cameraData.getStatus().equals(mContext.getString(R.string.off))) {
                //Camara desconección
                camera.btnPlay.setVisibility(GONE);
                camera.containerMediaController.setVisibility(GONE);
                camera.alertCameraDisconect.setVisibility(VISIBLE);
                camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                //Camara conectada
                camera.btnPlay.setVisibility(VISIBLE);
                camera.containerMediaController.setVisibility(VISIBLE);
                camera.alertCameraDisconect.setVisibility(GONE);
                // For a connected camera, the icon colour tells whether it is currently streaming.
                if (cameraData.isStreaming()) {
                    camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.green2));
                } else {
                    camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.color_icon_camera));
                }
            }

            if (cameraData.getTitle(mContext) != null) {
                camera.camName.setText(Utils.toLowerCase(cameraData.getTitle(mContext)));
            }

            if (cameraData.isConnectionProblems()) {
                camera.problemsConexionCamara.setVisibility(VISIBLE);
            } else {
                camera.problemsConexionCamara.setVisibility(GONE);
            }

            // Each set call replaces the previous click handler, so running this method again for
            // another camera leaves one handler per button.
            camera.editAlias.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAlias();
                }
            });

            //Mostramos el background al inicio de cargar la camara
            camera.imageViewBgCamera.setVisibility(VISIBLE);

            // Handlers are reattached here so they act on the cameraData and presenter of the
            // camera just loaded.
            listenerChangeCamera();
            listenerVideo();
            listenerAudio();
            listenerCamera();
            listenerFullScreen();
        } else {
            camera.progressBarLoadCamera.setVisibility(GONE);
            enablePlay = false;
        }
    }

    private void listenerChangeCamera() {
        camera.cameraSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap from the group's current camera list.
                final ListPopupWindow lpw = new ListPopupWindow(mContext);
                lpw.setAdapter(new ListCamerasAdapter(cameraGroup.getCams(), mContext));
                lpw.setAnchorView(camera.cameraSelector);
                lpw.setWidth(CustomizationFactory.getCustomization().getCameraViewListPopupWindowWidth());
                lpw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                lpw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        lpw.dismiss();
                        // Picking the camera already shown only closes the popup; any other choice
                        // pauses this one and loads the chosen one.
                        if(!((CameraViewModel) cameraGroup.getCams().get(position)).getId().equals(cameraData.getId())) {
                            CameraView.this.loadOtherCamera(position);
                        }
                    }
                });
                lpw.show();
            }
        });
    }

    private void loadOtherCamera(int index) {
        // Stops audio and video recording, resets the recording UI and stops the player before the
        // new camera's presenter and player are created.
        onPuase();
        startCamera(index);
    }

    private void setAlias() {
        // The dialog opens empty when the camera still has the placeholder no_title text, and
        // otherwise opens with the current title.
        final String finalTitle = !cameraData.getTitle(mContext).equalsIgnoreCase(mContext.getString(R.string.no_title)) ? cameraData.getTitle(mContext) : "";
        CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(final String alias) {
                // The request is sent only when the alias differs from the current title ignoring
                // case, so for example changing "Patio" to "patio" sends nothing.
                if (!finalTitle.equalsIgnoreCase(alias)) {
                    // The wait indicator started here is stopped in both the success and the error
                    // callback.
                    Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
                    AliasSensorInteractor interactor = new AliasSensorInteractor(new PresenterListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            Controller.getInstance().stopWaiting();
                            // The shown name and the host listener are updated only after the
                            // server has accepted the alias.
                            camera.camName.setText(Utils.toLowerCase(alias));
                            if (listener != null) {
                                listener.onUpdateAlias(cameraData, alias);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Controller.getInstance().stopWaiting();
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }, mContext);

                    interactor.setAlias(new AliasSensorVO(alias), cameraData.getId());
                }
            }

            @Override
            public void cancel() {
            }
        }, mContext.getString(R.string.sensor_name), finalTitle);
        customDialog.setHintText(mContext.getString(R.string.hint_name_sensor));
        customDialog.setType(2);
        customDialog.show();
    }

    private void listenerCamera() {
        camera.btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a stream is loading, because playCamera clears enablePlay
                // until a load completes or fails.
                if (enablePlay) {
                    // The button's text decides the action: the play glyph means the stream is
                    // stopped, and any other text means it is playing and should pause.
                    if (camera.btnPlay.getText().equals(mContext.getString(R.string.ho_play))) {
                        /*Reproducir camara actual*/
                        CameraView.this.playCamera();
                    } else {
                        pauseCamera();
                        if (isRecodingVideo) {
                            // Clicking the record container runs the listenerVideo handler, which
                            // sees the stop glyph set by onRecStarted and asks the presenter to
                            // stop recording.
                            camera.lyGrabarVideo.performClick();
                        }
                    }
                }
            }
        });
    }

    private void listenerFullScreen() {
        camera.btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFullScreen = true;
                // The host receives the camera and whether a video recording is running, so full
                // screen can continue with the same state.
                listener.goToFullScreen(new Stream(cameraData, isRecodingVideo));
            }
        });
    }

    public void createPlayer() {
        // DefaultHttpDataSource uses HttpURLConnection, which reads the process-wide
        // CookieHandler, so setting it here lets cookies from the stream server be sent back on
        // later segment requests.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The old player is released before the replacement is built so its decoders and network
        // loads are freed.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        camera.simpleExoPlayerView.setPlayer(player);
        // The built-in controls are turned off because play and pause are driven by btnPlay.
        camera.simpleExoPlayerView.setUseController(false);
    }

    public void playCamera() {
        // The cross-connection warning follows the hub status cached in MemCache; when no status
        // is cached the warning is hidden.
        if(MemCache.getInstance(mContext).getHubStatusVO()!= null && MemCache.getInstance(mContext).getHubStatusVO().isCrossConnectionProblems()){
            camera.problemsConexionCross.setVisibility(VISIBLE);
        } else {
            camera.problemsConexionCross.setVisibility(GONE);
        }
        /*Cuando se tocar el boton play se debe estar seguros que previo a darle play se calcule el ancho de banda que hay*/
        DeviceBandwidthSampler.getInstance().startSampling();

        /* Se bloquea el botón play hasta tener vista previa */
        enablePlay = false;
        camera.imageViewBgCamera.setVisibility(GONE);

        camera.textErrorLoadCamera.setVisibility(GONE);
        camera.progressBarLoadCamera.setVisibility(VISIBLE);
        camera.progressBarLoadCamera.getIndeterminateDrawable().setColorFilter(
                mContext.getResources().getColor(R.color.orange),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        // The application turns the camera's stream URL into a complete one before it is parsed.
        String completedUrl =((App) mContext.getApplicationContext()).completeUrl(cameraData.getUrl());

        // The string passed to the data source factory is the user agent sent with every playlist
        // and segment request.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("hogar-digital")).
                                        createMediaSource(Uri.parse(completedUrl));

        // The Handler is created on the calling thread, so when playCamera runs from a tap these
        // callbacks arrive on the UI thread and may touch views.
        mediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {

            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

                // Any completed load, whether playlist or segment, hides the spinner and reenables
                // the play button.
                camera.progressBarLoadCamera.setVisibility(GONE);
                enablePlay = true;
                // Only a load that actually brought bytes counts as success, so empty responses do
                // not reset the error count.
                if(loadEventInfo.bytesLoaded != 0){
                    contErrors=0;
                }
            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                //error
                contErrors++;
                // For example, six failed loads with no non-empty completed load in between bring
                // the count to 6, which shows the error and starts counting from zero again.
                if(contErrors>5) {
                    contErrors = 0;
                    errorCamera();
                    if(error instanceof HttpDataSource.InvalidResponseCodeException){
                        int responseCode = ((HttpDataSource.InvalidResponseCodeException) error).responseCode;
                        // A 403 is also appended to a file and logged with its URI, but the user
                        // sees the same generic error as for any other failure.
                        if(responseCode == 403){
                            String dato = "Origen: " + loadEventInfo.dataSpec.uri.toString() + " No se informa al usuario";
                            com.melrotra.apps.tresollos.sdk.utils.Utils.appendStringToFile(dato,403);
                            Log.d("Error403", dato);
                            Controller.getInstance().showErrorPlayCamera();
                        } else {
                            Controller.getInstance().showErrorPlayCamera();
                        }
                    } else {
                        Controller.getInstance().showErrorPlayCamera();
                    }
                }
            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }
        });

        // Keeps at most one error listener from this method on the player.
        if (playerErrorListener != null) {
            player.removeListener(playerErrorListener);
        }
        playerErrorListener = new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("onPlayerError", error.getLocalizedMessage());
                // A fresh player replaces the failed one, but it gets no error listener until
                // playCamera runs again.
                createPlayer();
                Controller.getInstance().showErrorPlayCamera();
            }
        };
        player.addListener(playerErrorListener);

        // Play-when-ready is set before prepare so playback starts as soon as enough of the stream
        // is buffered.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);

        // The button switches to pause right away, before any data has loaded.
        showPause();
    }

    private void errorCamera() {
        camera.progressBarLoadCamera.setVisibility(GONE);
        camera.textErrorLoadCamera.setVisibility(VISIBLE);
        // The play button is reenabled and reset to play so the user can retry.
        enablePlay = true;
        showPlay();
    }

    public void showPause() {
        camera.btnPlay.setText(mContext.getString(R.string.ho_pause));
        camera.btnPlay.setPadding(0, 0, 0, 0);
    }

    public void showPlay() {
        camera.imageViewBgCamera.setVisibility(View.VISIBLE);
        camera.btnPlay.setText(mContext.getString(R.string.ho_play));
        // The play state gets 5dp of left padding, and showPause sets the padding back to zero.
        int paddingleft = App.getPXfromDP(5, mContext);
        camera.btnPlay.setPadding(paddingleft, 0, 0, 0);
    }

    private void listenerVideo() {

        camera.lyGrabarVideo.setOnClickListener(v -> {
            // Recording is offered only when the camera has a non-empty record URL.
            if (cameraData.getUrlRec() != null && !cameraData.getUrlRec().equals("")) {
                // The stop glyph on the button means a recording is running, so this tap stops it.
                if (camera.btnGrabarVideo.getText().equals(mContext.getString(R.string.fa_stop))) {
                    Vibrator v1 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

                    v1.vibrate(25);
                    // The stream id is the text between "live/" and "/rec_stop"; for example
                    // ".../live/cam7/rec_stop" yields "cam7", with the +5 skipping the five
                    // characters of "live/".
                    presenter.stopRec(cameraData.getUrlStop().substring(cameraData.getUrlStop().indexOf("live/") + 5, cameraData.getUrlStop().indexOf("/rec_stop")));
                } else {
                    Vibrator v1 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

                    v1.vibrate(75);
                    // The record URL is cut the same way up to "/rec"; the button only changes
                    // once the presenter calls onRecStarted.
                    presenter.startRec(cameraData.getUrlRec().substring(cameraData.getUrlRec().indexOf("live/") + 5, cameraData.getUrlRec().indexOf("/rec")));
                }
            }
        });
    }

    private void listenerAudio() {
        camera.btnGrabarAudio.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recording lasts while the finger is down: ACTION_DOWN starts it, and ACTION_UP
                // or ACTION_CANCEL stops it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The host reports whether microphone permission is available; without it only
                    // a toast is shown and nothing is recorded.
                    if (listener.isAudioRecordingEnabled()) {
                        isRecordingAudio = true;
                        camera.btnGrabarAudio.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        camera.txtGrabarAudio.setVisibility(VISIBLE);
                        camera.imgGrabarAudio.setVisibility(VISIBLE);
                        startAudioRecording();
                        // Consuming the down event makes the matching up or cancel event reach
                        // this listener.
                        return true;
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.permisos_micro), Toast.LENGTH_SHORT).show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isRecordingAudio = false;
                    camera.btnGrabarAudio.setTextColor(mContext.getResources().getColor(R.color.grey1));
                    camera.txtGrabarAudio.setVisibility(GONE);
                    camera.imgGrabarAudio.setVisibility(GONE);

                    //Animación boton de reproducir
                    Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
                    camera.btnPlay.setAnimation(animation);
                    camera.btnPlay.setVisibility(VISIBLE);
                    // mRecorder is null when prepare failed, and stopping is then skipped.
                    if (mRecorder != null) {
                        stopAudioRecording();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void startAudioRecording() {

        // The file name carries the local time formatted as year-month-day, a literal T, then
        // hours, minutes and seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        String date = dateFormat.format(cal.getTime());

        mAudioRecFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mAudioRecFileName += "/tresollosr/media/audio/audio_" + date + ".mp3";
        mRecorder = new MediaRecorder();

        // MediaRecorder needs the audio source first, then the output format, and then the output
        // file and encoder, all before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mRecorder.setOutputFile(mAudioRecFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.d("AUDIO REC", "prepare() failed");
            Toast.makeText(mContext, mContext.getString(R.string.conexion_error), Toast.LENGTH_SHORT).show();
            // Clearing the recorder and the name on failure makes the release handler and
            // stopAudioRecording skip this attempt.
            mRecorder = null;
            mAudioRecFileName = "";
            return;
        }

        Vibrator v1 = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v1.vibrate(75);
        mRecorder.start();

        //Animación para icono
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        // The icon keeps blinking until an animation clear is requested in stopAudioRecording.
        anim.setRepeatCount(Animation.INFINITE);
        camera.imgGrabarAudio.startAnimation(anim);

        //Animación para boton de reproducir
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        camera.btnPlay.setAnimation(animation);
        camera.btnPlay.setVisibility(INVISIBLE);

        //Configurar contador
        camera.txtGrabarAudio.setBase(SystemClock.elapsedRealtime());
        camera.txtGrabarAudio.setFormat("%s");
        camera.txtGrabarAudio.start();
        Log.d("audio", mAudioRecFileName);
    }

    public void stopAudioRecording() {
        // Any exception from stop is logged only. The recorder is released and the reference and
        // UI are reset either way.
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as
            // happens after a very short press.
            mRecorder.stop();
        } catch (Exception ex) {
            Log.d("CameraView", ex.getLocalizedMessage());
        } finally {
            mRecorder.release();
        }

        // Clearing the reference keeps the touch handler and onPuase from stopping the same
        // recorder twice.
        mRecorder = null;
        camera.txtGrabarAudio.stop();

        //Get elapsed time in seconds
        long finalTime = SystemClock.elapsedRealtime() - camera.txtGrabarAudio.getBase();
        // Whole seconds are truncated, for example 4500 ms gives 4 and is uploaded, while 3999 ms
        // gives 3 and the file is deleted.
        int seconds = (int) finalTime / 1000;

        clearAnimation();
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(25);

        // An empty name means prepare failed and no file exists to upload or delete.
        if (!"".equals(mAudioRecFileName)) {
            record = new File(mAudioRecFileName);
            if (seconds > 3 && cameraData.getUrlAudio() != null) { //Enviar audio

                // The upload name is everything after "audio/" in the camera's audio URL, for
                // example ".../audio/cam7" gives "cam7".
                String fileName = cameraData.getUrlAudio().substring(cameraData.getUrlAudio().indexOf("audio/") + 6);
                // record stays set after posting, so onError can offer a retry and onAudioPosted
                // can delete the file once it is sent.
                presenter.postAudio(fileName, record);
            } else {
                removeFile();
            }
        }
    }

    public void removeFile() {
        record.delete();
        record = null;
        mAudioRecFileName = "";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered again only after camera data was added; removing first avoids
        // a double registration.
        if (cameraGroup != null) {
            ConnectionClassManager.getInstance().remove(this);
            ConnectionClassManager.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing runs before the superclass detaches, while the views and the player still exist.
        onPuase();
        ConnectionClassManager.getInstance().remove(this);
        super.onDetachedFromWindow();
    }

    private void onPuase() {
        if (isRecordingAudio && mRecorder != null) {
            stopAudioRecording();
        }
        // A server-side video recording is stopped here unless full screen was just opened and
        // carries the recording on.
        if (isRecodingVideo && !goToFullScreen) {
            presenter.stopRec(cameraData.getUrlStop().substring(cameraData.getUrlStop().indexOf("live/") + 5, cameraData.getUrlStop().indexOf("/rec_stop")));
        }

        // The recording UI and flags are reset whether or not anything was recording.
        initialStateVideo();
        initialStateAudio();
        if(player!=null){
            player.stop();
            showPlay();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus pauses the stream and shows the background, unless Controller reports that
        // it is loading.
        if ((!hasFocus) && (!Controller.getInstance().isLoading())) {
            pauseCamera();
            camera.imageViewBgCamera.setVisibility(VISIBLE);
        } else {
            // Regaining focus clears the full-screen flag so later pauses stop a video recording
            // again.
            goToFullScreen = false;
        }
    }

    public void pauseCamera() {
        // Stops the bandwidth sampling that playCamera started.
        DeviceBandwidthSampler.getInstance().stopSampling();
        if (player != null) {
            player.stop();
            showPlay();
        }
    }

    public void initialStateVideo() {
        isRecodingVideo = false;
        // Restores the record button to its idle circle glyph, record colour and rec label.
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_circle));
        camera.btnGrabarVideo.setTextColor(mContext.getResources().getColor(R.color.color_rec));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.rec));
        camera.imageViewBgCamera.setVisibility(VISIBLE);
    }

    public void initialStateAudio() {
        isRecordingAudio = false;
    }

    /*********************/
    /* MÉTODOS INTERFAZ PRESENTER */
    /*********************/
    @Override
    public void onSuccess(ResponseBody res) {

    }

    @Override
    public void onLiveFile(String url) {

    }

    @Override
    public void onRecStarted() {
        // Recording state is set only after the presenter confirms, and the stream is restarted so
        // the view plays what is being recorded.
        isRecodingVideo = true;
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_stop));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.stop));
        playCamera();
    }

    @Override
    public void onRecStopped() {
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_circle));
        camera.btnGrabarVideo.setTextColor(mContext.getResources().getColor(R.color.color_rec));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.rec));
        // Mirrors initialStateVideo except that the background image is left as it is.
        isRecodingVideo = false;
    }

    @Override
    public void onRecFile() {
    }

    @Override
    public void onAudioPosted() {
        // The clip has been uploaded, so the local file and its name are discarded.
        removeFile();
    }

    @Override
    public void onError(int method, String msg) {
        // A pending audio file means an upload failed, so a snackbar bound to this view's retry is
        // shown; other errors only get a toast.
        if (record != null) {
            Controller.getInstance().showSnackBar(this, msg);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void retry() {
        if (presenter != null) {
            // Resends the same pending file to the same name derived from the audio URL, as
            // stopAudioRecording does.
            if (record != null && cameraData.getUrlAudio() != null) {
                String fileName = cameraData.getUrlAudio().substring(cameraData.getUrlAudio().indexOf("audio/") + 6);
                presenter.postAudio(fileName, record);
            }
        }
    }

    @Override
    public void startLoading(int method) {

    }

    @Override
    public void stopLoading(int method) {

    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // Only POOR quality produces a message; other bandwidth changes are ignored.
        if(bandwidthState==ConnectionQuality.POOR){
            Toast.makeText(mContext, R.string.poor_connection_internet, Toast.LENGTH_LONG).show();
        }
    }

    /*********************/
    /*        LISTENER            */
    /*********************/

    public interface CameraViewListener {
        public void goToFullScreen(Stream stream);

        public void onUpdateAlias(CameraViewModel model, String alias);

        public boolean isAudioRecordingEnabled();
    }

    /*********************/
    /*   BINDING VIEWS    */
    /*********************/
    public class Camera {
        /**
         * Holds the views of the inflated camera layout; ButterKnife fills these fields by id in
         * the constructor.
         */
        @BindView(R.id.cam_name)
        public TextView camName;
        @BindView(R.id.edit_alias)
        public TextView editAlias;
        @BindView(R.id.problemsConexionCamara)
        public ImageView problemsConexionCamara;
        @BindView(R.id.problemsConexionCross)
        public ImageView problemsConexionCross;
        @BindView(R.id.layoutPlayer)
        public RelativeLayout layoutPlayer;
        @BindView(R.id.btn_pause_mascotas_cam)
        public TextView btnPlay;
        @BindView(R.id.containerMediaController)
        public RelativeLayout containerMediaController;
        @BindView(R.id.current_time)
        public LinearLayout lyGrabarVideo;
        @BindView(R.id.alertCameraDisconect)
        public LinearLayout alertCameraDisconect;
        @BindView(R.id.alertCameraDisconectIcon)
        public TextView alerDisconectIcon;
        @BindView(R.id.alertCameraDisconectText)
        public TextView alerDisconectText;
        @BindView(R.id.camera_selector)
        public LinearLayout cameraSelector;
        @BindView(R.id.btn_grabar_video)
        public TextView btnGrabarVideo;
        @BindView(R.id.txt_grabar_video)
        public TextView txtGrabarVideo;
        @BindView(R.id.btn_grabar_audio)
        public TextView btnGrabarAudio;
        @BindView(R.id.btn_full_screen)
        public View btnFullScreen;
        @BindView(R.id.txt_grabar_audio)
        public Chronometer txtGrabarAudio;
        @BindView(R.id.img_grabar_audio)
        public TextView imgGrabarAudio;
        @BindView(R.id.icon_cam)
        public TextView iconCam;
        @BindView(R.id.progressBarLoadCamera)
        public ProgressBar progressBarLoadCamera;
        @BindView(R.id.textErrorLoadCamera)
        public TextView textErrorLoadCamera;
        @BindView(R.id.imageViewBgCamera)
        public ImageView imageViewBgCamera;
        @BindView(R.id.videoView)
        public PlayerView simpleExoPlayerView;


        public Camera(View v, Context mContext) {
            // Binding runs first because every field stays null until it does, and the lines below
            // use them.
            ButterKnife.bind(this, v);
            try {
                // The background image depends on the configured skin; a missing configuration or
                // skin throws NullPointerException, which is logged, and the layout's own
                // background is kept, as it is for any other skin name.
                MobileApiMultiService multiService = ConfigurationManager.sharedInstance(mContext).getConfigurationData().getMobileApiMultiService();
                if (multiService.getSkin().equals("cofano")) {
                    imageViewBgCamera.setImageDrawable(mContext.getDrawable(R.drawable.bg_camera_cofano));
                } else if (multiService.getSkin().equals("ecolaundry")) {
                    imageViewBgCamera.setImageDrawable(mContext.getDrawable(R.drawable.bg_camera_ecolaundry));
                }
            } catch (NullPointerException e) {
                Log.d("Camera", e.getLocalizedMessage());
            }

            txtGrabarVideo.setTypeface(null, Typeface.BOLD);

            // The disconnect icon and text get the same colour from the active customization.
            alerDisconectIcon.setTextColor(CustomizationFactory.getCustomization().getAlertCameraDisconnectColor(mContext));
            alerDisconectText.setTextColor(CustomizationFactory.getCustomization().getAlertCameraDisconnectColor(mContext));
        }
    }

}
