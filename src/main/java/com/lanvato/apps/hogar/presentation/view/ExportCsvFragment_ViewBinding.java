/*
 * Connects the views of a CSV export layout to an ExportCsvFragment. These are three spinners,
 * start and end date labels, generate and download buttons with their progress bars, and the
 * labels of a last-export summary. A selection in the measure spinner calls onSelectedMeasure, and
 * taps on the two date labels and the two buttons call the matching fragment methods. Each view
 * that gets a listener is also kept in its own bound-view field, so unbind can detach the listener
 * after the fragment fields are nulled. A second unbind throws.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ExportCsvFragment_ViewBinding implements Unbinder {
  private ExportCsvFragment target;

  /**
   * One field per listener set in the constructor. unbind needs all five after it has cleared the
   * fragment's own references.
   */
  private View spinnerMedidaBoundView;
  private View tvFechaIniBoundView;
  private View tvFechaFinBoundView;
  private View btnGenerarBoundView;
  private View btnDescargarBoundView;

  /**
   * All sixteen lookups are required. A layout that lacks any of these ids, or holds a view of
   * another type at one of them, makes construction throw with the quoted description.
   */
  public ExportCsvFragment_ViewBinding(final ExportCsvFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerSensor = Utils.findRequiredViewAsType(source, R.id.spinner_sensor, "field 'spinnerSensor'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.spinner_medida, "field 'spinnerMedida' and method 'onSelectedMeasure'");
    // The cast checks for a Spinner, so the later AdapterView cast on the same view cannot fail.
    target.spinnerMedida = Utils.castView(view, R.id.spinner_medida, "field 'spinnerMedida'", Spinner.class);
    spinnerMedidaBoundView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Runs onSelectedMeasure for every selection without passing the position. Because a Spinner
      // also reports its initial selection after layout, this can run once without any user
      // action. Unlike the click listeners, it is not debounced.
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSelectedMeasure();
      }

      // Clearing the selection does nothing.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.spinnerGranularidad = Utils.findRequiredViewAsType(source, R.id.spinner_granularidad, "field 'spinnerGranularidad'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.textview_fecha_ini, "field 'tvFechaIni' and method 'onClickFechaIni'");
    target.tvFechaIni = Utils.castView(view, R.id.textview_fecha_ini, "field 'tvFechaIni'", TextView.class);
    tvFechaIniBoundView = view;
    // Tapping the start date label runs onClickFechaIni, with repeat taps debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFechaIni();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_fecha_fin, "field 'tvFechaFin' and method 'onClickFechaFin'");
    target.tvFechaFin = Utils.castView(view, R.id.textview_fecha_fin, "field 'tvFechaFin'", TextView.class);
    tvFechaFinBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFechaFin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_generar, "field 'btnGenerar' and method 'onClickGenerar'");
    target.btnGenerar = Utils.castView(view, R.id.btn_generar, "field 'btnGenerar'", Button.class);
    btnGenerarBoundView = view;
    // Debounced, so a quick double tap on generate calls onClickGenerar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGenerar();
      }
    });
    target.pbGenerar = Utils.findRequiredViewAsType(source, R.id.pb_generar, "field 'pbGenerar'", ProgressBar.class);
    target.containerUltimaExportacion = Utils.findRequiredViewAsType(source, R.id.layout_ultima_exportacion, "field 'containerUltimaExportacion'", LinearLayout.class);
    target.tvSensor = Utils.findRequiredViewAsType(source, R.id.tv_sensor, "field 'tvSensor'", TextView.class);
    target.tvMedida = Utils.findRequiredViewAsType(source, R.id.tv_medida, "field 'tvMedida'", TextView.class);
    target.tvGranularidad = Utils.findRequiredViewAsType(source, R.id.tv_granularidad, "field 'tvGranularidad'", TextView.class);
    target.tvFechaInicio = Utils.findRequiredViewAsType(source, R.id.tv_fecha_inicio, "field 'tvFechaInicio'", TextView.class);
    // The id tv_fecha_fin belongs to the summary label tvFechaFinalizacion. It is a different view
    // from textview_fecha_fin, which backs the clickable tvFechaFin.
    target.tvFechaFinalizacion = Utils.findRequiredViewAsType(source, R.id.tv_fecha_fin, "field 'tvFechaFinalizacion'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_descargar, "field 'btnDescargar' and method 'onClickDescargar'");
    target.btnDescargar = Utils.castView(view, R.id.btn_descargar, "field 'btnDescargar'", Button.class);
    btnDescargarBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDescargar();
      }
    });
    target.pbDescargar = Utils.findRequiredViewAsType(source, R.id.pb_descargar, "field 'pbDescargar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ExportCsvFragment target = this.target;
    // A second call finds target already null and throws, so each binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerSensor = null;
    target.spinnerMedida = null;
    target.spinnerGranularidad = null;
    target.tvFechaIni = null;
    target.tvFechaFin = null;
    target.btnGenerar = null;
    target.pbGenerar = null;
    target.containerUltimaExportacion = null;
    target.tvSensor = null;
    target.tvMedida = null;
    target.tvGranularidad = null;
    target.tvFechaInicio = null;
    target.tvFechaFinalizacion = null;
    target.tvError = null;
    target.btnDescargar = null;
    target.pbDescargar = null;

    ((AdapterView<?>) spinnerMedidaBoundView).setOnItemSelectedListener(null);
    // The selection listener was just removed through the same AdapterView cast used to attach it.
    // Dropping the reference afterwards stops the binding from holding the spinner.
    spinnerMedidaBoundView = null;
    // Each click listener is removed before its view reference is cleared, so the anonymous
    // listeners no longer tie these views to the fragment.
    tvFechaIniBoundView.setOnClickListener(null);
    tvFechaIniBoundView = null;
    tvFechaFinBoundView.setOnClickListener(null);
    tvFechaFinBoundView = null;
    btnGenerarBoundView.setOnClickListener(null);
    btnGenerarBoundView = null;
    btnDescargarBoundView.setOnClickListener(null);
    btnDescargarBoundView = null;
  }
}
