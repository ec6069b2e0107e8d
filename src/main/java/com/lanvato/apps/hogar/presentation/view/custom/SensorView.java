/*
 * Renders one sensor as a card: the two-argument constructor inflates and binds the card frame
 * through Sensor, and loadData styles the header by zombie, dead or normal state and rebuilds the
 * body. The body is picked from the model's usage, sub type or resume template, inflated into
 * sensorTemplateContainer, and filled through an inner holder class or handed to a dedicated view
 * model. Actions become buttons or a hidden switch that send commands through
 * ScenarioSensorsPresenter; plug switches forward into that switch. sensorIsActive,
 * switcherOpcions and flagSwith are shared between the builders and the listeners, and results
 * reach the caller through UpdateData.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pwittchen.prefser.library.TypeToken;
import com.google.gson.Gson;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.interactor.AliasSensorInteractor;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioSensorsPresenter;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.ActionsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorHDViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorIndustrialDryerViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorIndustrialWasherViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorSaiViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

public class SensorView extends LinearLayout {

  /**
   * Matched case-sensitively against getValue(); a value equal to neither leaves sensorIsActive as
   * the last load set it, which is false on a fresh view.
   */
  private static final String TRUE = "True";
  private static final String FALSE = "False";
  private final Context mContext;

  /**
   * The SwitchCompat built by the most recent type-1 action in showActions; each switch action
   * replaces it, so with several it holds the last one, and it stays null when no switch action
   * was built.
   */
  SwitchCompat switcherOpcions;
  /**
   * True while the switch listener should treat a change as a user request; it is set false just
   * before the listener's own confirmed setChecked, so that call only re-arms the flag instead of
   * sending another command.
   */
  boolean flagSwith = true;
  boolean sensorIsActive;
  /**
   * Optional single receiver of switch and alias results; every use checks it for null.
   */
  private UpdateData listener;
  /**
   * Holder of the card frame; only init creates it.
   */
  Sensor sensorContainer;


  /**
   * Model from the last loadData call, read by the template builders and by setAlias when the
   * dialog is confirmed.
   */
  SensorViewModel sensorData;

  /**
   * Connected-host count from getHostsConected; an empty measures list leaves the previous count
   * in place.
   */
  int numHostsConected = 0;

  /**
   * Instantiates a new Sensor view.
   *
   * @param context the context
   */
  public SensorView(Context context) {
    // This constructor does not call init, so sensorContainer stays null, and loadData, which
    // dereferences it, needs the two-argument path.
    super(context);
    mContext = context;
  }

  /**
   * Instantiates a new Sensor view.
   *
   * @param context the context
   * @param attrs   the attrs
   */
  public SensorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  private void init() {
    // Inflating with this as root attaches the container layout to this view and returns this, so
    // Sensor binds its fields from the view itself.
    View v = inflate(mContext, R.layout.sensor_item_container, this);
    sensorContainer = new Sensor(v);
  }


  /**
   * Load data.
   *
   * @param data the data
   */
  public void loadData(SensorViewModel data) {
    // loadData may be called again on the same view: each call clears the template area and
    // replaces the click listeners.
    sensorData = data;
    createViewFromTemplate();
  }

  private void createViewFromTemplate() {


    // The title goes through the active customization before display, so the shown name may differ
    // from getTitle().
    sensorContainer.textViewNameSensor.setText(CustomizationFactory.getCustomization().getSensorViewSensorContainerName(sensorData.getTitle()));

    sensorContainer.editAlias.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setAlias();
      }
    });


    // Zombie is checked before dead, so a model reporting both gets the zombie styling; only these
    // two states show the warning icon.
    if (sensorData.isZombie()) {
      sensorContainer.warningIcon.setVisibility(View.VISIBLE);
      sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_zoombie));
      sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.white));
      sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.white));
      sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_zombie));
    } else if (sensorData.isDead()) {
      sensorContainer.warningIcon.setVisibility(View.VISIBLE);
      sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_dead));
      sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.white));
      sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.white));
      sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_dead));
    } else {
      sensorContainer.warningIcon.setVisibility(View.GONE);
      sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_white));
      sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.grey13));
      sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.grey13));
      sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_white));
    }

    // The default click opens the detail fragment; the fridge and thermostat builders later
    // overwrite it with their own listener.
    sensorContainer.sensorContainer.setOnClickListener(addDetailClickListener(sensorData));
    // Clearing first keeps a repeated loadData from stacking a second template below the first.
    sensorContainer.sensorTemplateContainer.removeAllViews();

    // Usage wins over the resume template. For usage "USBRelay" the status string is parsed with
    // Boolean.parseBoolean, so "true" or "TRUE" yields true and any other text, or null, yields
    // false, before the only-status template is used.
    if (sensorData.getUsage().equals("IndustrialWasher")) {
      createSensorIndustrialWasher();
    } else if (sensorData.getUsage().equals("IndustrialDryer"))
      createSensorIndustrialDryer();
    else if (sensorData.getUsage().equals("USBRelay")) {
      sensorData.setUsbRelayImage(Boolean.parseBoolean(sensorData.getStatus()));
      createSensorTemplateOnlyStatus();
    } else {
      createSensorByTemplate(sensorData.getResumeTemplate());
    }

  }

  /**
   * Maps the resume template name to a builder; an unknown name falls back to the generic
   * template, and a null name makes the string switch throw NullPointerException.
   */
  private void createSensorByTemplate(String TYPE) {
    switch (TYPE) {
      case "simple-plug":
        createSensorTemplateSimplePlug();
        break;
      case "plug":
        createSensorTemplatePlug();
        break;
      case "only-status":
        createSensorTemplateOnlyStatus();
        break;
      case "only-measures":
        createSensorTemplateOnlyMeasures();
        break;
      case "generic":
        createSensorTemplateGeneric();
        break;
      case "external-disk":
        createSensorHD();
        break;
      case "localnet":
        createSensorTemplateLocalnet();
        break;
      case "sai":
        createSensorSai();
        break;
      case "fridge":
        createSensorFridge();
        break;

      case "thermostat":
        createSensorThermostat();
        break;
      // These two cases repeat the usage-based branches for models whose usage differs but whose
      // template carries the same name.
      case "IndustrialDryer":
        createSensorIndustrialDryer();
        break;
      case "IndustrialWasher":
        createSensorIndustrialWasher();
        break;
      default:
        createSensorTemplateGeneric();
        break;
    }

  }

  private void createSensorHD() {
    // Each dedicated builder inflates with this as parent but without attaching, so the template
    // gets LinearLayout params, then adds it to the template container; the view model is created
    // after the view is in place and is not kept.
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_hd, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    new SensorHDViewModel(template, sensorData, mContext);
  }

  private void createSensorIndustrialDryer() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_industrial_dryer, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    new SensorIndustrialDryerViewModel(template, sensorData, mContext);
  }

  private void createSensorIndustrialWasher() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_industrial_washer, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    new SensorIndustrialWasherViewModel(template, sensorData, mContext);
  }

  private void createSensorSai() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_sai, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    new SensorSaiViewModel(template, sensorData, mContext);
  }

  private void createSensorFridge() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_fridge, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    // Replaces the default click listener set in createViewFromTemplate; the new one pushes the
    // same detail fragment.
    sensorContainer.sensorContainer.setOnClickListener(addDetailClickListenerThermostat(sensorData));
    new SensorFridgeViewModel(template, sensorData, mContext);
  }

  private void createSensorThermostat() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_thermostat_view, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    sensorContainer.sensorContainer.setOnClickListener(addDetailClickListenerThermostat(sensorData));
    // The thermostat view model receives only the id and title rather than the whole sensor model.
    new SensorThermostatViewModel(template, sensorData.getId(), sensorData.getTitle(), mContext);
  }


  private void createSensorTemplateGeneric() {

    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_generic, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    SensorGeneric sensorGeneric = new SensorGeneric(template);

    // Status text is shown lowercased when present; null or empty hides the view.
    if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
      sensorGeneric.sensorActive.setVisibility(VISIBLE);
      sensorGeneric.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
    } else {
      sensorGeneric.sensorActive.setVisibility(GONE);
    }
    // sensorIsActive must be set before showActions below, which uses it for the switch's initial
    // state and label.
    if (TRUE.equals(sensorData.getValue())) {
      sensorIsActive = true;
    } else if (FALSE.equals(sensorData.getValue())) {
      sensorIsActive = false;
    }
    sensorGeneric.iconSensorItem.setText(sensorData.getImage());


    // The filtered list, not the raw one, decides whether the measures list is shown.
    List<MeasuresViewModel> measuresList = refactorMeasuresList(sensorData.getMeasuresList());

    if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
      sensorGeneric.lastUptade.setVisibility(VISIBLE);
      sensorGeneric.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
    } else {
      sensorGeneric.lastUptade.setVisibility(GONE);
    }

    if (!measuresList.isEmpty()) {
      sensorGeneric.measuresListview.setVisibility(VISIBLE);

      // Every measure row gets the same detail click listener as the card.
      MeasuresAdapter mAdapter = new MeasuresAdapter(measuresList, addDetailClickListener(sensorData), false, mContext);
      sensorGeneric.measuresListview.setAdapter(mAdapter);

    } else {
      sensorGeneric.measuresListview.setVisibility(GONE);
    }

    // Old children are removed before actions are added; an empty action list hides the wrapper
    // instead.
    sensorGeneric.actionsWrapper.removeAllViews();
    if (!sensorData.getActionsList().isEmpty()) {
      showActions(sensorData.getId(), sensorData.getActionsList(), sensorGeneric.actionsWrapper, sensorIsActive, sensorData);
    } else {
      sensorGeneric.actionsWrapper.setVisibility(GONE);
    }

  }

  /**
   * Localnet shows the number of connected hosts in the icon slot and a two-row summary instead of
   * the raw measures; it has no actions.
   */
  private void createSensorTemplateLocalnet() {

    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_localnet, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    SensorLocalnet sensorLocalnet = new SensorLocalnet(template);
    if (TRUE.equals(sensorData.getValue())) {
      sensorIsActive = true;
    } else if (FALSE.equals(sensorData.getValue())) {
      sensorIsActive = false;
    }

    // getHostsConected must run before the icon text is set, because it is what updates
    // numHostsConected.
    List<MeasuresViewModel> measuresList = getHostsConected(sensorData.getMeasuresList());


    sensorLocalnet.devicesConected.setText(R.string.devices_conected);
    // Concatenating with an empty string makes a CharSequence; passing the int alone would call
    // setText(int) and look it up as a string resource id.
    sensorLocalnet.iconSensorItem.setText("" + numHostsConected);


    if (!measuresList.isEmpty()) {
      sensorLocalnet.measuresListview.setVisibility(VISIBLE);

      MeasuresAdapter mAdapter = new MeasuresAdapter(measuresList, addDetailClickListener(sensorData), false, mContext);
      sensorLocalnet.measuresListview.setAdapter(mAdapter);

    } else {
      sensorLocalnet.measuresListview.setVisibility(GONE);
    }
  }

  /**
   * Also used for the USBRelay usage, after the relay image is set from the status.
   */
  private void createSensorTemplateOnlyStatus() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_onlystatus, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);

    SensorOnlyStatus sensorOnlyStatus = new SensorOnlyStatus(template);

    if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
      sensorOnlyStatus.sensorActive.setVisibility(VISIBLE);
      sensorOnlyStatus.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
    } else {
      sensorOnlyStatus.sensorActive.setVisibility(GONE);
    }
    if (TRUE.equals(sensorData.getValue())) {
      sensorIsActive = true;
    } else if (FALSE.equals(sensorData.getValue())) {
      sensorIsActive = false;
    }
    sensorOnlyStatus.iconSensorItem.setText(sensorData.getImage());
    // Flood and smoke sensors, matched ignoring case, hide the last-update line; other types show
    // the time lowercased without the null or empty check the other templates apply.
    if (sensorData.getType().equalsIgnoreCase("flood") || sensorData.getType().equalsIgnoreCase("smoke")) {
      sensorOnlyStatus.lastUpdate.setVisibility(GONE);
    } else {
      sensorOnlyStatus.lastUpdate.setVisibility(VISIBLE);
      sensorOnlyStatus.lastUpdate.setText(Utils.toLowerCase(sensorData.getTime()));
    }
    sensorOnlyStatus.actionsWrapper.removeAllViews();
    if (!sensorData.getActionsList().isEmpty()) {
      showActions(sensorData.getId(), sensorData.getActionsList(), sensorOnlyStatus.actionsWrapper, sensorIsActive, sensorData);
    } else {
      sensorOnlyStatus.actionsWrapper.setVisibility(GONE);
    }
  }

  private void createSensorTemplateOnlyMeasures() {
    // Sub type STBInformation, matched ignoring case, switches to the desco layout, which shows
    // status and measures only and leaves sensorIsActive and actions untouched.
    if (sensorData.getSubType().equalsIgnoreCase("STBInformation")) {
      createSensorTemplateDesco();
    } else {
      LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View template = inflater.inflate(R.layout.sensor_item_onlymeasures, this, false);
      sensorContainer.sensorTemplateContainer.addView(template);
      SensorOnlyMeasures sensorOnlyMeasures = new SensorOnlyMeasures(template);

      if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
        sensorOnlyMeasures.sensorActive.setVisibility(VISIBLE);
        sensorOnlyMeasures.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
      } else {
        sensorOnlyMeasures.sensorActive.setVisibility(GONE);
      }

      if (TRUE.equals(sensorData.getValue())) {
        sensorIsActive = true;
      } else if (FALSE.equals(sensorData.getValue())) {
        sensorIsActive = false;
      }

      List<MeasuresViewModel> measuresList = refactorMeasuresList(sensorData.getMeasuresList());

      if (!measuresList.isEmpty()) {
        sensorOnlyMeasures.measuresListview.setVisibility(VISIBLE);
        MeasuresAdapter mAdapter = new MeasuresAdapter(measuresList, addDetailClickListener(sensorData), false, mContext);
        sensorOnlyMeasures.measuresListview.setAdapter(mAdapter);
      } else {
        sensorOnlyMeasures.measuresListview.setVisibility(GONE);
      }
      sensorOnlyMeasures.actionsWrapper.removeAllViews();
      if (!sensorData.getActionsList().isEmpty()) {
        showActions(sensorData.getId(), sensorData.getActionsList(), sensorOnlyMeasures.actionsWrapper, sensorIsActive, sensorData);
      } else {
        sensorOnlyMeasures.actionsWrapper.setVisibility(GONE);
      }
    }
  }

  private void createSensorTemplateDesco() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_desco, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    SensorDesco sensorDesco = new SensorDesco(template);

    if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
      sensorDesco.sensorActive.setVisibility(VISIBLE);
      sensorDesco.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
    } else {
      sensorDesco.sensorActive.setVisibility(GONE);
    }

    List<MeasuresViewModel> measuresList = refactorMeasuresList(sensorData.getMeasuresList());

    if (!measuresList.isEmpty()) {
      sensorDesco.measuresListview.setVisibility(VISIBLE);
      MeasuresAdapter mAdapter = new MeasuresAdapter(measuresList, addDetailClickListener(sensorData), false, mContext);
      sensorDesco.measuresListview.setAdapter(mAdapter);
    } else {
      sensorDesco.measuresListview.setVisibility(GONE);
    }

  }

  /**
   * Builds the plug layout without measures; showActions runs before the switch is wired, so
   * switcherOpcions exists when the plug switch first forwards.
   */
  private void createSensorTemplateSimplePlug() {


    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_simpleplug, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    SensorSimplePlug simplePlug = new SensorSimplePlug(template);

    if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
      simplePlug.sensorActive.setVisibility(VISIBLE);
      simplePlug.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
    } else {
      simplePlug.sensorActive.setVisibility(GONE);
    }
    if (TRUE.equals(sensorData.getValue())) {
      sensorIsActive = true;
    } else if (FALSE.equals(sensorData.getValue())) {
      sensorIsActive = false;
    }
    simplePlug.iconSensorItem.setText(sensorData.getImage());

    if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
      simplePlug.lastUptade.setVisibility(VISIBLE);
      simplePlug.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
    } else {
      simplePlug.lastUptade.setVisibility(GONE);
    }

    simplePlug.actionsWrapper.removeAllViews();
    if (!sensorData.getActionsList().isEmpty()) {
      showActions(sensorData.getId(), sensorData.getActionsList(), simplePlug.actionsWrapper, sensorIsActive, sensorData);
    } else {
      simplePlug.actionsWrapper.setVisibility(GONE);
    }
    // The switch starts from sensorIsActive as set above; the listener is attached after
    // setChecked, so this initial value sends nothing.
    simplePlug.switchPlug.setVisibility(VISIBLE);
    simplePlug.switchPlug.setChecked(sensorIsActive);
    simplePlug.switchPlug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change is copied to switcherOpcions, whose own listener reverts it and sends the
        // command; if no switch action exists the NullPointerException is caught and logged.
        try {
          switcherOpcions.setChecked(isChecked);
        } catch (NullPointerException m) {
          Log.d("SimplePlug", m.getLocalizedMessage());
        }
      }
    });
  }


  /**
   * Same as the simple plug plus a filtered measures list.
   */
  private void createSensorTemplatePlug() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View template = inflater.inflate(R.layout.sensor_item_plug, this, false);
    sensorContainer.sensorTemplateContainer.addView(template);
    SensorPlug sensorPlug = new SensorPlug(template);

    if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
      sensorPlug.sensorActive.setVisibility(VISIBLE);
      sensorPlug.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
    } else {
      sensorPlug.sensorActive.setVisibility(GONE);
    }
    if (TRUE.equals(sensorData.getValue())) {
      sensorIsActive = true;
    } else if (FALSE.equals(sensorData.getValue())) {
      sensorIsActive = false;
    }

    sensorPlug.iconSensorItem.setText(sensorData.getImage());

    List<MeasuresViewModel> measuresList = refactorMeasuresList(sensorData.getMeasuresList());
    if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
      sensorPlug.lastUptade.setVisibility(VISIBLE);
      sensorPlug.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
    } else {
      sensorPlug.lastUptade.setVisibility(GONE);
    }

    if (!measuresList.isEmpty()) {
      sensorPlug.measuresListview.setVisibility(VISIBLE);

      MeasuresAdapter mAdapter = new MeasuresAdapter(measuresList, addDetailClickListener(sensorData), false, mContext);
      sensorPlug.measuresListview.setAdapter(mAdapter);

    } else {
      sensorPlug.measuresListview.setVisibility(GONE);
    }

    sensorPlug.actionsWrapper.removeAllViews();
    if (!sensorData.getActionsList().isEmpty()) {
      showActions(sensorData.getId(), sensorData.getActionsList(), sensorPlug.actionsWrapper, sensorIsActive, sensorData);
    } else {
      sensorPlug.actionsWrapper.setVisibility(GONE);
    }


    sensorPlug.switchPlug.setVisibility(VISIBLE);
    // The initial state comes from sensorIsActive and is set before the listener exists, so it
    // triggers no command.
    sensorPlug.switchPlug.setChecked(sensorIsActive);
    // Forwards to switcherOpcions when a switch action was built; otherwise the change is not
    // forwarded.
    sensorPlug.switchPlug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (switcherOpcions != null) {
          switcherOpcions.setChecked(isChecked);
        }
      }
    });
  }


  /**
   * Both detail listeners capture the model passed in, not the sensorData field, so a later
   * loadData does not change where an existing listener navigates.
   */
  private OnClickListener addDetailClickListenerThermostat(final SensorViewModel sensorData) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        Controller.getInstance().pushFragment(SensorsDetailFragment.newInstance(sensorData.getId()), "sensors_detail");
      }
    };
  }

  private OnClickListener addDetailClickListener(final SensorViewModel dataSensor) {
    OnClickListener onClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pushes SensorsDetailFragment for the sensor id under the tag "sensors_detail".
        Controller.getInstance().pushFragment(SensorsDetailFragment.newInstance(dataSensor.getId()), "sensors_detail");
      }
    };
    return onClickListener;
  }

  /**
   * Reads the first measure's value as a JSON array of LocalNetMapModel.PCDetail, after removing
   * backslashes, and returns two rows: known and unknown hosts among those connected. For example,
   * three entries, two of them connected and one of those known, give rows 1 and 1 and set
   * numHostsConected to 2; disconnected entries count nowhere. An empty input returns an empty
   * list.
   */
  private List<MeasuresViewModel> getHostsConected(List<MeasuresViewModel> measuresListView) {
    List<MeasuresViewModel> measuresList = new ArrayList<>();
    if (!measuresListView.isEmpty()) {
      // TypeToken only supplies the generic collection Type that Gson needs to build PCDetail
      // objects.
      Type listType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>() {
      }.getType();
      int numKnown;
      int numUnknown;
      int numConnected;
      numKnown = numUnknown = numConnected = 0;
      Collection<LocalNetMapModel.PCDetail> LocalNetMapModelList;
      // Any exception while parsing or counting is logged and the counts reached so far are kept,
      // so a bad value still yields two rows, usually with zeros.
      try {
        LocalNetMapModelList = new Gson().fromJson(measuresListView.get(0).getValue().replace("\\", ""), listType);
        for (LocalNetMapModel.PCDetail l : new ArrayList<>(LocalNetMapModelList)) {
          if (l.isConnected()) {
            numConnected++;
            if (l.isKnown()) {
              numKnown++;
            } else {
              numUnknown++;
            }
          }
        }
      } catch (Exception e) {
        Log.d("SensorView", e.getLocalizedMessage());
      }

      String icon = measuresListView.get(0).getIcon();
      String name = measuresListView.get(0).getName();
      // Both rows reuse the first measure's name, append a status icon string to its icon, and
      // carry the count as text.
      measuresList.add(new MeasuresViewModel(name, icon + " " + mContext.getString(R.string.ho_icon_ok), mContext.getString(R.string.known), "" + numKnown));
      measuresList.add(new MeasuresViewModel(name, icon + " " + mContext.getString(R.string.ho_icon_warning_sign), mContext.getString(R.string.unknown), "" + numUnknown));
      // Set only when the input is non-empty, after counting; a parse failure leaves it at the
      // partial connected count.
      numHostsConected = numConnected;
    }
    return measuresList;
  }

  /**
   * Keeps non-main measures whose value and name are both non-null, dropping the names
   * BatteryStatus.BatteryStatus and Channel.Dial and the value UNKNOWN, all compared ignoring
   * case. Example: a main measure, one named "channel.dial" and one with value "unknown" are all
   * dropped, while a non-main "Temperature" with value "21" survives. Input order is kept.
   */
  private List<MeasuresViewModel> refactorMeasuresList(List<MeasuresViewModel> measuresListView) {
    List<MeasuresViewModel> measuresList = new ArrayList<>();
    for (MeasuresViewModel m : measuresListView) {
      if (!m.isMainMeasure()) {
        if (m.getValue() != null && m.getName() != null && !m.getName().equalsIgnoreCase("BatteryStatus.BatteryStatus") && !m.getValue().equalsIgnoreCase("UNKNOWN") && !m.getName().equalsIgnoreCase("Channel.Dial")) {
          measuresList.add(m);
        }
      }
    }
    return measuresList;
  }

  class SensorGeneric {
    @BindView(R.id.icon_sensor_item)
    TextView iconSensorItem;

    @BindView(R.id.sensorActive)
    TextView sensorActive;

    @BindView(R.id.lastUptade)
    TextView lastUptade;

    @BindView(R.id.measures_listview)
    RecyclerView measuresListview;

    @BindView(R.id.actionsWrapper)
    LinearLayout actionsWrapper;

    SensorGeneric(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorLocalnet {
    @BindView(R.id.icon_sensor_item)
    TextView iconSensorItem;

    @BindView(R.id.devices_conected)
    TextView devicesConected;

    @BindView(R.id.measures_listview)
    RecyclerView measuresListview;

    SensorLocalnet(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorOnlyStatus {
    @BindView(R.id.icon_sensor_item)
    TextView iconSensorItem;

    @BindView(R.id.sensorActive)
    TextView sensorActive;

    /**
     * Bound from the layout id lastUptade, the same id the other holders bind to their lastUptade
     * field.
     */
    @BindView(R.id.lastUptade)
    TextView lastUpdate;

    @BindView(R.id.actionsWrapper)
    LinearLayout actionsWrapper;

    SensorOnlyStatus(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorOnlyMeasures {
    @BindView(R.id.sensorActive)
    TextView sensorActive;

    @BindView(R.id.measures_listview)
    RecyclerView measuresListview;

    @BindView(R.id.container_measures)
    LinearLayout containerMeasures;

    @BindView(R.id.actionsWrapper)
    LinearLayout actionsWrapper;

    SensorOnlyMeasures(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorDesco {
    @BindView(R.id.sensorActive)
    TextView sensorActive;
    @BindView(R.id.measures_listview)
    RecyclerView measuresListview;

    SensorDesco(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorSimplePlug {
    @BindView(R.id.icon_sensor_item)
    TextView iconSensorItem;

    @BindView(R.id.sensorActive)
    TextView sensorActive;

    @BindView(R.id.lastUptade)
    TextView lastUptade;

    @BindView(R.id.switchPlug)
    SwitchCompat switchPlug;

    @BindView(R.id.actionsWrapper)
    LinearLayout actionsWrapper;

    SensorSimplePlug(View view) {
      ButterKnife.bind(this, view);
    }
  }

  class SensorPlug {
    @BindView(R.id.icon_sensor_item)
    TextView iconSensorItem;

    @BindView(R.id.sensorActive)
    TextView sensorActive;

    @BindView(R.id.lastUptade)
    TextView lastUptade;

    @BindView(R.id.measures_listview)
    RecyclerView measuresListview;

    @BindView(R.id.switchPlug)
    SwitchCompat switchPlug;

    @BindView(R.id.actionsWrapper)
    LinearLayout actionsWrapper;

    SensorPlug(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Holder for the card frame; its constructor binds and then applies customization, so it must be
   * created from the inflated sensor_item_container view.
   */
  class Sensor {


    @BindView(R.id.sensor_header)
    LinearLayout sensorHeader;
    @BindView(R.id.warning_icon)
    TextView warningIcon;
    @BindView(R.id.sensor_container)
    LinearLayout sensorContainer;
    @BindView(R.id.textViewNameSensor)
    TextView textViewNameSensor;
    @BindView(R.id.angleTitleSensor)
    TextView angleTitleSensor;
    @BindView(R.id.lineDownHeader)
    View lineDownHeader;
    /**
     * Bound from id edit_date; createViewFromTemplate attaches the alias dialog to it.
     */
    @BindView(R.id.edit_date)
    TextView editAlias;
    @BindView(R.id.sensor_template_container)
    LinearLayout sensorTemplateContainer;

    Sensor(View view) {
      // Binding must come first because the following lines read the bound fields.
      ButterKnife.bind(this, view);

      textViewNameSensor.setTypeface(null, Typeface.BOLD);
      angleTitleSensor.setVisibility(CustomizationFactory.getCustomization().getSensorViewAngleTitleSensorVisibility());
      lineDownHeader.setVisibility(CustomizationFactory.getCustomization().getSensorViewLineDownHeaderVisibility());

      // Unqualified LayoutParams here is LinearLayout.LayoutParams, inherited by SensorView, so
      // the title's parent in the layout must be a LinearLayout or the cast throws
      // ClassCastException.
      textViewNameSensor.setLayoutParams(CustomizationFactory.getCustomization().getSensorViewTextViewNameSensorLayoutParams((LayoutParams) textViewNameSensor.getLayoutParams()));

    }
  }


  /**
   * Show actions.
   *
   * @param idSensor        the id sensor
   * @param actionsList     the actions list
   * @param actionsWrapper  the actions wrapper
   * @param sensorIsActive  the sensor is active
   * @param sensorViewModel the sensor view model
   */
  public void showActions(final String idSensor, List<ActionsViewModel> actionsList, LinearLayout actionsWrapper, final boolean sensorIsActive, final SensorViewModel sensorViewModel) {

    // The wrapper is made visible and given the customization background even if every action
    // below is skipped.
    actionsWrapper.setVisibility(View.VISIBLE);
    actionsWrapper.setBackground(CustomizationFactory.getCustomization().getSensorViewActionsWrapperBackground(mContext));


    // The font is loaded once per call from the asset path in R.string.font_regular and is used
    // only for switch labels.
    final Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_regular));


    for (final ActionsViewModel act : actionsList) {
      // Type 2 builds a button and type 1 a switch row; any other type adds nothing.
      switch (act.getType()) {
        // button action
        case 2:
          // Actions named "Toggle", in any case, get no button.
          if (!act.getName().equalsIgnoreCase("Toggle")) {
            // The button and its styling come from the active customization; a click sends the
            // action's name with its type through a new ScenarioSensorsPresenter and reports
            // success or a connection error in a snackbar.
            final Button actionButton = CustomizationFactory.getCustomization().getSensorViewActionButton(mContext, act.getLabel());
            // The presenter is created per click and not kept; its callbacks only show a snackbar.
            actionButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (act.getName().equalsIgnoreCase("Toggle"))
                  switcherOpcions.setChecked(!switcherOpcions.isChecked());
                else
                  new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.ButtonOptionsListener() {
                    @Override
                    public void onError(int errorCode, String message, Context context) {
                      Controller.getInstance().showSnackBar(null, mContext.getString(R.string.conexion_error));
                    }

                    @Override
                    public void onActionFinishedSuccess() {
                      Controller.getInstance().showSnackBar(null, mContext.getString(R.string.accion_sucess));
                    }
                  }, mContext).executeSensorAction(idSensor, act.getName(), act.getType());
              }
            });
            // Buttons are appended, while switch rows are inserted at index 0, so every switch row
            // ends up above the buttons.
            actionsWrapper.addView(actionButton);
          }
          break;
        // switch action
        case 1:

          LinearLayout layoutSwitcher = new LinearLayout(mContext);
          // The row size of 200 by 50 dp is converted to pixels with App.getPXfromDP.
          LinearLayout.LayoutParams paramLayoutSwitcher = new LinearLayout.LayoutParams(App.getPXfromDP(200, mContext), App.getPXfromDP(50, mContext));
          paramLayoutSwitcher.gravity = Gravity.CENTER_HORIZONTAL;
          layoutSwitcher.setLayoutParams(paramLayoutSwitcher);
          layoutSwitcher.setOrientation(LinearLayout.HORIZONTAL);

          TextView txtActive = new TextView(mContext);
          LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          paramsTV.setMargins(App.getPXfromDP(10, mContext), 0, 0, 0);
          paramsTV.gravity = Gravity.CENTER_VERTICAL;
          paramsTV.weight = 1;

          txtActive.setLayoutParams(paramsTV);
          txtActive.setTypeface(typeFace);
          // The label is fixed at build time: an active sensor shows getLabelOFF() and an inactive
          // one getLabel(), both lowercased; toggling later does not change it.
          if (sensorIsActive) {
            txtActive.setText(Utils.toLowerCase(act.getLabelOFF()));
          } else {
            txtActive.setText(Utils.toLowerCase(act.getLabel()));
          }
          txtActive.setTextColor(mContext.getResources().getColor(R.color.grey13));
          txtActive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

          layoutSwitcher.addView(txtActive);

          // Wrapping the context applies R.style.ThemeSwitch to the new SwitchCompat.
          ContextThemeWrapper wrapper = new ContextThemeWrapper(mContext, R.style.ThemeSwitch);
          // Overwrites the shared field, so the plug switches and the callbacks of earlier switch
          // rows all act on this newest switch.
          switcherOpcions = new SwitchCompat(wrapper);

          LinearLayout.LayoutParams paramsSW = new LinearLayout.LayoutParams(App.getPXfromDP(50, mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
          paramsSW.gravity = Gravity.CENTER_VERTICAL;
          paramsSW.weight = 1;
          switcherOpcions.setTextOff("   ");
          switcherOpcions.setTextOn("   ");
          switcherOpcions.setSwitchMinWidth(App.getPXfromDP(40, mContext));
          switcherOpcions.setLayoutParams(paramsSW);
          switcherOpcions.setGravity(Gravity.RIGHT);
          // The initial state is set before the listener is attached, so building the row sends no
          // command.
          switcherOpcions.setChecked(sensorIsActive);
          switcherOpcions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

              // Example: the user turns the switch on while flagSwith is true; the switch is put
              // back to off and the on command, act.getName(), is sent. On success flagSwith
              // becomes false before setChecked(true), so a listener call caused by it only sets
              // flagSwith back to true.
              if (flagSwith) {
                // Reverting keeps the switch on its previous state until the presenter reports
                // success.
                switcherOpcions.setChecked(!isChecked);
                ScenarioSensorsPresenter sensorPresenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.SwitchOptionsListener() {
                  @Override
                  public void onError(int errorCode, String message, Context context) {
                    Controller.getInstance().showSnackBar(null, mContext.getString(R.string.conexion_error));
                    if (listener != null) {
                      // On error the listener receives the sensorIsActive value captured when
                      // showActions ran, not the switch's current state.
                      listener.onUpdateData(sensorIsActive);
                    }


                  }


                  @Override
                  public void onSwitchChandedSuccess(boolean isChecked) {
                    flagSwith = false;
                    switcherOpcions.setChecked(isChecked);

                    if (listener != null) {
                      listener.onUpdateData(isChecked);
                    }
                  }

                }, mContext);
                // Turning on sends act.getName() and turning off sends act.getNameOFF(), both with
                // the action's type.
                if (isChecked) {
                  sensorPresenter.executeSensorAction(idSensor, act.getName(), act.getType());
                } else {
                  sensorPresenter.executeSensorAction(idSensor, act.getNameOFF(), act.getType());
                }

              } else {
                flagSwith = true;
              }


            }
          });

          layoutSwitcher.addView(switcherOpcions);
          // The row is added hidden, so this switch is not shown; in the plug templates the
          // visible switchPlug forwards its changes into it.
          layoutSwitcher.setVisibility(View.GONE);
          actionsWrapper.addView(layoutSwitcher, 0);
          break;
      }
    }
  }


  private void setAlias() {
    // The dialog opens prefilled with the current title; confirming a name equal to it ignoring
    // case sends nothing, for example "Kitchen" against "kitchen".
    CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
      @Override
      public void ok(final String alias) {
        if (!sensorData.getTitle().equalsIgnoreCase(alias)) {
          // A waiting indicator is shown until the interactor answers; both callbacks stop it
          // before anything else.
          Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
          new AliasSensorInteractor(new PresenterListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody startActionResponse) {
              Controller.getInstance().stopWaiting();
              // Only the listener is told of the new alias; the title on this view is not changed
              // here.
              if (listener != null)
                listener.onUpdateAlias(alias);
            }

            @Override
            public void onError(String error) {
              Controller.getInstance().stopWaiting();
              // Errors show a long toast rather than the snackbar used for actions.
              Toast.makeText(getContext(), mContext.getString(R.string.conexion_error), Toast.LENGTH_LONG).show();
            }
          }, mContext).setAlias(new AliasSensorVO(alias), sensorData.getId());
        }
      }

      @Override
      public void cancel() {
      }
    }, mContext.getString(R.string.sensor_name), sensorData.getTitle());
    customDialog.setType(2);
    customDialog.setHintText(mContext.getString(R.string.hint_name_sensor));
    customDialog.show();
  }


  /**
   * The interface Update data.
   */
  public interface UpdateData {
    /**
     * On update data.
     *
     * @param sensorIsActive the sensor is active
     */
    void onUpdateData(boolean sensorIsActive);

    /**
     * Called after AliasSensorInteractor reports success, with the alias exactly as the user
     * entered it.
     */
    void onUpdateAlias(String alias);
  }

  /**
   * Add listener update data.
   *
   * @param listener the listener
   */
  public void addListenerUpdateData(UpdateData listener) {
    // Holds one listener; a new call replaces the previous one, and null turns callbacks off since
    // every use checks for null.
    this.listener = listener;

  }
}
