/*
 * Robolectric tests of a sensor's CSV export screen. openExportOfCoffeePlug opens the screen from
 * home through the plug's detail page, and passes its flag to SensorScreens.startAdminHome. The
 * tests drive the screen's date picker, its generate/cancel button and its download button. They
 * then check the requests StandInSession recorded, the newest export in the hub state and the CSV
 * file written under /sdcard/Download. Each downloaded file is added to written. tearDown deletes
 * those files, and any of the two folders that did not exist when the test instance was built.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/**
 * CSV export of a sensor's measures: the exports of the hub, a new one (ready over MQTT),
 * cancel, the download to the Download folder, and the "export ready" prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportCsvJobsTest {

    private static final File DOWNLOADS = new File("/sdcard/Download/");

    private MainActivity activity;
    private final List<File> written = new ArrayList<>();
    /**
     * Both flags are taken when JUnit builds the instance for a test, before anything is written,
     * so tearDown removes only folders this test created.
     */
    private final boolean hadDownloads = DOWNLOADS.exists();
    private final boolean hadSdcard = DOWNLOADS.getParentFile().exists();

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
        // the code writes to the phone's Download folder, which is this machine's /sdcard here
        written.forEach(File::delete);
        // File.delete fails on a directory that still holds other files, so a folder left
        // non-empty stays in place.
        if (!hadDownloads) {
            DOWNLOADS.delete();
        }
        if (!hadSdcard) {
            DOWNLOADS.getParentFile().delete();
        }
    }

    @Test
    public void anExportMadeFromTheSensorPageIsAnnouncedOverMqttAndDownloadedAsCsv() throws Exception {
        // The flag is true here because this test waits for the hub's ready message over MQTT.
        ExportCsvFragment export = openExportOfCoffeePlug(true);
        View view = export.getView();
        // three days of switch changes, to now
        view.findViewById(R.id.textview_fecha_ini).performClick();
        StandInSession.settle(0);
        // Clicking the start-date field opens a DatePickerDialog, which is read back as the latest
        // dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -3);
        // Calendar months are zero-based, as DatePickerDialog expects, so the values pass straight
        // through before the positive button confirms them.
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(0);

        view.findViewById(R.id.btn_generar).performClick();
        assertTrue(StandInSession.waitForRequest("POST", "hubs/sensors/exports"));
        // The first recorded POST body is held as a JSON string and parsed here so its fields can
        // be read.
        JsonObject body = JsonParser.parseString(
                StandInSession.requests("POST", "hubs/sensors/exports").get(0).get("body").getAsString()).getAsJsonObject();
        assertEquals("SwitchStatus", body.get("measureType").getAsString());
        // endDate minus initDate must be three days: 3 × 24 × 3,600,000 = 259,200,000 ms, within
        // 120,000 ms (two minutes) for the time spent between picking and generating.
        assertEquals(3 * 24 * 3600_000L, body.get("endDate").getAsLong() - body.get("initDate").getAsLong(), 120_000L);
        Button generate = view.findViewById(R.id.btn_generar);
        // While the export runs, the generate button shows the cancel label.
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.cancelar_csv).contentEquals(generate.getText())));
        // the new export is the latest, with the measure it was made of
        assertEquals(activity.getString(R.string.spinner_medida) + ": " + ((Spinner) view.findViewById(R.id.spinner_medida)).getSelectedItem(),
                ((TextView) view.findViewById(R.id.tv_medida)).getText().toString());

        // the hub's "ready" message arrives over MQTT and the screen takes it
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.generar_csv).contentEquals(generate.getText()), 20000));
        // Once the ready message is handled, the button shows generate again and the progress bar
        // is invisible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.pb_generar).getVisibility());

        // Element 0 of the hub's exports array is taken as the newest export, the one just
        // generated.
        String id = newestExport().get("id").getAsString();
        // The write permission is granted before the click; the denied case below shows that the
        // download checks it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view.findViewById(R.id.btn_descargar).performClick();
        // The file is named after the export id and registered in written before the wait, so
        // tearDown deletes it even if a later assertion fails.
        File csv = new File(DOWNLOADS, id + ".csv");
        written.add(csv);
        assertTrue(StandInSession.waitFor(() -> csv.length() > 0));
        // csvOf checks that the download request named this id and returns the served text, which
        // must equal the file read as UTF-8.
        String expected = csvOf(id);
        assertEquals(expected, new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
        // More than ten lines keeps a near-empty CSV from passing the equality check.
        assertTrue(expected.split("\n").length > 10);
    }

    @Test
    public void cancellingAnExportInProgressDropsIt() {
        ExportCsvFragment export = openExportOfCoffeePlug(false);
        View view = export.getView();
        Button generate = view.findViewById(R.id.btn_generar);
        generate.performClick();
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.cancelar_csv).contentEquals(generate.getText())));
        // The id is read while the export is in progress, because the cancel request must name it.
        String id = newestExport().get("id").getAsString();

        // A short settle passes before the same button is clicked again, now acting as cancel.
        StandInSession.settle(100);
        generate.performClick();
        // The cancel is a DELETE to hubs/exports/csv/cancel that carries the export id as its
        // exportId query parameter.
        assertTrue(StandInSession.waitForRequest("DELETE", "hubs/exports/csv/cancel"));
        assertEquals(id, StandInSession.requests("DELETE", "hubs/exports/csv/cancel").get(0)
                .getAsJsonObject("query").get("exportId").getAsString());
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.generar_csv).contentEquals(generate.getText())));
        // After more settling there is still a single POST, so cancelling did not start another
        // export, and the head of the hub's export list must be the fixed id 9701.
        StandInSession.settle(300);
        assertEquals(1, StandInSession.requests("POST", "hubs/sensors/exports").size());
        assertEquals("9701", newestExport().get("id").getAsString());
    }

    @Test
    public void anExportStillInProgressWhenTheScreenIsOpenedAgainIsCancelled() {
        ExportCsvFragment first = openExportOfCoffeePlug(false);
        Button firstGenerate = first.getView().findViewById(R.id.btn_generar);
        firstGenerate.performClick();
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.cancelar_csv).contentEquals(firstGenerate.getText())));
        String id = newestExport().get("id").getAsString();

        // back to the sensor page and in again while the hub still processes it
        activity.onBackPressed();
        SensorScreens.detailPage(activity, "3003").getView().findViewById(R.id.btnExport).performClick();
        StandInSession.settle(0);
        // Going back and reopening gives a new ExportCsvFragment, which is looked up again by the
        // export_csv tag.
        ExportCsvFragment export = (ExportCsvFragment) activity.getSupportFragmentManager().findFragmentByTag("export_csv");
        Button generate = export.getView().findViewById(R.id.btn_generar);
        // The reopened screen shows the cancel label without any click, so it picked up the export
        // still in progress.
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.cancelar_csv).contentEquals(generate.getText())));

        // This click cancels that export. The POST count stays at 1, so reopening started nothing
        // new, and the DELETE must name the first screen's export id.
        generate.performClick();
        StandInSession.settle(300);
        assertEquals(1, StandInSession.requests("POST", "hubs/sensors/exports").size());
        assertTrue(StandInSession.waitForRequest("DELETE", "hubs/exports/csv/cancel"));
        assertEquals(id, StandInSession.requests("DELETE", "hubs/exports/csv/cancel").get(0)
                .getAsJsonObject("query").get("exportId").getAsString());
    }

    @Test
    public void aDownloadNeedsTheStoragePermission() {
        ExportCsvFragment export = openExportOfCoffeePlug(false);
        // With the permission denied, the click must show the permission error toast and record no
        // GET hubs/exports/csv, even after settling.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        export.getView().findViewById(R.id.btn_descargar).performClick();
        assertEquals(activity.getString(R.string.error_permisos_escritura), ShadowToast.getTextOfLatestToast());
        StandInSession.settle(200);
        assertTrue(StandInSession.requests("GET", "hubs/exports/csv").isEmpty());
    }

    @Test
    public void theReadyPromptOpensTheExportScreen() {
        // This test starts its own home with the flag on instead of using openExportOfCoffeePlug.
        activity = SensorScreens.startAdminHome(true);
        // Publishing starts only after the sensor list request is seen.
        assertTrue(StandInSession.waitForRequest("GET", "hubs/sensors"));
        JsonObject ready = newestExport();
        // the hub's "export ready" message, on its topic (again until the app has subscribed)
        assertTrue(StandInSession.waitFor(() -> {
            // The payload is the newest export's own JSON, and the topic ends in its id. Each
            // round publishes, settles and then looks for an AlertDialog with the ready title.
            StandInBackend.publish("hubs/1001/reportorders/" + ready.get("id").getAsString(), ready.toString());
            StandInSession.settle(500);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && activity.getString(R.string.nueva_export_disponible)
                    .contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        }));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.descargar_nueva_export), shadowOf(prompt).getMessage().toString());
        // Accepting the prompt must add the export screen under the export_csv tag, naming the
        // plug that the export belongs to.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(0);
        ExportCsvFragment export = (ExportCsvFragment) activity.getSupportFragmentManager().findFragmentByTag("export_csv");
        assertNotNull(export);
        TextView sensor = export.getView().findViewById(R.id.tv_sensor);
        assertTrue(StandInSession.waitFor(() -> sensor.getText().toString().endsWith("Enchufe cafetera")));
    }

    // ---- helpers ----

    private ExportCsvFragment openExportOfCoffeePlug(boolean mqtt) {
        // Replaces the activity field, so the assertions and later calls use this new session.
        activity = SensorScreens.startAdminHome(mqtt);
        SensorScreens.openFromHome(activity, "Enchufe cafetera");
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3003") != null));
        // 3003 is the detail page that opens for the plug chosen above, and its export button adds
        // the fragment tagged export_csv.
        SensorScreens.detailPage(activity, "3003").getView().findViewById(R.id.btnExport).performClick();
        StandInSession.settle(0);
        ExportCsvFragment export = (ExportCsvFragment) activity.getSupportFragmentManager().findFragmentByTag("export_csv");
        assertNotNull(export);
        // the latest export of the hub
        TextView sensor = export.getView().findViewById(R.id.tv_sensor);
        assertTrue(StandInSession.waitFor(() -> sensor.getText().toString().equals("Sensor: Enchufe cafetera")));
        // Before anything is generated, the last-export block is visible and its measure line
        // reads energía.
        assertEquals(View.VISIBLE, export.getView().findViewById(R.id.layout_ultima_exportacion).getVisibility());
        assertEquals(activity.getString(R.string.spinner_medida) + ": energía",
                ((TextView) export.getView().findViewById(R.id.tv_medida)).getText().toString());
        return export;
    }

    private static JsonObject newestExport() {
        // Reads state.hubs[HUB].exports and returns element 0; Gson's get(0) throws on an empty
        // array.
        return StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonArray("exports").get(0).getAsJsonObject();
    }

    /** The CSV the stand-in serves for the download the app asked for. */
    private static String csvOf(String id) {
        // Only the first recorded download request is checked, and its exportId must equal the
        // given id before its answer text is returned.
        JsonObject request = StandInSession.requests("GET", "hubs/exports/csv").get(0);
        assertEquals(id, request.getAsJsonObject("query").get("exportId").getAsString());
        return SensorScreens.answerTextOf(request);
    }
}
