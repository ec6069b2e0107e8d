/*
 * Pairs an MQTT topic with a received message so both travel as one object; each is set once in
 * the constructor and only read afterwards.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class BundleMQTT {

    String topic;
    MqttMessage Mmessage;

    public BundleMQTT(String topic, MqttMessage message){

        this.topic = topic;
        Mmessage = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMmessage() {
        return Mmessage;
    }

}
