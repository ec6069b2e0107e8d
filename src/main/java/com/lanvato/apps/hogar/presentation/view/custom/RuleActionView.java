/*
 * Renders one editable parameter of a rule as Android widgets and writes each user edit straight
 * back into the shared ConditionParameterRulesModel. loadRuleActions clears the layout and picks a
 * widget kind from the parameter's type string. One builder then inflates a layout, seeds its
 * widgets from the model's current value, and attaches listeners that turn the widget state into
 * the model's value string. The value formats are plain strings: comma-separated ids for
 * multi-selection, "[1,0,1,0,0,0,0]" for the seven days, "HH:mm" or "HH:mm-HH:mm" for times, and
 * "true"/"false" for the switch. For geofence parameters, a refresh button reloads the list of
 * places from the locations SDK asynchronously and rebuilds the spinner.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.view.NewGeofenceFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel.ValuesConditions;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can be reused: each loadRuleActions call discards the previous widgets, so it shows
 * one parameter at a time.
 */
public class RuleActionView extends LinearLayout {

    /**
     * Internal widget-kind codes returned by getViewTypeForConditionType and dispatched by
     * createCustomView; only their distinctness matters.
     */
    static final int VIEWTYPE_EDITTEXT = 0;
    static final int VIEWTYPE_NUMBER_EDITTEXT = 1;
    static final int VIEWTYPE_MULTI_SPINNER = 2;
    static final int VIEWTYPE_CHECKBOX_SPINNER = 3;
    static final int VIEWTYPE_TIMEPICKER = 4;
    static final int VIEWTYPE_TIMEPICKER_INTERVAL = 5;
    static final int VIEWTYPE_SWITCH = 6;
    static final int VIEWTYPE_SPINNER = 7;
    /**
     * Parameter type strings as the model reports them. getViewTypeForConditionType matches them
     * ignoring case, but createSpinner compares GEOFENCE case-sensitively.
     */
    public static final String RULETYPE_SENSOR = "SENSOR";
    public static final String RULETYPE_NUMBER = "NUMBER";
    public static final String RULETYPE_DAYS = "DAYS";
    public static final String RULETYPE_TIME_RANGE = "TIME_RANGE";
    public static final String RULETYPE_MODE = "MODE";
    public static final String RULETYPE_BOOLEAN = "BOOLEAN";
    public static final String RULETYPE_TIME = "TIME";
    public static final String RULETYPE_GEOFENCE = "GEOFENCE";
    public static final String RULETYPE_MOVINGTYPE = "MOVINGTYPE";
    /**
     * The model being edited. Every listener created below writes into it, so the caller reads
     * edits from this same object; there is no separate save step.
     */
    ConditionParameterRulesModel actionRule;
    Context mContext;
    /**
     * Rule-type code passed to loadRuleActions. Only createNumberEditPicker reads it, to choose
     * between a numeric text field and a picker and to set picker maximums.
     */
    private String type;
    /**
     * Suffix appended to titles: either empty or a space followed by the localized "optional"
     * string.
     */
    String labelOptional = "";


    public RuleActionView(Context context) {
        super(context);
        mContext = context;
    }

    public RuleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The order matters here. Old children are removed first, and the fields are set before
     * createCustomView because every builder reads actionRule, type and labelOptional.
     * labelOptional is reset on each call so an earlier optional parameter's suffix does not carry
     * over to a required one.
     */
    public void loadRuleActions(String type, ConditionParameterRulesModel conditionsModel) {
        removeAllViews();
        this.type = type;
        this.actionRule = conditionsModel;
        labelOptional = "";
        if (conditionsModel.isOptional()) {
            labelOptional = " " + mContext.getString(R.string.optional);
        }
        createCustomView(getViewTypeForConditionType(conditionsModel.getType(), conditionsModel.getName()));
    }

