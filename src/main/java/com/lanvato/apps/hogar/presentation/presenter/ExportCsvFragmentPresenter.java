/*
 * Each method returns void. The results come back through the matching ExportCsvFragmentListener
 * callbacks: onSensors, onExports, onExport, onInitExport and onCancelExport.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;

/**
 * Presenter of the CSV export screen.
 */
public interface ExportCsvFragmentPresenter {

    void getSensors();

    void getExports();

    void getExport(String fileName);

    void initExport(String deviceID, MobileApiCsvExportRequest request);

    void cancelExport(String deviceID);
}
