/*
 * Shows one sensor's events for a single chosen day and lets the user pick that day in a calendar
 * dialog that highlights days with events. onCreateView calls updateDay, which writes myCalendar
 * into currentDay and builds a presenter that loads that day's events, then asks the presenter for
 * per-day counts. Results arrive in onLastEvents, which fills or hides the list, and in
 * onCalendarEvents, which stores the counts by day key and turns each key into a highlighted
 * Calendar. Picking a different date changes myCalendar and runs updateDay again, while the dialog
 * header shows the selected day's count.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.adapter.LastEventsAdapter;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class EventsPerDayFragment extends BaseFragment implements AllEventsPresenter.AllEventsListener,
    DatePickerDialog.OnDateSetListener {
  @BindView(R.id.layoutLoading)
  RelativeLayout layoutLoading;

  @BindView(R.id.currentDay)
  TextView currentDay;

  @BindView(R.id.txt_no_hay_events)
  TextView txtNoHayEvents;

  @BindView(R.id.list_all_events)
  RecyclerView allEvents;

  @BindView(R.id.layoutDate)
  LinearLayout layoutDate;

  LastEventsAdapter eventsAdapter;

  /**
   * Replaced by updateDay on every day change. It stays null until updateDay has run once.
   */
  private AllEventsPresenter presenter;
  /**
   * The selected day, starting at the moment of construction. onDateSet changes it in place, and
   * it is passed to each presenter and to the dialog.
   */
  private Calendar myCalendar;
  private static final String ARG_SENSORID = "sensorid";
  private String sensorID = "";

  private DatePickerDialog datePicker;
  /**
   * Event counts per day, keyed by year-month-day strings with two-digit month and day. It is null
   * until onCalendarEvents runs.
   */
  private HashMap<String, EventCalendarVO> calendarEvents;
  /**
   * One Calendar per key of calendarEvents, used as the dialog's highlighted days.
   */
  ArrayList<Calendar> dayCalendars = new ArrayList<>();

  public EventsPerDayFragment() {
    this.myCalendar = Calendar.getInstance();
  }

  @OnClick(R.id.layoutDate)
  public void showCalendar() {
    // Builds a new dialog on every tap, opens it at myCalendar and caps it at the current day so
    // that later days cannot be chosen.
    datePicker = DatePickerDialog.newInstance(this, myCalendar);
    datePicker.setTitle("");
    datePicker.setOkText(R.string.aceptar);
    datePicker.setCancelText(R.string.cancelar);
    datePicker.setMaxDate(Calendar.getInstance());
    // Empty until onCalendarEvents has delivered the counts, so nothing is highlighted before
    // then.
    datePicker.setHighlightedDays(dayCalendars.toArray(new Calendar[dayCalendars.size()]));
    datePicker.vibrate(false);
    OnDateChangedRelay.register(datePicker, this::onDateChanged);
    datePicker.show(getFragmentManager(), "EventsPerDayDatePickerDialog");
    // Called right after show, and showTitleCalendar waits before it reads the dialog's view.
    showTitleCalendar(datePicker);
  }

  /**
   * After a 100 ms delay on a one-shot Timer, switches to the UI thread. There it rebuilds the
   * lookup key from the dialog's selected day and writes that day's summary into the dialog
   * header. The delay gives the newly shown dialog time to create its view before getView is read.
   */
  private void showTitleCalendar(final DatePickerDialog datePicker) {
    final Timer t = new Timer();
    t.schedule(new TimerTask() {
      public void run() {
        // Cancelling inside the task ends the Timer's background thread after this single run.
        t.cancel();
        _activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The dialog's month is zero-based, so it gets +1 and two-digit padding. For example,
            // month index 0 and day 5 give a key ending in -01-05, which matches the keys stored
            // by onCalendarEvents.
            String selectedCalendar = datePicker.getSelectedDay().getYear() + "-" + String.format(Locale.US, "%02d", (datePicker.getSelectedDay().getMonth() + 1)) + "-" + String.format(Locale.US, "%02d", datePicker.getSelectedDay().getDay());
            EventCalendarVO calendarEvent = calendarEvents.get(selectedCalendar);
            TextView datePickerTitle = (TextView) datePicker.getView().findViewById(R.id.mdtp_date_picker_header);
            // If the header id is not found in the dialog's view, the title is left unchanged.
            if (datePickerTitle != null) {
              datePickerTitle.setVisibility(View.VISIBLE);
              if(calendarEvent != null){
                datePickerTitle.setText(formatEventsString(calendarEvent));
              }else{
                // A day missing from the map is shown with a count of zero.
                datePickerTitle.setText("0 " + getString(R.string.eventos));
              }
            }

          }
        });
      }
    }, 100L);
  }

  /**
   * Uses the plural string only when the count is above 1, so a count of 1 (or 0) gets the
   * singular. The recording count is appended only when it is positive. For example, 3 events with
   * 2 recordings give "3 eventos (2 con_grabacion)", with the resource texts in place of the
   * names.
   */
  private String formatEventsString(EventCalendarVO event) {
    String eventosString = getString(event.getEvents() > 1 ? R.string.eventos : R.string.evento);
    String day_title = event.getEvents() + " " + eventosString;
    if(event.getEventsWithRecording() > 0){
      day_title = day_title + " (" + event.getEventsWithRecording() + " " + getString(R.string.con_grabacion) + ")";
    }
    return day_title;
  }

  /**
   * Stores the sensor id in the arguments, so it is kept with the fragment and read back in
   * onCreate.
   */
  public static EventsPerDayFragment newInstance(String sensorid) {
    EventsPerDayFragment fragment = new EventsPerDayFragment();
    Bundle args = new Bundle();
    args.putString(ARG_SENSORID, sensorid);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      sensorID = getArguments().getString(ARG_SENSORID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    View view = inflater.inflate(R.layout.fragment_events_per_day, group, false);
    ButterKnife.bind(this, view);
    allEvents.setLayoutManager(new LinearLayoutManager(getContext()));
    setTitleToolbar(getString(R.string.events_per_day));

    /***FLOATING ACTION MENU */
    if (_listener != null) {
      _listener.showFloatingButton(false);
      _listener.setMenuOpcionSelected(-1);
    }

    // updateDay must come first because it is what creates presenter. Calling getCalendarEvents
    // before it would use a null field.
    updateDay();
    presenter.getCalendarEvents();

    return view;
  }

  private void updateDay() {
    String myFormat = "dd/MM/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    currentDay.setText(sdf.format(myCalendar.getTime()));
    // The day is given to the presenter at construction, so a change of day replaces the presenter
    // rather than updating it.
    presenter = new AllEventsPresenter(sensorID, myCalendar, this, getContext());
    presenter.getEventsPerDay();
  }

  @Override
  public void onLastEvents(List<EventModel> list) {
    // An empty list swaps the list for the no-events message. Otherwise a new adapter is built for
    // each delivery.
    if (list.isEmpty()) {
      txtNoHayEvents.setVisibility(View.VISIBLE);
      allEvents.setVisibility(View.GONE);
    } else {
      txtNoHayEvents.setVisibility(View.GONE);
      allEvents.setVisibility(View.VISIBLE);
      eventsAdapter = new LastEventsAdapter(list, true, getContext());
      allEvents.setAdapter(eventsAdapter);
    }
  }

  @Override
  public void onCalendarEvents(HashMap<String, EventCalendarVO> calendarEvents) {
    this.calendarEvents = calendarEvents;
    // Shows the date row once the counts are known.
    this.layoutDate.setVisibility(View.VISIBLE);

    // Cleared first so that a repeated delivery does not duplicate highlighted days.
    this.dayCalendars.clear();
    for (String day : calendarEvents.keySet()) {
      // Each key is split on '-' into year, month and day, and the month is made zero-based for
      // GregorianCalendar. For example, a key ending in -03-07 gives month index 2 and day 7. A
      // key in another form makes the parse or the array access throw.
      String[] days = day.split("-");
      dayCalendars.add(new GregorianCalendar(Integer.parseInt(days[0]),Integer.parseInt(days[1]) - 1,Integer.parseInt(days[2])));
    }
  }

  @Override
  public void onError(int servicio, String msgError) {
    // getString needs an attached fragment, so the error layout is shown only while the fragment
    // is added and a listener exists.
    if (_listener != null && isAdded())
      _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
  }

  @Override
  public void startLoading(int servicio) {
    startLoadingGeneric(layoutLoading);
  }

  @Override
  public void stopLoading(int servicio) {
    layoutLoading.setVisibility(View.GONE);
  }

  @Override
  public void update(Observable o, Object arg) {
    setTitleToolbar(getString(R.string.events_per_day));
    txtNoHayEvents.setText(R.string.no_events_this_day);
    updateDay();
  }

  @Override
  public void updateEvents() {
    super.updateEvents();
    // Posted to the UI thread because update changes views.
    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        update(null, null);
      }
    });
  }

  @Override
  public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
    Log.d("onDateSet", dayOfMonth + "/" + monthOfYear + "/" + year);
    // Reloads only when the picked day differs from the current one, so confirming the same day
    // makes no new request.
    if(myCalendar.get(Calendar.YEAR) != year || myCalendar.get(Calendar.MONTH) != monthOfYear || myCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth){
      myCalendar.set(Calendar.YEAR, year);
      myCalendar.set(Calendar.MONTH, monthOfYear);
      myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      updateDay();
    }
  }

  /**
   * Refreshes the dialog header for the newly selected day through the same delayed path that
   * showCalendar uses.
   */
  public void onDateChanged() {
    showTitleCalendar(datePicker);
  }
}