    /**
     * Maps the parameter type, ignoring case, to a widget kind; any unrecognised type falls back
     * to a plain text field. For example, "days" gives the checkbox list, and "MOVINGTYPE" gives a
     * single-choice spinner.
     */
    private int getViewTypeForConditionType(String ruleParamType, String name) {

        if (ruleParamType.equalsIgnoreCase(RULETYPE_SENSOR)) {
            // Within SENSOR parameters, only the one name tested here, compared ignoring case,
            // gets a single-choice spinner; every other sensor gets the multi-selection spinner.
            if (name.equalsIgnoreCase("m\u00f3vil"))
                return VIEWTYPE_SPINNER;
            else
                return VIEWTYPE_MULTI_SPINNER;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_NUMBER)) {
            return VIEWTYPE_NUMBER_EDITTEXT;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_DAYS)) {
            return VIEWTYPE_CHECKBOX_SPINNER;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_TIME_RANGE)) {
            return VIEWTYPE_TIMEPICKER_INTERVAL;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_BOOLEAN)) {
            return VIEWTYPE_SWITCH;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_TIME)) {
            return VIEWTYPE_TIMEPICKER;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_MODE)) {
            return VIEWTYPE_MULTI_SPINNER;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_GEOFENCE)) {
            return VIEWTYPE_SPINNER;
        } else if (ruleParamType.equalsIgnoreCase(RULETYPE_MOVINGTYPE)) {
            return VIEWTYPE_SPINNER;
        }


        return VIEWTYPE_EDITTEXT;
    }

    /**
     * Dispatches to exactly one builder; a code with no case adds nothing beyond the cleared
     * layout.
     */
    private void createCustomView(int viewType) {

        switch (viewType) {
            case VIEWTYPE_EDITTEXT:
                createEditText(InputType.TYPE_CLASS_TEXT);
                break;
            case VIEWTYPE_NUMBER_EDITTEXT:
                createNumberEditPicker();
                break;
            case VIEWTYPE_MULTI_SPINNER:
                createMultiSpinner();
                break;
            case VIEWTYPE_CHECKBOX_SPINNER:
                createSelectDays();
                break;
            case VIEWTYPE_TIMEPICKER:
                createTimePicker();
                break;
            case VIEWTYPE_TIMEPICKER_INTERVAL:
                createTimePickerInterval();
                break;
            case VIEWTYPE_SWITCH:
                createSwitch();
                break;
            case VIEWTYPE_SPINNER:
                createSpinner();
                break;

        }
    }

    /**
     * Adds a title and a text field of the given input type. The field is seeded from the stored
     * value when it is non-null, and the full text is written to the model after every change, so
     * an emptied field stores "" rather than null.
     */
    private void createEditText(int type) {

        showTitle(true);
        setOrientation(LinearLayout.VERTICAL);
        View addView = inflate(mContext, R.layout.rule_action_edittext, null);
        addView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(addView);
        EditText editText = (EditText) addView.findViewById(R.id.editText);
        editText.setInputType(type);
        if (actionRule.getValue() != null) {
            editText.setText(actionRule.getValue());
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                actionRule.setValue(s.toString());
            }
        });

    }

    /**
     * For the listed rule-type codes, the number is typed into a numeric text field with a title.
     * For all other codes, a number picker is used, and its title is added non-bold via
     * showTitle(false).
     */
    private void createNumberEditPicker() {


        if (type != null && (type.equalsIgnoreCase("CUCONR1") || type.equalsIgnoreCase("CUFAMR1") || type.equalsIgnoreCase("CUFAMR7") || type.equalsIgnoreCase("CUMAYR5") ||
                type.equalsIgnoreCase("CUCONR4") || type.equalsIgnoreCase("CUCONR6") || type.equalsIgnoreCase("CUECOR12") ||
                type.equalsIgnoreCase("CUECOR13") || type.equalsIgnoreCase("CUECOR17") || type.equalsIgnoreCase("CUECOR15"))) {
            createEditText(InputType.TYPE_CLASS_NUMBER);
        } else {
            showTitle(false);
            setOrientation(LinearLayout.VERTICAL);
            View numberPickerViewLayout = inflate(mContext, R.layout.rule_action_numberpicker, null);
            numberPickerViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.addView(numberPickerViewLayout);
            final NumberPickerView numberPicker = (NumberPickerView) numberPickerViewLayout.findViewById(R.id.minuts);

            // Raises the picker maximum only for these codes; other codes keep whatever maximum
            // the layout or NumberPickerView sets.
            if (type != null && (type.equalsIgnoreCase("CUFAMR6") || type.equalsIgnoreCase("CUCONR2"))) {
                numberPicker.setMaxValue(100);
            }
            if (type != null && (type.equalsIgnoreCase("CUECOR8") || type.equalsIgnoreCase("CUECOR10"))) {
                numberPicker.setMaxValue(31);
            }


            View buttonReset = numberPickerViewLayout.findViewById(R.id.buttonReset);

            // Seeds the picker only when Utils.isNumeric accepts the stored value, so parseInt is
            // reached only for values that check approves; otherwise the picker keeps its initial
            // value.
            if (actionRule.getValue() != null && Utils.isNumeric(actionRule.getValue())) {
                numberPicker.setValue(Integer.parseInt(actionRule.getValue()));
            }

            // Reset moves the picker back to its minimum value.
            buttonReset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    numberPicker.setValue(numberPicker.getMinValue());
                }
            });

            // For an optional parameter, 0 means unset and is stored as "": a picker value of 0
            // gives "" and a value of 5 gives "5". A required parameter stores "0".
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (actionRule.isOptional() && newVal == 0)
                        actionRule.setValue("");
                    else
                        actionRule.setValue("" + newVal);
                }
            });
        }

    }

    /**
     * Multi-selection builder, used for MODE parameters and most SENSOR parameters.
     */
    private void createMultiSpinner() {

        showTitle(true);
        setOrientation(LinearLayout.VERTICAL);
        // For the "CAMERA" parameter with no options, a bold no-cameras message is added below the
        // title and no spinner is built, so the model value is left as it was.
        if (actionRule.getSuitableValues().isEmpty() && actionRule.getId().equalsIgnoreCase("CAMERA")) {
            View addView = inflate(mContext, R.layout.rule_action_title, null);
            this.addView(addView);
            TextView titleSubRule = (TextView) addView.findViewById(R.id.titleSubRule);
            titleSubRule.setText(mContext.getString(R.string.no_cameras));
            boldTextview((TextView) addView.findViewById(R.id.titleSubRule));
        } else {

            View addView = inflate(mContext, R.layout.rule_action_multi_spinnner, null);
            this.addView(addView);
            MultiSpinner multispinner = (MultiSpinner) findViewById(R.id.spinner);
            multispinner.setClickable(true);
            // The current value string is passed in so MultiSpinner can preselect options;
            // selections come back as one boolean per option, in list order.
            multispinner.setItems(actionRule.getSuitableValues(), actionRule.getValue(), new MultiSpinner.MultiSpinnerListener() {

                @Override
                public void onItemsSelected(boolean[] selected) {
                    actionRule.setValue(getvalueCheckeds(actionRule.getSuitableValues(), selected));
                }
            });
        }

    }

    /**
     * Single-choice builder for GEOFENCE, MOVINGTYPE and the one sensor name singled out above.
     */
    private void createSpinner() {

        showTitle(true);
        setOrientation(LinearLayout.VERTICAL);
        final View addView = inflate(mContext, R.layout.rule_action_spinnner, null);
        this.addView(addView);

        // The adapter gets its own copy of the options, while the listener indexes into
        // actionRule.getSuitableValues(). Positions line up because both come from the same list,
        // and a refresh replaces both together.
        ArrayList<ValuesConditions> items = new ArrayList<>(actionRule.getSuitableValues());
        ArrayAdapter<ValuesConditions> adapters = new ArrayAdapter<>(mContext, R.layout.item_spinner_rule,
                items);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(adapters);
        // Preselects the option whose id matches the stored value, or the first option when none
        // matches.
        spinner.setSelection(selectItemSpinnerFromID(actionRule.getSuitableValues()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected option's id, not its display text.
                actionRule.setValue(actionRule.getSuitableValues().get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Only geofence parameters get the add-place and refresh-places controls.
        if (actionRule.getType().equals(RULETYPE_GEOFENCE)) {

            final Button buttonAddPlace = (Button) findViewById(R.id.buttonAddPlace);
            buttonAddPlace.setVisibility(VISIBLE);

            buttonAddPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the screen for creating a new place; the spinner does not change until
                    // the refresh button is pressed.
                    Controller.getInstance().pushFragment(new NewGeofenceFragment(), "new_geofence");
                }
            });

            ImageButton imageButtonRefresh = (ImageButton) findViewById(R.id.imageButtonRefreshPlaces);
            imageButtonRefresh.setVisibility(VISIBLE);

            imageButtonRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRefreshPlaces(addView);
                }
            });
        }
    }

    /**
     * Shows the loading overlay and requests the list of places asynchronously; the callback hides
     * the overlay on both success and error.
     */
    private void clickRefreshPlaces(View addView) {

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        final LinearLayout loadingOverlay = (LinearLayout) addView.findViewById(R.id.loadingOverlay);
        loadingOverlay.setVisibility(VISIBLE);
        TresOllosManager.sharedInstance().getLocations(getLocationCallback(loadingOverlay, spinner), mContext);
    }

    /**
     * Only the two get-list outcomes are handled; the update, new and delete callbacks do nothing.
     */
    private TresOllosLocationCallback getLocationCallback(final LinearLayout loadingOverlay, final Spinner spinner) {
        return new TresOllosLocationCallback() {

            @Override
            public void onListUpdateSucess() {
            }

            @Override
            public void onListUpdateError(TresOllosError error) {
            }

            @Override
            public void onListNewSucess() {
            }

            @Override
            public void onListNewError(TresOllosError error) {
            }

            @Override
            public void onGetListSuccess(List<MobileApiLocation> locations) {
                loadingOverlay.setVisibility(GONE);
                // Replaces the model's options with the fetched places, builds a fresh adapter
                // from a copy, and reselects the stored id. If that id is no longer among the
                // places, index 0 is selected.
                actionRule.setSuitableValues(getSuitableValues(locations));

                ArrayList<ValuesConditions> items = new ArrayList<>(actionRule.getSuitableValues());
                ArrayAdapter<ValuesConditions> adapters = new ArrayAdapter<>(
                        mContext, R.layout.item_spinner_rule, items);
                spinner.setAdapter(adapters);
                spinner.setSelection(selectItemSpinnerFromID(actionRule.getSuitableValues()));
            }

            @Override
            public void onGetListError(TresOllosError error) {
                // On failure, the previous option list and selection stay in place.
                loadingOverlay.setVisibility(GONE);
            }

            @Override
            public void onDeleteSuccess() {
            }

            @Override
            public void onDeleteError(TresOllosError error) {
            }
        };
    }

    /**
     * Turns each location into an option whose label is the location name and whose id is the
     * numeric id as a string, keeping the list order; an empty input gives an empty list.
     */
    private List<ValuesConditions> getSuitableValues(List<MobileApiLocation> locations) {

        List<ValuesConditions> suitableValues = new ArrayList<>();

        for (MobileApiLocation location : locations) {
            suitableValues.add(new ValuesConditions(location.getName(), String.valueOf(location.getId())));
        }

        return suitableValues;
    }

    /**
     * Joins the ids of the selected options with commas, in list order. For ids "a","b","c" with
     * selected {true,false,true}, the loop builds "a,c," and the method returns "a,c"; with
     * nothing selected it returns "". The selected array must have at least as many entries as the
     * list.
     */
    private String getvalueCheckeds(List<ValuesConditions> spinnerObjects, boolean[] selected) {

        String value = "";
        for (int i = 0; i < spinnerObjects.size(); i++) {
            if (selected[i]) {
                value += spinnerObjects.get(i).getId() + ",";
            }
        }

        // Drop the trailing comma
        if (value.length() > 0) {
            return value.substring(0, value.length() - 1);
        } else {
            return value;
        }
    }

    /**
     * Day-of-week builder. Its layout carries its own title and arrow, so showTitle is not called,
     * and the seven checkboxes sit in a container that starts collapsed.
     */
    private void createSelectDays() {
        setOrientation(LinearLayout.VERTICAL);
        final View addView = inflate(mContext, R.layout.rule_action_multiple_checks, null);
        this.addView(addView);
        final TextView subruleArrow = (TextView) findViewById(R.id.subrule_arrow);
        subruleArrow.setTypeface(CustomizationFactory.getCustomization().getRuleActionViewSubruleArrowTypeface(mContext));
        final TextView textViewTitle = (TextView) findViewById(R.id.titleSubRule);
        boldTextview(textViewTitle);
        final CollapsableLayoutView containerDays = (CollapsableLayoutView) findViewById(R.id.containerDays);
        containerDays.setVisibility(GONE);
        // The arrow toggles the container; the customization computes the new arrow text from the
        // current text.
        subruleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(containerDays.getVisibility() != View.VISIBLE){
                    containerDays.setVisibility(View.VISIBLE);
                    subruleArrow.setText(CustomizationFactory.getCustomization().getRuleActionViewSubruleArrowVisibleText(mContext, subruleArrow.getText().toString()));
                }
                else{
                    containerDays.setVisibility(View.GONE);
                    subruleArrow.setText(CustomizationFactory.getCustomization().getRuleActionViewSubruleArrowGoneText(mContext, subruleArrow.getText().toString()));
                }
            }
        });


        final CheckBox checkBoxMonday = (CheckBox) findViewById(R.id.checkBoxMonday);
        final CheckBox checkBoxTuesday = (CheckBox) findViewById(R.id.checkBoxTuesday);
        final CheckBox checkBoxWednesday = (CheckBox) findViewById(R.id.checkBoxWednesday);
        final CheckBox checkBoxThursday = (CheckBox) findViewById(R.id.checkBoxThursday);
        final CheckBox checkBoxFriday = (CheckBox) findViewById(R.id.checkBoxFriday);
        final CheckBox checkBoxSaturday = (CheckBox) findViewById(R.id.checkBoxSaturday);
        final CheckBox checkBoxSunday = (CheckBox) findViewById(R.id.checkBoxSunday);
        // The stored form is "[d0,...,d6]", Monday first. Dropping the first and last characters
        // removes the brackets, and splitting on commas gives one entry per day. For example,
        // "[1,0,1,0,0,0,1]" checks Monday, Wednesday and Sunday.
        String[] values = new String[0];
        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {
            values = actionRule.getValue().substring(1, actionRule.getValue().length() - 1).split(",");
        }else if(actionRule.getDefaultValue() != null && !actionRule.getDefaultValue().equals("")){
            actionRule.setValue(actionRule.getDefaultValue());
            values = actionRule.getDefaultValue().substring(1, actionRule.getDefaultValue().length() - 1).split(",");
        }
        // When values exist, the title gets the optional suffix and the day list; otherwise it
        // shows only the lower-cased name.
        if(values.length != 0){
            checkBoxMonday.setChecked(selectCheck(values[0]));
            checkBoxTuesday.setChecked(selectCheck(values[1]));
            checkBoxWednesday.setChecked(selectCheck(values[2]));
            checkBoxThursday.setChecked(selectCheck(values[3]));
            checkBoxFriday.setChecked(selectCheck(values[4]));
            checkBoxSaturday.setChecked(selectCheck(values[5]));
            checkBoxSunday.setChecked(selectCheck(values[6]));

            textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
        }else{
            textViewTitle.setText(Utils.toLowerCase(actionRule.getName()));
        }

        // Each of the seven listeners rewrites the whole value from all seven boxes and rebuilds
        // the title. They are attached after the initial setChecked calls, so seeding does not
        // rewrite the model. The first toggle normalises a seeded "1.0" form into "1"/"0".
        checkBoxMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " "
                        + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " "
                        + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });
        checkBoxFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " "
                        + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });
        checkBoxSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " "
                        + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });
        checkBoxSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday,
                        checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " "
                        + getTitleDays(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

    }

    /**
     * Single-time builder; the value is "HH:mm".
     */
    private void createTimePicker() {
        showTitle(false);
        setOrientation(LinearLayout.VERTICAL);

        View timePickerViewLayout = inflate(mContext, R.layout.rule_action_timepicker, null);
        timePickerViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(timePickerViewLayout);
        final NumberPickerView timePickerHours = (NumberPickerView) timePickerViewLayout.findViewById(R.id.timePickerHours);
        final NumberPickerView timePickerMinutes = (NumberPickerView) timePickerViewLayout.findViewById(R.id.timePickerMinutes);

        View buttonReset = timePickerViewLayout.findViewById(R.id.buttonReset);
        // Reset moves both pickers to their minimum values.
        buttonReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                timePickerHours.setValue(timePickerHours.getMinValue());
                timePickerMinutes.setValue(timePickerMinutes.getMinValue());
            }
        });

        // Only the part before the first "-" is used, so an "HH:mm-HH:mm" value seeds from its
        // start time. For example, "08:30" sets hours to 8 and minutes to 30.
        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {
            String valueFinal = actionRule.getValue().split("-")[0];
            String[] time = valueFinal.split(":");
            timePickerHours.setValue(Integer.parseInt(time[0]));
            timePickerMinutes.setValue(Integer.parseInt(time[1]));
        }

        // Each listener rebuilds the full string from both pickers. It uses newVal for the picker
        // that changed and the current value of the other one.
        timePickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(newVal,
                        timePickerMinutes.getValue()));
            }
        });

        timePickerMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(
                        timePickerHours.getValue(), newVal));
            }
        });
    }

    /**
     * Time-interval builder; the value is "HH:mm-HH:mm".
     */
    private void createTimePickerInterval() {
        showTitle(false);
        setOrientation(LinearLayout.VERTICAL);
        View timePickerViewLayout = inflate(mContext, R.layout.rule_action_timepicker_interval, null);
        timePickerViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(timePickerViewLayout);
        final NumberPickerView numberPickerHoursFrom = (NumberPickerView) timePickerViewLayout.findViewById(R.id.numberPickerHoursFrom);
        final NumberPickerView numberPickerMinutsFrom = (NumberPickerView) timePickerViewLayout.findViewById(R.id.numberPickerMinutsFrom);
        final NumberPickerView numberPickerHoursTo = (NumberPickerView) timePickerViewLayout.findViewById(R.id.numberPickerHoursTo);
        final NumberPickerView numberPickerMinutsTo = (NumberPickerView) timePickerViewLayout.findViewById(R.id.numberPickerMinutsTo);
        View buttonReset = timePickerViewLayout.findViewById(R.id.buttonReset);

        buttonReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                numberPickerHoursFrom.setValue(numberPickerHoursFrom.getMinValue());
                numberPickerMinutsFrom.setValue(numberPickerMinutsFrom.getMinValue());
                numberPickerHoursTo.setValue(numberPickerHoursTo.getMinValue());
                numberPickerMinutsTo.setValue(numberPickerMinutsTo.getMinValue());
            }
        });
        // "08:00-17:30" splits on "-" into "08:00" and "17:30", and each part splits on ":",
        // giving 8, 0, 17 and 30 for the four pickers.
        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {
            String[] dates = actionRule.getValue().split("-");
            String[] timeFrom = dates[0].split(":");
            String[] timeTo = dates[1].split(":");
            numberPickerHoursFrom.setValue(Integer.parseInt(timeFrom[0]));
            numberPickerMinutsFrom.setValue(Integer.parseInt(timeFrom[1]));
            numberPickerHoursTo.setValue(Integer.parseInt(timeTo[0]));
            numberPickerMinutsTo.setValue(Integer.parseInt(timeTo[1]));

        }

        // Same pattern as the single-time builder: every picker change reformats all four values,
        // with newVal standing in for the changed picker.
        numberPickerHoursFrom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(newVal,
                        numberPickerMinutsFrom.getValue(), numberPickerHoursTo.getValue(),
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerMinutsFrom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(
                        numberPickerHoursFrom.getValue(), newVal, numberPickerHoursTo.getValue(),
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerHoursTo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(
                        numberPickerHoursFrom.getValue(), numberPickerMinutsFrom.getValue(), newVal,
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerMinutsTo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(
                        numberPickerHoursFrom.getValue(), numberPickerMinutsFrom.getValue(),
                        numberPickerHoursTo.getValue(), newVal));
            }
        });
    }

    /**
     * Boolean builder. It lays out horizontally, and its label starts with the "off" text.
     */
    private void createSwitch() {
        setOrientation(LinearLayout.HORIZONTAL);
        final View addView = inflate(mContext, R.layout.rule_action_switch, null);
        addView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(addView);
        final TextView titleSubRule = (TextView) findViewById(R.id.titleSubRule);
        titleSubRule.setText(mContext.getString(R.string.switch_rule_off));
        final SwitchCompat switcher = (SwitchCompat) findViewById(R.id.switcher);

        // The optional marker is a separate view in this layout rather than the labelOptional
        // suffix.
        if (actionRule.isOptional()) {
            findViewById(R.id.titleOptionalSubRule).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.titleOptionalSubRule).setVisibility(GONE);
        }

        // The listener is attached before seeding, so setChecked(true) below fires it: the label
        // switches to the "on" text and the value is rewritten as "true". Boolean.parseBoolean
        // ignores case, so "TRUE" becomes "true". A stored "false", or any other text, leaves the
        // switch unchecked with no callback.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                actionRule.setValue(String.valueOf(isChecked));
                if (isChecked) {
                    titleSubRule.setText(mContext.getString(R.string.switch_rule_on));
                } else {
                    titleSubRule.setText(mContext.getString(R.string.switch_rule_off));
                }
            }
        });

        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {
            switcher.setChecked(Boolean.parseBoolean(actionRule.getValue()));
        }


    }

    /**
     * Title row used by most builders. It is added before the control so it appears above it in
     * the vertical layout, and the bold flag selects the typeface through the customization.
     */
    private void showTitle(boolean isBold) {
        View addView = inflate(mContext, R.layout.rule_action_title, null);
        this.addView(addView);
        TextView titleView = (TextView) addView.findViewById(R.id.titleSubRule);
        titleView.setTypeface(CustomizationFactory.getCustomization().getRuleActionViewTitleTypeface(mContext, isBold));
        titleView.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional);
    }

    /**
     * Returns the position of the first option whose id equals the stored value, ignoring case. It
     * returns 0 when the value is null or empty or when nothing matches, so callers fall back to
     * the first option.
     */
    public int selectItemSpinnerFromID(List<ValuesConditions> suitableValues) {

        int index = 0;

        if (actionRule.getValue() != null && !actionRule.getValue().equalsIgnoreCase("")) {
            for (int count = 0; count < suitableValues.size(); count++) {
                ValuesConditions spinnerObjects = suitableValues
                        .get(count);

                if (spinnerObjects.getId().equalsIgnoreCase(
                        actionRule.getValue())) {
                    index = count;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Zero-pads to "HH:mm": (8, 5) gives "08:05". For an optional parameter, 00:00 means unset and
     * yields "".
     */
    private String getDateWithFormat(int hour, int minut) {
        if(actionRule.isOptional() && hour == 0 && minut == 0){
            return "";
        }
        return (String.format("%02d", hour) + ":" + String.format("%02d", minut));
    }

    /**
     * Formats a time range: (8, 0, 17, 30) gives "08:00-17:30". For an optional parameter, "" is
     * returned only when all four values are zero; a partly zero range is still formatted.
     */
    private String getDateWithFormat(int hourFrom, int minutFrom, int hourTo,
                                     int minutTo) {
        if(actionRule.isOptional() && hourFrom == 0 && minutFrom == 0 && hourTo == 0 && minutTo == 0){
            return "";
        }
        return (String.format("%02d", hourFrom) + ":" + String.format("%02d", minutFrom)) + "-" + (String.format("%02d", hourTo) + ":" + String.format("%02d", minutTo));
    }

    /**
     * Writes the seven boxes Monday to Sunday as, for example, "[1,0,1,0,0,0,0]", the same order
     * createSelectDays parses.
     */
    private String getDaysFormat(CheckBox checkBoxMonday, CheckBox checkBoxTuesday, CheckBox checkBoxWednesday, CheckBox checkBoxThursday, CheckBox checkBoxFriday, CheckBox checkBoxSaturday, CheckBox checkBoxSunday) {
        return "[" + getCheckDay(checkBoxMonday) + "," + getCheckDay(checkBoxTuesday) + "," + getCheckDay(checkBoxWednesday) + "," + getCheckDay(checkBoxThursday) + "," + getCheckDay(checkBoxFriday) + "," + getCheckDay(checkBoxSaturday) + "," + getCheckDay(checkBoxSunday) + "]";
    }

    public int getCheckDay(CheckBox day) {
        if (day.isChecked())
            return 1;
        else
            return 0;
    }

    /**
     * Builds a second title line such as "\n(Monday, Wednesday)" from the localized day names. The
     * Monday branch also opens the parenthesis, so "(" is present either way. Each checked day
     * adds ", ", and the last two characters are trimmed before ")" is added. For Monday and
     * Wednesday, "(Monday, Wednesday, " becomes "\n(Monday, Wednesday)". With no day checked, it
     * returns "".
     */
    public String getTitleDays(CheckBox checkBoxMonday, CheckBox checkBoxTuesday, CheckBox checkBoxWednesday, CheckBox checkBoxThursday, CheckBox checkBoxFriday, CheckBox checkBoxSaturday, CheckBox checkBoxSunday) {
        String days = "";
        if (checkBoxMonday.isChecked()) {
            days += "(" + mContext.getString(R.string.monday) + ", ";
        } else {
            days += "(";
        }
        if (checkBoxTuesday.isChecked()) {
            days += mContext.getString(R.string.tuesday) + ", ";
        }
        if (checkBoxWednesday.isChecked()) {
            days += mContext.getString(R.string.wednesday) + ", ";
        }
        if (checkBoxThursday.isChecked()) {
            days += mContext.getString(R.string.thursday) + ", ";
        }
        if (checkBoxFriday.isChecked()) {
            days += mContext.getString(R.string.friday) + ", ";
        }
        if (checkBoxSaturday.isChecked()) {
            days += mContext.getString(R.string.saturday) + ", ";
        }
        if (checkBoxSunday.isChecked()) {
            days += mContext.getString(R.string.sunday) + ", ";
        }
        if (!days.equals("(")) {
            days = "\n" + days.substring(0, days.length() - 2) + ")";
        } else {
            days = "";
        }
        return days;
    }


    /**
     * Accepts "1" or "1.0" after trimming spaces, so " 1.0" counts as checked. Any other text,
     * including "true", leaves the box unchecked.
     */
    public boolean selectCheck(String id) {
        return id.trim().equals("1.0") || id.trim().equals("1");
    }

    /**
     * The customization derives the bold typeface from the view's current typeface.
     */
    public void boldTextview(TextView textView) {
        textView.setTypeface(CustomizationFactory.getCustomization().getRuleActionViewBoldTypeface(mContext, textView.getTypeface()));
    }

}
