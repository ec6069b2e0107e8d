/*
 * Builds a timed manual override for one thermostat. init rounds the current time up to the next
 * quarter hour, and from then on mStartCalendar holds the end time and mCountTime the duration in
 * minutes. addTimer and removeTimer move both together in 15-minute steps, and each change pushes
 * an "HH:mm" end time and a duration sentence to the view. onClickOK sends a manual request with
 * the target temperature and duration, or, when optionEnable is set, a programmed request with the
 * temperature only. On success the parent sensor presenter switches mode and the dialog closes.
 * Context, sensor id, name and target temperature are read once from the parent presenter when the
 * object is constructed.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.domain.model.OperationThermostatFixedVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostatManualVO;
import com.lanvato.apps.hogar.domain.model.ThermostateResponseManualVO;
import com.lanvato.apps.hogar.presentation.listener.ThermostatCustomViewListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ThermostatCustomPresenterImpl implements ThermostatCustomPresenter {

  private Calendar mStartCalendar;
  private boolean optionEnable;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
  /**
   * Only a default; init overwrites it before any timer step, so init must run before addTimer,
   * removeTimer or onClickOK.
   */
  private int mCountTime = 30;
  private final ThermostatCustomViewListener mThermostatCustomViewListener;
  private final Context mContext;
  /**
   * Copied when the object is built, so changes to the parent's target temperature afterwards are
   * not sent.
   */
  private final int mStimatedTemperature;
  private final String mSensorId;
  private final String mName;
  private final SensorThermostatViewModelPresenter mSensorThermostatViewModelPresenter;

  public ThermostatCustomPresenterImpl(
      SensorThermostatViewModelPresenter sensorThermostatViewModelPresenter,
      ThermostatCustomViewListener listener) {
    mSensorThermostatViewModelPresenter = sensorThermostatViewModelPresenter;
    mContext = sensorThermostatViewModelPresenter.getContext();
    mThermostatCustomViewListener = listener;
    mStimatedTemperature = sensorThermostatViewModelPresenter.getmObjetiveTemperature();
    mSensorId = sensorThermostatViewModelPresenter.getId();
    mName = sensorThermostatViewModelPresenter.getName();
  }

  @Override public void init() {
    mStartCalendar = Calendar.getInstance();
    mStartCalendar.setTime(new Date());
    // Rounds up to the next quarter hour. At minute 7 the count is 8; at minute 30 it is 15 (next
    // mark :45); at minute 59 it is 1; at minute 0 it is 15. The count is therefore always between
    // 1 and 15.
    if (mStartCalendar.get(Calendar.MINUTE) < 15) {
      mCountTime = 15 - mStartCalendar.get(Calendar.MINUTE);
    } else if (mStartCalendar.get(Calendar.MINUTE) < 30) {
      mCountTime = 30 - mStartCalendar.get(Calendar.MINUTE);
    } else if (mStartCalendar.get(Calendar.MINUTE) < 45) {
      mCountTime = 45 - mStartCalendar.get(Calendar.MINUTE);
    } else {
      mCountTime = 60 - mStartCalendar.get(Calendar.MINUTE);
    }
    // The end time is now plus the count, so the seconds of the current time are carried over into
    // it.
    mStartCalendar.add(Calendar.MINUTE, mCountTime);
    mThermostatCustomViewListener.onSetHour(dateFormat.format(mStartCalendar.getTime()));
    calculateTextTimer();
  }

  @Override public Context getContext() {
    return mContext;
  }

  @Override public void addTimer() {
    mStartCalendar.add(Calendar.MINUTE, 15);
    mThermostatCustomViewListener.onSetHour(dateFormat.format(mStartCalendar.getTime()));
    // Keeps the invariant that mCountTime equals the minutes between the init time and
    // mStartCalendar.
    mCountTime = mCountTime + 15;
    calculateTextTimer();
  }

  @Override public void removeTimer() {
    // Only allows a step that leaves a positive duration. With 8 minutes, 8 - 15 is not positive,
    // so a toast is shown instead; with 23 minutes the step goes down to 8.
    if (mCountTime - 15 > 0) {
      mStartCalendar.add(Calendar.MINUTE, -15);
      mThermostatCustomViewListener.onSetHour(dateFormat.format(mStartCalendar.getTime()));
      mCountTime = mCountTime - 15;
      calculateTextTimer();
    } else {
      Toast.makeText(mContext, mContext.getString(R.string.no_establecer_menos_minutos),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Splits mCountTime into hours and leftover minutes and joins them with the durante, horas, y
   * and minutos resource strings. Example: 95 gives 1 hour and 35 minutes, so both parts appear,
   * joined by y. 60 gives 1 hour and 0 minutes, so the y and minutes parts are left out.
   */
  private void calculateTextTimer() {

    long hours = TimeUnit.MINUTES.toHours(mCountTime);
    long remainMinutes = mCountTime - TimeUnit.HOURS.toMinutes(hours);
    String estiamdText = "";
    estiamdText = estiamdText.concat(mContext.getString(R.string.durante)).concat(" ");
    estiamdText = estiamdText.concat((hours > 0) ? String.valueOf(hours).concat(" ")
        .concat(mContext.getString(R.string.horas)) : "");
    estiamdText = estiamdText.concat(
        (hours > 0 && remainMinutes > 0) ? " ".concat(mContext.getString(R.string.y)).concat(" ")
            : "");
    estiamdText = estiamdText.concat(
        (remainMinutes != 0) ? String.valueOf(Math.abs(remainMinutes)).concat(" ")
            .concat(mContext.getString(R.string.minutos)) : "");

    mThermostatCustomViewListener.calculateTextTimer(estiamdText);
  }

  @Override public void onClickOK() {
    mThermostatCustomViewListener.startProgress();
    // Raised before the request is sent; of the callbacks below, only onFailure of the manual
    // request lowers it again.
    mSensorThermostatViewModelPresenter.setMagicFlag(true);
    if (!optionEnable) {

      // The manual request carries both the target temperature and the duration in minutes chosen
      // with the timer buttons.
      ApiCalls.setTemperatureManual(MemCache.getInstance(mContext).mSelectedHub, mSensorId,
          new OperationThermostatManualVO(mStimatedTemperature, mCountTime), mContext,
          new ConnectionListener<ThermostateResponseManualVO>() {
            @Override public void onSuccess(ThermostateResponseManualVO result) {
              Toast.makeText(mContext, mContext.getString(R.string.cambio_realizado),
                  Toast.LENGTH_SHORT).show();
              final Calendar currentCalendar = Calendar.getInstance();
              // The server's estimated execution time minus now, in milliseconds, is converted to
              // whole minutes (truncated) and added to mStartCalendar. For example, 5 minutes 40
              // seconds ahead adds 5 minutes. Both times are then passed to the parent presenter.
              long countMillis =
                  result.getEstimatedExecution() - currentCalendar.getTimeInMillis();
              long countMinute = (TimeUnit.MILLISECONDS.toMinutes(countMillis));
              mStartCalendar.add(Calendar.MINUTE, (int) countMinute);
              mSensorThermostatViewModelPresenter.changeTypeMode(false,
                  result.getEstimatedExecution(), mStartCalendar.getTimeInMillis());
              mThermostatCustomViewListener.closeDialog();
              mThermostatCustomViewListener.onDimissProgress();
            }

            @Override public void onResponseError(int code) {
              mThermostatCustomViewListener.showToast(
                  mContext.getString(R.string.error_peticion).concat(" (" + code + ")"));
              mThermostatCustomViewListener.onDimissProgress();
            }

            @Override public void onFailure(String message) {
              mSensorThermostatViewModelPresenter.setMagicFlag(false);
              mThermostatCustomViewListener.showToast(
                  mContext.getString(R.string.error_peticion));
              mThermostatCustomViewListener.onDimissProgress();
            }
          });
    } else {
      // The programmed request carries only the temperature, so the duration is not used on this
      // path.
      ApiCalls.setTemperatureProgrammed(MemCache.getInstance(mContext).mSelectedHub, mSensorId,
          new OperationThermostatFixedVO(mStimatedTemperature), mContext,
          new ConnectionListener<ThermostateResponseManualVO>() {
            @Override public void onSuccess(ThermostateResponseManualVO result) {
              Toast.makeText(mContext, mContext.getString(R.string.cambio_realizado),
                  Toast.LENGTH_SHORT).show();
              // Schedule mode on the parent, with zero for both times because this path has no end
              // time.
              mSensorThermostatViewModelPresenter.changeTypeMode(true, 0, 0);
              mThermostatCustomViewListener.closeDialog();
              mThermostatCustomViewListener.onDimissProgress();
            }

            @Override public void onResponseError(int code) {
              mThermostatCustomViewListener.showToast(
                  mContext.getString(R.string.error_peticion).concat(" (" + code + ")"));
              mThermostatCustomViewListener.onDimissProgress();
            }

            @Override public void onFailure(String message) {
              mThermostatCustomViewListener.showToast(
                  mContext.getString(R.string.error_peticion));
              mThermostatCustomViewListener.onDimissProgress();
            }
          });
    }
  }

  @Override public String getName() {

    return mName;
  }

  /**
   * Only stored here; onClickOK reads it to pick between the manual and programmed requests.
   */
  @Override public void optionEnable(boolean enable) {
    optionEnable = enable;
  }

  @Override public void onCancelManual() {
    mSensorThermostatViewModelPresenter.onRestoreView();
  }
}
