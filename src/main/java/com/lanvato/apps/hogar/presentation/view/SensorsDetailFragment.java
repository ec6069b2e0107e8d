/*
 * Shows a swipeable pager of sensor details, opened on the sensor whose id came in through the
 * arguments. onCreateView binds the views, builds a SensorDetailPresenter and asks it for that
 * sensor. Results come back through the SensorDetailListener callbacks: a list with a start index,
 * loading on or off, or an error. The list and the current index are kept so the toolbar title can
 * follow page swipes and be restored when the fragment is shown again. An observer notification
 * reloads with the current sensor id.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.PagerSensorsDetailAdapter;
import com.lanvato.apps.hogar.presentation.presenter.SensorDetailPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;
import java.util.Observable;

public class SensorsDetailFragment extends BaseFragment implements SensorDetailPresenter.SensorDetailListener {
    /**
     * Bundle key under which newInstance stores the sensor id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "SensorsDetailFragment";
    /**
     * onError compares its error type with this value; on a match it shows the title it was given
     * instead of the connection error.
     */
    private static final int NO_EXIST_SENSOR = 2;

    /**
     * Index of the page on screen. It is set when a list arrives and on every page selection, and
     * onHiddenChanged reads it.
     */
    private int mCurrentPosition = 0;
    private SensorDetailPresenter presenter;
    /**
     * Starts as the id from the arguments. onPageSelected overwrites it with the id of the page on
     * screen, so a later loadView asks for the swiped-to sensor.
     */
    private String sensorID;
    List<SensorViewModel> mSensorsViewModel;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    public static SensorsDetailFragment newInstance(String idSensor) {
        SensorsDetailFragment fragment = new SensorsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, idSensor);
        fragment.setArguments(args);
        return fragment;
    }

    public SensorsDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, sensorID stays null and that null is what getSensor receives.
        if (getArguments() != null) {
            sensorID = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sensors_detail, container, false);
        ButterKnife.bind(this, root);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        // The presenter is created anew on each view creation and must exist before loadView,
        // which calls it.
        presenter = new SensorDetailPresenter(this, getContext());
        loadView();
        return root;
    }

    private void loadView() {
        setTitleToolbar(getString(R.string.sensor_detail));
        // The answer arrives later through onRetrieveListSensors or onError.
        presenter.getSensor(sensorID);
    }

    @Override
    public void onRetrieveListSensors(final List<SensorViewModel> sensorsViewModel, int currentPosition) {
        mSensorsViewModel = sensorsViewModel;
        // A position of -1 shows the message layout instead of filling the pager; the list is
        // still stored above.
        if(currentPosition == -1){
            // Callbacks can arrive after the fragment is detached. getString and
            // getChildFragmentManager need it attached, so nothing is shown then.
            if (isAdded()) {
                _listener.showCustomlayout(true, getString(R.string.no_detail_this_sensor),"");
            }
        } else {
            if (isAdded()) {
                // A new adapter replaces any pages from an earlier result.
                PagerSensorsDetailAdapter pagerAdapter = new PagerSensorsDetailAdapter(sensorsViewModel, getChildFragmentManager());
                viewpager.setAdapter(pagerAdapter);
                // Example: with a list of three and currentPosition 1, the pager opens on the
                // second page and the title comes from element 1.
                viewpager.setCurrentItem(currentPosition);
                setTitleToolbar(sensorsViewModel.get(currentPosition).getTitle());
                mCurrentPosition = currentPosition;
                // Old listeners are removed first. Otherwise each reload would add another one,
                // holding its own earlier list.
                viewpager.clearOnPageChangeListeners();
                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The listener reads the list captured from this call, so its indices
                        // match the adapter built above.
                        setTitleToolbar(sensorsViewModel.get(i).getTitle());
                        sensorID = sensorsViewModel.get(i).getId();
                        mCurrentPosition = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                Log.d(TAG, "onRetrieveListSensors: !isAdded");
            }
        }
    }

    /**
     * typeLoading is not used; start and stop both act on the same loading layout.
     */
    @Override
    public void startLoading(int typeLoading) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int typeLoading) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError(int typeError, String title) {
        if (isAdded()) {
            if(typeError == NO_EXIST_SENSOR){
                _listener.showCustomlayout(true, title,"");
            } else {
                _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Reloads with the current sensorID, which may be a sensor reached by swiping rather than
        // the one first passed in.
        loadView();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // z is false when the fragment becomes visible again, which is when the stored title is
        // put back.
        if(!z) {
            // The title is set only once onRetrieveListSensors has stored a list that
            // mCurrentPosition is a valid index into.
            if (mSensorsViewModel != null && mCurrentPosition < mSensorsViewModel.size()) {
                setTitleToolbar(mSensorsViewModel.get(mCurrentPosition).getTitle());
            }
        }
    }
}
