/*
 * Checks what the application does as the process starts under Robolectric. The App object hands
 * out the Controller singleton as its observer, a LocationProviderBroadcastReceiver is registered
 * for provider changes, and the default font reaches the views of a screen. The receiver check
 * runs before StandInSession.begin and before any activity is built, so it sees only what
 * application start registered.
 */
package com.lanvato.apps.hogar;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.TextView;

import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.utils.LocationProviderBroadcastReceiver;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The process start (App creates the Controller, the default font and the provider receiver). */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    @After
    public void tearDown() {
        // Ends StandInSession's background tasks after each test, whether it passed or failed.
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void appStartCreatesTheControllerTheDefaultFontAndTheProviderReceiver() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app.getObserver(), Controller.getInstance());
        boolean providerReceiver = false;
        // The flag turns true only if some registered receiver is the provider receiver and its
        // filter has PROVIDERS_CHANGED_ACTION; the |= keeps it true once found.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            providerReceiver |= w.broadcastReceiver instanceof LocationProviderBroadcastReceiver
                    && w.intentFilter.hasAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        assertTrue(providerReceiver);

        StandInSession.begin();
        StartupActivity a = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The panel title is the first child of layout_admin; assertSame passes only if
        // TypefaceUtils.load hands back the very Typeface object set on that view.
        TextView panelTitle = (TextView) ((android.view.ViewGroup) a.findViewById(R.id.layout_admin)).getChildAt(0);
        assertSame(TypefaceUtils.load(app.getAssets(), app.getString(R.string.font_regular)), panelTitle.getTypeface());
    }
}
