/*
 * Mutable holder of two counts, events and events with recordings, both zero until their setters
 * run.
 */
package com.lanvato.apps.hogar.domain.model;

public class EventCalendarVO {
  int events;
  int eventsWithRecording;

  public void setEvents(int eventCalendars) {
    events = eventCalendars;
  }

  public void setEventsWithRecording(int recordings) {
    eventsWithRecording = recordings;
  }

  public int getEvents() {
    return events;
  }

  public int getEventsWithRecording() {
    return eventsWithRecording;
  }
}
