/*
 * Builds MQTT topic strings scoped to the selected hub, and copies newer measure values from an
 * MQTT message into a sensor. Each topic method reads the hub id from the disk cache on every
 * call. "+" is the MQTT single-level wildcard, so "measure/12/+/+" matches any sensor and measure
 * of hub 12.
 */
package com.lanvato.apps.hogar.utils;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;

public class MqttUtils
{

    public static String getThermostatScheduleTopicMqtt( Context context )
    {
        return "hubs/" + getHubID( context ) + "/thermostats/+/schedule";
    }

    public static String getThermostatTopicMqtt( Context context )
    {
        return "hubs/" + getHubID( context ) + "/thermostats/+";
    }


    public static String getHomeTopicMqtt( Context context )
    {
        return "measure/" + getHubID( context ) + "/+/+";
    }

    public static String getEventsTopicMqtt( Context context )
    {
        return "event/" + getHubID( context ) + "/+/complete";
    }

    public static String getSensorDetailTopicMqtt( String sensorID, Context context )
    {
        return "measure/" + getHubID( context ) + "/" + sensorID + "/+";
    }

    public static String getRangesTopicMqtt( Context context )
    {
        return "hubs/" + getHubID( context ) + "/ranges/+";
    }

    public static String getReportOrdersTopicMqtt( Context context )
    {
        return "hubs/" + getHubID( context ) + "/reportorders/+";
    }

    public static String getScheduleTopicMqtt( Context context )
    {
        return "mode/" + getHubID( context ) + "/schedule";
    }

    public static void updateDataSensors( MqttVO mqttVO, SensorVO sensor )
    {
        // Messages for any other sensor are ignored.
        if ( sensor.getId().equals( mqttVO.getMeasure().getSensorId() ) ) {

            for ( MqttValuesMeasuresVO sm : mqttVO.getMeasure().getValues() ) {

                for ( MeasureInfoVO measure : sensor.getMeasures() ) {
                    // A value applies only to the stored measure named "<message name>.<value
                    // name>"; for example, "Power" and "current" give "Power.current". It also
                    // applies only when the message timestamp is strictly newer, so an equal or
                    // older message leaves the value untouched.
                    if ( mqttVO.getMeasure().getTimestamp() > measure.getDate() && measure.getName().equals( mqttVO.getMeasure().getName() + "." + sm.getName() ) ) {

                        measure.setValue( sm.getValue(), mqttVO.getMeasure().getTimestamp() );
                    }
                }
            }
        }
    }

    private static long getHubID( Context context )
    {
        // Stays 0 when the lookup hits a null, for example when there is no hub list, so topics
        // then read like "hubs/0/ranges/+".
        long _hogarID = 0;

        try {

            // Uses only the first id in the cached service's hub list.
            _hogarID = Long.parseLong( DiskCache.getPref( context ).get( "serviceSelected_v2", MobileApiService.class, new MobileApiService() ).getHubIds().get( 0 ) );
        } catch ( NullPointerException e ) {
            // Sin servicio seleccionado se devuelve 0
        }

        return _hogarID;
    }
}
