/*
 * Feeds a list that shows one month of days. Each entry in rows is either a marker string or a
 * timeline day. A marker string becomes a button that moves to the previous or next month. A
 * timeline day becomes either an empty-day label or a full day card. On a day card the adapter
 * draws each hour's minutes as colored strips. It then gathers the day's events into groups that
 * fall within 90 minutes of each other, and places one thumbnail per group at a height equal to
 * its minute of the day. Header labels and the check for today both take month and year from the
 * shared date field. Every user action reaches the caller only through
 * ContinuousRecordingDayClipsListener.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineDay;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineHour;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineMinute;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.view.custom.ContinuousRecordingIntervalView;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * getItemViewType and onBindViewHolder classify a row with the same tests. A new kind of row needs
 * matching branches in both, plus a layout in onCreateViewHolder.
 */
public class ContinuousRecordingDayClipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder treats every value other
     * than 0, 1 and 3 as a day card.
     */
    private static final int ITEM_VIEW_TYPE_PREV_MONTH = 0;
    private static final int ITEM_VIEW_TYPE_NEXT_MONTH = 1;
    private static final int ITEM_VIEW_TYPE_EMPTY_DAY = 3;
    private static final int ITEM_VIEW_TYPE_DAY = 4;


    /**
     * Holds only Strings and MobileApiCameraTimelineDay objects; any other type fails the cast in
     * getItemViewType. The list is held by reference, so changes the caller makes show up after
     * the adapter is notified.
     */
    private List<Object> rows;
    /**
     * Only MONTH and YEAR are read from it, for the header labels and the today check. Every day
     * in rows is therefore shown as part of this month.
     */
    private Calendar date;
    /**
     * Passed to Utils.getSensorIcon to pick the icon for events that have no thumbnail.
     */
    private List<SensorVO> sensors;

    private ContinuousRecordingDayClipsListener listener;

    /**
     * Used to inflate thumbnails, create minute views, and read colors and strings.
     */
    private Context context;


    public ContinuousRecordingDayClipsAdapter(List<SensorVO> sensors, List<Object> rows, Calendar date,
                                              ContinuousRecordingDayClipsListener listener, Context context) {
        this.sensors = sensors;
        this.rows = rows;
        this.date = date;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Marker strings count as rows too, so the month buttons take list positions like any day.
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The final else branch makes the day card the default, so ITEM_VIEW_TYPE_DAY and any
        // unknown code both inflate clip_item_day.
        if (viewType == ITEM_VIEW_TYPE_PREV_MONTH) {

            // Navigate to previous month item view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_item_prev_month, parent, false);
            viewHolder = new ContinuousRecordingPrevMonthViewHolder(view);

        } else if (viewType == ITEM_VIEW_TYPE_NEXT_MONTH) {

            // Navigate to next month item view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_item_next_month, parent, false);
            viewHolder = new ContinuousRecordingNextMonthViewHolder(view);

        } else if (viewType == ITEM_VIEW_TYPE_EMPTY_DAY) {

            // Empty day item view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_item_emtpy_day, parent, false);
            viewHolder = new ContinuousRecordingEmptyDayViewHolder(view);

        } else {

            // Day item view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_item_day, parent, false);
            viewHolder = new ContinuousRecordingDayViewHolder(view);

        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        int type = 0;

        Object row = rows.get(position);

        if (row instanceof String) {
            // Means prev or next month item
            String text = (String) row;

            // Only the exact text ITEM_VIEW_TYPE_PREV_MONTH gives the previous-month type. Any
            // other string, whatever its text, is treated as next month.
            if (text.equals("ITEM_VIEW_TYPE_PREV_MONTH")) {
                type = ITEM_VIEW_TYPE_PREV_MONTH;
            } else {
                type = ITEM_VIEW_TYPE_NEXT_MONTH;
            }

        } else {

            // Every row that is not a string is cast to a timeline day. day.isEmpty() alone
            // decides between the empty label and the full card.
            MobileApiCameraTimelineDay day = (MobileApiCameraTimelineDay) row;

            if (day.isEmpty()) {
                type = ITEM_VIEW_TYPE_EMPTY_DAY;
            } else {
                type = ITEM_VIEW_TYPE_DAY;
            }

        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Repeats the tests from getItemViewType, so each cast below matches the holder that
        // onCreateViewHolder built for the same code.
        Object row = rows.get(position);

        if (row instanceof String) {

            // Means prev or next month item
            String text = (String) row;

            if (text.equals("ITEM_VIEW_TYPE_PREV_MONTH")) {
                ContinuousRecordingPrevMonthViewHolder prevMonthViewHolder = (ContinuousRecordingPrevMonthViewHolder) holder;
                bindContinuousRecordingPrevMonthViewHolder(prevMonthViewHolder);

            } else {
                ContinuousRecordingNextMonthViewHolder nextMonthViewHolder = (ContinuousRecordingNextMonthViewHolder) holder;
                bindContinuousRecordingNextMonthViewHolder(nextMonthViewHolder);
            }

        } else {

            MobileApiCameraTimelineDay day = (MobileApiCameraTimelineDay) row;

            if (day.isEmpty()) {
                // Empty day item view
                ContinuousRecordingEmptyDayViewHolder emptyDayViewHolder = (ContinuousRecordingEmptyDayViewHolder) holder;
                bindContinuousRecordingEmptyDayViewHolder(day, emptyDayViewHolder);

            } else {
                // Day item view
                ContinuousRecordingDayViewHolder dayViewHolder = (ContinuousRecordingDayViewHolder) holder;
                bindContinuousRecordingDayViewHolder(day, dayViewHolder);
            }

        }

    }

    /**
     * Redraws the whole card from nothing: the header and tag, each hour's stack and its tap tag,
     * the event thumbnails, and finally which hour rows are shown. Every container is emptied or
     * reset first, because RecyclerView hands back holders that still show a previous day.
     */
    private void bindContinuousRecordingDayViewHolder(MobileApiCameraTimelineDay day, ContinuousRecordingDayViewHolder holder) {

        // Fill the header using the day
        holder.textViewDayHeader.setText(getDayHeaderLabel(day.getDay()));

        // Store the same day header's tag
        holder.itemView.setTag(getDayHeaderLabel(day.getDay()));

        // Clean up the event's layout container
        holder.layoutEvents.removeAllViews();

        // Iterate over the day's hours and fill the hour layout
        List<HubEventVO> dayEvents = new ArrayList<>();
        // Hours are matched to stacks by their position in day.getHours(), not by hour.getHour().
        // Index 0 draws into stackTimelineHour23 and index 23 into stackTimelineHour0. A list of
        // more than 24 hours throws IndexOutOfBoundsException on stackTimelineHours.
        for (int index = 0; index < day.getHours().size(); index++) {

            MobileApiCameraTimelineHour hour = day.getHours().get(index);
            ContinuousRecordingIntervalView hourLayoutView = holder.stackTimelineHours.get(index);

            // Drops the minute views from the previous bind. Without this, a recycled stack would
            // gain a second set of children.
            hourLayoutView.removeAllViews();

            // An empty hour gets one full-height grey view. Otherwise each minute adds one equally
            // weighted strip, orange when it has intervals and grey when not, so 60 minutes split
            // the stack into 60 strips.
            if (hour.isEmpty()) {

                // Fill the whole hour with a single grey interval
                addEmptyHour(hourLayoutView);

            } else {

                // Iterate over the hour's minutes
                for (MobileApiCameraTimelineMinute minute : hour.getMinutes()) {

                    // Add the minute interval into the view
                    addMinuteToStack(minute.hasIntervals(), hourLayoutView);
                }
            }

            // Store the day and hour as "dd/hh" for the touch listener
            hourLayoutView.setTag(String.format(Locale.getDefault(), "%02d/%02d", day.getDay(), hour.getHour()));

            // Add the interactions
            hourLayoutView.setOnTouchListener(mHourOnTouchListener);

            // Add all the hour events in the day's list
            for (int indexEvent = hour.getEvents().size() - 1; indexEvent >= 0; indexEvent--) {
                // Each hour's events are appended from last to first, so the day list goes hour by
                // hour with each hour reversed. showDayEvents keys each new group by the first
                // event it meets, so this order decides where groups start.
                dayEvents.add((HubEventVO) hour.getEvents().get(indexEvent));
            }

        }

        // Show the events list for the selected day
        if (!dayEvents.isEmpty()) {
            // showDayEvents reads dayEvents.get(0) to find the day's start and end, so it runs
            // only when at least one event exists. On a day with no events the container stays
            // empty after removeAllViews.
            showDayEvents(dayEvents, holder.layoutEvents);
        }

        // Recycled holders may still have hours hidden from a previous bind
        for (LinearLayout linearLayoutHour : holder.linearLayoutHours) {
            // linearLayoutHours runs from hour 0 to hour 23, the reverse of stackTimelineHours, so
            // index i here is hour i.
            linearLayoutHour.setVisibility(View.VISIBLE);
        }

        // If the current day is today it's necessary to not show the future un selectable hours
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Compares the day number with today's day of month, and the adapter date's month and year
        // with the current ones. day.getDay() carries no month of its own.
        if (day.getDay() == currentDay
                && date.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && date.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {

            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            // Hides the rows after the current hour. During hour 14 the loop hides hours 23 down
            // to 15 and leaves 0 to 14 shown. During hour 23 nothing is hidden.
            for (int i = 23; i > currentHour; i--) {
                holder.linearLayoutHours.get(i).setVisibility(View.GONE);
            }

        }

    }

    /**
     * Result of groupKeyForEvent: the key of the group an event joins, and whether that key is new
     * and must be put into the map as a fresh group.
     */
    class EventsGroupKey {
        private long key;
        private boolean newGroup;

        public long getKey() {
            return key;
        }

        public void setKey(long key) {
            this.key = key;
        }

        public boolean isNewGroup() {
            return newGroup;
        }

        public void setNewGroup(boolean newGroup) {
            this.newGroup = newGroup;
        }

        public EventsGroupKey(long key, boolean newGroup) {
            this.key = key;
            this.newGroup = newGroup;
        }
    }

    /**
     * Scans every existing group key for one within 90 minutes of the event (1000*60*45*2 =
     * 5,400,000 ms). If several keys match, the one met last in HashMap iteration order is
     * returned. With no match, the event's own time becomes a new key. Example: a group keyed at
     * 10:00 takes an event at 11:20 but not one at 11:31, which starts a group keyed 11:31. Only
     * keys are compared, so a group never reaches past 90 minutes from its key.
     */
    private EventsGroupKey groupKeyForEvent(HashMap<Long, List<HubEventVO>> groupedEventsByTimestamp, long eventTimestamp) {

        Long key = eventTimestamp;

        boolean newGroup = true;

        for (Map.Entry<Long, List<HubEventVO>> entry : groupedEventsByTimestamp.entrySet()) {

            // Events within 90 minutes of an existing group join that group
            Long timestamp = entry.getKey();
            long rangeMin = timestamp - (1000 * 60 * 45 * 2);
            long rangeMax = timestamp + (1000 * 60 * 45 * 2);

            // Both bounds are inclusive, so an event exactly 90 minutes away still joins the
            // group.
            if (eventTimestamp >= rangeMin && eventTimestamp <= rangeMax) {
                key = timestamp;
                newGroup = false;

            }
        }

        return new EventsGroupKey(key, newGroup);
    }

    /**
     * Groups the events, re-keys each group by the median time of its members, then adds one
     * thumbnail per group in ascending time order. Each position is the number of minutes since
     * midnight of the first event's day, and it goes to addEventsToStack as the bottom margin.
     */
    private void showDayEvents(List<HubEventVO> dayEvents, RelativeLayout layoutEvents) {

        // 1. Group the events that are near in time into one element only

        // a lists of events grouped by its timestamp
        HashMap<Long, List<HubEventVO>> groupedEventsByTimestamp = new HashMap<>();

        // Group the events using the timestamp
        for (HubEventVO event : dayEvents) {

            // Get the holder group key to be stored
            EventsGroupKey eventsGroupKey = groupKeyForEvent(groupedEventsByTimestamp, event.getDate());

            // A key that is not new already exists in the map, so this get never returns null.
            if (!eventsGroupKey.isNewGroup()) {

                // Add the event to the existing group
                groupedEventsByTimestamp.get(eventsGroupKey.getKey()).add(event);

            } else {

                // Create the group
                List<HubEventVO> hubEventsVOList = new ArrayList<>();
                hubEventsVOList.add(event);

                // Create a new entry in the groups
                groupedEventsByTimestamp.put(eventsGroupKey.getKey(), hubEventsVOList);
            }

        }

        // Change the key for each entry into the groupedEventsByTimestamp
        HashMap<Long, List<HubEventVO>> finalGroup = new HashMap<>();
        for (Map.Entry<Long, List<HubEventVO>> entry : groupedEventsByTimestamp.entrySet()) {

            long oldKey = entry.getKey();
            List<HubEventVO> events = entry.getValue();
            // The median replaces the first member's time as the key, so a thumbnail sits near the
            // middle of its group and not at whichever event started it.
            long newKey = getMedianTimestamp(events);

            Log.d("GROUPED_EVENTS", "OldKey: " + oldKey + " -> NewKey: " + newKey);

            finalGroup.put(newKey, events);
        }

        // The re-keyed entries are built in a separate map and copied back only after the loop.
        // Adding keys to a HashMap while iterating its entrySet breaks that iteration.
        groupedEventsByTimestamp.clear();
        groupedEventsByTimestamp.putAll(finalGroup);

        // init day timestamp
        long initDayTimestamp = getInitDayTimestamp(dayEvents.get(0).getDate());
        long dayLimit = getEndDayTimestamp(dayEvents.get(0).getDate());
        long totalTime = dayLimit - initDayTimestamp;
        // Converts milliseconds to whole minutes. A past day runs from 00:00:00 to 23:59:59, which
        // is 86,399,000 ms, or 1439 minutes. For today the end is the current hour's :59:59, for
        // example 899 minutes during hour 14.
        totalTime = totalTime / (1000 * 60);


        // The TreeSet sorts the keys, so thumbnails are added earliest first. Where two overlap,
        // the later group is drawn over the earlier one.
        Set<Long> keys = new TreeSet<>(groupedEventsByTimestamp.keySet());
        for (Long key : keys) {

            // Get the events list for the key
            List<HubEventVO> groupedEvents = groupedEventsByTimestamp.get(key);

            // Keep the last hour's thumbnails inside the visible timeline
            int orderByTime = (int) (key - initDayTimestamp) / (1000 * 60);
            // Groups that fall in the last hour before the end are pulled back to totalTime - 60.
            // With totalTime 1439 and a group at minute 1420, the gap is 19, so 41 is subtracted
            // and the thumbnail sits at 1379.
            if (totalTime - orderByTime < 60) {
                orderByTime -= (60 - ((totalTime - orderByTime)));
            }

            // The number of items hidden behind the shown thumbnail; 0 means the thumbnail stands
            // for a single item.
            int numberOfGroupedEvents = getNumberOfGroupedEvents(groupedEvents);

            // Add the events into the stacked view
            addEventsToStack(groupedEvents, numberOfGroupedEvents, orderByTime, layoutEvents);

        }

    }

    /**
     * Sorts a copy of the members' times and takes the middle value. For an even count it takes
     * the floor of the mean of the two middle values. [10, 20, 30] gives 20, and [10, 20, 30, 40]
     * gives (20 + 30) / 2 = 25. Every group holds at least one event, so the array is never empty
     * here.
     */
    private long getMedianTimestamp(List<HubEventVO> events) {
        long[] timestamps = new long[events.size()];

        for (int i = 0; i < events.size(); i++) {
            timestamps[i] = events.get(i).getDate();
        }

        Arrays.sort(timestamps);
        int middle = timestamps.length / 2;
        long medianValue;
        if (timestamps.length % 2 == 0) {
            long sum = timestamps[middle] + timestamps[middle - 1];
            medianValue = sum / 2;
        } else {
            medianValue = timestamps[middle];
        }

        return medianValue;
    }

    /**
     * Midnight of the timestamp's day in the default time zone. Milliseconds are left as they were
     * in the input; they cancel out against getEndDayTimestamp, since both are called with the
     * same event time.
     */
    private long getInitDayTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 23:59:59 of the timestamp's day, or the end of the current hour when that day is today. That
     * way today's timeline ends where the visible hour rows end.
     */
    private long getEndDayTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (DateUtils.isToday(timestamp)) {
            calendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
        }

        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Each event counts as its record count, or as 1 when it has no records or a count of 0. The
     * total is then reduced by one for the thumbnail itself. One event with 3 records plus one
     * event without records gives 3 + 1 - 1 = 3, shown as +3. A single event with 2 records gives
     * 1, so clicking it opens the group instead of a record.
     */
    private int getNumberOfGroupedEvents(List<HubEventVO> groupedEvents) {
        int numberOfGroupedEvents = 0;
        for (HubEventVO event : groupedEvents) {
            if (event.getRecords() == null || event.getRecords().getCount() == 0) {
                numberOfGroupedEvents += 1;
            } else {
                numberOfGroupedEvents += event.getRecords().getCount();
            }
        }

        return numberOfGroupedEvents -= 1;
    }

    /**
     * Only the header and the tag are set; textViewNoRecordingHeader keeps whatever the layout
     * gives it.
     */
    private void bindContinuousRecordingEmptyDayViewHolder(MobileApiCameraTimelineDay day, ContinuousRecordingEmptyDayViewHolder holder) {

        // Fill the header using the day
        holder.textViewDayHeader.setText(getDayHeaderLabel(day.getDay()));

        // Store the same day header's tag
        holder.itemView.setTag(getDayHeaderLabel(day.getDay()));

    }

    /**
     * Each bind sets a new listener that replaces the old one, so a recycled button fires only
     * once per click.
     */
    private void bindContinuousRecordingNextMonthViewHolder(ContinuousRecordingNextMonthViewHolder holder) {

        // Add the click listener to the button
        holder.buttonNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegate the click to the listener
                listener.onGoToNextMonth();

            }
        });
    }

    /**
     * Works like the next-month button, but forwards to onGoToPreviousMonth.
     */
    private void bindContinuousRecordingPrevMonthViewHolder(ContinuousRecordingPrevMonthViewHolder holder) {

        // Add the click listener to the button
        holder.buttonPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegate the click to the listener
                listener.onGoToPreviousMonth();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Show a thumbnail for an event or a event record
     *
     * @param events                events of the group, the first one is shown
     * @param numberOfGroupedEvents events hidden behind the first one
     * @param orderMinute           minute of the day used as bottom margin
     * @param layoutEvents          container of the thumbnails
     */
    private void addEventsToStack(final List<HubEventVO> events, final int numberOfGroupedEvents, int orderMinute, RelativeLayout layoutEvents) {

        // A fresh view is inflated for each group, so no state such as the +N label carries over
        // between binds. Passing layoutEvents gives the inflater a parent without attaching the
        // view; addView below attaches it with its own params.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.event_record_item, layoutEvents, false);

        // The first event
        final HubEventVO eventVO = events.get(0);

        final TextView eventsHiddenValue = (TextView) view.findViewById(R.id.textViewHiddenEvents);

        final ImageButton imageButton = (ImageButton) view.findViewById(R.id.imageViewEventRecord);

        final TextView textViewSensorIcon = (TextView) view.findViewById(R.id.textViewSensorIcon);

        // Check if the hub event has a record
        if (eventVO.getRecords() != null && eventVO.getRecords().getRecordingList() != null && !eventVO.getRecords().getRecordingList().isEmpty()) {

            // Show the those available records
            final RecordModel.RecordData recordData = eventVO.getRecords().getRecordingList().get(0);

            // Only the first recording of the first event supplies the thumbnail. A null or empty
            // thumbnail string falls back to the sensor icon.
            if (recordData.getThumbnail() != null && !recordData.getThumbnail().equals("")) {

                // Show the thumbnail of the event and not the sensor icon
                ImageGenerator.getService(context)
                        .load(recordData.getThumbnail())
                        .placeholder(R.drawable.event_placeholder)
                        .into(imageButton);

            } else {
                showSensorThumbnail(eventVO, imageButton, textViewSensorIcon);
            }

            // Click listener for the thumbnail
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A lone item opens its first recording, together with the event's time. If
                    // anything is hidden behind it, the whole group is sent instead, with the
                    // members in the order they were grouped.
                    if (numberOfGroupedEvents == 0) {
                        // Get the play request for the record selected
                        listener.onRecordSelected(eventVO.getRecords().getRecordingList().get(0), eventVO.getDate());
                    } else {
                        listener.onEventsGroupSelected(events);
                    }
                }
            });

        } else {
            // Show the sensor icon as thumbnail
            showSensorThumbnail(eventVO, imageButton, textViewSensorIcon);

            // Click listener for the thumbnail
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same choice for an event with no recordings: a lone event is reported by
                    // itself, otherwise the whole group is sent.
                    if (numberOfGroupedEvents == 0) {
                        // Notify the selected event without record
                        listener.onEventSelected(eventVO);
                    } else {
                        listener.onEventsGroupSelected(events);
                    }
                }
            });

        }

        // The badge shows only when items are hidden, for example +3. With 0, it keeps the
        // visibility set in event_record_item.
        if (numberOfGroupedEvents > 0) {
            eventsHiddenValue.setVisibility(View.VISIBLE);
            eventsHiddenValue.setText("+".concat(String.valueOf(numberOfGroupedEvents)));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The thumbnail is anchored bottom-left and raised by its minute of the day, so minute 0
        // sits at the bottom and later times sit higher. For example, 08:30 is minute 510.
        layoutParams.bottomMargin = App.getPXfromDP(orderMinute, context);
        layoutEvents.addView(view, layoutParams);
    }

    /**
     * Show the sensor icon of the event, or the gauge icon when the sensor is unknown
     */
    private void showSensorThumbnail(HubEventVO eventVO, ImageButton imageButton, TextView textViewSensorIcon) {

        // Clears the button background so the icon text view shows in its place.
        imageButton.setBackgroundResource(0);
        textViewSensorIcon.setVisibility(View.VISIBLE);

        int sensorIcon = Utils.getSensorIcon(eventVO.getSensor(), sensors, context);

        // A non-negative result is passed to setText as a string resource id. A negative one falls
        // back to the ho_fd_gauge string.
        if (sensorIcon > -1) {
            // Known icon
            textViewSensorIcon.setText(sensorIcon);
        } else {
            // Default icon
            textViewSensorIcon.setText(context.getString(R.string.ho_fd_gauge));
        }

    }

    /**
     * Add a minute into the provided stack layout
     */
    private void addMinuteToStack(boolean hasInterval, LinearLayout stackTimelineHour) {

        // Height 0 with weight 1 gives every minute the same share of the stack's height, as long
        // as the stack lays out its children vertically.
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;
        view.setLayoutParams(layoutParams);

        if (hasInterval) {
            // Add an orange interval
            view.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else {
            // Add a grey interval
            view.setBackgroundColor(context.getResources().getColor(R.color.grey400));
        }

        // Add view to the timeline
        stackTimelineHour.addView(view);
    }

    /**
     * Fill the whole hour stack with a single grey interval
     */
    private void addEmptyHour(LinearLayout stackTimelineHour) {

        // One MATCH_PARENT child fills the stack, so an empty hour costs one view instead of one
        // per minute.
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Add a grey interval
        view.setBackgroundColor(context.getResources().getColor(R.color.grey400));

        // Add view to the timeline
        stackTimelineHour.addView(view);

    }

    /**
     * Return the day to be shown into the header given the day number
     */
    private String getDayHeaderLabel(int day) {
        // Calendar.MONTH counts from 0, hence the + 1. Day 5 with MONTH 2 gives "05/03/" followed
        // by the year.
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        return String.format(Locale.getDefault(), "%02d/%02d/%d", day, month, year);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    private View.OnTouchListener mHourOnTouchListener = new View.OnTouchListener() {
        // One listener serves every hour stack; the stack's "dd/hh" tag tells it which day and
        // hour were touched. It returns false, leaving the event unconsumed so the view's own
        // touch handling still runs.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Get the selected minute into the hour

                String tag = (String) v.getTag();
                String[] split = tag.split("/");

                int day = Integer.parseInt(split[0]);
                int hour = Integer.parseInt(split[1]);
                float rawY = event.getY();

                // Converts the touch height into a minute counted from the bottom. On a stack 120
                // px tall, y = 30 gives 60 - 30 * 60 / 120 = 45. The top edge gives 60, the bottom
                // edge gives 0, and the cast to int drops any fraction.
                float minutesRawY = 60 - (rawY * 60 / v.getHeight());
                listener.onDayClipSelected(day, hour, (int) minutesRawY);
            }
            return false;
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Listener interface
    ///////////////////////////////////////////////////////////////////////////

    public interface ContinuousRecordingDayClipsListener {

        /**
         * The user pressed the prev month button
         */
        void onGoToPreviousMonth();

        /**
         * The user pressed the next month button
         */
        void onGoToNextMonth();

        /**
         * The user pressed in a empty hour or record
         */
        void onDayClipSelected(int indexDay, int hour, int minute);

        /**
         * A record is selected by the user
         */
        void onRecordSelected(RecordModel.RecordData recordData, long timestamp);

        /**
         * An event without a record has been selected
         */
        void onEventSelected(HubEventVO eventVO);

        /**
         * An events group has been selected
         */
        void onEventsGroupSelected(List<HubEventVO> events);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Holder
    ///////////////////////////////////////////////////////////////////////////

    class ContinuousRecordingPrevMonthViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife.bind fills this field through the matching _ViewBinding class, which throws
         * if the button id is missing from the layout.
         */
        @BindView(R.id.buttonPrevMonth)
        Button buttonPrevMonth;

        public ContinuousRecordingPrevMonthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a day card. ButterKnife fills its 50 annotated fields, then the constructor
     * gathers the hour stacks and hour rows into lists so the adapter can reach them by index.
     */
    class ContinuousRecordingDayViewHolder extends RecyclerView.ViewHolder {

        ///////////////////////////////////////////////////////////////////////////
        // LayoutViews
        ///////////////////////////////////////////////////////////////////////////

        // From top line to bottom ////////////////////

        @BindView(R.id.textViewDayHeader)
        TextView textViewDayHeader;


        /**
         * Each hour has a row and a timeline stack. The adapter hides the row for future hours and
         * draws the minutes into the stack.
         */
        @BindView(R.id.linearLayoutHour23)
        LinearLayout linearLayoutHour23;

        @BindView(R.id.stackTimelineHour23)
        ContinuousRecordingIntervalView stackTimelineHour23;


        @BindView(R.id.linearLayoutHour22)
        LinearLayout linearLayoutHour22;

        @BindView(R.id.stackTimelineHour22)
        ContinuousRecordingIntervalView stackTimelineHour22;


        @BindView(R.id.linearLayoutHour21)
        LinearLayout linearLayoutHour21;

        @BindView(R.id.stackTimelineHour21)
        ContinuousRecordingIntervalView stackTimelineHour21;


        @BindView(R.id.linearLayoutHour20)
        LinearLayout linearLayoutHour20;

        @BindView(R.id.stackTimelineHour20)
        ContinuousRecordingIntervalView stackTimelineHour20;


        @BindView(R.id.linearLayoutHour19)
        LinearLayout linearLayoutHour19;

        @BindView(R.id.stackTimelineHour19)
        ContinuousRecordingIntervalView stackTimelineHour19;


        @BindView(R.id.linearLayoutHour18)
        LinearLayout linearLayoutHour18;

        @BindView(R.id.stackTimelineHour18)
        ContinuousRecordingIntervalView stackTimelineHour18;


        @BindView(R.id.linearLayoutHour17)
        LinearLayout linearLayoutHour17;

        @BindView(R.id.stackTimelineHour17)
        ContinuousRecordingIntervalView stackTimelineHour17;


        @BindView(R.id.linearLayoutHour16)
        LinearLayout linearLayoutHour16;

        @BindView(R.id.stackTimelineHour16)
        ContinuousRecordingIntervalView stackTimelineHour16;


        @BindView(R.id.linearLayoutHour15)
        LinearLayout linearLayoutHour15;

        @BindView(R.id.stackTimelineHour15)
        ContinuousRecordingIntervalView stackTimelineHour15;


        @BindView(R.id.linearLayoutHour14)
        LinearLayout linearLayoutHour14;

        @BindView(R.id.stackTimelineHour14)
        ContinuousRecordingIntervalView stackTimelineHour14;


        @BindView(R.id.linearLayoutHour13)
        LinearLayout linearLayoutHour13;

        @BindView(R.id.stackTimelineHour13)
        ContinuousRecordingIntervalView stackTimelineHour13;


        @BindView(R.id.linearLayoutHour12)
        LinearLayout linearLayoutHour12;

        @BindView(R.id.stackTimelineHour12)
        ContinuousRecordingIntervalView stackTimelineHour12;


        @BindView(R.id.linearLayoutHour11)
        LinearLayout linearLayoutHour11;

        @BindView(R.id.stackTimelineHour11)
        ContinuousRecordingIntervalView stackTimelineHour11;


        @BindView(R.id.linearLayoutHour10)
        LinearLayout linearLayoutHour10;

        @BindView(R.id.stackTimelineHour10)
        ContinuousRecordingIntervalView stackTimelineHour10;


        @BindView(R.id.linearLayoutHour9)
        LinearLayout linearLayoutHour9;

        @BindView(R.id.stackTimelineHour9)
        ContinuousRecordingIntervalView stackTimelineHour9;


        @BindView(R.id.linearLayoutHour8)
        LinearLayout linearLayoutHour8;

        @BindView(R.id.stackTimelineHour8)
        ContinuousRecordingIntervalView stackTimelineHour8;


        @BindView(R.id.linearLayoutHour7)
        LinearLayout linearLayoutHour7;

        @BindView(R.id.stackTimelineHour7)
        ContinuousRecordingIntervalView stackTimelineHour7;


        @BindView(R.id.linearLayoutHour6)
        LinearLayout linearLayoutHour6;

        @BindView(R.id.stackTimelineHour6)
        ContinuousRecordingIntervalView stackTimelineHour6;


        @BindView(R.id.linearLayoutHour5)
        LinearLayout linearLayoutHour5;

        @BindView(R.id.stackTimelineHour5)
        ContinuousRecordingIntervalView stackTimelineHour5;


        @BindView(R.id.linearLayoutHour4)
        LinearLayout linearLayoutHour4;

        @BindView(R.id.stackTimelineHour4)
        ContinuousRecordingIntervalView stackTimelineHour4;


        @BindView(R.id.linearLayoutHour3)
        LinearLayout linearLayoutHour3;

        @BindView(R.id.stackTimelineHour3)
        ContinuousRecordingIntervalView stackTimelineHour3;


        @BindView(R.id.linearLayoutHour2)
        LinearLayout linearLayoutHour2;

        @BindView(R.id.stackTimelineHour2)
        ContinuousRecordingIntervalView stackTimelineHour2;


        @BindView(R.id.linearLayoutHour1)
        LinearLayout linearLayoutHour1;

        @BindView(R.id.stackTimelineHour1)
        ContinuousRecordingIntervalView stackTimelineHour1;


        @BindView(R.id.linearLayoutHour0)
        LinearLayout linearLayoutHour0;

        @BindView(R.id.stackTimelineHour0)
        ContinuousRecordingIntervalView stackTimelineHour0;


        @BindView(R.id.layoutEvents)
        RelativeLayout layoutEvents;


        ///////////////////////////////////////////////////////////////////////////
        // Extra variables
        ///////////////////////////////////////////////////////////////////////////

        List<ContinuousRecordingIntervalView> stackTimelineHours;
        /**
         * The two lists run in opposite orders. stackTimelineHours starts at hour 23, to match
         * positions in day.getHours(). linearLayoutHours starts at hour 0, to match the hour
         * number used when hiding future rows.
         */
        List<LinearLayout> linearLayoutHours;


        ContinuousRecordingDayViewHolder(View itemView) {
            super(itemView);
            // Must run before the lists are built, because every view field is null until binding.
            ButterKnife.bind(this, itemView);

            // Store the stacks and linear layouts
            stackTimelineHours = new ArrayList<ContinuousRecordingIntervalView>();
            stackTimelineHours.add(stackTimelineHour23);
            stackTimelineHours.add(stackTimelineHour22);
            stackTimelineHours.add(stackTimelineHour21);
            stackTimelineHours.add(stackTimelineHour20);
            stackTimelineHours.add(stackTimelineHour19);
            stackTimelineHours.add(stackTimelineHour18);
            stackTimelineHours.add(stackTimelineHour17);
            stackTimelineHours.add(stackTimelineHour16);
            stackTimelineHours.add(stackTimelineHour15);
            stackTimelineHours.add(stackTimelineHour14);
            stackTimelineHours.add(stackTimelineHour13);
            stackTimelineHours.add(stackTimelineHour12);
            stackTimelineHours.add(stackTimelineHour11);
            stackTimelineHours.add(stackTimelineHour10);
            stackTimelineHours.add(stackTimelineHour9);
            stackTimelineHours.add(stackTimelineHour8);
            stackTimelineHours.add(stackTimelineHour7);
            stackTimelineHours.add(stackTimelineHour6);
            stackTimelineHours.add(stackTimelineHour5);
            stackTimelineHours.add(stackTimelineHour4);
            stackTimelineHours.add(stackTimelineHour3);
            stackTimelineHours.add(stackTimelineHour2);
            stackTimelineHours.add(stackTimelineHour1);
            stackTimelineHours.add(stackTimelineHour0);

            // Hour 0 comes first, so linearLayoutHours.get(h) is the row for hour h.
            linearLayoutHours = new ArrayList<LinearLayout>();
            linearLayoutHours.add(linearLayoutHour0);
            linearLayoutHours.add(linearLayoutHour1);
            linearLayoutHours.add(linearLayoutHour2);
            linearLayoutHours.add(linearLayoutHour3);
            linearLayoutHours.add(linearLayoutHour4);
            linearLayoutHours.add(linearLayoutHour5);
            linearLayoutHours.add(linearLayoutHour6);
            linearLayoutHours.add(linearLayoutHour7);
            linearLayoutHours.add(linearLayoutHour8);
            linearLayoutHours.add(linearLayoutHour9);
            linearLayoutHours.add(linearLayoutHour10);
            linearLayoutHours.add(linearLayoutHour11);
            linearLayoutHours.add(linearLayoutHour12);
            linearLayoutHours.add(linearLayoutHour13);
            linearLayoutHours.add(linearLayoutHour14);
            linearLayoutHours.add(linearLayoutHour15);
            linearLayoutHours.add(linearLayoutHour16);
            linearLayoutHours.add(linearLayoutHour17);
            linearLayoutHours.add(linearLayoutHour18);
            linearLayoutHours.add(linearLayoutHour19);
            linearLayoutHours.add(linearLayoutHour20);
            linearLayoutHours.add(linearLayoutHour21);
            linearLayoutHours.add(linearLayoutHour22);
            linearLayoutHours.add(linearLayoutHour23);
        }
    }

    class ContinuousRecordingEmptyDayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are required by the empty-day binding, but the adapter writes only the
         * header.
         */
        @BindView(R.id.textViewDayHeader)
        TextView textViewDayHeader;

        @BindView(R.id.textViewNoRecordingHeader)
        TextView textViewNoRecordingHeader;

        public ContinuousRecordingEmptyDayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ContinuousRecordingNextMonthViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.buttonNextMonth)
        Button buttonNextMonth;

        /**
         * Binding sets buttonNextMonth; its click listener is set again at each bind.
         */
        public ContinuousRecordingNextMonthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
