/*
 * Binds the fragment's config screen from an inflated layout: the constructor looks up each view
 * by resource id, stores it in the fragment's fields and attaches listeners that forward clicks
 * and check changes to the fragment's handler methods. The binding keeps its own reference to
 * every view that got a listener, so unbind can detach them after clearing the fragment's fields.
 * The constructor must run once, with a root view that contains every id listed. unbind must then
 * be called exactly once, and a second call throws.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;

public class NetSensorAdvancedConfigFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose methods the listeners call. It is non-null from
   * construction until unbind, and null afterwards marks the bindings as cleared.
   */
  private NetSensorAdvancedConfigFragment target;

  /**
   * These view fields mirror the fragment's fields for listener-carrying views, so unbind can
   * still reach them after the fragment's fields are nulled. The three cancel and
   * save-programacion buttons have no fragment field at all and exist only here.
   */
  private View viewButtonSaveToggle;

  private View viewRadioButtonIndefinida;

  private View viewRadioButtonDurante;

  private View viewCheckBoxProgramacionActivada;

  private View viewButtonLunes;

  private View viewButtonMartes;

  private View viewButtonMiercoles;

  private View viewButtonJueves;

  private View viewButtonViernes;

  private View viewButtonSabado;

  private View viewButtonDomingo;

  private View viewButtonCancelToggle;

  private View viewButtonCancelProgramacion;

  private View viewButtonSaveProgramacion;

  public NetSensorAdvancedConfigFragment_ViewBinding(final NetSensorAdvancedConfigFragment target,
      View source) {
    this.target = target;

    // One local is reused for each view that needs both a fragment field and a listener: found
    // once, then cast, saved and wired.
    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException when the id is absent or the view
    // has another type. The quoted text names the field in that error, so a layout without this id
    // fails here at bind time, not later with a null.
    target.textViewTitleToggle = Utils.findRequiredViewAsType(source, R.id.textViewTitleToggle, "field 'textViewTitleToggle'", TextView.class);
    // The lookup is split from the cast so the same untyped View can be kept for unbinding and
    // given a listener. The description names both the field and the method, so a failure points
    // at each.
    view = Utils.findRequiredView(source, R.id.buttonSaveToggle, "field 'buttonSaveToggle' and method 'clickSaveToggle'");
    target.buttonSaveToggle = Utils.castView(view, R.id.buttonSaveToggle, "field 'buttonSaveToggle'", Button.class);
    viewButtonSaveToggle = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been handled. A quick double tap on save therefore calls clickSaveToggle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSaveToggle();
      }
    });
    target.textViewProgramacionSemanal = Utils.findRequiredViewAsType(source, R.id.textViewProgramacionSemanal, "field 'textViewProgramacionSemanal'", TextView.class);
    // Both radio buttons forward to the same toggleOptionChanged, and isChecked is dropped. Every
    // change on either button calls it, whether checked or unchecked, so the handler must read the
    // buttons' states itself.
    view = Utils.findRequiredView(source, R.id.radioButtonIndefinida, "field 'rdbIndefinida' and method 'toggleOptionChanged'");
    target.rdbIndefinida = Utils.castView(view, R.id.radioButtonIndefinida, "field 'rdbIndefinida'", RadioButton.class);
    viewRadioButtonIndefinida = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleOptionChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonDurante, "field 'rdbDurante' and method 'toggleOptionChanged'");
    target.rdbDurante = Utils.castView(view, R.id.radioButtonDurante, "field 'rdbDurante'", RadioButton.class);
    viewRadioButtonDurante = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleOptionChanged();
      }
    });
    target.pickerViewToggleHours = Utils.findRequiredViewAsType(source, R.id.pickerViewToggleHours, "field 'pickerViewToggleHours'", NumberPickerView.class);
    target.pickerViewToggleMinutes = Utils.findRequiredViewAsType(source, R.id.pickerViewToggleMinutes, "field 'pickerViewToggleMinutes'", NumberPickerView.class);
    // OnCheckedChangeListener also fires when code calls setChecked with a different value.
    // Setting this checkbox from saved data therefore runs toggleProgramacion just as a tap would.
    view = Utils.findRequiredView(source, R.id.checkBoxProgramacionActivada, "field 'checkBoxProgramacionActivada' and method 'toggleProgramacion'");
    target.checkBoxProgramacionActivada = Utils.castView(view, R.id.checkBoxProgramacionActivada, "field 'checkBoxProgramacionActivada'", CheckBox.class);
    viewCheckBoxProgramacionActivada = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleProgramacion();
      }
    });
    // The seven day buttons share clickDay and pass the clicked view. The handler can only tell
    // which day was tapped by comparing that view to the buttonLunes through buttonDomingo fields
    // set here.
    view = Utils.findRequiredView(source, R.id.buttonLunes, "field 'buttonLunes' and method 'clickDay'");
    target.buttonLunes = Utils.castView(view, R.id.buttonLunes, "field 'buttonLunes'", Button.class);
    viewButtonLunes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMartes, "field 'buttonMartes' and method 'clickDay'");
    target.buttonMartes = Utils.castView(view, R.id.buttonMartes, "field 'buttonMartes'", Button.class);
    viewButtonMartes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMiercoles, "field 'buttonMiercoles' and method 'clickDay'");
    target.buttonMiercoles = Utils.castView(view, R.id.buttonMiercoles, "field 'buttonMiercoles'", Button.class);
    viewButtonMiercoles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonJueves, "field 'buttonJueves' and method 'clickDay'");
    target.buttonJueves = Utils.castView(view, R.id.buttonJueves, "field 'buttonJueves'", Button.class);
    viewButtonJueves = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonViernes, "field 'buttonViernes' and method 'clickDay'");
    target.buttonViernes = Utils.castView(view, R.id.buttonViernes, "field 'buttonViernes'", Button.class);
    viewButtonViernes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSabado, "field 'buttonSabado' and method 'clickDay'");
    target.buttonSabado = Utils.castView(view, R.id.buttonSabado, "field 'buttonSabado'", Button.class);
    viewButtonSabado = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDomingo, "field 'buttonDomingo' and method 'clickDay'");
    target.buttonDomingo = Utils.castView(view, R.id.buttonDomingo, "field 'buttonDomingo'", Button.class);
    viewButtonDomingo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDay(clicked);
      }
    });
    // The layout ids use a timePicker prefix while the fields use pickerView; each pairing is
    // fixed by this line, not by matching names.
    target.pickerViewHoursDesde = Utils.findRequiredViewAsType(source, R.id.timePickerHoursDesde, "field 'pickerViewHoursDesde'", NumberPickerView.class);
    target.pickerViewMinutesDesde = Utils.findRequiredViewAsType(source, R.id.timePickerMinutesDesde, "field 'pickerViewMinutesDesde'", NumberPickerView.class);
    target.pickerViewHoursHasta = Utils.findRequiredViewAsType(source, R.id.timePickerHoursHasta, "field 'pickerViewHoursHasta'", NumberPickerView.class);
    target.pickerViewMinutesHasta = Utils.findRequiredViewAsType(source, R.id.timePickerMinutesHasta, "field 'pickerViewMinutesHasta'", NumberPickerView.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loadingOverlay, "field 'loadingOverlay'", LinearLayout.class);
    // This button and the two below get no fragment field, only a click listener. The description
    // therefore names just the method in a lookup failure.
    view = Utils.findRequiredView(source, R.id.buttonCancelToggle, "method 'clickCancelToggle'");
    viewButtonCancelToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancelToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancelProgramacion, "method 'clickCancelProgramacion'");
    viewButtonCancelProgramacion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancelProgramacion();
      }
    });
    // The layout id is buttonSaveProgramacion but the handler called is clickSaveProgramacionWifi.
    view = Utils.findRequiredView(source, R.id.buttonSaveProgramacion, "method 'clickSaveProgramacionWifi'");
    viewButtonSaveProgramacion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSaveProgramacionWifi();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the fragment.
    NetSensorAdvancedConfigFragment target = this.target;
    // A second unbind finds target already null and fails here, before touching any views whose
    // fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the layout. Any fragment code
    // that runs after unbind sees nulls here and must check for them.
    target.textViewTitleToggle = null;
    target.buttonSaveToggle = null;
    target.textViewProgramacionSemanal = null;
    target.rdbIndefinida = null;
    target.rdbDurante = null;
    target.pickerViewToggleHours = null;
    target.pickerViewToggleMinutes = null;
    target.checkBoxProgramacionActivada = null;
    target.buttonLunes = null;
    target.buttonMartes = null;
    target.buttonMiercoles = null;
    target.buttonJueves = null;
    target.buttonViernes = null;
    target.buttonSabado = null;
    target.buttonDomingo = null;
    target.pickerViewHoursDesde = null;
    target.pickerViewMinutesDesde = null;
    target.pickerViewHoursHasta = null;
    target.pickerViewMinutesHasta = null;
    target.loadingOverlay = null;

    // Each listener is removed before its reference is dropped, because the listeners hold the
    // fragment. Without this, a view that outlives the binding could still call handlers on a
    // fragment whose fields are now null.
    viewButtonSaveToggle.setOnClickListener(null);
    viewButtonSaveToggle = null;
    ((CompoundButton) viewRadioButtonIndefinida).setOnCheckedChangeListener(null);
    viewRadioButtonIndefinida = null;
    ((CompoundButton) viewRadioButtonDurante).setOnCheckedChangeListener(null);
    viewRadioButtonDurante = null;
    ((CompoundButton) viewCheckBoxProgramacionActivada).setOnCheckedChangeListener(null);
    viewCheckBoxProgramacionActivada = null;
    viewButtonLunes.setOnClickListener(null);
    viewButtonLunes = null;
    viewButtonMartes.setOnClickListener(null);
    viewButtonMartes = null;
    viewButtonMiercoles.setOnClickListener(null);
    viewButtonMiercoles = null;
    viewButtonJueves.setOnClickListener(null);
    viewButtonJueves = null;
    viewButtonViernes.setOnClickListener(null);
    viewButtonViernes = null;
    viewButtonSabado.setOnClickListener(null);
    viewButtonSabado = null;
    viewButtonDomingo.setOnClickListener(null);
    viewButtonDomingo = null;
    viewButtonCancelToggle.setOnClickListener(null);
    viewButtonCancelToggle = null;
    viewButtonCancelProgramacion.setOnClickListener(null);
    viewButtonCancelProgramacion = null;
    // This is the last listener-carrying view; after this, the binding holds no views and no
    // fragment.
    viewButtonSaveProgramacion.setOnClickListener(null);
    viewButtonSaveProgramacion = null;
  }
}
