package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.lanvato.apps.hogar.domain.model.SensorVO;

import java.util.List;

/**
 * Callbacks from the CSV export presenter. Errors arrive as empty lists, null or false.
 */
public interface ExportCsvFragmentListener {

    void onSensors(List<SensorVO> sensors);

    void onExports(List<MobileApiCsvExport> exports);

    void onExport(String csv);

    void onInitExport(MobileApiCsvExport export);

    void onInitExportError();

    void onCancelExport(boolean success);
}
