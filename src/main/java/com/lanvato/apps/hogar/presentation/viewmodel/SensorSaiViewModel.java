/*
 * Acts as the view side of a presenter pair for one list row. The constructor binds four views,
 * then creates a SensorSaiViewModelPresenterImpl with this holder as listener, the sensor data and
 * the context, and calls its onCreate. The presenter pushes a battery drawable, a status, a last
 * time and a percent through the four show methods. Each show method only writes its value into
 * one view.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.SensorSaiViewListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorSaiViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorSaiViewModelPresenterImpl;

public class SensorSaiViewModel extends RecyclerView.ViewHolder implements SensorSaiViewListener {

    @BindView(R.id.imageViewBattery)
    protected ImageView ivBattery;
    @BindView(R.id.textViewStatus)
    protected TextView tvStatus;
    @BindView(R.id.textViewLastTime)
    protected TextView tvLastTime;
    @BindView(R.id.textViewPercent)
    protected TextView tvPercent;
    /**
     * Created once per holder and final, so every callback comes from this one presenter.
     */
    private final SensorSaiViewModelPresenter sensorSaiViewModelPresenter;

    /**
     * Shows data of a sai sensor
     *
     * @param v SAI view
     * @param sensorViewModel data to display
     * @param context Context
     */
    public SensorSaiViewModel(View v, final SensorViewModel sensorViewModel, Context context) {
        super(v);
        // Binding comes before the presenter is built, so the fields are ready if onCreate calls
        // back at once.
        ButterKnife.bind(this, v);
        sensorSaiViewModelPresenter = new SensorSaiViewModelPresenterImpl(this, sensorViewModel, context);
        // The holder starts its own presenter here; no separate start call is needed from outside.
        sensorSaiViewModelPresenter.onCreate();

    }

    @Override
    public void showBatteryIcon(Drawable drawable) {
        ivBattery.setImageDrawable(drawable);
    }

    @Override
    public void showStatus(String status) {
        tvStatus.setText(status);
    }

    @Override
    public void showLastTime(String lastTime) {
        tvLastTime.setText(lastTime);
    }

    @Override
    public void showPercent(String percent) {
        tvPercent.setText(percent);
    }

}
