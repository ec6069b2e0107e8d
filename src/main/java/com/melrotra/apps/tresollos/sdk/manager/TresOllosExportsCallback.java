package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Listener for the CSV exports. Each operation has its success, its Error (non-2xx response) and
 * its Failure (transport failure). The downloaded export arrives as the raw body, which the
 * receiver must close.
 */
public interface TresOllosExportsCallback {
    void OnGetExportsSuccess(List<MobileApiCsvExport> exports);
    void OnGetExportsError(TresOllosError error);
    void OnGetExportsFailure(TresOllosError error);

    void OnGetExportSuccess(ResponseBody export);
    void OnGetExportError(TresOllosError error);
    void OnGetExportFailure(TresOllosError error);

    void OnCreateExportSuccess(MobileApiCsvExport export);
    void OnCreateExportError(TresOllosError error);
    void OnCreateExportFailure(TresOllosError error);

    void OnDeleteExportSuccess();
    void OnDeleteExportError(TresOllosError error);
    void OnDeleteExportFailure(TresOllosError error);
}
