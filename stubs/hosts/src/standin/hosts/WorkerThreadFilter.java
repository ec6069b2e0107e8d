// Stand-in for the phone's text filtering (the host's part): android.widget.Filter runs as on a phone.
package standin.hosts;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

/**
 * On a phone a Filter runs performFiltering on its own worker thread and publishes on the caller's
 * looper; Robolectric's ShadowFilter runs it in the caller. This empty shadow takes its place, so
 * Android's own Filter code runs, and a filter may block on a host's answer (Places autocomplete).
 */
@Implements(Filter.class)
public class WorkerThreadFilter {
}
