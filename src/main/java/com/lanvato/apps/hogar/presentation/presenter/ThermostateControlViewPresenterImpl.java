/*
 * Keeps the ordered list of card types shown by a thermostat control screen. WIDGET and SWITCH are
 * added first on onCreate. After them comes a CALENDAR card when the schedule is turned off, or a
 * MANUAL card when it is turned on and the mode calls for it. Each add or remove on data is
 * mirrored by an addGrid or removeGrid call to the listener. onCreate passes the list object
 * itself, along with mOperationThermostat and objectArrayList. MQTT thermostat updates for the
 * same id either merge into the current operation and refresh position 0, or clear everything and
 * run onCreate again.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.presentation.listener.ThermostateControlViewListener;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.ArrayList;
import java.util.List;

public class ThermostateControlViewPresenterImpl implements ThermostateControlViewPresenter {

  /**
   * Card-type codes, in display order, using the int constants below.
   */
  private final List<Integer> data = new ArrayList<>();
  private final static int WIDGET = 0;
  private final static int SWITCH = 1;
  private final static int CALENDAR = 2;
  private final static int MANUAL = 3;
  private final static String SCHEDULE = "SCHEDULE";
  private ThermostateControlViewListener mThermostateControlViewListener;
  private List<ScheduleEntriesItem> mqttScheduleEntriesItems = new ArrayList<>();
  private ArrayList<Object> objectArrayList = new ArrayList<>();
  private Context mContext;
  private SensorViewModel mSensorData;
  private OperationThermostat mOperationThermostat = new OperationThermostat();

  public ThermostateControlViewPresenterImpl(Context context, SensorViewModel sensorViewModel,
      ThermostateControlViewListener thermostateControlViewListener) {
    mContext = context;
    mSensorData = sensorViewModel;
    mThermostateControlViewListener = thermostateControlViewListener;
  }

  @Override public void onCreate() {
    data.add(WIDGET);
    data.add(SWITCH);
    mThermostateControlViewListener.onCreate(data, mSensorData.getId(),
        mSensorData.getTitle(), mOperationThermostat, objectArrayList);
  }

  @Override public Context getContext() {

    return mContext;
  }

  @Override public void setTypeProgramFromWidget() {
    // The widget always turns the schedule on; setChangeProgram already sets the flag, and the
    // next line sets it again.
    final boolean mode = true;
    setChangeProgram(mode);
    mOperationThermostat.setScheduleEnabled(mode);
    mThermostateControlViewListener.updateSwitch();
  }

  @Override public void setTypeProgramFromSwitch(boolean enable) {
    mOperationThermostat.setScheduleEnabled(enable);
    // Turning the switch off forces the mode to SCHEDULE before the cards are rebuilt.
    if (!enable) {
      mOperationThermostat.setMode(SCHEDULE);
    }
    setChangeProgram(enable);
  }

  @Override public boolean getMode() {
    return mOperationThermostat.isScheduleEnabled();
  }

  /**
   * The list is refilled in place rather than replaced, so getMqttScheduleEntriesItems keeps
   * returning the same object.
   */
  @Override public void updateTemperatureFromMqtt(List<ScheduleEntriesItem> scheduleEntriesItems) {
    mOperationThermostat.setUpdate(true);
    mqttScheduleEntriesItems.clear();
    mqttScheduleEntriesItems.addAll(scheduleEntriesItems);
  }

  @Override public void updateThermostatTopicMqtt(OperationThermostat operationThermostat) {
    if (mOperationThermostat.getId().equals(operationThermostat.getId())) {
      mOperationThermostat.setUpdate(true);
      // The comparison ignores case; if either the incoming or the current mode is SCHEDULE, the
      // update is merged and the first adapter position is refreshed.
      if (operationThermostat.getMode().equalsIgnoreCase("SCHEDULE") || mOperationThermostat.getMode()
          .equalsIgnoreCase("SCHEDULE")) {
        mOperationThermostat.setOperationThermostat(operationThermostat);
        mThermostateControlViewListener.updateAdaterPosition(0);
      } else {
        // Rebuild path: the cards, both lists and the operation object are reset and the listener
        // is notified; onCreate then adds WIDGET and SWITCH again and hands over the new operation
        // object.
        removeAllCards();
        data.clear();
        objectArrayList.clear();
        mOperationThermostat = new OperationThermostat();
        mThermostateControlViewListener.notifidataset();
        onCreate();
      }
      // On the rebuild path this clears the flag on the new object, not on the one that was set to
      // true above.
      mOperationThermostat.setUpdate(false);
    }
  }

  @Override public void setChangeProgram(boolean enable) {
    removeAllCards();
    if (enable) {
      mOperationThermostat.setScheduleEnabled(true);
      // && binds tighter than ||, so the condition reads: mode is MANUAL, or (mode is empty and
      // next wake-up is 0 or less). Integer.valueOf runs only in the empty-mode case and then
      // needs a numeric string, or it throws NumberFormatException.
      if ("MANUAL".equals(mOperationThermostat.getMode()) || "".equalsIgnoreCase(
          mOperationThermostat.getMode()) && Integer.valueOf(
          mOperationThermostat.getNextWakeUpFormat()) <= 0) {
        addCardManual(true);
      }
    } else {
      mOperationThermostat.setScheduleEnabled(false);
      addRemoveCalendar();
    }
  }

  private void addRemoveCalendar() {
    data.add(CALENDAR);
    mThermostateControlViewListener.addGrid(CALENDAR);
  }

  @Override public void addCardManual(boolean enable) {
    data.add(MANUAL);
    mThermostateControlViewListener.addGrid(CALENDAR);
  }

  /**
   * Removes MANUAL and CALENDAR entries from data and reports the index of each removal to the
   * listener; WIDGET and SWITCH stay.
   */
  private void removeAllCards() {
    for (int i = 0; i < data.size(); i++) {
      if (data.get(i) == MANUAL || data.get(i) == CALENDAR) {
        data.remove(i);
        mThermostateControlViewListener.removeGrid(i);
      }
    }
  }

  @Override public String getName() {

    return mSensorData.getTitle();
  }

  @Override public void onAddCalendar() {
    mThermostateControlViewListener.updateAdapterTypeProgram();
  }

  @Override public List<ScheduleEntriesItem> getMqttScheduleEntriesItems() {
    return mqttScheduleEntriesItems;
  }
}
