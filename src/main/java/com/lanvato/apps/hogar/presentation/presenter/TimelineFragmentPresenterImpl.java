/*
 * Loads a device's timeline one day at a time. onCreate reads the DEVICE id from the bundle and
 * requests the current day. getTimeline moves the shared calendar by a number of days from the
 * given date, or from the last requested one, and stores the result in mDate. Because cal and
 * mDate keep their state between calls, repeated calls with +1 or -1 step forward or back through
 * the days. The success callback inserts "empty" placeholder steps where gaps exist, refills the
 * shared list for the adapter, and shows the requested day as the date label.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosTimeLineCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.TimelineFragmentListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TimelineFragmentPresenterImpl implements TimelineFragmentPresenter,
    TresOllosTimeLineCallback {

  private TimelineFragmentListener mListener;
  /**
   * Produces the day-month-year label shown after each successful load.
   */
  private final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
  private String mDeviceId;
  private List<MobileApiTimelineStep> mTimelineList = new ArrayList<>();
  private Calendar cal = Calendar.getInstance();
  private Date mDate = new Date();
  private Context mContext;

  public TimelineFragmentPresenterImpl(TimelineFragmentListener timelineFragmentListener,
      Context context) {
    mListener = timelineFragmentListener;
    mContext = context;
  }

  @Override public void onCreate(Bundle bundle) {
    // Without a bundle nothing is requested and mDeviceId stays null.
    if (bundle != null) {
      mDeviceId = bundle.getString("DEVICE");
      getTimeline(0, null);
    }
  }

  @Override public void getTimeline( int numbhoursup, Date date) {
    mListener.onProgressStart(mContext.getString(R.string.get_time_line));
    mListener.viewTimeLineNoSteps(false);
    // numbhoursup is added as days (Calendar.DATE). Passing -1 with a null date moves to the day
    // before the last request; the time of day is carried over from mDate, which starts as the
    // creation time.
    cal.setTime(date == null ? mDate : date);
    cal.add(Calendar.DATE, numbhoursup);
    mDate = cal.getTime();
    TresOllosManager.sharedInstance()
        .getTimeline(mDeviceId, cal.getTime().getTime(), this, mContext);
  }

  /**
   * Inserts an "empty" step before the first step if it starts after the timeline start, and
   * before any step that starts after the previous one ends. Example: a timeline from 0 with steps
   * A 10–20, B 20–30 and C 35–40 becomes empty, A, B, empty, C. No placeholder is added after the
   * last step. The passed timeline is changed and then returned.
   */
  private MobileApiTimeline checkEmptyPeriods(MobileApiTimeline apiTimeline) {
    // An empty period is a period of time with no events in that period.

    List<MobileApiTimelineStep> originalList = apiTimeline.getSteps();
    MobileApiTimelineStep stepRef;
    List<MobileApiTimelineStep> newList = new LinkedList<>();
    newList.addAll(originalList);
    // Number of empty steps already inserted, to keep positions aligned with newList
    int insertedCount = 0;

    for (int i = 0; i < originalList.size(); i++) {
      stepRef = originalList.get(i);
      if (i == 0) {

        if (stepRef.getFrom() > apiTimeline.getFrom()) {
          // Gap between the start of the timeline and the first step
          newList.add(i + insertedCount, new MobileApiTimelineStep("empty"));
          insertedCount++;
        }
      } else {
        MobileApiTimelineStep stepBefore = originalList.get(i - 1);

        if (stepRef.getFrom() > (stepBefore.getTo())) {
          // Gap between the previous step and this one
          newList.add(i + insertedCount, new MobileApiTimelineStep("empty"));
          insertedCount++;
        }
      }
    }
    apiTimeline.setSteps(newList);
    return apiTimeline;
  }

  @Override public void onGetSuccess(MobileApiTimeline line) {
    mTimelineList.clear();
    // With no steps, the no-steps view is shown and the adapter still gets the cleared list.
    if (!line.getSteps().isEmpty()) {
      mTimelineList.addAll(checkEmptyPeriods(line).getSteps());

      mListener.onAdapter(mTimelineList);
    } else {
      mListener.viewTimeLineNoSteps(true);
      mListener.onAdapter(mTimelineList);
    }
    try {
      // The label comes from cal, so it shows the day that was requested rather than anything in
      // the response.
      mListener.setDate(formatter.format(cal.getTime()));
    } catch (NullPointerException npe) {
      mListener.onGetListError(mContext.getString(R.string.conexion_error));
    }
    mListener.onProgressEnd();
  }

  /**
   * On failure the progress indicator ends and the date label stays as it was.
   */
  @Override public void onGetListError(TresOllosError error) {
    mListener.onProgressEnd();
    mListener.onGetListError(mContext.getString(R.string.conexion_error));
  }
}
