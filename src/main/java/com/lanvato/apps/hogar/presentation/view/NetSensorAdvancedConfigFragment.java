/*
 * Lets the user either switch a Wi-Fi network on or off or ban a network device, at once and for
 * an indefinite or chosen duration, and edit a weekly schedule rule for the same target. The
 * factory used fixes the target, and isWifi then selects between the Wi-Fi and device arguments
 * everywhere. When the view is created it fetches the scenario rules from MemCache, picks the rule
 * for this target and loads its days and time range into the week list and pickers. Save and
 * delete go through the presenter, whose callbacks close the screen or show a toast.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.presentation.presenter.NetSensorAdvancedConfigFragmentPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NetSensorAdvancedConfigFragment extends BaseFragment implements NetSensorAdvancedConfigFragmentPresenter.NetSensorAdvancedConfigFragmentPresenterListener,
        ModelListener<List<HubScenarioRuleVO>> {

    private static final String ARG_SENSOR_VIEW_MODEL = "SENSOR_VIEW_MODEL";
    private static final String ARG_WIFI = "WIFI";
    private static final String ARG_CHECKED = "CHECKED";
    private static final String ARG_DEVICE = "DEVICE";
    private static final String ARG_IS_WIFI = "IS_WIFI";

    private static final String CONDITION_ID_RANGE = "RANGE";
    private static final String CONDITION_ID_DAYS = "DAYS";
    private static final String CONDITION_ID_NOTIFICATION = "#NOTIFICATION#";
    private static final String CONDITION_ID_ALIAS = "ALIAS";

    private NetSensorAdvancedConfigFragmentPresenter mPresenter;

    // Args
    private MobileApiWifi wifi;
    /**
     * Only one of wifi and device is filled from the arguments, and the code reads only the one
     * that matches isWifi.
     */
    private LocalNetMapModel.PCDetail device;
    private boolean checked;
    private boolean isWifi;
    /**
     * Count of Wi-Fi type requests still waiting for success; it is set before each Wi-Fi switch
     * is sent and counted down by onToggleSuccess.
     */
    private int pendingToggles;

    @BindView(R.id.radioButtonIndefinida) RadioButton rdbIndefinida;
    @BindView(R.id.radioButtonDurante) RadioButton rdbDurante;
    @BindView(R.id.textViewProgramacionSemanal) TextView textViewProgramacionSemanal;
    @BindView(R.id.textViewTitleToggle) TextView textViewTitleToggle;
    @BindView(R.id.timePickerHoursDesde) NumberPickerView pickerViewHoursDesde;
    @BindView(R.id.timePickerMinutesDesde) NumberPickerView pickerViewMinutesDesde;
    @BindView(R.id.timePickerHoursHasta) NumberPickerView pickerViewHoursHasta;
    @BindView(R.id.timePickerMinutesHasta) NumberPickerView pickerViewMinutesHasta;
    @BindView(R.id.pickerViewToggleHours) NumberPickerView pickerViewToggleHours;
    @BindView(R.id.pickerViewToggleMinutes) NumberPickerView pickerViewToggleMinutes;
    @BindView(R.id.buttonSaveToggle) Button buttonSaveToggle;
    @BindView(R.id.buttonLunes) Button buttonLunes;
    @BindView(R.id.buttonMartes) Button buttonMartes;
    @BindView(R.id.buttonMiercoles) Button buttonMiercoles;
    @BindView(R.id.buttonJueves) Button buttonJueves;
    @BindView(R.id.buttonViernes) Button buttonViernes;
    @BindView(R.id.buttonSabado) Button buttonSabado;
    @BindView(R.id.buttonDomingo) Button buttonDomingo;
    @BindView(R.id.loadingOverlay) LinearLayout loadingOverlay;
    @BindView(R.id.checkBoxProgramacionActivada) CheckBox checkBoxProgramacionActivada;

    /**
     * Background colours for selected and unselected day buttons, resolved in onCreate.
     */
    private int colorOn;
    private int colorOff;

    /**
     * Seven flags, 1 for a selected day and 0 otherwise, indexed from buttonLunes (0) to
     * buttonDomingo (6); they are sent as the DAYS parameter and refilled from a loaded rule.
     */
    private List<Integer> week;
    /**
     * Start and end times as HH:MM strings taken from a loaded rule's RANGE; null makes showRange
     * put the pickers at 00:00.
     */
    private String from;
    private String to;
    /**
     * The stored schedule rule for this target, or null when none was found; it decides between
     * create and update and whether delete does anything.
     */
    private HubRuleVO rule;

    @OnCheckedChanged(R.id.checkBoxProgramacionActivada)
    public void toggleProgramacion() {
        // Unchecking only clears what the screen shows (no days, 00:00 to 00:00); the stored rule
        // is removed only when saving while unchecked. Checking, including the check made in
        // showCurrentRule, changes nothing here.
        if (!checkBoxProgramacionActivada.isChecked()) {
            initWeek();

            from = null;
            to = null;

            showWeek();
            showRange();
        }
    }

    @OnCheckedChanged({R.id.radioButtonDurante, R.id.radioButtonIndefinida})
    public void toggleOptionChanged() {
        // The duration pickers can be used only while the timed option is selected.
        pickerViewToggleHours.setEnabled(rdbDurante.isChecked());
        pickerViewToggleMinutes.setEnabled(rdbDurante.isChecked());
    }

    @OnClick(R.id.buttonCancelToggle)
    public void clickCancelToggle() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.buttonSaveToggle)
    public void clickSaveToggle() {
        // The indefinite option sends the request with no picker duration; otherwise the pickers'
        // hours and minutes are used.
        if (rdbIndefinida.isChecked())
            toggleIndefinida();
        else
            toggleDurante();
    }

    @OnClick(R.id.buttonCancelProgramacion)
    public void clickCancelProgramacion() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.buttonSaveProgramacionWifi)
    public void clickSaveProgramacionWifi() {
        // Saving with the schedule disabled means removing the current rule.
        if (checkBoxProgramacionActivada.isChecked())
            saveProgramacion();
        else
            deleteProgramacion();
    }

    @OnClick({R.id.buttonLunes, R.id.buttonMartes, R.id.buttonMiercoles, R.id.buttonJueves, R.id.buttonViernes, R.id.buttonSabado, R.id.buttonDomingo})
    public void clickDay(View v) {
        // Any other view maps to 6, and among the bound ids only buttonDomingo can reach that
        // branch.
        int index = v.equals(buttonLunes) ? 0 :
                v.equals(buttonMartes) ? 1 :
                        v.equals(buttonMiercoles) ? 2 :
                                v.equals(buttonJueves) ? 3 :
                                        v.equals(buttonViernes) ? 4 :
                                                v.equals(buttonSabado) ? 5 : 6;

        // Flips the day between 1 and 0 and recolours the pressed button to match.
        week.set(index, week.get(index) == 1 ? 0 : 1);
        v.setBackgroundColor(week.get(index) == 1 ? colorOn : colorOff);
    }

    /**
     * Wi-Fi variant: checked chooses switching on or off and sets the titles to match.
     */
    public static NetSensorAdvancedConfigFragment newInstance(SensorViewModel model, MobileApiWifi wifi, boolean checked) {
        NetSensorAdvancedConfigFragment fragment = new NetSensorAdvancedConfigFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SENSOR_VIEW_MODEL, model);
        bundle.putParcelable(ARG_WIFI, wifi);
        bundle.putBoolean(ARG_CHECKED, checked);
        bundle.putBoolean(ARG_IS_WIFI, true);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Device variant: the Wi-Fi argument and checked are not stored, so checked reads as false.
     */
    public static NetSensorAdvancedConfigFragment newInstance(SensorViewModel model, LocalNetMapModel.PCDetail device) {
        NetSensorAdvancedConfigFragment fragment = new NetSensorAdvancedConfigFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SENSOR_VIEW_MODEL, model);
        bundle.putParcelable(ARG_DEVICE, device);
        bundle.putBoolean(ARG_IS_WIFI, false);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter exists only when arguments were set, so buttons and callbacks rely on the
        // fragment having been built through newInstance.
        if (getArguments() != null) {
            SensorViewModel model = getArguments().getParcelable(ARG_SENSOR_VIEW_MODEL);
            wifi = getArguments().getParcelable(ARG_WIFI);
            checked = getArguments().getBoolean(ARG_CHECKED);
            device = getArguments().getParcelable(ARG_DEVICE);
            isWifi = getArguments().getBoolean(ARG_IS_WIFI);
            mPresenter = new NetSensorAdvancedConfigFragmentPresenter(model, getContext(), this);
        }

        colorOn = Utils.getColorTheme(getContext(), R.attr.color_button_ok);
        colorOff = getContext().getResources().getColor(R.color.grey400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advanced_config_wifi, container, false);
        ButterKnife.bind(this, view);

        // configureView needs the views bound just above. initWeek must run before the rules
        // request, because showCurrentRule writes into the seven existing week slots with set.
        configureView();
        initWeek();
        // The overlay stays visible until onSuccess or onError hides it.
        showLoadingOverlay();
        MemCache.getInstance(getContext()).getRules(0L, null, this);

        return view;
    }

    private void initWeek() {
        week = new LinkedList<>();
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
    }

    private void configureView() {
        // The screen starts in indefinite mode, so the duration pickers begin disabled.
        rdbIndefinida.setChecked(true);
        pickerViewToggleHours.setEnabled(false);
        pickerViewToggleMinutes.setEnabled(false);

        if (isWifi) {
            // The same checked flag that titles the screen also chooses switchOnWifi or
            // switchOffWifi when saving.
            textViewTitleToggle.setText(getString(checked ? R.string.enciende_mi_wifi : R.string.apaga_mi_wifi));
            buttonSaveToggle.setText(getString(checked ? R.string.encender_wifi : R.string.apagar_wifi));
        } else {
            buttonSaveToggle.setText(getString(R.string.impedir_conexion));
            String deviceName = Utils.getDeviceName(device);
            textViewTitleToggle.setText(getString(R.string.ban_device, deviceName));
            textViewProgramacionSemanal.setText(getString(R.string.programacion_semanal_de, deviceName));
        }
    }

    private void showLoadingOverlay() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    private void toggleIndefinida() {
        if (isWifi) {
            // The counter is set to the number of Wi-Fi types before any request goes out, so
            // successes can count it down; -1 is passed as the duration in this mode.
            pendingToggles = wifi.getWifiTypes().size();
            for (String wifiType : wifi.getWifiTypes())
                mPresenter.toggleWifi(checked ? "switchOnWifi" : "switchOffWifi", wifiType, -1L);
        } else
            mPresenter.banDevice(device.getMac());
    }

    private void toggleDurante() {
        int h = pickerViewToggleHours.getValue();
        int m = pickerViewToggleMinutes.getValue();
        // Example: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        long duration = (h * 60 * 60 * 1000) + (m * 60 * 1000);
        if (isWifi) {
            pendingToggles = wifi.getWifiTypes().size();
            for (String wifiType : wifi.getWifiTypes())
                mPresenter.toggleWifi(checked ? "switchOnWifi" : "switchOffWifi", wifiType, duration);
        } else
            mPresenter.banDevice(device.getMac(), duration);
    }

    private void saveProgramacion() {
        // A schedule with no selected day is not saved, and the user gets no feedback.
        boolean dias = false;
        for (int d : week)
            if (d == 1)
                dias = true;

        if (!dias)
            return;

        if (rule == null)
            createProgramacion();
        else
            updateProgramacion();
    }

    private RuleVO buildWifiRule() {
        // The rule type comes from the SDK helper for this Wi-Fi, which is the same value
        // getWifiRule matches on when loading.
        String ruleType = com.melrotra.apps.tresollos.sdk.utils.Utils.getWifiRuleType(wifi);

        List<RuleVO.ItemRuleVO> actionsParameters = new ArrayList<>();
        // The action parameters carry the notification flag; the conditions carry the selected
        // days and the picker time range.
        RuleVO.ItemRuleVO itemRuleVO1 = new RuleVO.ItemRuleVO(CONDITION_ID_NOTIFICATION, "true");
        actionsParameters.add(itemRuleVO1);

        List<RuleVO.ItemRuleVO> parameters = new ArrayList<>();
        RuleVO.ItemRuleVO itemRuleVO2 = new RuleVO.ItemRuleVO(CONDITION_ID_DAYS, week);
        parameters.add(itemRuleVO2);
        RuleVO.ItemRuleVO itemRuleVO3 = new RuleVO.ItemRuleVO(CONDITION_ID_RANGE, getRange());
        parameters.add(itemRuleVO3);

        return new RuleVO(ruleType, actionsParameters, parameters, true);
    }

    private RuleVO buildDeviceRule() {
        List<RuleVO.ItemRuleVO> actionsParameters = new ArrayList<>();
        RuleVO.ItemRuleVO itemRuleVO1 = new RuleVO.ItemRuleVO(CONDITION_ID_NOTIFICATION, "true");
        actionsParameters.add(itemRuleVO1);

        List<RuleVO.ItemRuleVO> parameters = new ArrayList<>();
        // getDeviceRule finds this device's rule again by the MAC stored as ALIAS, and the fixed
        // type NSR5 must match that lookup as well.
        RuleVO.ItemRuleVO itemRuleVO0 = new RuleVO.ItemRuleVO(CONDITION_ID_ALIAS, device.getMac());
        parameters.add(itemRuleVO0);
        RuleVO.ItemRuleVO itemRuleVO2 = new RuleVO.ItemRuleVO(CONDITION_ID_DAYS, week);
        parameters.add(itemRuleVO2);
        RuleVO.ItemRuleVO itemRuleVO3 = new RuleVO.ItemRuleVO(CONDITION_ID_RANGE, getRange());
        parameters.add(itemRuleVO3);

        return new RuleVO("NSR5", actionsParameters, parameters, true);
    }

    private String getRange() {
        int hFrom = pickerViewHoursDesde.getValue();
        int mFrom = pickerViewMinutesDesde.getValue();
        int hTo = pickerViewHoursHasta.getValue();
        int mTo = pickerViewMinutesHasta.getValue();
        // Each picker value is padded to two digits; for example 7:05 to 22:30 gives 07:05-22:30,
        // which showCurrentRule and showRange split back at the dash and the colon.
        String sHFrom = String.valueOf(hFrom);
        if (hFrom < 10)
            sHFrom = "0".concat(sHFrom);
        String sMFrom = String.valueOf(mFrom);
        if (mFrom < 10)
            sMFrom = "0".concat(sMFrom);
        String sHTo = String.valueOf(hTo);
        if (hTo < 10)
            sHTo = "0".concat(sHTo);
        String sMTo = String.valueOf(mTo);
        if (mTo < 10)
            sMTo = "0".concat(sMTo);
        return String.format("%s:%s-%s:%s", sHFrom, sMFrom, sHTo, sMTo);
    }

    private void createProgramacion() {
        mPresenter.createRule(isWifi ? buildWifiRule() : buildDeviceRule());
    }

    private void updateProgramacion() {
        // An update reuses the loaded rule's id with newly built parameters.
        mPresenter.updateRule(isWifi ? buildWifiRule() : buildDeviceRule(), rule.getId());
    }

    private void deleteProgramacion() {
        // With no loaded rule nothing is deleted and no feedback is given; otherwise the deletion
        // waits for confirmation in a dialog.
        if (rule == null)
            return;

        new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String str) {
                mPresenter.deleteRule(rule.getId());
            }

            @Override
            public void cancel() {
                // Do nothing
            }
        }, getString(R.string.eliminar_programacion_apagado), getString(R.string.eliminar_programacion_apagado_msg)).show();
    }

    private void showCurrentRule() {
        for (ConditionParameterRulesVO conditionParametersRule : rule.getConditionParameters()) {
            if (conditionParametersRule.getId().equals(CONDITION_ID_DAYS)) {
                try {
                    // The DAYS value is a JSON array whose entries overwrite week from index 0; a
                    // parse failure is only logged.
                    JSONArray parta = new JSONArray(conditionParametersRule.getValue());
                    for (int i = 0; i < parta.length(); i++)
                        week.set(i, parta.getInt(i));
                } catch (JSONException ex) {
                    Log.d("Timer", ex.getLocalizedMessage());
                }
            } else if (conditionParametersRule.getId().equals(CONDITION_ID_RANGE)) {
                // The RANGE value splits into from and to at the dash; a value without a dash
                // leaves both unchanged.
                String[] parta = conditionParametersRule.getValue().split("-");
                if (parta.length > 1) {
                    from = parta[0];
                    to = parta[1];
                }
            }
        }

        // Checking the box marks the loaded schedule as active before the days and times are
        // drawn.
        checkBoxProgramacionActivada.setChecked(true);
        showWeek();
        showRange();
    }

    private void showWeek() {
        buttonLunes.setBackgroundColor(week.get(0) == 1 ? colorOn : colorOff);
        buttonMartes.setBackgroundColor(week.get(1) == 1 ? colorOn : colorOff);
        buttonMiercoles.setBackgroundColor(week.get(2) == 1 ? colorOn : colorOff);
        buttonJueves.setBackgroundColor(week.get(3) == 1 ? colorOn : colorOff);
        buttonViernes.setBackgroundColor(week.get(4) == 1 ? colorOn : colorOff);
        buttonSabado.setBackgroundColor(week.get(5) == 1 ? colorOn : colorOff);
        buttonDomingo.setBackgroundColor(week.get(6) == 1 ? colorOn : colorOff);
    }

    private void showRange() {
        if (from != null) {
            // Example: 07:05 gives hour 7 and minute 5; a value without a colon shows 00:00.
            String[] parta = from.split(":");
            if (parta.length > 1) {
                pickerViewHoursDesde.setValue(Integer.valueOf(parta[0]));
                pickerViewMinutesDesde.setValue(Integer.valueOf(parta[1]));
            } else {
                pickerViewHoursDesde.setValue(0);
                pickerViewMinutesDesde.setValue(0);
            }
        } else {
            pickerViewHoursDesde.setValue(0);
            pickerViewMinutesDesde.setValue(0);
        }
        if (to != null) {
            String[] parta = to.split(":");
            if (parta.length > 1) {
                pickerViewHoursHasta.setValue(Integer.valueOf(parta[0]));
                pickerViewMinutesHasta.setValue(Integer.valueOf(parta[1]));
            } else {
                pickerViewHoursHasta.setValue(0);
                pickerViewMinutesHasta.setValue(0);
            }
        } else {
            pickerViewHoursHasta.setValue(0);
            pickerViewMinutesHasta.setValue(0);
        }
    }

    @Override
    public void showLoading() {
        showLoadingOverlay();
    }

    @Override
    public void hideLoading() {
        hideLoadingOverlay();
    }

    /**
     * Every successful request closes the screen; a Wi-Fi switch, once its last band has succeeded.
     * Every failure shows its message and leaves the screen open.
     */
    @Override
    public void onToggleSuccess() {
        // With two Wi-Fi types, the first success leaves 1 and the second reaches 0 and closes the
        // screen.
        if (--pendingToggles == 0)
            getActivity().onBackPressed();
    }

    @Override
    public void onToggleError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBanDeviceSuccess() {
        getActivity().onBackPressed();
    }

    @Override
    public void onBanDeviceError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateRuleSuccess() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateRuleError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateRuleSuccess() {
        getActivity().onBackPressed();
    }

    @Override
    public void onUpdateRuleError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteRuleSuccess() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDeleteRuleError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<HubScenarioRuleVO> model) {
        hideLoadingOverlay();

        // When no rule matches, the screen keeps its initial empty week and 00:00 range, and
        // saving creates a new rule.
        rule = isWifi ? getWifiRule(model) : getDeviceRule(model);
        if (rule != null)
            showCurrentRule();
    }

    @Override
    public void onError(String error) {
        // A load failure also hides the overlay and leaves rule null, so saving would create a
        // rule.
        hideLoadingOverlay();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    // A match in a later scenario replaces one found in an earlier scenario
    private HubRuleVO getWifiRule(List<HubScenarioRuleVO> scenarios) {
        // Matching is by rule type alone, so any rule of this type counts, whatever its
        // parameters.
        String ruleType = com.melrotra.apps.tresollos.sdk.utils.Utils.getWifiRuleType(wifi);
        HubRuleVO found = null;
        for (HubScenarioRuleVO sc : scenarios)
            for (HubRuleVO hubRule : sc.getRuleList())
                if (hubRule.getType().equals(ruleType)) {
                    found = hubRule;
                    break;
                }
        return found;
    }

    // The last matching rule across all scenarios wins
    private HubRuleVO getDeviceRule(List<HubScenarioRuleVO> scenarios) {
        // A rule matches when its type is NSR5 and one of its ALIAS parameters equals this
        // device's MAC; the break only ends the parameter scan of that rule.
        HubRuleVO found = null;
        for (HubScenarioRuleVO sc : scenarios)
            for (HubRuleVO hubRule : sc.getRuleList())
                if (hubRule.getType().equals("NSR5"))
                    for (ConditionParameterRulesVO c : hubRule.getConditionParameters())
                        if (c.getId().equals(CONDITION_ID_ALIAS) && c.getValue().equals(device.getMac())) {
                            found = hubRule;
                            break;
                        }
        return found;
    }
}
