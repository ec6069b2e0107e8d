/*
 * Connects the CSV export screen to the sensor cache and the TresOllos export API. The presenter
 * is its own TresOllosExportsCallback, so each request passes this and the matching success, error
 * or failure callback converts the outcome for ExportCsvFragmentListener. Failures are folded into
 * neutral values: an empty list, null, a no-argument error call or false.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosExportsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.listener.ExportCsvFragmentListener;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Every TresOllos request here uses this object as its callback, so all results for one instance
 * come back through its methods.
 */
public class ExportCsvFragmentPresenterImpl implements ExportCsvFragmentPresenter, TresOllosExportsCallback {

    private Context mContext;
    private ExportCsvFragmentListener mListener;

    public ExportCsvFragmentPresenterImpl(Context context, ExportCsvFragmentListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void getSensors() {
        MemCache memCache = MemCache.getInstance(mContext);
        // Errors are reported as an empty sensor list, not as a separate error call.
        memCache.getSensors(true, new ModelListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> model) {
                mListener.onSensors(model);
            }

            @Override
            public void onError(String message) {
                mListener.onSensors(new ArrayList<SensorVO>());
            }
        });
    }

    @Override
    public void getExports() {
        TresOllosManager.sharedInstance().getExports(mContext, this);
    }

    @Override
    public void getExport(String fileName) {
        TresOllosManager.sharedInstance().getExport(mContext, fileName, this);
    }

    @Override
    public void initExport(String deviceID, MobileApiCsvExportRequest request) {
        TresOllosManager.sharedInstance().createExport(mContext, deviceID, request, this);
    }

    @Override
    public void cancelExport(String deviceID) {
        TresOllosManager.sharedInstance().deleteExport(mContext, deviceID, this);
    }

    /**
     * Success, error and failure all reach onExports; an empty list can mean no exports or a
     * failed request.
     */
    @Override
    public void OnGetExportsSuccess(List<MobileApiCsvExport> exports) {
        mListener.onExports(exports);
    }

    @Override
    public void OnGetExportsError(TresOllosError error) {
        mListener.onExports(new ArrayList<MobileApiCsvExport>());
    }

    @Override
    public void OnGetExportsFailure(TresOllosError error) {
        mListener.onExports(new ArrayList<MobileApiCsvExport>());
    }

    /**
     * The whole response body is read into a String; if reading throws IOException, onExport
     * receives null.
     */
    @Override
    public void OnGetExportSuccess(ResponseBody export) {
        String s = null;
        try {
            s = export.string();
            mListener.onExport(s);
        } catch (IOException e) {
            Log.d("OnGetExportSuccess", e.getLocalizedMessage());
            mListener.onExport(null);
        }
    }

    /**
     * Error and failure both report null, the same value used when reading the body fails.
     */
    @Override
    public void OnGetExportError(TresOllosError error) {
        mListener.onExport(null);
    }

    @Override
    public void OnGetExportFailure(TresOllosError error) {
        mListener.onExport(null);
    }

    @Override
    public void OnCreateExportSuccess(MobileApiCsvExport export) {
        mListener.onInitExport(export);
    }

    /**
     * Error and failure both report through onInitExportError without passing the TresOllosError
     * on.
     */
    @Override
    public void OnCreateExportError(TresOllosError error) {
        mListener.onInitExportError();
    }

    @Override
    public void OnCreateExportFailure(TresOllosError error) {
        mListener.onInitExportError();
    }

    /**
     * onCancelExport receives true only here; the error and failure callbacks send false.
     */
    @Override
    public void OnDeleteExportSuccess() {
        mListener.onCancelExport(true);
    }

    @Override
    public void OnDeleteExportError(TresOllosError error) {
        mListener.onCancelExport(false);
    }

    @Override
    public void OnDeleteExportFailure(TresOllosError error) {
        mListener.onCancelExport(false);
    }
}
