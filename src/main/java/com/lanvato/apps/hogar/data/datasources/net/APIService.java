package com.lanvato.apps.hogar.data.datasources.net;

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
import com.lanvato.apps.hogar.domain.model.HubVO;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface APIService {

    /**
     * Web service for get a list of Hub associated to current logged user.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     * @see APIService#getDataThermostat(long, String)
     */
    @GET("hubs")

    Call<List<HubVO>> getHubs();

    /**
     * sensorId is a String while hubId is a long; every thermostat call sends both.
     */
    @GET("thermostat")

    Call<OperationThermostat> getDataThermostat(@Query("hubId") long hubId, @Query("sensorId") String sensorId);

    @GET("thermostat/schedule")

    Call<ScheduleThermostatCalendar> getThermostatSchedule(@Query("hubId") long hubId, @Query("sensorId") String sensorId);

    /**
     * Same PUT path and queries as setThermostatScheduleAddItem and setModeThermostat; the method
     * name never reaches the server, so the request differs only in its body.
     */
    @PUT("thermostat/schedule/update")

    Call<ResponseBody> setThermostatScheduleDeleteItem(@Query("hubId") long hubId, @Query("sensorId") String sensorId, @Body ScheduleThermostatCalendar body);

    /**
     * Identical request to setThermostatScheduleDeleteItem; adding versus deleting is carried only
     * by the calendar in the body.
     */
    @PUT("thermostat/schedule/update")

    Call<ResponseBody> setThermostatScheduleAddItem(@Query("hubId") long hubId, @Query("sensorId") String sensorId, @Body ScheduleThermostatCalendar body);

    /**
     * Web service para obtener el listado de cámaras de un hub.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/cameras")
    Call<List<CameraVO>> getCameras(@Query("hubId") long hubId, @Query("locale") String locale);

    /**
     * Web service para obtener el listado de templates de sensores.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("configuration/sensors/templates")
    Call<Map<String, SensorTemplateVO>> getSensorTemplates();

    /**
     * Web service para obtener el wizard.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/wizard")
    Call<WizardVO> getScenarios(@Query("hubId") long hubId, @Query("locale") String locale);

    /**
     * Web service para obtener el listado de escenarios.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/scenarios")
    Call<List<HubScenarioVO>> getHubScenarios(@Query("hubId") long hubId, @Query("locale") String locale);

    /**
     * Web service para obtener el modo del Hub.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/mode")
    Call<ModeVO> getMode(@Query("hubId") long hubId);

    /**
     * Web service para obtener el estado del modo automático del Hub.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/schedule/status")
    Call<AutoModeVO> getIsAutoMode(@Query("hubId") long hubId);

    /**
     * Get a list of hub events between two instants
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("events")
    Call<List<HubEventVO>> getHubEvents(@Query("hubId") long hubId, @Query("locale") String locale
            , @Query("from") long from, @Query("to") long to);

    /**
     * Overload on the same path with paging queries instead of a from/to range. Retrofit omits a
     * query whose value is null, so sensor, page, date or maxResults may be null. hubId is a
     * primitive and is always sent. dataTime goes out as "date".
     */
    @GET("events")
    Call<List<HubEventVO>> getHubEvents(@Query("hubId") long hubId, @Query("locale") String locale
            , @Query("sensor") String sensor, @Query("page") Integer page,
                                        @Query("date") String dataTime, @Query("maxResults") Integer maxResults);

    /**
     * Get a page of events of a sensor, optionally only those having recordings
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("events")
    Call<List<HubEventVO>> getSensorRecords(@Query("hubId") long hubId, @Query("locale") String locale,
                                            @Query("sensor") String sensor, @Query("page") Integer page, @Query("havingRecordings") boolean havingRecordings);

    /**
     * Get counter of registers of logs on a specifc date range.
     * This point is for get the data of calendar.
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("events/count")
    Call<HashMap<String, EventCalendarVO>> getCalendarEvents(@Query("hubId") long hubId, @Query("startingDate") long startingDate,
                                                             @Query("endingDate") long endingDate);

    /**
     * Get data measure sensor
     *
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/sensors/measures/data")
    Call<List<MeasureDataVO>> getMeasuresValue(@Query("hubId") long hubId, @Query("sensorId") String sensorId,
                                               @Query("measureName") String measureName, @Query("granularity") String granularity,
                                               @Query("from") String from, @Query("to") String to);

    /**
     * Web service for get the details aboud sensors in a hub.
     *
     * @param hubId       the ID for the Hub Selected by User
     * @param locale      the current locale for the user.
     * @param metainfoOnl a flag for send metainformation with each sensor
     * @return Call {@link Call} associated to a GET web resource
     * {@link Call}
     */
    @GET("hubs/sensors")
    Call<List<SensorVO>> getSensors(@Query("hubId") long hubId,
                                    @Query("locale") String locale,
                                    @Query("metainformationOnly") boolean metainfoOnl);

    /**
     * The body holds the alias, while the sensor is chosen by the separate sensorId query, passed
     * here as idSensor.
     */
    @PUT("hubs/sensors/update")
    Call<ResponseBody> putAliasSensor(@Body AliasSensorVO sensorId,
                                      @Query("hubId") long hubId,
                                      @Query("sensorId") String idSensor,
                                      @Query("locale") String locale);

    /**
     * Retrofit omits sensorId when it is null, leaving only hubId and locale in the query.
     */
    @GET("hubs/rules")
    Call<List<HubScenarioRuleVO>> getHubRules(@Query("hubId") long hubId,
                                              @Query("locale") String locale, @Query("sensorId") String sensorId);

    @GET("hubs/rules/templates")
    Call<List<HubRuleTemplateVO>> getHubRulesTemplates(@Query("hubId") long
                                                               hubId, @Query("locale") String locale);

    @GET("hubs/rules/filters")
    Call<List<TagsRulesVO>> getHubTagsRules(@Query("hubId") long hubId,
                                            @Query("locale") String locale);

    /**
     * commandName selects the command; its parameters travel in the OperationParameterVO body.
     */
    @POST("hubs/sensors/commands")
    Call<ResponseBody> sendSensorCommand(@Body OperationParameterVO valuesVO, @Query("commandName") String commandName,
                                         @Query("hubId") long hubId, @Query("sensorId") String sensorId);


    /**
     * Fixed and manual set-points use separate paths and body types but share the
     * ThermostateResponseManualVO response.
     */
    @POST("thermostat/operations/fixed")
    Call<ThermostateResponseManualVO> setTemperatureProgrammed(@Query("hubId") long hubId,
                                                               @Query("sensorId") String sensorId, @Body OperationThermostatFixedVO operationThermostatFixedVO);

    @POST("thermostat/operations/manual")
    Call<ThermostateResponseManualVO> setTemperatureManual(@Query("hubId") long hubId,
                                                           @Query("sensorId") String sensorId, @Body OperationThermostatManualVO operationThermostatManualVO);

    /**
     * Third method on thermostat/schedule/update; here the body is a
     * ScheduleModeThermostatCalendar instead of a ScheduleThermostatCalendar.
     */
    @PUT("thermostat/schedule/update")
    Call<ResponseBody> setModeThermostat(@Query("hubId") long hubId,
                                         @Query("sensorId") String sensorId, @Body ScheduleModeThermostatCalendar scheduleModeThermostatCalendar);

    /**
     * Same path as saveRecord: PUT there, DELETE here. deleteNowRecord uses a separate path,
     * hubs/recordings/delete.
     */
    @DELETE("hubs/recordings/pin")
    Call<ResponseBody> deleteRecord(@Query("hubId") long hubId,
                                    @Query("recordingId") String recordingId);

    /**
     * The body is typed Object, so the caller picks the payload; it is encoded by whatever
     * converter Retrofit is built with.
     */
    @PUT("hubs/recordings/pin")
    Call<ResponseBody> saveRecord(@Body Object object,
                                  @Query("hubId") long hubId,
                                  @Query("recordingId") String recordingId);


    @DELETE("hubs/recordings/delete")
    Call<ResponseBody> deleteNowRecord(@Query("hubId") long hubId,
                                       @Query("recordingId") String recordingId);

    /**
     * The result is a list of lists of ModeScheduleVO, and the schedule writes below return the
     * same nested shape.
     */
    @GET("hubs/schedule")
    Call<List<List<ModeScheduleVO>>> getSchedule(@Query("hubId") long hubId,
                                                 @Query("locale") String locale);

    /**
     * Sends the full nested schedule in one PUT; the outer list is the per-day grouping named
     * scheduleByDay.
     */
    @PUT("hubs/schedule")
    Call<List<List<ModeScheduleVO>>> addSchedule(@Body List<List<ModeScheduleVO>> scheduleByDay, @Query("hubId") long hubId);

    /**
     * Sends one day's entries, selected by the int day query. The response is the whole nested
     * schedule, not only that day.
     */
    @PUT("hubs/schedule/day")
    Call<List<List<ModeScheduleVO>>> updateScheduleDay(@Body List<ModeScheduleVO> schedules, @Query("hubId") long hubId, @Query("day") int day);

    /**
     * The body is a plain String, so its encoding depends on the converter Retrofit is built with;
     * day and slot pick the entry.
     */
    @PUT("hubs/schedule/day/slot")
    Call<List<List<ModeScheduleVO>>> updateScheduleSlot(@Body String schedule, @Query("hubId") long hubId, @Query("day") int day, @Query("slot") int slot);

    @POST("hubs/rules")
    Call<ResponseBody> addHubRule(@Body RuleVO rule, @Query("hubId") long hubId);

    /**
     * ruleId travels as a query next to the rule body; addHubRule sends no ruleId.
     */
    @PUT("hubs/rules")
    Call<ResponseBody> updateHubRule(@Body RuleVO rule, @Query("ruleId") String ruleId, @Query("hubId") long hubId);

    /**
     * Selects the rule by ruleId and hubId only; no body is sent.
     */
    @DELETE("hubs/rules")
    Call<ResponseBody> deleteHubRule(@Query("ruleId") String ruleId, @Query("hubId") long hubId);

    /**
     * Enabling and disabling use separate paths rather than a flag; the rule is chosen by the
     * ruleId query.
     */
    @POST("hubs/rules/enable")
    Call<ResponseBody> enableRule(@Body Object object, @Query("hubId") long hubId, @Query("ruleId") String ruleId);

    @POST("hubs/rules/disable")
    Call<ResponseBody> disableRule(@Body Object object, @Query("hubId") long hubId, @Query("ruleId") String ruleId);

    /**
     * Keyed by deviceId rather than hubId, unlike the hub endpoints here.
     */
    @GET("devices/credentials")
    Call<CredentialsMqttVO> getCredentialsMQTT(@Query("deviceId") String deviceId);

    /**
     * scenarioId is a query value; "id" is a fixed path segment.
     */
    @GET("hubs/scenarios/id")
    Call<HubScenarioSensorsRulesVO> getSensorsRulesByScenario(@Query("hubId") long hubId, @Query("scenarioId") String scenarioId, @Query("locale") String locale);

    /**
     * Same path as getSchedule and addSchedule but with POST; the requested state goes in the
     * status query, and the body is whatever object the caller passes.
     */
    @POST("hubs/schedule")
    Call<AutoModeVO> putAutoMode(@Body Object object, @Query("status") String status, @Query("hubId") long hubId);

    @PUT("hubs/mode")
    Call<ResponseBody> changeMode(@Body ModeVO modeVO, @Query("hubId") long hubId);

    /**
     * GET, POST and DELETE on one path read, enable and disable the support session.
     */
    @GET("hubs/support/session")
    Call<SupportVO> getSupportSession(@Query("hubId") long hubId);

    @POST("hubs/support/session")
    Call<SupportVO> enableSupportSession(@Body Object object, @Query("hubId") long hubId);

    @DELETE("hubs/support/session")
    Call<ResponseBody> disableSupportSession(@Query("hubId") long hubId);

    /**
     * Entries are created, changed and deleted on their own subpaths; change and delete pick the
     * entry by entryId.
     */
    @GET("hubs/addressbook/entries")
    Call<List<AddressVO>> getAddressBook(@Query("hubId") long hubId);

    @POST("hubs/addressbook/entries/create")
    Call<AddressVO> addAddressBook(@Query("hubId") long hubId, @Body NewAddressVO address);

    @PUT("hubs/addressbook/entries/change")
    Call<AddressVO> enableAddressBook(@Query("hubId") long hubId, @Query("entryId") String entryId, @Body EnableAddressVO address);

    @DELETE("hubs/addressbook/entries/delete")
    Call<ResponseBody> deleteAddressBook(@Query("hubId") long hubId, @Query("entryId") String entryId);

}
