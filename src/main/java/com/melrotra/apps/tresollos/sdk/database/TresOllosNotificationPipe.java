/*
 * Queues IoT triggers from any thread and processes them one at a time on a single background
 * thread that the constructor starts. For each trigger, that thread either discards it, saves it
 * through DataBaseManager, or sends it to the API. The volatile consumeNext flag is the only link
 * between the worker loop and the asynchronous Retrofit callbacks. It is cleared when a trigger is
 * taken and set again on each return path of consume, including both network callbacks. Triggers
 * that cannot be delivered are saved to the database rather than retried here: no network, no
 * session token, a failure while building the call, an unsuccessful response, or a network
 * failure.
 */
package com.melrotra.apps.tresollos.sdk.database;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.APIManager;
import com.melrotra.apps.tresollos.sdk.api.APISlaveManager;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.NetworkUtils;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TresOllosNotificationPipe {

    private static final String TAG = "3OllosNotificationPipe";

    /**
     * Ordered by IoTTrigger's natural ordering, so the worker takes triggers in priority order
     * rather than arrival order. The queue is unbounded, so offer never blocks the producer.
     */
    private final PriorityBlockingQueue<IoTTrigger> mBlockingQueue = new PriorityBlockingQueue<>();

    /**
     * Passed to ConfigurationManager, NetworkUtils and DataBaseManager on every consumed trigger,
     * so it must stay valid for the life of the worker thread.
     */
    private Context mContext;

    /**
     * Admin users send through mAPIManager and other users through mAPISlaveManager. The choice is
     * made per trigger from the stored configuration.
     */
    private final APIManager mAPIManager = new APIManager();
    private final APISlaveManager mAPISlaveManager = new APISlaveManager();

    /**
     * Written by the worker thread and by Retrofit callback threads, and read by the worker loop,
     * hence volatile. While it is false, the loop takes nothing from the queue.
     */
    private volatile boolean consumeNext = true;


    public TresOllosNotificationPipe(Context context) {

        mContext = context;

        // Runs on the dedicated thread started at the end of the constructor. Triggers offered
        // before that thread starts simply wait in the queue.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                try {

                    // Only checks the flag and takes a trigger while no send is in flight. While a
                    // call is pending, the loop keeps cycling without touching the queue until a
                    // callback sets consumeNext back to true.
                    while (!Thread.currentThread().isInterrupted()) {

                        if (consumeNext) {
                            // take blocks while the queue is empty, and throws
                            // InterruptedException if the thread is interrupted during the wait.
                            consume(mBlockingQueue.take());
                        }
                    }

                } catch (InterruptedException e) {
                    // Restores the interrupt status, which ends the worker thread. consumeNext is
                    // reset so the flag is not left stuck at false.
                    Thread.currentThread().interrupt();
                    Utils.appendStringToFile("Thread.currentThread().interrupt()", 96);
                    consumeNext = true;
                }
            }

            // Checks run in this order: data present, values present, network, configuration with
            // a session token, call creation, then the async send. Empty measurements are
            // therefore dropped before any of them could be persisted.
            void consume(final IoTTrigger trigger) {

                // No se procesa otro trigger hasta terminar con este
                consumeNext = false;

                Utils.appendStringToFile("TAKE", trigger.getOrigin());
                Utils.appendStringToFile("TAKE", 96);

                // recogemos la configuración almacenada
                final TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();

                /**
                 * Se recibe un trigger sin datos
                 * Descartamos porque no se guarda ni se envía al server
                 **/
                if (trigger.getData() == null) {

                    Utils.appendStringToFile("Descartamos triggers sin measures", trigger.getOrigin());
                    Utils.appendStringToFile("Descartamos triggers sin measures", 96);

                    consumeNext = true;
                    return;
                }

                // If building the payload throws NullPointerException, for example because
                // configurationData is null, the no-argument instance is used instead. That
                // instance then goes through the values check below like any other.
                MobileApiSensorData data;
                try {
                    data = new MobileApiSensorData(configurationData.getSensorId(), trigger);
                } catch (NullPointerException e) {
                    Utils.appendStringToFile(e.getLocalizedMessage(), trigger.getOrigin());
                    Utils.appendStringToFile(e.getLocalizedMessage(), 96);
                    data = new MobileApiSensorData();

                }

                // Si no hay values, no se guarda en la BDD ni tratamos de enviar a la API -> descartamos y fuera
                if (data.getValues() == null || data.getValues().isEmpty()) {

                    Utils.appendStringToFile("Descartamos las measures sin values", trigger.getOrigin());
                    Utils.appendStringToFile("Descartamos las measures sin values", 96);

                    consumeNext = true;
                    return;
                }


                // Verificamos conexión
                if (!NetworkUtils.isNetworkAvailable(mContext)) {

                    // Persistimos y volvemos a esperar
                    Utils.appendStringToFile("Sin conexión de datos -> Persistimos", trigger.getOrigin());
                    Utils.appendStringToFile("Sin conexión de datos -> Persistimos", 96);

                    DataBaseManager.sharedInstance(mContext).saveTrigger(trigger);

                    consumeNext = true;
                    return;
                }


                // Verificamos que tengamos configuración y token para enviar
                if (configurationData == null || configurationData.getSessionToken() == null) {

                    // Persistimos y volvemos a esperar
                    Utils.appendStringToFile("Sin configuración -> Persistimos", trigger.getOrigin());
                    Utils.appendStringToFile("Sin configuración -> Persistimos", 96);

                    DataBaseManager.sharedInstance(mContext).saveTrigger(trigger);

                    consumeNext = true;
                    return;
                }


                // Preparamos/hacemos la llamada
                Call<ResponseBody> triggerCall;
                try {
                    // Uses the constructor's context parameter, not mContext. A null current user
                    // or any exception thrown while building the call is caught below, and the
                    // trigger is persisted.
                    triggerCall = configurationData.getCurrentUser().isAdmin() ? mAPIManager.sendTrigger(data, context) : mAPISlaveManager.sendTrigger(data, context);
                } catch (Exception e) {

                    Utils.appendStringToFile(e.getLocalizedMessage() + " -> Persistimos", trigger.getOrigin());
                    Utils.appendStringToFile(e.getLocalizedMessage() + " -> Persistimos", 96);

                    // Guardamos el trigger en base de datos
                    DataBaseManager.sharedInstance(mContext).saveTrigger(trigger);

                    consumeNext = true;
                    return;
                }


                // Enviamos la llamada a la API
                Utils.appendStringToFile("triggerCall.enqueue", trigger.getOrigin());
                Utils.appendStringToFile("triggerCall.enqueue", 96);
                // The payload is serialised with Gson only for the log. The actual request body is
                // built by the API manager.
                Utils.appendStringToFile("json -> " + new Gson().toJson(data), trigger.getOrigin());
                Utils.appendStringToFile("json -> " + new Gson().toJson(data), 96);
                // enqueue returns at once while consumeNext is still false, so consume finishes
                // with the trigger still in flight. Only onResponse or onFailure re-enables the
                // loop.
                triggerCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        Utils.appendStringToFile("sendTrigger -> onResponse", trigger.getOrigin());
                        Utils.appendStringToFile("sendTrigger -> onResponse", 96);

                        // isSuccessful means an HTTP status in the 200–299 range. Any other
                        // status, such as 401 or 500, falls through to persisting the trigger.
                        if (response.isSuccessful()) {

                            // Correcto
                            Utils.appendStringToFile("sendTrigger -> onSuccess - > OK", trigger.getOrigin());
                            Utils.appendStringToFile("sendTrigger -> onSuccess - > OK", 96);

                        } else {

                            // Respuesta no satisfactoria
                            Utils.appendStringToFile("sendTrigger -> onSuccess - > KO -> Persistimos", trigger.getOrigin());
                            Utils.appendStringToFile("sendTrigger -> onSuccess - > KO -> Persistimos", 96);

                            // Guardamos el trigger en base de datos
                            DataBaseManager.sharedInstance(mContext).saveTrigger(trigger);
                        }

                        consumeNext = true;
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        Utils.appendStringToFile("sendTrigger -> onFailure -> Persistimos", trigger.getOrigin());
                        Utils.appendStringToFile("sendTrigger -> onFailure -> Persistimos", 96);

                        // Guardamos el trigger en base de datos
                        DataBaseManager.sharedInstance(mContext).saveTrigger(trigger);

                        consumeNext = true;
                    }
                });

            }
        };

        new Thread(runnable).start();
    }

    /**
     * Callable from any thread: the trigger only enters the queue here, and all processing happens
     * later on the worker thread.
     */
    public void addNotification(final IoTTrigger trigger) {

        Utils.appendStringToFile("addNotification", 96);

        try {

            Utils.appendStringToFile("OFFER", trigger.getOrigin());
            Utils.appendStringToFile("OFFER", 96);

            mBlockingQueue.offer(trigger);

        } catch (NullPointerException e) {

            Utils.appendStringToFile(e.getLocalizedMessage(), trigger.getOrigin());
            Utils.appendStringToFile(e.getLocalizedMessage(), 96);

            Log.d(TAG, "EX: " + e.getLocalizedMessage());
        }
    }
}
