/*
 * Wraps a Paho Android MQTT client, identified by this device's id, that connects to the broker
 * URIs from the build config, subscribes to seven topics and routes what arrives. The constructor
 * only creates the client and registers this object as its callback. startConnection connects when
 * needed and subscribes once connected, and connectComplete subscribes again after an automatic
 * reconnect. Credentials are read from default shared preferences at each connect. messageArrived
 * picks a destination by substrings of the topic: export reports, mode and schedule messages go to
 * the ListenerMQTT, some status topics are only logged, and the rest are parsed as measures for
 * the listener or the EventBus.
 */
package com.lanvato.apps.hogar.mqtt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.BuildConfig;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.utils.MqttUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttClient implements MqttCallbackExtended {
    private static final String TAG = "MqttClient";
    ListenerMQTT listenerMQTT;
    private MqttAndroidClient mqttAndroidClient;
    private Context mContext;
    /**
     * Quality of service 0 for every subscription, which is at-most-once delivery with no
     * acknowledgement.
     */
    int qos = 0;
    /**
     * Keys under which getOptions reads the broker credentials from default shared preferences.
     */
    public static final String USER_MQTT = "user_mqtt";
    public final static String PASSWORD_MQTT = "password_mqtt";
    public final static String MQTT_ENABLE = "enableMqtt";

    /**
     * Creating the client does not connect; a caller must then call startConnectionMqtt or
     * startConnection.
     */
    public MqttClient(ListenerMQTT listenerMQTT, Context context) {
        this.listenerMQTT = listenerMQTT;
        this.mContext = context;
        createClient();
    }

    public void startConnectionMqtt() {
        startConnection();
    }

    /**
     * Releases the Android client's service binding and receiver. The service keeps the broker
     * connection, which the next client with this device's id takes over.
     */
    public void releaseClientMqtt() {
        mqttAndroidClient.unregisterResources();
    }

    public boolean isConnected() {
        return mqttAndroidClient.isConnected();
    }

    private void createClient() {
        // The client id is the device UUID, so the broker sees one session per device. The first
        // configured URI is only the constructor's, because getOptions replaces it with the full
        // list.
        mqttAndroidClient = new MqttAndroidClient(mContext, BuildConfig.MQTT_PATH[0],
                SdkConstants.getDeviceUuid(mContext));
        mqttAndroidClient.setCallback(MqttClient.this);
    }

    /*
    * Start connection to broker and suscribe all topics
    * */
    public void startConnection() {
        // startConnection and suscribeAllTopics call each other, but each checks the connection
        // state first and the connect path is asynchronous, so the pair ends in a subscription
        // rather than a loop.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            suscribeAllTopics();
        } else {
            try {
                // connect returns at once and subscribing waits for onSuccess; a failed connect is
                // only logged, and nothing here retries it.
                mqttAndroidClient.connect(getOptions(), null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "onSuccess: ");
                        suscribeAllTopics();

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(TAG, "onLoginFailure: " + Log.getStackTraceString(exception));
                    }
                });

            } catch (MqttException e) {
                Log.d(TAG, "startConnection: " + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Suscribe topic
     */
    private void suscribeTopic(String topic) {
        // When not connected, the subscribe is skipped without an error.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            try {
                Log.d(TAG, "suscribeAllTopic: " + topic);
                mqttAndroidClient.subscribe(topic, qos);
            } catch (MqttException e) {
                Log.d(TAG, "suscribeAllTopic: " + Log.getStackTraceString(e));
            }

        }

    }

    /**
     * Suscribe all topics
     */
    public void suscribeAllTopics() {

        // When disconnected, subscribing is deferred to the connect callback in startConnection.
        if (!mqttAndroidClient.isConnected()) {
            startConnection();
        } else {
            suscribeTopic(MqttUtils.getHomeTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getEventsTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getThermostatScheduleTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getThermostatTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getRangesTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getReportOrdersTopicMqtt(mContext));
            suscribeTopic(MqttUtils.getScheduleTopicMqtt(mContext));
        }
    }

    /**
     * Unsuscribe all topics
     */
    public void unSuscribeAllTopics() {
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            unSuscribeTopic(MqttUtils.getHomeTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getEventsTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getThermostatScheduleTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getThermostatTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getRangesTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getReportOrdersTopicMqtt(mContext));
            unSuscribeTopic(MqttUtils.getScheduleTopicMqtt(mContext));
        }
    }

    /**
     * Unsuscribe topic
     */
    private void unSuscribeTopic(String topic) {
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            try {
                Log.d(TAG, "unSuscribeTopicAllTopics: " + topic);
                mqttAndroidClient.unsubscribe(topic);
            } catch (MqttException e) {
                Log.d(TAG, "unSuscribeTopicAllTopics: " + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        // The loss is only logged; reconnecting is left to the automatic reconnect set in
        // getOptions.
        Log.d(TAG, "connectionLost: " + Log.getStackTraceString(throwable));
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        Log.d(TAG, "messageArrived: " + topic);
        // Branches are tried in order and the first match wins. Each test is a substring check, so
        // a topic ending in thermostats/schedule skips the schedule branch and is parsed as a
        // measure. With no listener, the first three branches are passed over and those topics
        // reach the later ones.
        if (listenerMQTT != null && topic.contains("reportorders")) {
            Gson gson = new Gson();
            // The payload bytes are decoded with the platform default charset before Gson reads
            // the JSON.
            String result = new String(mqttMessage.getPayload());
            MobileApiCsvExport obj = gson.fromJson(result, MobileApiCsvExport.class);

            // Only an export whose status is AVAILABLE is announced, both to the listener and as a
            // broadcast carrying its id as a string; other statuses are dropped.
            if (obj.getStatus().equals("AVAILABLE")) {
                listenerMQTT.onExportAvailable(mqttMessage);
                Intent i = new Intent("com.melrotra.apps.tresollos.sdk.NEW_REPORT_INTENT");
                i.putExtra("NEW_EXPORT_ID_EXTRA", String.valueOf(obj.getId()));
                mContext.sendBroadcast(i);
            }
        } else if (listenerMQTT != null && topic.contains("OperationMode")) {
            listenerMQTT.onModeChangeMQTT(mqttMessage);

        } else if (listenerMQTT != null && topic.contains("schedule") && !topic.contains("thermostats")) {
            listenerMQTT.onScheduleChangeMQTT(mqttMessage);

        } else if (topic.contains("CrossConnectionStatus") || topic.contains("IPCamera") || topic.contains("ExternalDisk")) {
            Log.d(topic, mqttMessage.toString());

        } else {
            Gson gson = new Gson();
            String result = new String(mqttMessage.getPayload());
            MqttVO vo = gson.fromJson(result, MqttVO.class);

            // The accuracy rate is the value of the first entry in the measure's values, which is
            // cast to MqttValuesMeasuresVO.
            if (listenerMQTT != null && vo.getMeasure().getType().equals("MobileGPSAccuracyRate")) {
                listenerMQTT.onAccuracyRateChanged(((MqttValuesMeasuresVO) vo.getMeasure().getValues().get(0)).getValue());

            } else {
                // Every other measure goes to subscribers of the default EventBus with its raw
                // topic and message.
                EventBus.getDefault().post(new BundleMQTT(topic, mqttMessage));
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Log.d(TAG, "deliveryComplete: ");

    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // After an automatic reconnect the broker no longer holds the subscriptions.
        if (reconnect) {
            // The first connection subscribes from onSuccess in startConnection, so only
            // reconnects subscribe here.
            suscribeAllTopics();
        }
    }

    private MqttConnectOptions getOptions() {

        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        // Missing preferences yield empty strings, which give an empty user name and an empty
        // password array.
        String user_mqtt = PreferenceManager.getDefaultSharedPreferences(mContext).getString(MqttClient.USER_MQTT, "");
        options.setUserName(user_mqtt);
        String passw_mqtt = PreferenceManager.getDefaultSharedPreferences(mContext).getString(PASSWORD_MQTT, "");
        options.setPassword(passw_mqtt.toCharArray());
        // These URIs replace the one given to the client's constructor, and the client tries them
        // in order when connecting.
        options.setServerURIs(BuildConfig.MQTT_PATH);
        options.setAutomaticReconnect(true);
        return options;
    }

    /**
     * Callbacks that messageArrived invokes for export, mode, schedule and GPS accuracy messages.
     */
    public interface ListenerMQTT {

        void onAccuracyRateChanged(String value);

        void onExportAvailable(MqttMessage message);

        void onModeChangeMQTT(MqttMessage message);

        void onScheduleChangeMQTT(MqttMessage message);
    }

}
