/*
 * Opens the messages screen from the drawer of an admin session and checks that it shows one page
 * of the hub's events by their message text. setUp begins a StandInSession session and pushes the
 * home target onto PagesImpl.stack, so after the drawer tap the stack must be exactly home then
 * messages. Expected texts come from the events StandInSession.state holds for StandInSession.HUB,
 * lower-cased, and every row on screen must match one of them.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.controller.PagesImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The messages list, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class MessagesJobTest {

    @Before
    public void setUp() {
        StandInSession.begin();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void messagesListShowsTheHubEventsMessages() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        // Counted before the screen opens, so the check below expects exactly one more events
        // request.
        int before = StandInSession.requests("GET", "/events").size();

        assertEquals(MessagesFragment.class, MainScreenJobsTest.clickDrawer(activity, R.string.messages).getClass());
        // The drawer tap must push only the messages target on top of home.
        assertEquals(List.of(PagesImpl.TARGET_HOME, PagesImpl.TARGET_MESSAGES), PagesImpl.stack);

        View screen = MainScreenJobsTest.shown(activity).getView();
        RecyclerView list = screen.findViewById(R.id.list_all_messages);
        assertTrue(StandInSession.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // Opening the screen must fire exactly one events request.
        assertEquals(before + 1, StandInSession.requests("GET", "/events").size());
        // one page of the hub's events (the app asks for 25 at most), each shown by its message
        assertEquals(25, list.getAdapter().getItemCount());
        Set<String> messages = new HashSet<>();
        for (JsonElement e : StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonArray("events")) {
            // Rows show messages in lower case, so the expected set is lower-cased too.
            messages.add(e.getAsJsonObject().get("message").getAsString().toLowerCase());
        }
        // Only attached children are checked against the set, while the adapter's count covers all
        // 25 items.
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.message_item_text)).getText().toString();
            assertTrue(text, messages.contains(text));
        }
        assertEquals(activity.getString(R.string.messages),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The loading view is hidden once the list has filled.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutLoading).getVisibility());
    }
}
