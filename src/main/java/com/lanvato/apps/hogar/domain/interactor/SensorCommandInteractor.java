package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

/**
 * Interactor to send commands to sensors
 */
public class SensorCommandInteractor implements ModelListener<String> {

    private PresenterListener<String> mListener;
    private Context mContext;

    public SensorCommandInteractor(PresenterListener<String> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Send a command to a sensor
     *
     * @param sensorId
     * @param command
     */
    public void sendCommand(String sensorId, String command) {
        // Without arguments, a newly constructed OperationParameterVO is sent in place of command
        // args.
        MemCache.getInstance(mContext).sendCommand(new OperationParameterVO(), sensorId, command, this);
    }

    /**
     * Send a command to a sensor
     *
     * @param args     Args of the command
     * @param sensorId
     * @param command
     */
    public void sendCommand(OperationParameterVO args, String sensorId, String command) {
        // Both overloads report through this interactor's onSuccess and onError.
        MemCache.getInstance(mContext).sendCommand(args, sensorId, command, this);
    }

    @Override
    public void onSuccess(String response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        // The incoming message is dropped; the listener always receives the generic connection
        // error string.
        mListener.onError(mContext.getString(R.string.conexion_error));
    }
}
