/*
 * Shows one event: its HTML description, whose links are rewritten to open sensor detail, its
 * formatted date, and, when it has recordings, a pager of recording players. The event arrives as
 * a fragment argument in onCreate, and onCreateView builds a presenter from the event id before
 * loadView fills the texts. When there are recordings, loadView asks for the cameras, and
 * onCameras names each recording after its camera, builds the player pager, sets up the arrows and
 * jumps to the requested recording. Saving or deleting a recording goes through presenter
 * callbacks that update the model and the pager. An observable update fetches the event again, and
 * eventRetrieved reruns loadView with it.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.EventsPlayerAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EventDetailPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.ViewPagerView;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

public class EventDetailFragment extends BaseFragment implements EventDetailPresenter.EventDetailListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds the index of the recording page to open first. When it is absent, getInt gives 0,
     * which means no jump.
     */
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @BindView(R.id.viewpagerrecords)
    ViewPagerView viewpagerRecords;
    @BindView(R.id.viewpager_cams_left)
    TextView viewpagerCamsLeft;
    @BindView(R.id.viewpager_cams_right)
    TextView viewpagerCamsRight;
    @BindView(R.id.cameraContainer)
    LinearLayout cameraContainer;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewMsg)
    TextView textViewMsg;
    @BindView(R.id.textViewLabelDate)
    TextView textViewLabelDate;
    @BindView(R.id.textViewLabelMsg)
    TextView textViewLabelMsg;

    /**
     * parametros
     */
    private EventModel eventData;
    /**
     * Used by onCameras and then reset to 0, so later camera results don't jump again.
     */
    private int recordToPLay;
    /**
     * Presenter
     */
    EventDetailPresenter mPresenter;
    /**
     * Kept so that setting up the arrows again replaces the page listener instead of adding
     * another one.
     */
    private ViewPager.OnPageChangeListener camsPageListener;


    /**
     * metodo fabrica para instanciar el fragment
     *
     * @param mEvent Evento a mostrar
     * @return Una nueva instancia de EventDetailFragment
     */
    public static EventDetailFragment newInstance(EventModel mEvent) {
        // Puts no recording index in the arguments, so recordToPLay reads as 0.
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, mEvent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * metodo fabrica para instanciar el fragment
     *
     * @param mEvent Evento a mostrar
     * @param recordToPlay Grabacion a reproducir
     * @return Una nueva instancia de EventDetailFragment
     */
    public static EventDetailFragment newInstance(EventModel mEvent, int recordToPlay) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, mEvent);
        args.putInt(ARG_PARAM2, recordToPlay);
        fragment.setArguments(args);
        return fragment;
    }

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments eventData stays null, and onCreateView would throw on
        // eventData.getId(); the fragment needs to come from newInstance.
        if (getArguments() != null) {
            eventData = getArguments().getParcelable(ARG_PARAM1);
            recordToPLay = getArguments().getInt(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View vista = inflater.inflate(R.layout.fragment_event_detail, container, false);

        ButterKnife.bind(this, vista);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar("");
        // Has to come before loadView, because loadView may call mPresenter.getCameras.
        mPresenter = new EventDetailPresenter(eventData.getId(), this, getContext());
        loadView();

        return vista;

    }

    private void loadView() {
        textViewLabelMsg.setText(R.string.description);
        setTextViewHTML(textViewMsg, eventData.getMessage());
        textViewLabelDate.setText(R.string.date);
        textViewDate.setText(Utils.toLowerCase(Utils.formatdate(eventData.getDate(), getContext())));

        // Without recordings no camera request is made, so onCameras and the pager setup never
        // run.
        if (haveRecordings()) {
            mPresenter.getCameras();
        }
    }


    /**
     * Also shows or hides cameraContainer as a side effect. A null recordings object or a count of
     * 0 hides it and returns false.
     */
    public boolean haveRecordings() {
        if (eventData.getRecordings() != null && eventData.getRecordings().getCount() != 0) {
            cameraContainer.setVisibility(View.VISIBLE);
            return true;
        } else {
            cameraContainer.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void onCameras(List<CameraViewModel> cameras) {
        addNameCamera(cameras);
        showRecords();

        // Taken before the arrows are set up, and captured by the page listener for its last-page
        // check.
        final int recordings = eventData.getRecordings().getCount();

        configureCamsViewPagerArrows(recordings);

        // Only a positive index jumps; page 0 is already the default.
        if (recordToPLay > 0) {
            viewpagerRecords.setCurrentItem(recordToPLay);
            recordToPLay = 0;
        }
    }

    /**
     * Matches every recording against every camera by id, ignoring case. A recording with no
     * matching camera keeps its current name, and if several cameras match, the last one's title
     * wins.
     */
    private void addNameCamera(List<CameraViewModel> cameras) {
        for (RecordModel.RecordData record : eventData.getRecordings().getRecordingList()) {
            for (CameraViewModel camera : cameras) {
                if (record.getCameraId().equalsIgnoreCase(camera.getId())) {
                    record.setCameraName(camera.getTitle(getContext()));
                }
            }
        }
    }

    @Override
    public void onError(int op_code, String msnError) {
        // Shows the message for every op code.
        showMessage(msnError);
    }

    @Override
    public void startLoading(int op_code) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int op_code) {
        layoutLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.viewpager_cams_left)
    public void camsLeft() {
        viewpagerRecords.setCurrentItem(viewpagerRecords.getItem(-1), true);
    }

    @OnClick(R.id.viewpager_cams_right)
    public void camsRight() {
        viewpagerRecords.setCurrentItem(viewpagerRecords.getItem(+1), true);
    }


    /**
     * Checks the recordings again and requires the fragment to be attached, because
     * getChildFragmentManager needs a host. Each player page reports save and delete through the
     * listener given here.
     */
    private void showRecords() {

        if (haveRecordings()) {
            if (isAdded()) {
                viewpagerRecords.setAdapter(new EventsPlayerAdapter(eventData.getRecordings().getRecordingList(), getChildFragmentManager(), new PlayerRecordFragment.PlayerListener() {
                    @Override
                    public void saveRecord(boolean saveRecord, RecordModel.RecordData recordData) {

                        // The same DeleteRecordListener type carries the result of both save and
                        // delete requests.
                        mPresenter.saveRecord(saveRecord, recordData.getId(), new EventDetailPresenter.DeleteRecordListener() {
                            @Override
                            public void onSaveRecordSuccess(boolean saved) {

                                // Marks the saved record, both in the model and in its page's fragment.
                                recordData.setPinned(saved);
                                // indexOf relies on RecordData equality. When the record is no
                                // longer in the list, the result is -1 and the page is left alone.
                                // The adapter's item array is assumed to line up with the
                                // recording list.
                                int index = eventData.getRecordings().getRecordingList().indexOf(recordData);
                                if (index >= 0) {
                                    ((EventsPlayerAdapter) viewpagerRecords.getAdapter()).getListItems()[index].updateRecord(recordData);
                                }
                            }

                            @Override
                            public void onError(int op_code, String msnError, Context context) {
                                showMessage(msnError);
                            }
                        });

                    }

                    @Override
                    public void deleteRecord(RecordModel.RecordData recordData) {
                        mPresenter.deleteRecord(recordData.getId(), new EventDetailPresenter.DeleteRecordListener() {
                            @Override
                            public void onSaveRecordSuccess(boolean deleted) {
                                // The record is removed from the model before the adapter is
                                // notified or the arrows are recounted.
                                eventData.getRecordings().getRecordingList().remove(recordData);
                                showMessage(getString(R.string.record_deleted));
                                // Deleting the last recording leaves the screen instead of showing
                                // an empty pager.
                                if (eventData.getRecordings().getRecordingList().isEmpty()) {
                                    _activity.onBackPressed();
                                } else {
                                    viewpagerRecords.getAdapter().notifyDataSetChanged();
                                    // Recounts the arrows for the new size. For example, going
                                    // from 3 recordings to 2 moves to the two-page case, with only
                                    // the right arrow shown.
                                    configureCamsViewPagerArrows(eventData.getRecordings().getRecordingList().size());

                                }
                            }

                            @Override
                            public void onError(int op_code, String msnError, Context context) {
                                showMessage(msnError);
                            }
                        });
                    }
                }));


            }
        }
    }

    /**
     * A count of 1 hides both arrows, and more than 2 shows both. Anything else, such as 2, shows
     * only the right arrow, which suits the first of two pages.
     */
    private void configureCamsViewPagerArrows(final int recordings) {


        if (recordings == 1) {
            viewpagerCamsLeft.setVisibility(View.GONE);
            viewpagerCamsLeft.setClickable(false);
            viewpagerCamsRight.setVisibility(View.GONE);
            viewpagerCamsRight.setClickable(false);
        } else if (recordings > 2) {
            viewpagerCamsLeft.setVisibility(View.VISIBLE);
            viewpagerCamsLeft.setClickable(true);
            viewpagerCamsRight.setVisibility(View.VISIBLE);
            viewpagerCamsRight.setClickable(true);
        } else {
            viewpagerCamsLeft.setVisibility(View.GONE);
            viewpagerCamsLeft.setClickable(false);

            viewpagerCamsRight.setVisibility(View.VISIBLE);
            viewpagerCamsRight.setClickable(true);

        }


        // Without this removal, each call after a delete would add one more listener, each with
        // its own captured count, and all of them would fire.
        if (camsPageListener != null) {
            viewpagerRecords.removeOnPageChangeListener(camsPageListener);
        }
        camsPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // The page count is read from the adapter when a page is selected, while the
                // last-page test below uses the captured recordings value.
                if (viewpagerRecords.getAdapter().getCount() == 1) {
                    viewpagerCamsLeft.setVisibility(View.GONE);
                    viewpagerCamsLeft.setClickable(false);
                    viewpagerCamsRight.setVisibility(View.GONE);
                    viewpagerCamsRight.setClickable(false);

                } else if (viewpagerRecords.getAdapter().getCount() > 2) {
                    viewpagerCamsLeft.setVisibility(View.VISIBLE);
                    viewpagerCamsLeft.setClickable(true);
                    viewpagerCamsRight.setVisibility(View.VISIBLE);
                    viewpagerCamsRight.setClickable(true);

                } else {

                    // For example, with 2 recordings, selecting page 1 hides the right arrow and
                    // shows the left one, and page 0 does the reverse.
                    if (position == (recordings - 1)) { // ultima pagina
                        viewpagerCamsRight.setVisibility(View.GONE);
                        viewpagerCamsRight.setClickable(false);
                        viewpagerCamsLeft.setVisibility(View.VISIBLE);
                        viewpagerCamsLeft.setClickable(true);
                    } else if (position == 0) {
                        viewpagerCamsLeft.setVisibility(View.GONE);
                        viewpagerCamsLeft.setClickable(false);
                        viewpagerCamsRight.setVisibility(View.VISIBLE);
                        viewpagerCamsRight.setClickable(true);
                    } else {
                        viewpagerCamsLeft.setVisibility(View.VISIBLE);
                        viewpagerCamsLeft.setClickable(true);
                        viewpagerCamsRight.setVisibility(View.VISIBLE);
                        viewpagerCamsRight.setClickable(true);
                    }

                }


            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpagerRecords.addOnPageChangeListener(camsPageListener);


    }


    /**
     * LinkMovementMethod must be set, or the TextView won't pass taps on to the clickable spans.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Collects the link spans over the whole parsed text, so every link in the description is
        // rewritten.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the link's range and flags onto a new ClickableSpan, so a tap opens sensor detail in
     * the app rather than the link's own handling.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            // For example, in "app/sensors/42", "sensors" starts at 4, and adding 8 skips it plus
            // the following slash, so the id starts at 12 and is "42".
            public void onClick(View view) {
                // el identificador del sensor va tras "sensors/" en la URL
                String sensorId = span.getURL().substring(span.getURL().indexOf("sensors") + 8).trim();
                // Pushes the sensor detail fragment with the "sensors_detail" tag.
                Controller.getInstance().pushFragmentBack(SensorsDetailFragment.newInstance(sensorId), "sensors_detail");

            }
        };

        strBuilder.setSpan(clickable, start, end, flags);
        // Colors the link text orange over the same range as the clickable span.
        strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The original URLSpan is removed so that only the new clickable span reacts to taps.
        strBuilder.removeSpan(span);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Refetches whatever arg holds; the new event arrives through eventRetrieved.
        mPresenter.getEventDetail();
    }

    @Override
    public void eventRetrieved(EventModel event) {
        // Replacing the model and running loadView again refreshes the texts and, when there are
        // recordings, requests the cameras again, which rebuilds the pager.
        this.eventData = event;
        loadView();
    }
}
