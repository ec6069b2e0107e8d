/*
 * Lets the user pick a sensor, measure, granularity and date range, asks a presenter to generate a
 * CSV export on the server, shows the state of the most recent export, and saves a finished
 * export's text into the Download directory, registering it with DownloadManager. onCreateView
 * reads the arguments, builds the presenter, fills the form and requests sensors and exports. The
 * presenter answers through the listener callbacks (onSensors, onExports, onInitExport,
 * onInitExportError, onExport, onCancelExport), which update mExport and mGenerandoCsv. A
 * broadcast receiver, registered only between onResume and onPause, clears the generating state
 * when a matching export id arrives.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.listener.ExportCsvFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.ExportCsvFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ExportCsvFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExportCsvFragment extends BaseFragment
        implements DatePickerDialog.OnDateSetListener, ExportCsvFragmentListener {
    /**
     * Log tag used throughout this fragment.
     */
    private static final String TAG = "ExportCsvFragment";
    /**
     * Format of both date text views. The click handlers and onDateSet also split that text by "/"
     * and " ", so changing the pattern means changing those splits too.
     */
    private static final String DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm";

    /**
     * Status names as strings, because export.getStatus() is compared against them with equals.
     */
    private static final String AVAILABLE = MobileApiCsvExport.MobileApiCsvExportStatus.AVAILABLE.name();
    private static final String PROCESSING = MobileApiCsvExport.MobileApiCsvExportStatus.PROCESSING.name();
    private static final String ERROR = MobileApiCsvExport.MobileApiCsvExportStatus.ERROR.name();

    /**
     * This is true while an export is generating. It is set when an init or the exports list
     * returns PROCESSING or a retry starts. It is cleared by the completion broadcast, by an ERROR
     * or AVAILABLE init, by a failed init, and by cancelling.
     */
    private boolean mGenerandoCsv = false;
    /**
     * Created in onCreateView. Every request goes through it, and results come back through this
     * fragment's listener methods.
     */
    private ExportCsvFragmentPresenter mPresenter;
    /**
     * Taken from the arguments. Its measure list is what maps display titles to measure names and
     * back.
     */
    private SensorViewModel mSensorViewModel;
    /**
     * Kept so onDateSet can tell which dialog fired by comparing DatePicker instances.
     */
    private DatePickerDialog mDatePickerFechaIni;
    private DatePickerDialog mDatePickerFechaFin;
    /**
     * Both calendars start as "now" but are replaced in onCreateView by the argument calendars.
     * They also serve as the fallback day/month/year when the text views can't be parsed.
     */
    private Calendar mSelectedFromDate = Calendar.getInstance();
    private Calendar mSelectedToDate = Calendar.getInstance();
    /**
     * Used only to preselect the granularity spinner. Null selects the last option,
     * granularidad_ultimos.
     */
    private String mSelectedGranularity;
    /**
     * Holds a measure name, not its title. Null means all measures, and the value decides which
     * granularities are offered.
     */
    private String mSelectedMeasure;
    /**
     * The export shown in the "last export" panel. Set by onExports and onInitExport, cleared by
     * onInitExportError. Its id is used to cancel, download, name the file and match the
     * broadcast.
     */
    private MobileApiCsvExport mExport;
    /**
     * Measure names for which all four time granularities are offered. Any other measure only gets
     * the granularidad_ultimos option.
     */
    private List<String> nonRestrictedMeasures;
    /**
     * Filled by onSensors. The sensor spinner's position is used as an index into this list.
     */
    private List<SensorVO> mSensors;

    @BindView(R.id.btn_generar)
    Button btnGenerar;
    @BindView(R.id.tv_granularidad)
    TextView tvGranularidad;
    @BindView(R.id.spinner_granularidad)
    Spinner spinnerGranularidad;
    @BindView(R.id.tv_medida)
    TextView tvMedida;
    @BindView(R.id.spinner_medida)
    Spinner spinnerMedida;
    @BindView(R.id.textview_fecha_ini)
    TextView tvFechaIni;
    @BindView(R.id.textview_fecha_fin)
    TextView tvFechaFin;
    @BindView(R.id.spinner_sensor)
    Spinner spinnerSensor;
    @BindView(R.id.tv_sensor)
    TextView tvSensor;
    @BindView(R.id.tv_fecha_inicio)
    TextView tvFechaInicio;
    @BindView(R.id.tv_fecha_fin)
    TextView tvFechaFinalizacion;
    @BindView(R.id.btn_descargar)
    Button btnDescargar;
    @BindView(R.id.pb_generar)
    ProgressBar pbGenerar;
    @BindView(R.id.pb_descargar)
    ProgressBar pbDescargar;
    @BindView(R.id.layout_ultima_exportacion)
    LinearLayout containerUltimaExportacion;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Opens the start-date picker seeded from the text view. The text is split on "/" into day,
     * month and "year time", then the year is cut at the space.
     */
    @OnClick(R.id.textview_fecha_ini)
    public void onClickFechaIni() {
        int day = mSelectedFromDate.get(Calendar.DAY_OF_MONTH);
        int month = mSelectedFromDate.get(Calendar.MONTH);
        int year = mSelectedFromDate.get(Calendar.YEAR);
        String[] fecha;
        try {
            // Calcular fecha actual previa
            fecha = tvFechaIni.getText().toString().split("/"); // fecha = dd/mm/yyyy HH:mm
            // If any step throws (bad number or too few pieces), the fields not yet parsed keep
            // their mSelectedFromDate values.
            day = Integer.valueOf(fecha[0]);
            month = Integer.valueOf(fecha[1]);
            // For example, a month field of "03" becomes 2, which is what DatePickerDialog
            // expects.
            month--;                                            // Es necesario restar 1 porque los meses empiezan a partir del 0
            year = Integer.valueOf(fecha[2].split(" ")[0]);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        // The dialog is stored before being shown so onDateSet can recognise it by its DatePicker.
        mDatePickerFechaIni = new DatePickerDialog(getContext(), this, year, month, day);
        mDatePickerFechaIni.show();
    }

    /**
     * Same as onClickFechaIni but for the end date, falling back to mSelectedToDate.
     */
    @OnClick(R.id.textview_fecha_fin)
    public void onClickFechaFin() {
        int day = mSelectedToDate.get(Calendar.DAY_OF_MONTH);
        int month = mSelectedToDate.get(Calendar.MONTH);
        int year = mSelectedToDate.get(Calendar.YEAR);
        String[] fecha;
        try {
            // Calcular fecha actual previa
            fecha = tvFechaFin.getText().toString().split("/"); // fecha = dd/mm/yyyy HH:mm
            day = Integer.valueOf(fecha[0]);
            month = Integer.valueOf(fecha[1]);
            month--;                                            // Es necesario restar 1 porque los meses empiezan a partir del 0
            year = Integer.valueOf(fecha[2].split(" ")[0]);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        mDatePickerFechaFin = new DatePickerDialog(getContext(), this, year, month, day);
        mDatePickerFechaFin.show();
    }

    @OnClick(R.id.btn_generar)
    public void onClickGenerar() {
        // Pressing while an export is generating cancels it. mExport is set whenever mGenerandoCsv
        // is true.
        if (mGenerandoCsv) {
            mPresenter.cancelExport(String.valueOf(mExport.getId()));
            mGenerandoCsv = false;
            return;
        }

        // isGranularityValid shows its own toast on failure, so this branch only logs.
        if (!isGranularityValid()) {
            Log.d(TAG, "El rango no es válido para la granularidad seleccionada");
            return;
        }

        // Stays visible until onInitExport or onInitExportError hides it.
        pbGenerar.setVisibility(View.VISIBLE);

        // getSelectedSensorId indexes mSensors, so it relies on onSensors having already run.
        String sensorId = getSelectedSensorId();
        String measure = getSelectedMeasure();
        String granularity = getSelectedGranularity();

        // isGranularityValid has just parsed these same texts successfully, so the zero fallbacks
        // are not reached in practice.
        long dateIni = 0;
        long dateFin = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            Date dateI = formatter.parse(tvFechaIni.getText().toString());
            Date dateF = formatter.parse(tvFechaFin.getText().toString());
            dateIni = dateI.getTime();
            dateFin = dateF.getTime();
        } catch (ParseException e) {
            Log.d("onClickGenerar", e.getLocalizedMessage());
        }

        // Dates go as epoch milliseconds. A null measure means all measures, and a null
        // granularity means the granularidad_ultimos option.
        mPresenter.initExport(sensorId, new MobileApiCsvExportRequest(dateIni, dateFin, granularity, measure));
    }

    @OnClick(R.id.btn_descargar)
    public void onClickDescargar() {
        // The write permission is checked before anything else because a download ends in
        // saveAsCsv writing to external storage.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), getString(R.string.error_permisos_escritura), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mExport == null)
            return;

        pbDescargar.setVisibility(View.VISIBLE);
        // An ERROR export turns the download button into a retry: the same sensor, dates,
        // granularity and measure are submitted again. Any other status fetches the CSV text,
        // which arrives in onExport.
        if (mExport.getStatus().equals(ERROR)) {
            mPresenter.initExport(String.valueOf(mExport.getSensorId()),
                    new MobileApiCsvExportRequest(mExport.getInitDate(), mExport.getEndDate(), mExport.getGranularity(), mExport.getMeasureType()));
            // Set right away so a press on the generate button during the retry cancels it.
            // onInitExport later sets the flag to match the returned status.
            mGenerandoCsv = true;
        } else
            mPresenter.getExport(String.valueOf(mExport.getId()));
    }

    /**
     * Maps the chosen title to a measure name with a case-insensitive title match. The "all
     * measures" entry maps to null, and if no title matches, the previous name is kept. The
     * granularity list is then rebuilt, because restricted measures get fewer options.
     */
    public void onSelectedMeasure() {
        String selectedMeasure = (String) spinnerMedida.getSelectedItem();
        if (!selectedMeasure.equals(getString(R.string.all_measures))) {
            for (MeasuresViewModel measure : mSensorViewModel.getAllMeasuresList()) {
                if (selectedMeasure.equalsIgnoreCase(measure.getTitle())) {
                    mSelectedMeasure = measure.getName();
                    break;
                }
            }
        } else
            mSelectedMeasure = null;

        populateGranularitySpinner();
    }

    /**
     * Rejects a range whose end is before its start, and a range longer than the limit for the
     * chosen granularity. Parse failures and range errors each show a toast and return false.
     */
    private boolean isGranularityValid() {
        String granularity = getSelectedGranularity();
        long dateIni;
        long dateFin;
        long diffInDays;

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            Date dateI = formatter.parse(tvFechaIni.getText().toString());
            Date dateF = formatter.parse(tvFechaFin.getText().toString());
            dateIni = dateI.getTime();
            dateFin = dateF.getTime();

            if (dateFin < dateIni) {
                Toast.makeText(getContext(), getString(R.string.error_rango), Toast.LENGTH_SHORT).show();
                return false;
            }

            long diff = Math.abs(dateFin - dateIni);
            // Whole days, truncated. For example, 2.5 days is 216,000,000 ms, and 216,000,000 /
            // 86,400,000 = 2. The product 86,400,000 fits in an int.
            diffInDays = diff / (24 * 60 * 60 * 1000);
            Log.d(TAG, "endDate - initDate = " + diffInDays);
        } catch (ParseException e) {
            Log.d(TAG, e.getLocalizedMessage());
            Toast.makeText(getContext(), getString(R.string.error_rango_generico), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A null granularity (granularidad_ultimos) shares the 90-day limit with quarter-hour and
        // hour. For example, a 91-day span is rejected here.
        if (granularity == null || granularity.equals("quarter-hour") || granularity.equals("hour")) {
            if (diffInDays > 90) {
                Toast.makeText(getContext(), getString(R.string.error_rango_90), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (granularity != null && (granularity.equals("day") || granularity.equals("month"))) {
            if (diffInDays > 360) {
                Toast.makeText(getContext(), getString(R.string.error_rango_360), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * The keys written here are read back in onCreateView. The calendars travel as Serializable
     * and the sensor as Parcelable.
     */
    public static ExportCsvFragment newInstance(SensorViewModel sensor, String selectedGranularity,
                                                Calendar selectedFromDate, Calendar selectedToDate,
                                                String selectedMeasure) {

        ExportCsvFragment fragment = new ExportCsvFragment();
        Bundle args = new Bundle();
        args.putParcelable("SENSOR_VIEW_MODEL", sensor);
        args.putString("GRANULARITY", selectedGranularity);
        args.putSerializable("SELECTED_FROM_DATE", selectedFromDate);
        args.putSerializable("SELECTED_TO_DATE", selectedToDate);
        args.putString("SELECTED_MEASURE", selectedMeasure);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. Views must be bound before anything touches them, and the
        // arguments must be read before populateForm preselects from them.
        setTitleToolbar(getString(R.string.export_title));

        View view = inflater.inflate(R.layout.fragment_export_csv, container, false);
        ButterKnife.bind(this, view);

        if (_listener != null)
            _listener.showFloatingButton(false);

        mSensorViewModel = getArguments().getParcelable("SENSOR_VIEW_MODEL");
        mSelectedGranularity = getArguments().getString("GRANULARITY");
        mSelectedFromDate = (Calendar) getArguments().getSerializable("SELECTED_FROM_DATE");
        mSelectedToDate = (Calendar) getArguments().getSerializable("SELECTED_TO_DATE");
        mSelectedMeasure = getArguments().getString("SELECTED_MEASURE");

        // The presenter must exist before populateForm, because populateSensorSpinner calls it.
        mPresenter = new ExportCsvFragmentPresenterImpl(getContext(), this);

        // Must run before populateForm, because populateGranularitySpinner calls contains on this
        // list.
        populateNonRestrictedMeasures();
        populateForm();

        // The progress bar stays visible until onExports hides it.
        pbGenerar.setVisibility(View.VISIBLE);
        mPresenter.getExports();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. This registration is paired
        // with the unregister in onPause.
        ContextCompat.registerReceiver(getContext(), mNewExportReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_REPORT_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mNewExportReceiver);
    }

    /**
     * Ignores intents without an export id. It only acts while an export is generating and the id
     * matches mExport's id; it then hides the progress bar, restores both button labels and clears
     * the flag.
     */
    private BroadcastReceiver mNewExportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String exportId = null;
            if (intent.getExtras() != null && intent.getExtras().get("NEW_EXPORT_ID_EXTRA") != null)
                exportId = intent.getExtras().getString("NEW_EXPORT_ID_EXTRA");

            if (exportId == null)
                return;

            // Si acabó de generar CSV, cambiar progress y labels de botones
            if (mGenerandoCsv && exportId.equals(String.valueOf(mExport.getId()))) {
                pbGenerar.setVisibility(View.INVISIBLE);
                btnGenerar.setText(R.string.generar_csv);
                btnDescargar.setText(R.string.descargar_csv);
                mGenerandoCsv = false;
            }
        }
    };

    /**
     * contains is an exact, case-sensitive match, so each accepted spelling (bare and dotted) is
     * listed separately.
     */
    private void populateNonRestrictedMeasures() {
        nonRestrictedMeasures = new ArrayList<>();
        nonRestrictedMeasures.add("EnergyMeter");
        nonRestrictedMeasures.add("EnergyMeter.EnergyMeter");
        nonRestrictedMeasures.add("RelativeHumidity");
        nonRestrictedMeasures.add("RelativeHumidity.RelativeHumidity");
        nonRestrictedMeasures.add("Temperature");
        nonRestrictedMeasures.add("Temperature.Temperature");
        nonRestrictedMeasures.add("Luminance");
        nonRestrictedMeasures.add("Luminance.Luminance");
        nonRestrictedMeasures.add("EnergyPrice");
        nonRestrictedMeasures.add("EnergyPrice.EnergyPrice");
        nonRestrictedMeasures.add("BatteryLevel");
        nonRestrictedMeasures.add("BatteryLevel.BatteryLevel");
    }

    private void populateForm() {
        // The sensor spinner is filled asynchronously through onSensors. The other fields are
        // filled immediately from the arguments.
        populateSensorSpinner();
        populateMeasureSpinner();
        populateGranularitySpinner();
        populateInitDate();
        populateEndDate();
    }

    private void populateSensorSpinner() {
        mPresenter.getSensors();
    }

    private void populateMeasureSpinner() {
        // Titles are listed in order with "all measures" appended last, so the last index always
        // means all measures.
        List<MeasuresViewModel> availableMeasures = mSensorViewModel.getAllMeasuresList();
        List<String> measureNames = new ArrayList<>();
        if (availableMeasures != null) {
            for (MeasuresViewModel measure : availableMeasures)
                measureNames.add(measure.getTitle());
        }
        measureNames.add(getString(R.string.all_measures));

        ArrayAdapter<String> measures = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, measureNames);
        measures.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMedida.setAdapter(measures);

        // Seleccionar medida actual
        if (mSelectedMeasure != null) {
            String currentMeasure = "";
            for (MeasuresViewModel measure : availableMeasures) {
                if (measure.getName().equalsIgnoreCase(mSelectedMeasure)) {
                    currentMeasure = measure.getTitle();
                    break;
                }
            }
            spinnerMedida.setSelection(measureNames.indexOf(currentMeasure));
        } else
            spinnerMedida.setSelection(measureNames.size() - 1);
    }

    /**
     * The four time options go in a fixed order at indices 0 to 3, followed by
     * granularidad_ultimos at index 4, or at index 0 when it is alone. The preselection indices
     * below depend on this order.
     */
    private void populateGranularitySpinner() {
        List<String> granularities = new ArrayList<>();
        if (mSelectedMeasure == null || nonRestrictedMeasures.contains(mSelectedMeasure)) {
            granularities.add(getString(R.string.granularidad_quinceminutal));
            granularities.add(getString(R.string.granularidad_horaria));
            granularities.add(getString(R.string.granularidad_diaria));
            granularities.add(getString(R.string.granularidad_mensual));
        }
        granularities.add(getString(R.string.granularidad_ultimos));

        ArrayAdapter<String> granularity = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, granularities);
        granularity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGranularidad.setAdapter(granularity);

        // Si sólo tiene 1 granularidad se autoselecciona. Si todo el array solo contiene 1 opción es porque se seleccionó una medida restringida
        if (granularities.size() == 1) {
            spinnerGranularidad.setSelection(0);
            return;
        }

        // Seleccionar granularidad actual
        if (mSelectedGranularity == null)
            spinnerGranularidad.setSelection(4);
        else if (mSelectedGranularity.equals("quarter-hour"))
            spinnerGranularidad.setSelection(0);
        else if (mSelectedGranularity.equals("hour"))
            spinnerGranularidad.setSelection(1);
        else if (mSelectedGranularity.equals("day"))
            spinnerGranularidad.setSelection(2);
        else
            spinnerGranularidad.setSelection(3);
    }

    private void populateInitDate() {
        // Uses the default locale. The pattern is numeric, so the text can be parsed back with the
        // same pattern.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        tvFechaIni.setText(formatter.format(mSelectedFromDate.getTime()));
    }

    private void populateEndDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        tvFechaFin.setText(formatter.format(mSelectedToDate.getTime()));
    }

    @Override
    public void onSensors(List<SensorVO> sensors) {
        mSensors = sensors;

        List<String> sensorNames = new ArrayList<>();
        int currentSensorIndex = 0;
        for (int i = 0; i < sensors.size(); i++) {
            SensorVO sensor = sensors.get(i);
            sensorNames.add(sensor.getAlias());
            // The current sensor is matched by id string. If there is no match, selection falls
            // back to index 0.
            if (sensor.getId().equals(mSensorViewModel.getId()))
                currentSensorIndex = i;
        }

        ArrayAdapter<String> sensor = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, sensorNames);
        sensor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSensor.setAdapter(sensor);
        spinnerSensor.setSelection(currentSensorIndex);
    }

    @Override
    public void onExports(List<MobileApiCsvExport> exports) {
        // Only the first export in the list is shown. An empty list hides the panel.
        pbGenerar.setVisibility(View.INVISIBLE);

        if (exports.isEmpty( )) {
            containerUltimaExportacion.setVisibility(View.GONE);
            return;
        }

        containerUltimaExportacion.setVisibility(View.VISIBLE);
        MobileApiCsvExport export = exports.get(0);

        // Statuses other than these three leave the panel visible without updating its texts or
        // mExport.
        if (export.getStatus().equals(AVAILABLE) || export.getStatus().equals(PROCESSING) || export.getStatus().equals(ERROR)) {
            mExport = export;

            // getSensorAlias reads mSensors, which onSensors fills.
            tvSensor.setText(getString(R.string.spinner_sensor).concat(": ").concat(getSensorAlias(export.getSensorId())));
            tvMedida.setText(getString(R.string.spinner_medida).concat(": ").concat(getSensorMeasure(export.getMeasureType())));
            tvGranularidad.setText(getString(R.string.spinner_granularidad).concat(": ").concat(getSensorGranularity(export.getGranularity())));
            tvFechaInicio.setText(getString(R.string.spinner_fecha_ini).concat(": ").concat(formatDate(export.getInitDate())));
            tvFechaFinalizacion.setText(getString(R.string.spinner_fecha_fin).concat(": ").concat(formatDate(export.getEndDate())));

            if (export.getStatus().equals(PROCESSING)) {
                pbGenerar.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                btnGenerar.setText(R.string.cancelar_csv);
                mGenerandoCsv = true;
            } else if (export.getStatus().equals(ERROR)) {
                pbGenerar.setVisibility(View.INVISIBLE);
                tvError.setVisibility(View.VISIBLE);
                btnDescargar.setText(R.string.reintentar);
            }
        }
    }

    // OK - Descargar csv
    @Override
    public void onExport(String csv) {
        pbDescargar.setVisibility(View.INVISIBLE);

        if (csv == null)
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
        else
            saveAsCsv(csv);
    }

    // OK - Inicializar CSV
    @Override
    public void onInitExport(MobileApiCsvExport export) {
        pbGenerar.setVisibility(View.INVISIBLE);
        pbDescargar.setVisibility(View.INVISIBLE);

        if (export == null) {
            Toast.makeText(getContext(), getString(R.string.ultima_exportacion_erronea), Toast.LENGTH_SHORT).show();
            return;
        }

        if (export.getStatus().equals(AVAILABLE) || export.getStatus().equals(PROCESSING) || export.getStatus().equals(ERROR)) {
            containerUltimaExportacion.setVisibility(View.VISIBLE);
            mExport = export;

            tvSensor.setText(getString(R.string.spinner_sensor).concat(": ").concat(getSensorAlias(export.getSensorId())));
            tvMedida.setText(getString(R.string.spinner_medida).concat(": ").concat(getSensorMeasure(export.getMeasureType())));
            tvGranularidad.setText(getString(R.string.spinner_granularidad).concat(": ").concat(getSensorGranularity(export.getGranularity())));
            tvFechaInicio.setText(getString(R.string.spinner_fecha_ini).concat(": ").concat(formatDate(export.getInitDate())));
            tvFechaFinalizacion.setText(getString(R.string.spinner_fecha_fin).concat(": ").concat(formatDate(export.getEndDate())));

            if (export.getStatus().equals(PROCESSING)) {
                pbGenerar.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                btnGenerar.setText(R.string.cancelar_csv);
                mGenerandoCsv = true;
            } else if (export.getStatus().equals(ERROR)) {
                pbGenerar.setVisibility(View.INVISIBLE);
                tvError.setVisibility(View.VISIBLE);
                btnDescargar.setText(R.string.reintentar);
                mGenerandoCsv = false;
            } else {
                pbGenerar.setVisibility(View.INVISIBLE);
                tvError.setVisibility(View.GONE);
                btnDescargar.setText(R.string.descargar_csv);
                mGenerandoCsv = false;
            }
        }
    }

    // OK - Inicializar CSV (error)
    @Override
    public void onInitExportError() {
        pbGenerar.setVisibility(View.INVISIBLE);
        pbDescargar.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), getString(R.string.ultima_exportacion_erronea), Toast.LENGTH_SHORT).show();
        containerUltimaExportacion.setVisibility(View.GONE);
        mExport = null;
        mGenerandoCsv = false;
    }

    @Override
    public void onCancelExport(boolean success) {
        btnGenerar.setText(R.string.generar_csv);
        mPresenter.getExports();
    }

    /**
     * Sensor ids are strings, so the int id is converted before comparing. Returns "n/d" when no
     * sensor matches.
     */
    private String getSensorAlias(int sensorId) {
        for (SensorVO sensor : mSensors) {
            if (sensor.getId().equals(String.valueOf(sensorId)))
                return sensor.getAlias();
        }
        return "n/d";
    }

    /**
     * A null or unmatched measure name falls back to the "all measures" label.
     */
    private String getSensorMeasure(String measure) {
        if (measure == null)
            return getString(R.string.all_measures);

        if (mSensorViewModel.getAllMeasuresList() != null) {
            for (MeasuresViewModel measuresViewModel : mSensorViewModel.getAllMeasuresList()) {
                if (measuresViewModel.getName().equalsIgnoreCase(measure))
                    return measuresViewModel.getTitle();
            }
        }

        return getString(R.string.all_measures);
    }

    /**
     * Inverse of getSelectedGranularity. Any unrecognised non-null value gets the quarter-hour
     * label.
     */
    private String getSensorGranularity(String granularity) {
        if (granularity == null)
            return getString(R.string.granularidad_ultimos);
        if (granularity.equals("month"))
            return getString(R.string.granularidad_mensual);
        if (granularity.equals("day"))
            return getString(R.string.granularidad_diaria);
        if (granularity.equals("hour"))
            return getString(R.string.granularidad_horaria);
        return getString(R.string.granularidad_quinceminutal);
    }

    /**
     * Converts the spinner label back into the value sent to the API by comparing against each
     * string resource. granularidad_ultimos yields null.
     */
    private String getSelectedGranularity() {
        String granularity = (String) spinnerGranularidad.getSelectedItem();
        if (granularity.equals(getString(R.string.granularidad_mensual)))
            return "month";
        if (granularity.equals(getString(R.string.granularidad_diaria)))
            return "day";
        if (granularity.equals(getString(R.string.granularidad_horaria)))
            return "hour";
        if (granularity.equals(getString(R.string.granularidad_quinceminutal)))
            return "quarter-hour";
        return null;
    }

    /**
     * Same title-to-name mapping as onSelectedMeasure, but it returns the result instead of
     * storing it. "All measures" or no match gives null.
     */
    private String getSelectedMeasure() {
        String measure = (String) spinnerMedida.getSelectedItem();
        if (measure.equals(getString(R.string.all_measures)))
            return null;

        for (MeasuresViewModel measuresViewModel : mSensorViewModel.getAllMeasuresList()) {
            if (measuresViewModel.getTitle().equalsIgnoreCase(measure))
                return measuresViewModel.getName();
        }

        return null;
    }

    private String formatDate(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
        return formatter.format(timestamp);
    }

    /**
     * Writes the CSV as "<export id>.csv" into a fixed Download path, overwriting any earlier file
     * of that name. It then registers the file with DownloadManager so it shows as a completed
     * download.
     */
    private void saveAsCsv(String csv) {
        if (mExport == null) {
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
            return;
        }

        String fileName = mExport.getId() + ".csv";
        try {
            File dir = new File("/sdcard/Download/");
            if (!dir.exists()) {
                // If the directory can't be created, only a toast is shown and execution
                // continues. A missing parent makes createNewFile throw an IOException, which the
                // catch below handles.
                if (dir.mkdirs())
                    Log.d(TAG, "Directorio creado");
                else {
                    Log.d(TAG, "Error creando directorio");
                    Toast.makeText(getContext(), getString(R.string.error_permisos_escritura), Toast.LENGTH_SHORT).show();
                }
            } else
                Log.d(TAG, "El directorio ya existe");

            File file = new File("/sdcard/Download/", fileName);
            if (!file.exists())
                file.createNewFile();

            if (file.canWrite()) {
                file.createNewFile();
                // FileWriter with append=false replaces any previous content. The finally block
                // closes the writer even when write throws.
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false), 1024);
                try {
                    bufferedWriter.write(csv);
                } finally {
                    bufferedWriter.close();
                }
            }

            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // Called even when the file could not be written. The arguments are title,
            // description, media-scannable, MIME type, path, length and show-notification.
            manager.addCompletedDownload(file.getName(), file.getName(), true, getMimeFromFileName(file.getName()), file.getAbsolutePath(), file.length(), true);
        } catch (IOException e) {
            Log.d(TAG, e.getLocalizedMessage());
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
        } finally {
            // Hides the progress bar on every outcome, including the early error paths inside the
            // try.
            pbDescargar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the MIME type from the file's extension, here "csv". The result can be null if the
     * platform map has no entry for it.
     */
    private String getMimeFromFileName(String fileName) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String newMimeType = myMime.getMimeTypeFromExtension(fileExtension);
        return newMimeType;
    }

    /**
     * The spinner position indexes mSensors directly, which holds because onSensors builds the
     * adapter in the same order.
     */
    private String getSelectedSensorId() {
        int pos = spinnerSensor.getSelectedItemPosition();
        SensorVO sensor = mSensors.get(pos);
        return sensor.getId();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        if (dayOfMonth < 10)
            day = "0".concat(day);

        month++;    // El primer mes es 0
        String mes = String.valueOf(month);
        if (month < 10)
            mes = "0".concat(mes);

        String ano = String.valueOf(year);

        String dateString = day.concat("/").concat(mes).concat("/").concat(ano);

        // The dialog that fired is identified by comparing DatePicker instances with the stored
        // dialogs.
        if (mDatePickerFechaIni != null && datePicker == mDatePickerFechaIni.getDatePicker()) {
            String[] horaminutos = tvFechaIni.getText().toString().split(" "); // horaminutos[1] = HH:mm
            tvFechaIni.setText(dateString.concat(" ").concat(horaminutos[1]));
        } else if (mDatePickerFechaFin != null && datePicker == mDatePickerFechaFin.getDatePicker()) {
            String[] horaminutos = tvFechaFin.getText().toString().split(" ");
            tvFechaFin.setText(dateString.concat(" ").concat(horaminutos[1]));
        }
    }
}
