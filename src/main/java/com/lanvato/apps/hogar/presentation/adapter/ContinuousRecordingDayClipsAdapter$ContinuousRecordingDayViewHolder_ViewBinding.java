/*
 * Connects the views of one day card to the fields of ContinuousRecordingDayViewHolder, and later
 * lets go of them. The constructor looks up the header text, the 24 hour rows, the 24 timeline
 * stacks and the events container inside the inflated row, and stores each one in the holder.
 * unbind sets those same fields back to null. ButterKnife.bind, called in the holder's
 * constructor, creates this object. The holder then builds its two hour lists from the filled
 * fields, so every lookup has to finish before that constructor goes on. A second call to unbind
 * throws instead of clearing again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ContinuousRecordingIntervalView;

/**
 * ButterKnife.bind finds this class at run time from the holder's binary name plus the
 * _ViewBinding suffix. If the holder class is renamed or moved, this class name must change with
 * it.
 */
public class ContinuousRecordingDayClipsAdapter$ContinuousRecordingDayViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is kept only so unbind can reach it, and unbind sets it to null to
   * mark the bindings as cleared.
   */
  private ContinuousRecordingDayClipsAdapter.ContinuousRecordingDayViewHolder target;

  /**
   * Every view here is required. A missing id, or a view of another type, makes
   * findRequiredViewAsType throw, and the description string names the field in the error. The
   * day-card layout must therefore hold all 50 ids: one header, 24 rows, 24 stacks and one
   * container.
   */
  public ContinuousRecordingDayClipsAdapter$ContinuousRecordingDayViewHolder_ViewBinding(
      ContinuousRecordingDayClipsAdapter.ContinuousRecordingDayViewHolder target, View source) {
    this.target = target;

    // bindContinuousRecordingDayViewHolder writes the dd/MM/yyyy label into this header at every
    // bind.
    target.textViewDayHeader = Utils.findRequiredViewAsType(source, R.id.textViewDayHeader, "field 'textViewDayHeader'", TextView.class);
    // The row of each hour, looked up from hour 23 down to 0. The order has no effect, because
    // each id goes to its own field. The adapter hides these rows for hours of today that have not
    // yet come.
    target.linearLayoutHour23 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour23, "field 'linearLayoutHour23'", LinearLayout.class);
    target.linearLayoutHour22 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour22, "field 'linearLayoutHour22'", LinearLayout.class);
    target.linearLayoutHour21 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour21, "field 'linearLayoutHour21'", LinearLayout.class);
    target.linearLayoutHour20 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour20, "field 'linearLayoutHour20'", LinearLayout.class);
    target.linearLayoutHour19 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour19, "field 'linearLayoutHour19'", LinearLayout.class);
    target.linearLayoutHour18 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour18, "field 'linearLayoutHour18'", LinearLayout.class);
    target.linearLayoutHour17 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour17, "field 'linearLayoutHour17'", LinearLayout.class);
    target.linearLayoutHour16 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour16, "field 'linearLayoutHour16'", LinearLayout.class);
    target.linearLayoutHour15 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour15, "field 'linearLayoutHour15'", LinearLayout.class);
    target.linearLayoutHour14 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour14, "field 'linearLayoutHour14'", LinearLayout.class);
    target.linearLayoutHour13 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour13, "field 'linearLayoutHour13'", LinearLayout.class);
    target.linearLayoutHour12 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour12, "field 'linearLayoutHour12'", LinearLayout.class);
    target.linearLayoutHour11 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour11, "field 'linearLayoutHour11'", LinearLayout.class);
    target.linearLayoutHour10 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour10, "field 'linearLayoutHour10'", LinearLayout.class);
    target.linearLayoutHour9 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour9, "field 'linearLayoutHour9'", LinearLayout.class);
    target.linearLayoutHour8 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour8, "field 'linearLayoutHour8'", LinearLayout.class);
    target.linearLayoutHour7 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour7, "field 'linearLayoutHour7'", LinearLayout.class);
    target.linearLayoutHour6 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour6, "field 'linearLayoutHour6'", LinearLayout.class);
    target.linearLayoutHour5 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour5, "field 'linearLayoutHour5'", LinearLayout.class);
    target.linearLayoutHour4 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour4, "field 'linearLayoutHour4'", LinearLayout.class);
    target.linearLayoutHour3 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour3, "field 'linearLayoutHour3'", LinearLayout.class);
    target.linearLayoutHour2 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour2, "field 'linearLayoutHour2'", LinearLayout.class);
    target.linearLayoutHour1 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour1, "field 'linearLayoutHour1'", LinearLayout.class);
    target.linearLayoutHour0 = Utils.findRequiredViewAsType(source, R.id.linearLayoutHour0, "field 'linearLayoutHour0'", LinearLayout.class);
    // One timeline stack per hour. The adapter adds one colored child per minute to it, or a
    // single grey child for an empty hour. The holder lists the stacks from 23 down to 0, the same
    // order used here.
    target.stackTimelineHour23 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour23, "field 'stackTimelineHour23'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour22 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour22, "field 'stackTimelineHour22'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour21 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour21, "field 'stackTimelineHour21'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour20 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour20, "field 'stackTimelineHour20'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour19 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour19, "field 'stackTimelineHour19'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour18 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour18, "field 'stackTimelineHour18'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour17 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour17, "field 'stackTimelineHour17'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour16 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour16, "field 'stackTimelineHour16'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour15 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour15, "field 'stackTimelineHour15'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour14 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour14, "field 'stackTimelineHour14'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour13 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour13, "field 'stackTimelineHour13'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour12 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour12, "field 'stackTimelineHour12'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour11 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour11, "field 'stackTimelineHour11'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour10 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour10, "field 'stackTimelineHour10'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour9 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour9, "field 'stackTimelineHour9'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour8 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour8, "field 'stackTimelineHour8'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour7 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour7, "field 'stackTimelineHour7'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour6 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour6, "field 'stackTimelineHour6'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour5 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour5, "field 'stackTimelineHour5'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour4 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour4, "field 'stackTimelineHour4'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour3 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour3, "field 'stackTimelineHour3'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour2 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour2, "field 'stackTimelineHour2'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour1 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour1, "field 'stackTimelineHour1'", ContinuousRecordingIntervalView.class);
    target.stackTimelineHour0 = Utils.findRequiredViewAsType(source, R.id.stackTimelineHour0, "field 'stackTimelineHour0'", ContinuousRecordingIntervalView.class);
    // Container for the event thumbnails. The adapter empties it at each bind and places each
    // thumbnail by its bottom margin.
    target.layoutEvents = Utils.findRequiredViewAsType(source, R.id.layoutEvents, "field 'layoutEvents'", RelativeLayout.class);
  }

  /**
   * Releases the view references held by the holder. The stackTimelineHours and linearLayoutHours
   * lists built in the holder's constructor are not touched here and keep their entries.
   */
  @Override
  public void unbind() {
    ContinuousRecordingDayClipsAdapter.ContinuousRecordingDayViewHolder target = this.target;
    // A null target means unbind has already run. Throwing instead of returning quietly makes a
    // repeated call show up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields; the assignments below work through the local copy.
    this.target = null;

    // Each field set during construction is set back to null, in the same groups: header, rows,
    // stacks, container.
    target.textViewDayHeader = null;
    target.linearLayoutHour23 = null;
    target.linearLayoutHour22 = null;
    target.linearLayoutHour21 = null;
    target.linearLayoutHour20 = null;
    target.linearLayoutHour19 = null;
    target.linearLayoutHour18 = null;
    target.linearLayoutHour17 = null;
    target.linearLayoutHour16 = null;
    target.linearLayoutHour15 = null;
    target.linearLayoutHour14 = null;
    target.linearLayoutHour13 = null;
    target.linearLayoutHour12 = null;
    target.linearLayoutHour11 = null;
    target.linearLayoutHour10 = null;
    target.linearLayoutHour9 = null;
    target.linearLayoutHour8 = null;
    target.linearLayoutHour7 = null;
    target.linearLayoutHour6 = null;
    target.linearLayoutHour5 = null;
    target.linearLayoutHour4 = null;
    target.linearLayoutHour3 = null;
    target.linearLayoutHour2 = null;
    target.linearLayoutHour1 = null;
    target.linearLayoutHour0 = null;
    // After unbind, any code that reads a stack field gets null.
    target.stackTimelineHour23 = null;
    target.stackTimelineHour22 = null;
    target.stackTimelineHour21 = null;
    target.stackTimelineHour20 = null;
    target.stackTimelineHour19 = null;
    target.stackTimelineHour18 = null;
    target.stackTimelineHour17 = null;
    target.stackTimelineHour16 = null;
    target.stackTimelineHour15 = null;
    target.stackTimelineHour14 = null;
    target.stackTimelineHour13 = null;
    target.stackTimelineHour12 = null;
    target.stackTimelineHour11 = null;
    target.stackTimelineHour10 = null;
    target.stackTimelineHour9 = null;
    target.stackTimelineHour8 = null;
    target.stackTimelineHour7 = null;
    target.stackTimelineHour6 = null;
    target.stackTimelineHour5 = null;
    target.stackTimelineHour4 = null;
    target.stackTimelineHour3 = null;
    target.stackTimelineHour2 = null;
    target.stackTimelineHour1 = null;
    target.stackTimelineHour0 = null;
    target.layoutEvents = null;
  }
}
