/*
 * Shows the detail screen for one sensor, which is passed in through the arguments bundle: a pager
 * of the sensor's measures with a matching tab list, plus cards for actions, events, records,
 * rules and a thermostat control, chosen by the sensor's sub type. onCreate reads the sensor and
 * registers on the default EventBus, and onCreateView binds the views and calls loadView, which
 * builds the pager first and then decides which sections to start or hide. Action switches and
 * buttons send commands through ScenarioSensorsPresenter, and a switch shows its new state only
 * after the presenter reports success. MQTT messages arrive on the main thread: a changed measure
 * of this sensor replaces the held view model, and thermostat messages go to the thermostat view.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresPagerDetail;
import com.lanvato.apps.hogar.presentation.adapter.PagerSensorDetailAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioSensorsPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.CustomViewPager;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;
import com.lanvato.apps.hogar.presentation.view.custom.RulesView;
import com.lanvato.apps.hogar.presentation.view.custom.ThermostateControlView;
import com.lanvato.apps.hogar.presentation.view.custom.ToolbarSensorView;
import com.lanvato.apps.hogar.presentation.viewmodel.ActionsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.StructureViewDetailModel;
import com.lanvato.apps.hogar.utils.MqttUtils;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorDetailFragment extends BaseFragment implements MeasuresPagerDetail.SensorDetailView {
  private static final String TAG = "SensorDetailFragment";
  /**
   * The key under which newInstance stores the sensor and onCreate reads it back.
   */
  private static final String ARG_PARAM1 = "param1";
  @BindView(R.id.layoutLoading) RelativeLayout layoutLoading;
  @BindView(R.id.containerMeasures) LinearLayout containerMeasures;
  @BindView(R.id.viewpager) CustomViewPager viewpager;
  @BindView(R.id.viewpagertab) RecyclerView viewpagertab;

  @BindView(R.id.viewToolbarSensorView) ToolbarSensorView viewToolbarSensorView;
  @BindView(R.id.viewEvents) EventsView viewEvents;
  @BindView(R.id.viewRecords) RecordsView viewRecords;
  @BindView(R.id.viewRules) RulesView viewRules;
  @BindView(R.id.cardviewEvents) CardView cardviewEvents;
  @BindView(R.id.cardviewRecords) CardView cardviewRecords;
  @BindView(R.id.cardviewRules) CardView cardviewRules;
  @BindView(R.id.actionsWrapper) LinearLayout actionsWrapper;
  @BindView(R.id.secondContainer) LinearLayout secondContainer;
  @BindView(R.id.bottomLineAnctions) View bottomLineAnctions;

  @BindView(R.id.viewThermostat) ThermostateControlView viewThermostat;
  @BindView(R.id.cardviewThermostat) CardView cardviewThermostat;

  private PagerSensorDetailAdapter adapterViewPager;
  private List<MeasuresViewModel> measureItems;
  /**
   * Set from the arguments in onCreate and replaced in onMessageEvent when an MQTT measure changes
   * its data; loadView dereferences it, so it must be set before onCreateView runs.
   */
  private SensorViewModel sensorViewModel;
  private String mCurrentMeasureName;
  /**
   * Holds the switch created for the most recent type 1 action in showActions.
   */
  private SwitchCompat switcherOpcions;
  boolean flagSwith = true;

  /**
   * Chosen in loadView from the sub type; onMessageEvent checks it for null because EventBus
   * delivery starts in onCreate, before onCreateView has run loadView.
   */
  private StructureViewDetailModel structureView;

  /**
   * The sensor goes into the arguments bundle rather than a field, so onCreate can read it back
   * even when the system recreates the fragment from its saved arguments.
   */
  public static SensorDetailFragment newInstance(SensorViewModel param1) {
    SensorDetailFragment fragment = new SensorDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM1, param1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      sensorViewModel = (SensorViewModel) getArguments().getParcelable(ARG_PARAM1);
    }

    // Registration lasts for the whole fragment lifetime and is matched by the unregister in
    // onDestroy, not by the view lifecycle.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sensor_detail, container, false);
    // Binding has to happen before loadView, which reads the bound views.
    ButterKnife.bind(this, view);
    if (_listener != null) _listener.showFloatingButton(false);
    loadView();

    return view;
  }

  /**
   * Order matters: loadViewPager must run first because the toolbar is started with the listener
   * of the adapterViewPager it creates. Then the sub type picks a layout model, and each section
   * is either started or hidden.
   */
  private void loadView() {
    measureItems = sensorViewModel.getAllMeasuresList();
    // The toolbar starts on the first measure's name; with an empty list the name is null and
    // loadViewPager hides the measures container.
    mCurrentMeasureName = measureItems.isEmpty() ? null : measureItems.get(0).getName();
    loadViewPager();
    structureView = null;

    // Maps the exact sub type string to a StructureViewDetailModel, whose isOperations, isEvents,
    // isRecords and isRules flags are read below; any unlisted sub type gets all flags true. A
    // null sub type makes this string switch throw NullPointerException.
    switch (sensorViewModel.getSubType()) {
      case "NetSensor":
        structureView = new StructureViewDetailModel(true, false, false, false, false);
        break;
      case "Sai":
        structureView = new StructureViewDetailModel(true, false, true, false, false);
        break;
      case "Thermostat":
        structureView = new StructureViewDetailModel(false, false, false, false, false);
        break;
      case "MovementLuminanceTemperatureRelativeHumidityUV":
        structureView = new StructureViewDetailModel(true, false, true, false, false);
        break;
      case "DoorWindowOpen":
      case "FloodSensor":
        structureView = new StructureViewDetailModel(true, false, true, true, true);
        break;
      case "DoorWindowOpenTemperatureLuminance":
        structureView = new StructureViewDetailModel(false, false, true, true, true);
        break;
      case "MovementLuminanceTemperatureRelativeHumidity":
        structureView = new StructureViewDetailModel(true, false, true, true, true);
        break;
      case "SmokeSensor":
        structureView = new StructureViewDetailModel(true, false, true, true, true);
        break;
      case "Switch":
        structureView = new StructureViewDetailModel(true, true, true, true, false);
        break;
      case "DimmerSwitch":
        structureView = new StructureViewDetailModel(true, true, true, true, false);
        break;
      case "SwitchWithMeter":
        structureView = new StructureViewDetailModel(true, true, true, true, false);
        break;
      case "EnergyMeter":
        structureView = new StructureViewDetailModel(true, true, true, true, false);
        break;
      case "STBInformation":
        structureView = new StructureViewDetailModel(true, false, false, false, false);
        break;
      default:
        structureView = new StructureViewDetailModel(true, true, true, true, true);
        break;
    }

    // isFullScreen both tests and acts: for NetSensor and STBInformation it resizes the measures
    // container and empties secondContainer, and none of the sections below are set up.
    if (!isFullScreen()) {
      if (!measureItems.isEmpty()) {
        // adapterViewPager is only created by loadViewPager when measureItems is non-empty, which
        // is the same condition checked here.
        viewToolbarSensorView.start(mContext, adapterViewPager.getPagerSensorDetailAdapterListener(), sensorViewModel);
        viewToolbarSensorView.onMeasureName(mCurrentMeasureName);
        viewToolbarSensorView.setVisibility(View.VISIBLE);
      }

      if (structureView.isOperations()) {
        loadActions();
      } else {
        actionsWrapper.setVisibility(View.GONE);
        bottomLineAnctions.setVisibility(View.GONE);
      }

      if (structureView.isEvents()) {
        viewEvents.start(sensorViewModel.getId(), true);
      } else {
        cardviewEvents.setVisibility(View.GONE);
      }

      if (structureView.isRecords()) {
        viewRecords.start(null, sensorViewModel.getId(), true, false, getContext());
      } else {
        cardviewRecords.setVisibility(View.GONE);
      }

      if (structureView.isRules()) {
        viewRules.start(_activity, sensorViewModel.getId(), true);
      } else {
        cardviewRules.setVisibility(View.GONE);
      }

      // Case-insensitive match on the sub type; for any other type the thermostat card is hidden.
      if ("Thermostat".equalsIgnoreCase(sensorViewModel.getSubType())) {
        viewThermostat.setVisibility(View.VISIBLE);
        viewThermostat.init(mContext, sensorViewModel);
      } else {
        cardviewThermostat.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Not a pure query. For the two listed sub types it sets containerMeasures' height to the
   * display height minus the toolbar, the status bar and 20 dp, and removes every view from
   * secondContainer. Example: a 2000 px display, a 150 px toolbar, a 60 px status bar and 20 dp at
   * 50 px give 1740 px. Other types return false and change nothing.
   */
  public boolean isFullScreen() {
    List<String> serviceFullSreen = new ArrayList<>();
    serviceFullSreen.add("NetSensor");
    serviceFullSreen.add("STBInformation");

    if (serviceFullSreen.contains(sensorViewModel.getSubType())) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerMeasures.getLayoutParams();
      params.height = App.getDisplayHeight(_activity) - App.getToolBarHeight(_activity) - App.getStatusBarHeight(_activity) - App.dpToPx(20);
      secondContainer.removeAllViews();
      return true;
    }

    return false;
  }

  /**
   * The display height changes with the configuration, so isFullScreen is run again to recompute
   * the container height, and the pager adapter is told to refresh its pages.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (viewpager.getAdapter() != null) {
      viewpager.getAdapter().notifyDataSetChanged();
    }

    isFullScreen();
  }

  /**
   * Null or empty action lists hide the wrapper. Otherwise showActions rebuilds it and clears the
   * old controls first, so calling this again after an MQTT update replaces the controls instead
   * of adding more.
   */
  private void loadActions() {
    if (sensorViewModel.getActionsList() == null || sensorViewModel.getActionsList().isEmpty()) {
      actionsWrapper.setVisibility(View.GONE);
    } else {
      actionsWrapper.setVisibility(View.VISIBLE);
      showActions(sensorViewModel);
    }
  }

  private void loadViewPager() {
    // Swiping is disabled; pages change only through onClickMeasure from the tab list.
    viewpager.setPagingEnabled(false);
    if (measureItems.isEmpty()) {
      containerMeasures.setVisibility(View.GONE);
    } else {
      containerMeasures.setVisibility(View.VISIBLE);
      adapterViewPager = new PagerSensorDetailAdapter(sensorViewModel, measureItems, getChildFragmentManager(), _activity);
      viewpager.setAdapter(adapterViewPager);
      // Stops the pager from having its view state saved and restored through the parent's state.
      viewpager.setSaveFromParentEnabled(false);
      viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
          // Each page change resets the toolbar's spinner and highlights the matching row in the
          // tab list.
          viewToolbarSensorView.onResetSpinner();
          customTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });

      // The tab list is a vertical list; MeasuresPagerDetail gets this fragment as its
      // SensorDetailView and calls onClickMeasure when a row is tapped.
      viewpagertab.setLayoutManager(new LinearLayoutManager(_activity));
      viewpagertab.setAdapter(new MeasuresPagerDetail(this, measureItems, _activity));
    }
  }

  /**
   * Clears actionsWrapper and builds one control per action. Type 1 becomes a row with a label and
   * a switch, inserted at index 0, so several such rows appear in reverse list order. Type 2
   * becomes a button appended at the end. Any other type adds nothing.
   */
  public void showActions(final SensorViewModel sensor) {
    actionsWrapper.removeAllViews();
    for (final ActionsViewModel act : sensor.getActionsList()) {
      switch (act.getType()) {
        case 1:
          LinearLayout innerLayout = new LinearLayout(getContext());
          LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              App.getPXfromDP(50, getContext()));
          layoutParams0.gravity = Gravity.CENTER_HORIZONTAL;
          innerLayout.setLayoutParams(layoutParams0);
          innerLayout.setOrientation(LinearLayout.HORIZONTAL);

          final TextView text = new TextView(getContext());
          LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParams1.setMargins(App.getPXfromDP(10, getContext()), 0, App.getPXfromDP(10, getContext()), 0);
          layoutParams1.gravity = Gravity.CENTER_VERTICAL;
          text.setLayoutParams(layoutParams1);
          text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getString(R.string.font_bold)));
          // An active sensor shows getLabelOFF and an inactive one getLabel; the success callback
          // makes this choice again after updateModel.
          if (sensor.isActive())
            text.setText(Utils.toLowerCase(act.getLabelOFF()));
          else
            text.setText(Utils.toLowerCase(act.getLabel()));

          text.setTextColor(getResources().getColor(R.color.grey13));
          text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
          innerLayout.addView(text);

          ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.ThemeSwitch);
          switcherOpcions = new SwitchCompat(wrapper);
          LinearLayout.LayoutParams layoutParamsSwitch = new LinearLayout.LayoutParams(
              App.getPXfromDP(50, getContext()),
              LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParamsSwitch.gravity = Gravity.CENTER_VERTICAL;

          // Three-space on and off texts leave the switch track without visible words.
          switcherOpcions.setTextOff("   ");
          switcherOpcions.setTextOn("   ");
          switcherOpcions.setSwitchMinWidth(App.getPXfromDP(40, getContext()));
          switcherOpcions.setLayoutParams(layoutParamsSwitch);
          switcherOpcions.setGravity(Gravity.RIGHT);
          switcherOpcions.setChecked(sensor.isActive());

          switcherOpcions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The user's toggle is reverted until the action succeeds; the confirmed state is then set
              // with flagSwith cleared so that this listener skips the programmatic change.
              if (flagSwith) {
                buttonView.setChecked(!isChecked);
                ScenarioSensorsPresenter presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.SwitchOptionsListener() {
                  @Override
                  public void onSwitchChandedSuccess(boolean isChecked) {
                    flagSwith = false;
                    buttonView.setChecked(isChecked);
                    flagSwith = true;
                    // updateModel writes the new value and status into the shared sensor object
                    // before the label is chosen again from sensor.isActive().
                    updateModel(sensor, isChecked);
                    if (sensor.isActive())
                      text.setText(Utils.toLowerCase(act.getLabelOFF()));
                    else
                      text.setText(Utils.toLowerCase(act.getLabel()));

                    // Drops the cached sensors once the action has succeeded.
                    MemCache.getInstance(getContext()).clearSensors();
                  }

                  @Override
                  public void onError(int errorMsgId, String error, Context context) {
                    Controller.getInstance().showSnackBar(null, getString(R.string.conexion_error));
                  }
                }, getContext());

                // isChecked is the state the user asked for: checking sends the action's name,
                // unchecking sends its nameOFF, both with the action's type.
                if (isChecked) {
                  presenter.executeSensorAction(sensor.getId(), act.getName(), act.getType());
                } else {
                  presenter.executeSensorAction(sensor.getId(), act.getNameOFF(), act.getType());
                }
              } else {
                flagSwith = true;
              }
            }
          });

          innerLayout.addView(switcherOpcions, 0);
          actionsWrapper.addView(innerLayout, 0);
          break;
        case 2:
          // A type 2 action named Toggle, in any letter case, gets no button and the loop moves
          // on.
          if (act.getName().equalsIgnoreCase("Toggle")) {
            continue;
          }
          // The button's look comes from the active customization; it is labelled with the
          // action's label.
          Button button = CustomizationFactory.getCustomization().getSensorDetailFragmentActionButton(getContext(), act.getLabel());
          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (act.getName().equalsIgnoreCase("Toggle")) {
                switcherOpcions.setChecked(!switcherOpcions.isChecked());
              } else {
                ScenarioSensorsPresenter presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.ButtonOptionsListener() {
                  @Override
                  public void onActionFinishedSuccess() {
                    Controller.getInstance().showSnackBar(null, getString(R.string.accion_sucess));
                  }

                  @Override
                  public void onError(int errorMsgId, String error, Context context) {
                    Controller.getInstance().showSnackBar(null, getString(R.string.conexion_error));
                  }
                }, getContext());
                // A button reports only success or a connection error; it does not change the
                // sensor model.
                presenter.executeSensorAction(sensor.getId(), act.getName(), act.getType());
              }
            }
          });
          // Buttons are appended after any switch rows, which were inserted at index 0.
          actionsWrapper.addView(button);
          break;
      }
    }
  }

  /**
   * Writes "True" or "False" as the value, and the matching entry of the labels map as the status,
   * or the raw string when that key is missing; does nothing when the model or its labels are
   * null. Example: labels {"True":"On"} give value "True", status "On" when checked, and value
   * "False", status "False" when unchecked.
   */
  public void updateModel(SensorViewModel measureModel, boolean isChecked) {
    if (measureModel != null && measureModel.getLabels() != null) {
      Map<String, String> statusLabel = measureModel.getLabels();
      if (isChecked) {
        measureModel.setValue("True");
        measureModel.setStatus(statusLabel.containsKey("True") ? statusLabel.get("True") : "True");
      } else {
        measureModel.setValue("False");
        measureModel.setStatus(statusLabel.containsKey("False") ? statusLabel.get("False") : "False");
      }
    }
  }

  /**
   * Called from the tab list. It stores the name, tells the toolbar, and scrolls the pager
   * smoothly only when the position differs; that scroll then fires onPageSelected, which resets
   * the spinner and highlights the tab.
   */
  @Override
  public void onClickMeasure(int position, String measureName) {
    this.mCurrentMeasureName = measureName;
    viewToolbarSensorView.onMeasureName(measureName);
    if (position != viewpager.getCurrentItem()) {
      viewpager.setCurrentItem(position, true);
    }
  }

  /**
   * The cast relies on loadViewPager having set a MeasuresPagerDetail on the tab list; the whole
   * list is redrawn to move the highlight.
   */
  public void customTab(int position) {
    ((MeasuresPagerDetail) viewpagertab.getAdapter()).setSelectedPos(position);
    viewpagertab.getAdapter().notifyDataSetChanged();
  }

  /**
   * The events view is restarted through runOnUiThread, so the refresh runs on the main thread
   * whichever thread calls this method.
   */
  @Override
  public void updateEvents() {
    super.updateEvents();
    _activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        viewEvents.start(sensorViewModel.getId(), true);
      }
    });
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Topics are checked in order: one containing "measure" comes first, then "thermostats" with
   * "schedule", then any other "thermostats" topic. The schedule test has to come before the plain
   * thermostats one, or schedule payloads would be parsed as OperationThermostat.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BundleMQTT message) {
    if (message.getTopic().contains("measure")) {
      // Payload bytes are decoded with the platform default charset and parsed as MqttVO; measures
      // for other sensor ids are ignored.
      MqttVO mqttVO = new Gson().fromJson(new String(message.getMmessage().getPayload()), MqttVO.class);
      if (mqttVO.getMeasure().getSensorId().equals(sensorViewModel.getId())) {
        // Updates the held SensorVO in place, then builds a new view model from it. The new model
        // replaces the current one only when changeDataSensor reports a difference, and it keeps
        // the old detail and resume templates.
        MqttUtils.updateDataSensors(mqttVO, sensorViewModel.getSensorVO());
        SensorViewModel sensorModule = SensorViewModel.fromVO(sensorViewModel.getSensorVO(), null, getContext());
        if (sensorModule.changeDataSensor(sensorViewModel)) {
          sensorModule.setDetailTemplate(sensorViewModel.getDetailTemplate());
          sensorModule.setResumeTemplate(sensorViewModel.getResumeTemplate());
          this.sensorViewModel = sensorModule;
          // Only the actions are rebuilt so that the switch positions and labels follow the new
          // state; the pager and the other sections are not reloaded here.
          if (structureView != null && structureView.isOperations()) {
            loadActions();
          }
        }
      }
    } else if (message.getTopic().contains("thermostats") && message.getTopic().contains("schedule")) {
      ScheduleThermostatCalendar thermostatCalendar = new Gson().fromJson(new String(message.getMmessage().getPayload()), ScheduleThermostatCalendar.class);
      // Here only the view update is inside the try; in the plain thermostats branch below, the
      // parsing is inside the try as well, so a bad payload there is logged and dropped.
      try {
        viewThermostat.updateThermostatScheduleTopicMqtt(thermostatCalendar.getScheduleEntries());
      } catch (Exception e) {
        Log.d(TAG, "onMessageEvent() called with: message = [" + message + "]");
      }
    } else if (message.getTopic().contains("thermostats")) {
      try {
        OperationThermostat operation = new Gson().fromJson(new String(message.getMmessage().getPayload()), OperationThermostat.class);
        viewThermostat.updateThermostatTopicMqtt(operation);
      } catch (Exception e) {
        Log.d(TAG, "onMessageEvent() called with: message = [" + message + "]");
      }
    }
  }
}
