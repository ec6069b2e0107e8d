/*
 * Drives MainActivity under Robolectric through the rules screens and checks each action against
 * StandInSession's recorded requests and its hub state. The screens are the list with its switches
 * and tag filters, the add-rule templates, the rule detail with edit, refresh and delete, a
 * phone's rule list, and the rules assistant. setUp resets the static PagesImpl.stack and
 * RulesFragment.filters, builds the activity and waits for the drawer's rules row, and most tests
 * then enter through openRules. Screens are reached through shown(), the fragment in
 * content_main_frame. Rows are found by the titles the helpers read from laid-out RecyclerView
 * children, and the tall screen in @Config gives every row room to be laid out at once.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;
import com.lanvato.apps.hogar.presentation.view.custom.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules list (tag filters, on/off), a rule created from a template, a rule
 * edited and deleted, and the rules assistant, run from MainActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class RulesJobsTest {

    /**
     * Built in setUp after sign-in; every helper that reads views, dialogs or fragments goes
     * through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        StandInSession.begin();
        // PagesImpl.stack is static and outlives a single test, so it is emptied and given only
        // TARGET_HOME before the activity is built.
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
        // RulesFragment.filters is static too; a filter left by an earlier test would otherwise
        // narrow this test's lists.
        RulesFragment.filters.clear();
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's rows appear after setup, so setUp waits until the rules row exists;
        // openRules can then click it without waiting.
        assertTrue(StandInSession.waitFor(() -> drawerRow(R.string.reglas) != null));
    }

    /** The test's late answers land in it; the chosen filters are static: leave none for tests that run after these. */
    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
        RulesFragment.filters.clear();
    }

    // ---- list, filter, enable/disable ----

    @Test
    public void rulesListShowsTheHubRulesAndTheSwitchFollowsTheServer() {
        openRules();
        // Seven rules are seeded; ruleTitles reads laid-out rows only, which the tall screen lets
        // include all of them.
        assertEquals(7, ruleTitles().size());
        assertTrue(ruleTitles().toString(), ruleTitles().contains("encender a una hora"));

        SwitchCompat sw = ruleRow("encender a una hora").findViewById(R.id.enabled_switcher);
        // Rule 8002 starts off. press turns it on, the hub state is polled until it reads enabled,
        // and exactly one enable POST must have been sent.
        assertFalse(sw.isChecked());
        press(sw);

        assertTrue(StandInSession.waitFor(() -> rule("8002").get("enabled").getAsBoolean()));
        assertEquals(1, StandInSession.requests("POST", "hubs/rules/enable").size());
    }

    @Test
    public void switchingOffAsksFirstCancelKeepsTheRuleOnAndAcceptTurnsItOff() {
        openRules();
        SwitchCompat sw = ruleRow("aviso de intrusión").findViewById(R.id.enabled_switcher);

        press(sw);
        // Turning a rule off first opens a confirmation with msg_desactive_rule, before any
        // request.
        assertEquals(activity.getString(R.string.msg_desactive_rule), dialogText(R.id.textViewContent));
        clickInDialog(R.id.buttonCancel);
        // The row is looked up again instead of reusing sw; after Cancel the switch must still be
        // on and no disable POST sent.
        assertTrue(((SwitchCompat) ruleRow("aviso de intrusión").findViewById(R.id.enabled_switcher)).isChecked());
        assertTrue(StandInSession.requests("POST", "hubs/rules/disable").isEmpty());

        press(ruleRow("aviso de intrusión").findViewById(R.id.enabled_switcher));
        clickInDialog(R.id.buttonOK);
        assertTrue(StandInSession.waitFor(() -> !rule("8001").get("enabled").getAsBoolean()));
        // The disable request names the rule in its ruleId query parameter.
        assertEquals("8001", StandInSession.requests("POST", "hubs/rules/disable").get(0)
                .getAsJsonObject("query").get("ruleId").getAsString());
    }

    @Test
    public void switchOnARuleGoneFromTheServerShowsTheErrorAndTurnsBackOff() throws Exception {
        openRules();
        // Deletes rule 8002 on the hub through a second phone's call, which must return 200, while
        // this app's list still shows the rule.
        assertEquals(200, StandInSession.callAsAnotherPhone("DELETE", StandInSession.APP_API + "hubs/rules?hubId=1001&ruleId=8002", null));

        press(ruleRow("encender a una hora").findViewById(R.id.enabled_switcher));

        // Switching on the missing rule must end in a snackbar and the switch back off.
        assertTrue(StandInSession.waitFor(() -> snackbarText() != null));
        assertFalse(((SwitchCompat) ruleRow("encender a una hora").findViewById(R.id.enabled_switcher)).isChecked());
    }

    @Test
    public void tagFiltersKeepRulesWithEveryChosenTagAndResetShowsThemAll() {
        openRules();
        activity.findViewById(R.id.viewShowFilters).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup spinners = dialog.findViewById(R.id.containerFilters);
        assertEquals(2, spinners.getChildCount());
        ((Spinner) spinners.getChildAt(0)).setSelection(1); // seguridad
        ((Spinner) spinners.getChildAt(1)).setSelection(1); // entrada
        dialog.findViewById(R.id.buttonAccept).performClick();
        // settle(200) lets the filtered list lay out before its titles are read.
        StandInSession.settle(200);

        // Only rules carrying both chosen tags remain; the filter label lists them after a leading
        // space, joined by " / ".
        assertEquals(List.of("aviso de intrusión"), ruleTitles());
        assertEquals(" seguridad / entrada", ((TextView) activity.findViewById(R.id.textViewCurrentFilters)).getText().toString());

        activity.findViewById(R.id.viewShowFilters).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reset clears the choices but the list changes only on Accept; then all seven rules
        // return and the filter row is hidden.
        dialog.findViewById(R.id.buttonReset).performClick();
        dialog.findViewById(R.id.buttonAccept).performClick();
        StandInSession.settle(200);
        assertEquals(7, ruleTitles().size());
        assertEquals(View.GONE, activity.findViewById(R.id.rowFilters).getVisibility());
    }

    @Test
    public void sensorRulesListAsksOnlyForTheRulesNamingThatSensor() {
        openRules();
        // Pushes a RulesFragment scoped to sensor 3003 on top of the open rules list.
        Controller.getInstance().pushFragment(RulesFragment.newInstance("3003"), PagesImpl.TARGET_RULES_BACK);
        assertTrue(StandInSession.waitForRequest("GET", "hubs/rules"));
        // The scoped list must end up with the single rule naming that sensor.
        assertTrue(StandInSession.waitFor(() -> ruleTitles().equals(List.of("encender a una hora"))));
        // the rules page under it may ask again for all rules meanwhile
        assertTrue(StandInSession.requests("GET", "hubs/rules").stream()
                .anyMatch(r -> r.getAsJsonObject("query").has("sensorId")
                        && "3003".equals(r.getAsJsonObject("query").get("sensorId").getAsString())));
    }

    // ---- create a rule from a template ----

    @Test
    public void ruleCreatedFromATemplateIsFiledOnTheHubAndListed() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        // templateTitles reads the same list id as the rules list but returns nothing until
        // ScenarioAddRulesFragment is shown, so the seven-template check cannot be met by the
        // seven rules still on screen.
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioAddRulesFragment && templateTitles().size() == 7));

        View template = openTemplate("aviso de intrusión");
        chooseInMultiSpinner(template, 0, 0, 1);   // sensores: puerta, movimiento
        chooseInMultiSpinner(template, 1, 2);      // modos: noche
        // Create posts the new rule; the success dialog is awaited before the hub state is read.
        template.findViewById(R.id.buttonCreateRule).performClick();

        assertTrue(StandInSession.waitForRequest("POST", "hubs/rules"));
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && activity.getString(R.string.add_rule_success).equals(dialogText(R.id.textViewContent))));
        // The new rule has the same type as seeded rule 8001, so ruleOfType skips 8001 to find it.
        JsonObject created = ruleOfType("SEC1", "8001");
        assertNotNull(created);
        // Multi-choice values go as comma-separated ids: ticked entries 0 and 1 give 3001,3002.
        // The notification flag, untouched in the template, goes as false, and the new rule is
        // stored enabled.
        assertEquals("3001,3002", param(created, "conditionParameters", "SENSORS").get("value").getAsString());
        assertEquals("NIGHT", param(created, "conditionParameters", "MODES").get("value").getAsString());
        assertEquals("false", param(created, "actionParameters", "#NOTIFICATION#").get("value").getAsString());
        assertTrue(created.get("enabled").getAsBoolean());

        clickInDialog(R.id.buttonOK);
        // OK on the success dialog returns to the rules list, now with eight rows.
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RulesFragment && ruleTitles().size() == 8));
    }

    @Test
    public void aPlaceTemplateOffersANewPlaceInLettersThatStandOutFromItsCard() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> templateTitles().size() == 7));

        View template = openTemplate("aviso de llegada");
        // Only a Button with that id that is also shown is taken from the row.
        Button newPlace = SensorScreens.views(template, Button.class, b -> b.getId() == R.id.buttonAddPlace && b.isShown()).get(0);
        assertEquals(activity.getString(R.string.nuevo_lugar), newPlace.getText().toString());
        // the card behind the button is white
        assertNotEquals(Color.WHITE, newPlace.getCurrentTextColor());
    }

    @Test
    public void openingATemplateClosesTheOneOpenBefore() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> templateTitles().size() == 7));

        openTemplate("encender a una hora");
        openTemplate("aviso de intrusión");

        // Opening the second template collapses the first: its create button is GONE and its arrow
        // is back to fa_angle_right.
        View first = ruleRow("encender a una hora");
        assertEquals(View.GONE, first.findViewById(R.id.buttonCreateRule).getVisibility());
        assertEquals(activity.getString(R.string.fa_angle_right), ((TextView) first.findViewById(R.id.rule_arrow)).getText().toString());
    }

    @Test
    public void templateWithMissingValuesSendsNothing() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> templateTitles().size() == 7));

        View template = openTemplate("encender a una hora");
        // Nothing was filled in on the time template, so Create must show the all_imputs snackbar
        // and post no rule.
        template.findViewById(R.id.buttonCreateRule).performClick();
        StandInSession.settle(300);

        assertEquals(activity.getString(R.string.all_imputs), snackbarText());
        assertTrue(StandInSession.requests("POST", "hubs/rules").isEmpty());
    }

    @Test
    public void daysAndTimeOfATemplateAreSentAsTheHubReadsThem() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> templateTitles().size() == 7));

        View template = openTemplate("encender a una hora");
        ((CheckBox) template.findViewById(R.id.checkBoxMonday)).performClick();
        ((CheckBox) template.findViewById(R.id.checkBoxSaturday)).performClick();
        android.widget.NumberPicker hours = template.findViewById(R.id.timePickerHours);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
        // called through the shadow to make the template take 21.
        hours.setValue(21);
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 0, 21);
        chooseInMultiSpinner(template, 0, 1);      // enchufes: luz jardín
        template.findViewById(R.id.buttonCreateRule).performClick();

        assertTrue(StandInSession.waitForRequest("POST", "hubs/rules"));
        JsonObject body = body(StandInSession.requests("POST", "hubs/rules").get(0));
        assertEquals("ENE1", body.get("type").getAsString());
        // DAYS is compared through toString, so it must be a JSON array of numbers: Monday and
        // Saturday give 1 at indices 0 and 5, the week starting Monday. TIME is HH:mm with the
        // minutes left at 00, and PLUGS carries entry 1's id, 3004.
        assertEquals("[1,0,0,0,0,1,0]", item(body, "conditionParameters", "DAYS").get("value").toString());
        assertEquals("21:00", item(body, "conditionParameters", "TIME").get("value").getAsString());
        assertEquals("3004", item(body, "actionParameters", "PLUGS").get("value").getAsString());
    }

    @Test
    public void tagFiltersAlsoNarrowTheTemplates() {
        openRules();
        activity.findViewById(R.id.viewCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> templateTitles().size() == 7
                && activity.findViewById(R.id.layoutButtonFilters).getVisibility() == View.VISIBLE));

        activity.findViewById(R.id.layoutButtonFilters).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup spinners = dialog.findViewById(R.id.containerFilters);
        ((Spinner) spinners.getChildAt(0)).setSelection(5); // servicios
        dialog.findViewById(R.id.buttonAccept).performClick();
        StandInSession.settle(200);

        // Filter entry 5 leaves three of the seven templates, among them horario de la wi-fi.
        assertEquals(3, templateTitles().size());
        assertTrue(templateTitles().toString(), templateTitles().contains("horario de la wi-fi"));
    }

    // ---- edit and delete a rule ----

    @Test
    public void editedRuleIsSavedOnTheServer() {
        openRules();
        ruleRow("aviso de temperatura").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        RecyclerView params = activity.findViewById(R.id.sublistRules);
        // Rule 8003's detail shows three parameter rows; the third holds the notification switch,
        // which starts on.
        assertEquals(3, params.getChildCount());

        SwitchCompat notify = params.getChildAt(2).findViewById(R.id.switcher);
        assertTrue(notify.isChecked());
        notify.performClick();
        // Save sends a PUT. The hub must then hold #NOTIFICATION# false while SENSORS still reads
        // 3006, so untouched parameters are sent back unchanged.
        activity.findViewById(R.id.buttonSetRule).performClick();

        assertTrue(StandInSession.waitForRequest("PUT", "hubs/rules"));
        assertTrue(StandInSession.waitFor(() -> "false".equals(
                param(rule("8003"), "actionParameters", "#NOTIFICATION#").get("value").getAsString())));
        assertEquals("3006", param(rule("8003"), "conditionParameters", "SENSORS").get("value").getAsString());
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && activity.getString(R.string.rule_set_success).equals(dialogText(R.id.textViewContent))));
        clickInDialog(R.id.buttonOK);
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RulesFragment && ruleTitles().size() == 7));
    }

    @Test
    public void savingWithoutChangesSendsNothing() {
        openRules();
        ruleRow("encender a una hora").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));

        // With no change made, Save shows no_changes_to_save and sends no PUT.
        activity.findViewById(R.id.buttonSetRule).performClick();
        StandInSession.settle(300);

        assertEquals(activity.getString(R.string.no_changes_to_save), snackbarText());
        assertTrue(StandInSession.requests("PUT", "hubs/rules").isEmpty());
    }

    @Test
    public void editedDaysGoBackAsWholeNumbers() {
        openRules();
        ruleRow("encender a una hora").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        CheckBox sunday = activity.findViewById(R.id.checkBoxSunday);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxMonday)).isChecked());

        // Monday is on and clicking Sunday toggles it, so the body reads 1,1,1,1,1,0,1: weekdays
        // and Sunday on, Saturday off, as integers rather than strings or booleans. enabled stays
        // false, as rule 8002 was off.
        sunday.performClick();
        activity.findViewById(R.id.buttonSetRule).performClick();

        assertTrue(StandInSession.waitForRequest("PUT", "hubs/rules"));
        JsonObject body = body(StandInSession.requests("PUT", "hubs/rules").get(0));
        assertEquals("[1,1,1,1,1,0,1]", item(body, "conditionParameters", "DAYS").get("value").toString());
        assertFalse(body.get("enabled").getAsBoolean());
        assertTrue(StandInSession.waitFor(() -> "[1,1,1,1,1,0,1]".equals(
                param(rule("8002"), "conditionParameters", "DAYS").get("value").toString())));
    }

    @Test
    public void deletedRuleLeavesTheHubAndTheList() {
        openRules();
        ruleRow("aviso de llegada").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));

        // Delete asks with confirm_delete_rule. After OK the hub loses 8004, a rule_removed dialog
        // follows, and its OK returns to a list of six without that rule.
        activity.findViewById(R.id.textDeleteRule).performClick();
        assertEquals(activity.getString(R.string.confirm_delete_rule), dialogText(R.id.textViewContent));
        clickInDialog(R.id.buttonOK);

        assertTrue(StandInSession.waitFor(() -> rule("8004") == null));
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.rule_removed).equals(dialogText(R.id.textViewContent))));
        clickInDialog(R.id.buttonOK);
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RulesFragment && ruleTitles().size() == 6));
        assertFalse(ruleTitles().contains("aviso de llegada"));
    }

    @Test
    public void placesOfARuleAreReloadedFromTheAccount() {
        openRules();
        ruleRow("aviso de llegada").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        RecyclerView params = activity.findViewById(R.id.sublistRules);
        View place = params.getChildAt(1);
        // The place parameter is the second row; its spinner starts on Colegio.
        Spinner spinner = place.findViewById(R.id.spinner);
        assertEquals("Colegio", spinner.getSelectedItem().toString());

        // Refresh reloads the places with GET /locations; once the row's own overlay hides, the
        // spinner holds three places and still selects Colegio.
        place.findViewById(R.id.imageButtonRefreshPlaces).performClick();

        assertTrue(StandInSession.waitForRequest("GET", "/locations"));
        assertTrue(StandInSession.waitFor(() -> place.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE));
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Colegio", spinner.getSelectedItem().toString());
    }

    @Test
    public void ruleOfAFamilyPhoneOpensForEditingFromThePhoneDetail() {
        assertTrue(StandInSession.waitFor(() -> homeText("Lucía") != null));
        View lucia = homeText("Lucía");
        // The view holding the name is not clickable itself, so the loop climbs parents up to the
        // first clickable one.
        while (!lucia.isClickable()) {
            lucia = (View) lucia.getParent();
        }
        lucia.performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof DeviceDetailFragment
                && activity.findViewById(R.id.rvHubsRules) != null
                && ((RecyclerView) activity.findViewById(R.id.rvHubsRules)).getChildCount() == 1));
        // The phone's rules are asked for with sensorId 3102; the latest hubs/rules request is
        // read, since earlier ones may be in the log.
        assertEquals("3102", last(StandInSession.requests("GET", "hubs/rules")).getAsJsonObject("query").get("sensorId").getAsString());

        ((RecyclerView) activity.findViewById(R.id.rvHubsRules)).getChildAt(0).findViewById(R.id.rule_title).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        assertEquals("aviso de llegada", ((TextView) activity.findViewById(R.id.rule_title)).getText().toString());
        // Opened from the phone detail, the rule detail's toolbar reads edit_rule.
        assertEquals(activity.getString(R.string.edit_rule),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void phoneWithoutRulesSaysSo() {
        // Opens the phone detail directly through Controller.pushFragment, without going through
        // the home list.
        Controller.getInstance().pushFragment(DeviceDetailFragment.newInstance("6001", "1001", "3101", "Ana"),
                PagesImpl.TARGET_MANAGE_DEVICES);
        // With no rules for this phone, txtError shows no_rules and the rules list has no rows.
        assertTrue(StandInSession.waitFor(() -> activity.findViewById(R.id.txtError) != null
                && activity.getString(R.string.no_rules).equals(((TextView) activity.findViewById(R.id.txtError)).getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtError).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvHubsRules)).getChildCount());
    }

    @Test
    public void refreshOnARuleDetailShowsWhatAnotherPhoneSaved() throws Exception {
        openRules();
        ruleRow("encender a una hora").findViewById(R.id.rule_arrow).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        android.widget.NumberPicker hours = activity.findViewById(R.id.timePickerHours);
        assertEquals(7, hours.getValue());
        // A second phone sets rule 8002's TIME to 09:15 on the hub while the detail shows 7 hours.
        assertEquals(200, StandInSession.callAsAnotherPhone("PUT", StandInSession.APP_API + "hubs/rules?hubId=1001&ruleId=8002",
                "{\"type\":\"ENE1\",\"enabled\":false,\"conditionParameters\":[{\"id\":\"TIME\",\"value\":\"09:15\"}]}"));

        // The fab refreshes the detail; the pickers are looked up again by id and must read 9 and
        // 15.
        activity.findViewById(R.id.fab).performClick();

        assertTrue(StandInSession.waitFor(() -> ((android.widget.NumberPicker) activity.findViewById(R.id.timePickerHours)).getValue() == 9));
        assertEquals(15, ((android.widget.NumberPicker) activity.findViewById(R.id.timePickerMinutes)).getValue());
    }

    // ---- rules assistant ----

    @Test
    public void assistantLeadsFromAScenarioToItsRulesAndAddsTheProposedRule() {
        openRules();
        activity.findViewById(R.id.viewInitAssistant).performClick();
        // viewInitAssistant shows the assistant view, whose start button then leads to the
        // scenarios.
        AssitentView assistant = activity.findViewById(R.id.assistentView);
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assistant.findViewById(R.id.buttonStartAssistent).performClick();

        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenariosFragment && list(R.id.recyclerviewScenarios).getChildCount() == 4));
        assertEquals(List.of("Tranquilidad", "Confort y energía", "Mayores", "Niños"), childTexts(R.id.recyclerviewScenarios, R.id.labelScenario));
        // each step draws the drawable its title maps to
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // getCreatedFromResId gives the drawable resource each icon was built from, so the
            // icon order is matched against the scenario order above.
            icons.add(shadowOf(((android.widget.ImageView) list(R.id.recyclerviewScenarios).getChildAt(i)
                    .findViewById(R.id.iconScenario)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(List.of(R.drawable.wizard_tranquilidad, R.drawable.wizard_confort, R.drawable.wizard_mayores, R.drawable.wizard_nena), icons);
        // Scenario 0, Tranquilidad, must show one template step, aviso de intrusión, with one
        // existing rule.
        list(R.id.recyclerviewScenarios).getChildAt(0).performClick();

        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioFragment && list(R.id.list_scenario_templates) != null
                && list(R.id.list_scenario_templates).getChildCount() == 1));
        View step = list(R.id.list_scenario_templates).getChildAt(0);
        assertEquals("aviso de intrusión", ((TextView) step.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(1, ((RecyclerView) step.findViewById(R.id.list_scenario_rules)).getChildCount());
        step.findViewById(R.id.goToTemplate).performClick();

        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioDetailFragment
                && list(R.id.list_scenario_rules) != null && list(R.id.list_scenario_rules).getChildCount() == 1));
        assertEquals("aviso de intrusión", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(" \u0387 avisa cuando se abre una puerta o hay movimiento en los modos elegidos",
                ((TextView) activity.findViewById(R.id.textViewSubtitle)).getText().toString());
        assertEquals(activity.getString(R.string.add_another_rule),
                ((TextView) activity.findViewById(R.id.textViewCreateRule)).getText().toString());
        // From the scenario detail, Create offers only this scenario's template and hides the
        // filter button.
        activity.findViewById(R.id.viewCreateRule).performClick();

        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioAddRulesFragment && templateTitles().size() == 1));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutButtonFilters).getVisibility());
        View template = openTemplate("aviso de intrusión");
        // Ticking only sensor entry 0 gives SENSORS 3001; the rule is again found by type,
        // skipping seeded 8001.
        chooseInMultiSpinner(template, 0, 0);
        chooseInMultiSpinner(template, 1, 1);
        template.findViewById(R.id.buttonCreateRule).performClick();
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && activity.getString(R.string.add_rule_success).equals(dialogText(R.id.textViewContent))));
        assertEquals("3001", param(ruleOfType("SEC1", "8001"), "conditionParameters", "SENSORS").get("value").getAsString());

        clickInDialog(R.id.buttonOK);
        // OK returns to the scenario detail, which now lists two rules.
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioDetailFragment
                && list(R.id.list_scenario_rules).getChildCount() == 2));
    }

    @Test
    public void assistantRuleSwitchAndEditLinkWorkInsideTheAssistant() {
        openScenarioDetail();
        RecyclerView rules = list(R.id.list_scenario_rules);
        // Inside the assistant the switch still asks before turning off, and OK disables 8001 on
        // the hub.
        press(rules.getChildAt(0).findViewById(R.id.enabled_switcher));
        clickInDialog(R.id.buttonOK);
        assertTrue(StandInSession.waitFor(() -> !rule("8001").get("enabled").getAsBoolean()));

        rules.getChildAt(0).findViewById(R.id.goToEditRule).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RuleDetailFragment));
        // Opened from the assistant, the detail's delete text reads cancelar and only goes back:
        // the scenario detail returns and no DELETE is sent.
        TextView delete = activity.findViewById(R.id.textDeleteRule);
        assertEquals(activity.getString(R.string.cancelar), delete.getText().toString());
        delete.performClick();
        StandInSession.settle(500);
        assertTrue(shown() instanceof ScenarioDetailFragment);
        assertTrue(StandInSession.requests("DELETE", "hubs/rules").isEmpty());
    }

    @Test
    public void homeAssistantStartsTheWizardFromItsCacheUntilSkipped() {
        // On the home screen the assistant card shows by itself, without opening the rules page.
        AssitentView home = activity.findViewById(R.id.assistentView);
        assertNotNull(home);
        assertTrue(StandInSession.waitFor(() -> home.getVisibility() == View.VISIBLE));
        home.findViewById(R.id.buttonStartAssistent).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenariosFragment && list(R.id.recyclerviewScenarios).getChildCount() == 4));
        list(R.id.recyclerviewScenarios).getChildAt(1).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioFragment));

        // Leaving the wizard from a scenario returns home; a second start followed by back also
        // returns home.
        activity.findViewById(R.id.viewOutAssistent).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof HomeFragment));
        AssitentView again = activity.findViewById(R.id.assistentView);
        assertTrue(StandInSession.waitFor(() -> again.getVisibility() == View.VISIBLE));
        again.findViewById(R.id.buttonStartAssistent).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenariosFragment && list(R.id.recyclerviewScenarios).getChildCount() == 4));
        activity.onBackPressed();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof HomeFragment));

        AssitentView last = activity.findViewById(R.id.assistentView);
        assertTrue(StandInSession.waitFor(() -> last.getVisibility() == View.VISIBLE));
        // Later hides the card and stores FIRST_LAUNCH false in the default preferences; across
        // the two starts only one hubs/wizard request was sent.
        last.findViewById(R.id.buttonLater).performClick();
        assertEquals(View.GONE, last.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(AssitentView.FIRST_LAUNCH, true));
        assertEquals(1, StandInSession.requests("GET", "hubs/wizard").size());
    }

    // ---- helpers ----

    private TextView homeText(String text) {
        // Searches the home list's views for the text through SensorScreens.text.
        return SensorScreens.text(activity.findViewById(R.id.listItems), text);
    }

    private RulesFragment openRules() {
        drawerRow(R.string.reglas).performClick();
        // Ready once RulesFragment is shown with an adapter and at least one laid-out row.
        assertTrue(StandInSession.waitFor(() -> shown() instanceof RulesFragment && list().getAdapter() != null
                && list().getChildCount() > 0));
        return (RulesFragment) shown();
    }

    private void openScenarioDetail() {
        // The same path as the assistant test up to a ScenarioDetailFragment with one rule, for
        // tests that begin there.
        openRules();
        activity.findViewById(R.id.viewInitAssistant).performClick();
        activity.findViewById(R.id.buttonStartAssistent).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenariosFragment && list(R.id.recyclerviewScenarios).getChildCount() == 4));
        list(R.id.recyclerviewScenarios).getChildAt(0).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioFragment && list(R.id.list_scenario_templates) != null
                && list(R.id.list_scenario_templates).getChildCount() == 1));
        list(R.id.list_scenario_templates).getChildAt(0).findViewById(R.id.goToTemplate).performClick();
        assertTrue(StandInSession.waitFor(() -> shown() instanceof ScenarioDetailFragment
                && list(R.id.list_scenario_rules) != null && list(R.id.list_scenario_rules).getChildCount() == 1));
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    private RecyclerView list() {
        // The rules list and the add-rule template list share the id list_scenario_rules, so this
        // one lookup serves both.
        return list(R.id.list_scenario_rules);
    }

    private RecyclerView list(int id) {
        // Returns null while no fragment or view exists, so waitFor conditions may call it before
        // the screen is built.
        return shown() == null || shown().getView() == null ? null : shown().getView().findViewById(id);
    }

    private List<String> childTexts(int listId, int textId) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(listId);
        // A missing list gives an empty result; only laid-out rows are read.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    private List<String> ruleTitles() {
        return childTexts(R.id.list_scenario_rules, R.id.rule_title);
    }

    private List<String> templateTitles() {
        return shown() instanceof ScenarioAddRulesFragment ? ruleTitles() : new ArrayList<>();
    }

    private View ruleRow(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.rule_title)).getText().toString().equals(title)) {
                return row;
            }
        }
        // Throws with the titles on screen, so a missing row fails showing the list it was looked
        // for in.
        throw new AssertionError("no rule " + title + " in " + ruleTitles());
    }

    /** Opens the template's row in the add-rule list; returns the row. */
    private View openTemplate(String title) {
        // The header click expands the template. The row is looked up again after settle, and a
        // visible create button confirms the template opened.
        ruleRow(title).findViewById(R.id.header_rule_add).performClick();
        StandInSession.settle(200);
        View row = ruleRow(title);
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonCreateRule).getVisibility());
        return row;
    }

    /** Ticks the given entries in the n-th multi-choice parameter of a template row. */
    private void chooseInMultiSpinner(View row, int n, int... entries) {
        // MultiSpinners are collected under the row in the order SensorScreens.views returns them,
        // and n indexes that list.
        List<MultiSpinner> spinners = SensorScreens.views(row, MultiSpinner.class, spinner -> true);
        spinners.get(n).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int e : entries) {
            // Each entry view is built from the adapter with a null convertView and passed to
            // performItemClick with the entry as both position and id.
            items.performItemClick(items.getAdapter().getView(e, null, items), e, e);
        }
        // The positive button applies the ticked entries; settle then lets the spinner update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(100);
    }

    private static void press(View sw) {
        // Pressed around the click so the switch is handled as a user's tap; the settle lets a
        // confirmation or request start.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        StandInSession.settle(100);
    }

    private View drawerRow(int label) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_scenary_recyclerview);
        // Null when the drawer is not there or the row is not laid out yet; setUp polls on it.
        for (int i = 0; drawer != null && i < drawer.getChildCount(); i++) {
            TextView text = drawer.getChildAt(i).findViewById(R.id.drawer_item_text);
            if (text.getText().toString().equals(activity.getString(label))) {
                return drawer.getChildAt(i);
            }
        }
        return null;
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or no view with that id, so it can be called inside
        // waitFor.
        TextView text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static void clickInDialog(int id) {
        // Acts on the latest dialog only; the settle lets that button's action run before the next
        // check.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        StandInSession.settle(200);
    }

    private String snackbarText() {
        return SensorScreens.snackbarText(activity);
    }

    private static JsonObject last(List<JsonObject> requests) {
        // The newest request; an empty list throws.
        return requests.get(requests.size() - 1);
    }

    private static JsonObject body(JsonObject request) {
        JsonElement b = request.get("body");
        // The recorded body is either a JSON object or a string holding JSON, and the string form
        // is parsed.
        return b.isJsonObject() ? b.getAsJsonObject() : JsonParser.parseString(b.getAsString()).getAsJsonObject();
    }

    /** The {id, value} entry of a RuleVO list in a request body. */
    private static JsonObject item(JsonObject body, String list, String id) {
        // Throws when the id is missing, naming the whole body.
        for (JsonElement e : body.getAsJsonArray(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not in " + body);
    }

    /** The rule as the stand-in holds it. */
    private static JsonObject rule(String id) {
        // Reads the hub state at call time; null once the rule is gone, which the delete test
        // waits for.
        for (JsonElement r : rules()) {
            if (id.equals(r.getAsJsonObject().get("id").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** A rule of that type other than the seeded one. */
    private static JsonObject ruleOfType(String type, String seeded) {
        for (JsonElement r : rules()) {
            JsonObject o = r.getAsJsonObject();
            // The first rule of the type whose id differs from the seeded one; null when only the
            // seeded rule exists.
            if (type.equals(o.get("type").getAsString()) && !seeded.equals(o.get("id").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray rules() {
        JsonArray all = new JsonArray();
        // The hub's rules field is an array of groups, each with its own ruleList; they are joined
        // into one new array, so groups of 3 and 4 rules give 7.
        JsonObject hub = StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB);
        for (JsonElement g : hub.getAsJsonArray("rules")) {
            all.addAll(g.getAsJsonObject().getAsJsonArray("ruleList"));
        }
        return all;
    }

    private static JsonObject param(JsonObject rule, String list, String id) {
        // The same lookup as item, but on a rule from the hub state; throws naming the rule.
        for (JsonElement p : rule.getAsJsonArray(list)) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not in " + rule);
    }
}
