/*
 * Static facade that turns each app request into a call on the shared Retrofit service from
 * ServiceGenerator.getService and enqueues it, so every method returns before its listener hears
 * anything. The caller's listener is wrapped in MyCallback, or in FullCallbackMeasures for
 * measurements, and that wrapper turns the HTTP outcome into onSuccess, onResponseError or
 * onFailure. Many requests also send the locale held in one static field that setLocale writes for
 * all later calls; until setLocale runs it is null. Most methods only forward their arguments. A
 * few reshape them first: they URL-encode a scenario, drop a sensor filter, shift a day index, or
 * pick an enable or disable endpoint.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;
import android.util.Log;

import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.OperationThermostatFixedVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostatManualVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.ScheduleModeThermostatCalendar;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.domain.model.ThermostateResponseManualVO;
import com.lanvato.apps.hogar.domain.model.WizardVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ApiCalls {

    /**
     * Log tag, used only when encoding a scenario name fails in getSensorsRulesByScenario.
     */
    private static final String TAG = ApiCalls.class.getSimpleName();
    /**
     * Shared by every request that takes a locale; it is null until setLocale is first called, and
     * a change affects only calls enqueued afterwards.
     */
    private static String locale;

    /**
     * Throws so the static-only class cannot be instantiated, even by reflection.
     */
    private ApiCalls(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * Call this before requests whose responses depend on language, because those methods read the
     * field at the moment they enqueue.
     */
    public static void setLocale(String locale){
        ApiCalls.locale = locale;
    }

    /* APIs Hub*/
    public static void getCredentialsMqtt(String token, ConnectionListener<CredentialsMqttVO> listener, Context context){

        // Each method fetches the cached service here, so the session headers are the ones
        // captured when ServiceGenerator last built its client.
        ServiceGenerator.getService(context)
                .getCredentialsMQTT(token)
                .enqueue(new MyCallback<>(listener));
    }

    /* API Sensor*/
    public static void getSensors(long hubId, ConnectionListener<List<SensorVO>> listener, Context context){
        // The final argument is always false for this call; only hubId and the current locale
        // vary.
        ServiceGenerator.getService(context)
                .getSensors(hubId, locale, false)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getSensorTemplates(ConnectionListener<Map<String, SensorTemplateVO>> listener, Context context){
        ServiceGenerator.getService(context)
                .getSensorTemplates()
                .enqueue(new MyCallback<>(listener));
    }

    /* APIs Camera*/
    public static void getCameras(long hubId, ConnectionListener<List<CameraVO>> listener, Context context){
        ServiceGenerator.getService(context)
                .getCameras(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /* APIs Measures*/
    public static void getMeasureData(long hubId, String sensorId, String resolution, String initYear, String initMonth, String initDay, FullConnectionListener<List<MeasureDataVO>> listener, Context context){
        // The date parts are passed through unchanged as strings. FullCallbackMeasures is used
        // instead of MyCallback so the listener also receives the response headers with the
        // measurement list.
        ServiceGenerator.getService(context)
                        .getMeasuresValue(hubId, sensorId, resolution,initYear, initMonth, initDay)
                        .enqueue(new FullCallbackMeasures<List<MeasureDataVO>>(listener));

    }

    /**
     * The service method takes command before hubId and sensorId, which is a different order from
     * this method's parameters; keep the mapping straight when editing either side.
     */
    public static void sendSensorCommand(OperationParameterVO operationParameter, long hubId, String sensorId, String command, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .sendSensorCommand(operationParameter, command, hubId, sensorId)
                .enqueue(new MyCallback<ResponseBody>(listener));
    }

    /**
     * The alias object is the request body, and hubId comes before sensorId in the service call
     * although this method takes sensorId first.
     */
    public static void putAliasSensor(AliasSensorVO aliasSensorVO, String sensorId, long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .putAliasSensor(aliasSensorVO, hubId, sensorId, locale)
                .enqueue(new MyCallback<ResponseBody>(listener));
    }

    /* APIs Scenarios*/
    public static void getHubScenarios(long hubId, ConnectionListener<List<HubScenarioVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getHubScenarios(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /* APIs - Rules */
    public static void getSensorsRulesByScenario(long hubId, String scenario, ConnectionListener<HubScenarioSensorsRulesVO> listener, Context context) {
        // The scenario is URL-encoded as UTF-8 before the call, so "Sala de estar" is sent as
        // "Sala+de+estar", because URLEncoder writes a space as a plus sign.
        try {
            ServiceGenerator.getService(context)
                    .getSensorsRulesByScenario(hubId, URLEncoder.encode(scenario, "utf-8"), locale)
                    .enqueue(new MyCallback<>(listener));
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, only a debug log is written: no request is enqueued and the
            // listener is never called.
            Log.d(TAG,e.getLocalizedMessage());
        }
    }

    /**
     * Paged event query. skip, sensorId and limit may each be null and are forwarded as given,
     * apart from the rule below.
     */
    public static void getHubEvents(long hubId, String type, Integer skip, String sensorId, Integer limit, ConnectionListener<List<HubEventVO>> listener, Context context) {
        // When both a sensor and a limit are given, the sensor filter is dropped. For example,
        // sensorId "s1" with limit 10 is sent as sensorId null and limit 10, while "s1" with a
        // null limit keeps "s1".
        if((sensorId!=null && limit!=null)) {
            sensorId=null;
        }
        ServiceGenerator.getService(context)
                .getHubEvents(hubId, locale, type, skip, sensorId, limit)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Time-window overload: from and to are forwarded as raw long values with the locale, and no
     * paging or sensor filter is sent.
     */
    public static void getHubEvents(long hubId, long from, long to, ConnectionListener<List<HubEventVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getHubEvents(hubId, locale, from, to)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * The result map is keyed by string, and the listener receives it as the HashMap type declared
     * here.
     */
    public static void getCalendarEvents(long hubId, long from, long to, ConnectionListener<HashMap<String, EventCalendarVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getCalendarEvents(hubId, from, to)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * The rule is the request body and goes first in the service call, ahead of hubId.
     */
    public static void addHubRule(long hubId, RuleVO rule, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .addHubRule(rule, hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Sends the whole rule object to replace the rule identified by ruleId on that hub.
     */
    public static void updateHubRule(RuleVO rule, String ruleId, long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .updateHubRule(rule,ruleId,hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Unlike its neighbours, this method takes a MyConnectionListener, so callers must pass a
     * subclass whose errors are already mapped to messages for a ModelListener.
     */
    public static void deleteHubRule(long hubId, String ruleId, MyConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).deleteHubRule(ruleId, hubId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getTagRules(long hubId, ConnectionListener<List<TagsRulesVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getHubTagsRules(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * scenarioId may be null; the no-scenario overload below relies on that to request the hub's
     * rules without a scenario filter.
     */
    public static void getHubRules(long hubId, String scenarioId, ConnectionListener<List<HubScenarioRuleVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getHubRules(hubId, locale, scenarioId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getHubRulesTemplates(long hubId, ConnectionListener<List<HubRuleTemplateVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getHubRulesTemplates(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Same request as above with a null scenarioId.
     */
    public static void getHubRules(long hubId, ConnectionListener<List<HubScenarioRuleVO>> listener, Context context) {
        getHubRules(hubId, null, listener, context);
    }

    /**
     * The flag selects one of two endpoints rather than sending a value. The body is an empty
     * Object, which Gson serializes as {}.
     */
    public static void setRulesEnabled(long hubId, String ruleId, boolean enable, ConnectionListener<ResponseBody> listener, Context context) {
        if (enable) {
            ServiceGenerator.getService(context)
                    .enableRule(new Object(), hubId, ruleId)
                    .enqueue(new MyCallback<>(listener));
        }else{
            ServiceGenerator.getService(context)
                    .disableRule(new Object(), hubId, ruleId)
                    .enqueue(new MyCallback<>(listener));
        }
    }

    /* APIs Mode*/
    public static void getHubMode(long hubId, ConnectionListener<ModeVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .getMode(hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * The chosen mode is the request body, and the listener gets the raw response body, not a
     * parsed mode.
     */
    public static void changeHubMode(long hubId, ModeVO mode, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .changeMode(mode, hubId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getIsAutoMode(long hubId, ConnectionListener<AutoModeVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .getIsAutoMode(hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Both branches hit the same service method and differ only in the literal "enable" or
     * "disable". The body is an empty {} and the response is parsed as an AutoModeVO.
     */
    public static void putAutoMode(boolean changeAutoMode, long hubId, ConnectionListener<AutoModeVO> listener, Context context) {
        if (changeAutoMode) {
            ServiceGenerator.getService(context)
                    .putAutoMode(new Object(), "enable", hubId)
                    .enqueue(new MyCallback<>(listener));
        }else{
            ServiceGenerator.getService(context)
                    .putAutoMode(new Object(), "disable", hubId)
                    .enqueue(new MyCallback<>(listener));
        }
    }

    /* APIs Schedule */
    public static void getHubSchedule(long hubId, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        // A schedule is a list of days, each a list of mode slots, fetched with the current
        // locale.
        ServiceGenerator.getService(context)
                .getSchedule(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Sends the whole nested day and slot structure as the body, and receives the schedule back in
     * the same shape.
     */
    public static void addHubSchedule(long hubId, List<List<ModeScheduleVO>> schedule, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        ServiceGenerator.getService(context)
                .addSchedule(schedule, hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * day is zero-based here but one-based on the service, so day 0 is sent as 1 and day 6 as 7.
     * slot and mode are passed unchanged.
     */
    public static void updateHubScheduleSlot(int day, long hubId, int slot, String mode, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        ServiceGenerator.getService(context)
                .updateScheduleSlot(mode, hubId, day + 1, slot)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Replaces one whole day's slots, with the same zero-to-one-based day shift as
     * updateHubScheduleSlot.
     */
    public static void updateHubScheduleDay(int day, long hubId, List<ModeScheduleVO> scheduleOfDay, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        ServiceGenerator.getService(context)
                .updateScheduleDay(scheduleOfDay, hubId, day + 1)
                .enqueue(new MyCallback<>(listener));
    }

    /* APIs Records */
    public static void getRecordsSensor(long hubId, String sensorId, Integer page, ConnectionListener<List<HubEventVO>> listener, Context context) {
        // page is forwarded as given, and the last argument is always true for this request.
        ServiceGenerator.getService(context)
                .getSensorRecords(hubId, locale, sensorId, page, true)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Goes to a different service endpoint from deleteRecord below, although both take the same
     * hubId and recordId.
     */
    public static void deleteNowRecord(long hubId, String recordId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .deleteNowRecord(hubId, recordId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void deleteRecord(long hubId, String recordId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .deleteRecord(hubId, recordId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Saving has no payload of its own, so an empty Object serialized as {} is sent as the body.
     */
    public static void saveRecord(long hubId, String recordId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .saveRecord(new Object(), hubId, recordId)
                .enqueue(new MyCallback<>(listener));
    }

    /* Agenda */
    public static void getAddressBook(long hubId, ConnectionListener<List<AddressVO>> listener, Context context) {
        ServiceGenerator.getService(context)
                .getAddressBook(hubId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void enableAddressBook(long hubId, String addressId, EnableAddressVO enable, ConnectionListener<AddressVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .enableAddressBook(hubId, addressId, enable)
                .enqueue(new MyCallback<>(listener));
    }

    public static void addAddressBook(long hubId, NewAddressVO address, ConnectionListener<AddressVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .addAddressBook(hubId, address)
                .enqueue(new MyCallback<>(listener));
    }

    public static void deleteAddressBook(long hubId, String addressId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .deleteAddressBook(hubId, addressId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Fetches the current support session state for the hub.
     */
    public static void getSupportSession(long hubId, ConnectionListener<SupportVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .getSupportSession(hubId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Opening a session sends an empty {} body and returns the session data. Closing it
     * (disableSupportSession) sends no body and returns the raw response.
     */
    public static void enableSupportSession(long hubId, ConnectionListener<SupportVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .enableSupportSession(new Object(), hubId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void disableSupportSession(long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context)
                .disableSupportSession(hubId)
                .enqueue(new MyCallback<>(listener));
    }
    
    /**
     * Despite sharing a theme with getHubScenarios, this call parses the reply as a WizardVO.
     */
    public static void getScenarios(long hubId, ConnectionListener<WizardVO> listener, Context context) {
        ServiceGenerator.getService(context)
                .getScenarios(hubId, locale)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * The thermostat methods from here on take the Context before the listener, which is the
     * reverse of the methods above.
     */
    public static void setTemperatureManual(long hubId, String sensorId, OperationThermostatManualVO operationThermostatManualVO, Context context, ConnectionListener<ThermostateResponseManualVO> listener) {
        ServiceGenerator.getService(context)
                .setTemperatureManual(hubId, sensorId, operationThermostatManualVO)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Same shape as setTemperatureManual, but it sends the fixed-program operation object to the
     * programmed endpoint.
     */
    public static void setTemperatureProgrammed(long hubId, String sensorId, OperationThermostatFixedVO operationThermostatFixedVO, Context context, ConnectionListener<ThermostateResponseManualVO> listener) {
        ServiceGenerator.getService(context)
                .setTemperatureProgrammed(hubId, sensorId, operationThermostatFixedVO)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getDataThermostat(long hubId, String sensorId, Context context, ConnectionListener<OperationThermostat> listener) {
        ServiceGenerator.getService(context)
                .getDataThermostat(hubId, sensorId)
                .enqueue(new MyCallback<>(listener));
    }

    public static void getThermostatSchedule(long hubId, String sensorId, Context context, ConnectionListener<ScheduleThermostatCalendar> listener) {
        ServiceGenerator.getService(context)
                .getThermostatSchedule(hubId, sensorId)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Deleting and adding calendar items both send a whole ScheduleThermostatCalendar as the body;
     * only the service method differs.
     */
    public static void setThermostatScheduleDeleteItem(long hubId, String sensorId, ScheduleThermostatCalendar scheduleThermostatCalendar, Context context, ConnectionListener<ResponseBody> listener) {
        ServiceGenerator.getService(context)
                .setThermostatScheduleDeleteItem(hubId, sensorId, scheduleThermostatCalendar)
                .enqueue(new MyCallback<>(listener));
    }

    public static void setThermostatScheduleAddItem(long hubId, String sensorId, ScheduleThermostatCalendar scheduleThermostatCalendar, Context context, ConnectionListener<ResponseBody> listener) {
        ServiceGenerator.getService(context)
                .setThermostatScheduleAddItem(hubId, sensorId, scheduleThermostatCalendar)
                .enqueue(new MyCallback<>(listener));
    }

    /**
     * Sends the mode calendar object for one thermostat sensor and returns the raw response body.
     */
    public static void setModeThermostate(long hubId, String sensorId, ScheduleModeThermostatCalendar scheduleModeThermostatCalendar, Context context, ConnectionListener<ResponseBody> listener) {
        ServiceGenerator.getService(context)
                .setModeThermostat(hubId, sensorId, scheduleModeThermostatCalendar)
                .enqueue(new MyCallback<>(listener));
    }
}
