/*
 * Lets the user pick days of the week and a time range for the rule that belongs to the WiFi
 * device passed in, then creates, updates or deletes that rule through MemCache. onCreateView
 * starts with all seven days off and requests the rules; onSuccess keeps a HubRuleVO whose type
 * matches the device's rule type and copies its DAYS and RANGE parameters into week, from, to and
 * the pickers. Day buttons toggle entries of week and recolour themselves, save builds a RuleVO
 * from week and the pickers and either adds or updates depending on whether a rule was found, and
 * delete needs a found rule plus a confirmation. Every server call shows the loading overlay,
 * hides it on reply, and on success leaves the screen through onBackPressed.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

public class NetSensorTimerConfigFragment extends BaseFragment implements ModelListener<List<HubScenarioRuleVO>> {
    /**
     * Made visible while any MemCache request is pending and hidden in every success and error
     * callback.
     */
    @BindView(R.id.loadingOverlay)
    LinearLayout loadingOverlay;

    @BindView(R.id.buttonLunes)
    Button buttonLunes;
    @BindView(R.id.buttonMartes)
    Button buttonMartes;
    @BindView(R.id.buttonMiercoles)
    Button buttonMiercoles;
    @BindView(R.id.buttonJueves)
    Button buttonJueves;
    @BindView(R.id.buttonViernes)
    Button buttonViernes;
    @BindView(R.id.buttonSabado)
    Button buttonSabado;
    @BindView(R.id.buttonDomingo)
    Button buttonDomingo;
    @BindView(R.id.timePickerHoursDesde)
    NumberPickerView pickerViewHoursDesde;
    @BindView(R.id.timePickerMinutesDesde)
    NumberPickerView pickerViewMinutesDesde;
    @BindView(R.id.timePickerHoursHasta)
    NumberPickerView pickerViewHoursHasta;
    @BindView(R.id.timePickerMinutesHasta)
    NumberPickerView pickerViewMinutesHasta;

    /**
     * Read from the arguments under "WIFI"; its rule type decides which loaded rule is edited and
     * what type a saved rule gets.
     */
    private MobileApiWifi wifi;
    /**
     * Seven entries, each 0 or 1, where index 0 belongs to buttonLunes and index 6 to
     * buttonDomingo; it is sent as the DAYS condition on save.
     */
    private List<Integer> week;
    /**
     * Null until a matching rule is loaded; null makes save create a new rule and delete do
     * nothing, non-null makes save update this rule's id.
     */
    private HubRuleVO rule;
    /**
     * The "HH:MM" halves of a loaded RANGE value; they stay null when no rule or no usable range
     * was loaded, and the pickers then show 0:00.
     */
    private String from;
    private String to;
    /**
     * Background colours for a day at 1 and at 0, used by both clickDay and showWeek.
     */
    private int colorOn;
    private int colorOff;

    public NetSensorTimerConfigFragment() {
    }

    /**
     * The key "WIFI" must match the one onCreate reads back, otherwise wifi stays null.
     */
    public static NetSensorTimerConfigFragment newInstance(MobileApiWifi wifi) {
        NetSensorTimerConfigFragment fragment = new NetSensorTimerConfigFragment();
        Bundle args = new Bundle();
        args.putParcelable("WIFI", wifi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wifi = getArguments().getParcelable("WIFI");
        }
        // Resolved once here so later clicks and repaints don't look them up again.
        colorOn = Utils.getColorTheme(getContext(), R.attr.color_button_ok);
        colorOff = getContext().getResources().getColor(R.color.grey400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_sensor_timer_config, container, false);
        ButterKnife.bind(this, view);

        // Must run before the request, since showCurrentRule writes into week by index and
        // clickDay expects all seven entries.
        initWeek();
        showLoadingOverlay();
        // The overlay stays up until this fragment's onSuccess or onError receives the result.
        MemCache.getInstance(getContext())
                .getRules(0L, null, this);
        return view;
    }

    /**
     * Creates week with all days off
     */
    private void initWeek() {
        // A fixed list of seven zeros; later code only replaces entries with set and never adds or
        // removes any.
        week = new LinkedList<>();
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
        week.add(0);
    }

    @OnClick({R.id.buttonLunes, R.id.buttonMartes, R.id.buttonMiercoles, R.id.buttonJueves,
            R.id.buttonViernes, R.id.buttonSabado, R.id.buttonDomingo})
    public void clickDay(View view) {
        // Any view not matching the first six buttons falls through to index 6.
        int pos;
        if (view.equals(buttonLunes))
            pos = 0;
        else if (view.equals(buttonMartes))
            pos = 1;
        else if (view.equals(buttonMiercoles))
            pos = 2;
        else if (view.equals(buttonJueves))
            pos = 3;
        else if (view.equals(buttonViernes))
            pos = 4;
        else if (view.equals(buttonSabado))
            pos = 5;
        else
            pos = 6;
        // Flips the entry between 0 and 1, e.g. a first click on buttonMartes turns week[1] from 0
        // to 1 and its background to colorOn.
        week.set(pos, week.get(pos) == 1 ? 0 : 1);
        view.setBackgroundColor(week.get(pos) == 1 ? colorOn : colorOff);
    }

    @OnClick(R.id.buttonSaveTimerConfig)
    public void onClickSaveTimerConfig() {
        // Saving requires at least one day at 1; with all days 0 nothing is sent and no message is
        // shown.
        boolean needAdd = false;
        for (Integer day : week) {
            if (day == 1) {
                needAdd = true;
                break;
            }
        }
        if (!needAdd)
            return;

        if (rule == null)
            createRule();
        else
            updateRule();
    }

    @OnClick(R.id.buttonDeleteTimerConfig)
    public void onClickDeleteTimerConfig() {
        // Without a loaded rule there is no id to delete.
        if (rule == null)
            return;

        // The server delete starts only from the dialog's ok callback; cancel leaves everything as
        // it is.
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String name) {
                proceedDeleteRule();
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.eliminar_programacion_apagado),
                getString(R.string.eliminar_programacion_apagado_msg));
        dialog.show();
    }

    private void proceedDeleteRule() {
        showLoadingOverlay();
        // Deletes by the loaded rule's id; success closes the screen, an error shows a toast and
        // keeps the screen open.
        MemCache.getInstance(getContext())
                .deleteRule(rule.getId(), new ModelListener<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        hideLoadingOverlay();
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String error) {
                        hideLoadingOverlay();
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    private void showLoadingOverlay() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    private void showCurrentRule() {
        // DAYS holds a JSON array copied into week index by index, e.g. "[1,0,0,0,0,0,1]" turns on
        // the first and last day; a parse error is only logged and leaves week unchanged. RANGE is
        // split on "-", e.g. "08:00-20:30" gives from "08:00" and to "20:30", while a value
        // without "-" leaves both untouched.
        for (ConditionParameterRulesVO par : rule.getConditionParameters()) {
            if (par.getId().equals("DAYS")) {
                try {
                    JSONArray a = new JSONArray(par.getValue());
                    for (int i = 0; i < a.length(); i++) {
                        week.set(i, a.getInt(i));
                    }
                } catch (JSONException e) {
                    Log.d("Timer", e.getLocalizedMessage());
                }
            } else if (par.getId().equals("RANGE")) {
                String[] hours = par.getValue().split("-");
                if (hours.length > 1) {
                    from = hours[0];
                    to = hours[1];
                }
            }
        }
        // Repaints happen after all parameters are read, whichever of them were present.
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

    /**
     * Each bound is split on ":", e.g. "20:30" sets hours 20 and minutes 30; a null bound or one
     * without a colon sets both pickers to 0.
     */
    private void showRange() {
        if (from != null) {
            String[] hours = from.split(":");
            if (hours.length > 1) {
                pickerViewHoursDesde.setValue(Integer.valueOf(hours[0]));
                pickerViewMinutesDesde.setValue(Integer.valueOf(hours[1]));
            } else {
                pickerViewHoursDesde.setValue(0);
                pickerViewMinutesDesde.setValue(0);
            }
        } else {
            pickerViewHoursDesde.setValue(0);
            pickerViewMinutesDesde.setValue(0);
        }

        if (to != null) {
            String[] hours = to.split(":");
            if (hours.length > 1) {
                pickerViewHoursHasta.setValue(Integer.valueOf(hours[0]));
                pickerViewMinutesHasta.setValue(Integer.valueOf(hours[1]));
            } else {
                pickerViewHoursHasta.setValue(0);
                pickerViewMinutesHasta.setValue(0);
            }
        } else {
            pickerViewHoursHasta.setValue(0);
            pickerViewMinutesHasta.setValue(0);
        }
    }

    /**
     * Sends a new RuleVO built from the current selection; success closes the screen, an error
     * shows a toast.
     */
    private void createRule() {
        showLoadingOverlay();
        MemCache.getInstance(getContext())
                .addRule(getRule(), new ModelListener<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        hideLoadingOverlay();
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String error) {
                        hideLoadingOverlay();
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Sends the freshly built RuleVO together with the loaded rule's id, so the server rule is
     * replaced by the current selection.
     */
    private void updateRule() {
        showLoadingOverlay();
        MemCache.getInstance(getContext())
                .updateRule(getRule(), rule.getId(), new ModelListener<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        hideLoadingOverlay();
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String error) {
                        hideLoadingOverlay();
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * The local string named rule shadows the rule field here. The result carries the device's
     * rule type, one notification item "#NOTIFICATION#" set to "true", and the conditions DAYS
     * (the week list) and RANGE (from getRange).
     */
    private RuleVO getRule() {

        String rule = com.melrotra.apps.tresollos.sdk.utils.Utils.getWifiRuleType(wifi);

        List<RuleVO.ItemRuleVO> notifications = new ArrayList<>();
        notifications.add(new RuleVO.ItemRuleVO("#NOTIFICATION#", "true"));

        List<RuleVO.ItemRuleVO> conditions = new ArrayList<>();
        conditions.add(new RuleVO.ItemRuleVO("DAYS", week));
        conditions.add(new RuleVO.ItemRuleVO("RANGE", getRange()));

        return new RuleVO(
                rule,
                notifications,
                conditions,
                true);
    }

    /**
     * Pads each part under 10 with a leading zero, e.g. 7, 5, 22, 30 becomes "07:05-22:30", the
     * same shape showCurrentRule splits on "-" and showRange splits on ":".
     */
    private String getRange() {
        int hfrom = pickerViewHoursDesde.getValue();
        int mfrom = pickerViewMinutesDesde.getValue();
        int hto = pickerViewHoursHasta.getValue();
        int mto = pickerViewMinutesHasta.getValue();

        String sh1 = String.valueOf(hfrom);
        String sm1 = String.valueOf(mfrom);
        String sh2 = String.valueOf(hto);
        String sm2 = String.valueOf(mto);

        sh1 = hfrom < 10 ? "0".concat(sh1) : sh1;
        sm1 = mfrom < 10 ? "0".concat(sm1) : sm1;
        sh2 = hto < 10 ? "0".concat(sh2) : sh2;
        sm2 = mto < 10 ? "0".concat(sm2) : sm2;

        return String.format("%s:%s-%s:%s", sh1, sm1, sh2, sm2);
    }

    /**
     * The break only leaves the inner loop, so each scenario is still scanned and a match in a
     * later scenario replaces one found earlier. With no match, rule stays null and the screen
     * keeps the all-off week and the pickers' initial values.
     */
    @Override
    public void onSuccess(List<HubScenarioRuleVO> response) {
        hideLoadingOverlay();

        String ruleStr = com.melrotra.apps.tresollos.sdk.utils.Utils.getWifiRuleType(wifi);

        for (HubScenarioRuleVO rule : response) {
            for (HubRuleVO r : rule.getRuleList()) {
                if (r.getType().equals(ruleStr)) {
                    this.rule = r;
                    break;
                }
            }
        }

        if (this.rule != null) {
            showCurrentRule();
        }
    }

    /**
     * After a failed load rule stays null, so a later save creates a new rule instead of updating
     * one.
     */
    @Override
    public void onError(String error) {
        hideLoadingOverlay();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT)
                .show();
    }
}
