/*
 * Saves four triggers into the shared DataBaseManager queue, one of them twice, then pops them
 * back to check their order and contents. The triggers are stamped 3000, 1000 and 2000 but saved
 * as battery, wifi, movement. The expected pop order of wifi, movement, battery therefore follows
 * the timestamps, not the order of saving. Contents are compared through the JSON of
 * MobileApiSensorData, and a second pop must find the queue empty.
 */
package com.melrotra.apps.tresollos.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanvato.apps.hogar.StandInSession;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline queue: it keeps the telemetry it is given and hands it back in order. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

    @Before
    public void setUp() {
        // Clears static state before each test so that nothing left by another test carries into
        // this one.
        StandInSession.resetStatics();
    }

    @Test
    public void theOfflineQueueKeepsAndFlushesTelemetryInOrder() {
        DataBaseManager queue = DataBaseManager.sharedInstance(RuntimeEnvironment.getApplication());
        IoTWifiData wifiData = new IoTWifiData();
        wifiData.setWifiConnectionStatus("True");
        wifiData.setSsid("CasaRuaNova");
        wifiData.setLinkSpeed(433);
        IoTTrigger battery = trigger(IoTTrigger.TRIGGER_ORIGIN_BATTERY, new IoTBatteryData(81f, "Cargando"), 3000);
        IoTTrigger wifi = trigger(IoTTrigger.TRIGGER_ORIGIN_WIFI, wifiData, 1000);
        IoTTrigger movement = trigger(IoTTrigger.TRIGGER_ORIGIN_ACCELEROMETER, new IoTAccelerometerData(true, 0.4f, 2.1f, 9.6f), 2000);

        queue.saveTrigger(battery);
        queue.saveTrigger(wifi);
        queue.saveTrigger(movement);
        queue.saveTrigger(wifi); // a retry that failed again is kept once
        List<IoTTrigger> flushed = queue.popTriggers();

        List<String> ids = new ArrayList<>();
        for (IoTTrigger t : flushed) {
            ids.add(t.getId());
        }
        // Three ids, not four: saving the same trigger again does not add a second copy.
        assertEquals(List.of(wifi.getId(), movement.getId(), battery.getId()), ids);
        List<IoTTrigger> sent = List.of(wifi, movement, battery);
        for (int i = 0; i < sent.size(); i++) {
            // The JSON of each popped trigger must equal that of the trigger saved, so the stored
            // data comes back unchanged.
            assertEquals(measures(sent.get(i)), measures(flushed.get(i)));
        }
        assertTrue(queue.popTriggers().isEmpty());
    }

    private static IoTTrigger trigger(int origin, Object data, long timestamp) {
        // Every trigger here is a status trigger of a running sensor; only the origin, data and
        // timestamp differ.
        IoTTrigger trigger = new IoTTrigger(IoTTrigger.TRIGGER_TYPE_STATUS, IoTTrigger.TRIGGER_STATUS_SENSOR_RUNNING, origin, data);
        trigger.setTimestamp(timestamp);
        return trigger;
    }

    /** What the trigger sends to the hub. */
    private static String measures(IoTTrigger trigger) {
        return new Gson().toJson(new MobileApiSensorData("3101", trigger));
    }
}
