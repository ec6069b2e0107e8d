// Stand-in for what Android does for the app's process that Robolectric leaves out (the host's part).
package standin.hosts;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Android creates the content providers of the manifest when the process starts, and starts a
 * service that the app binds. Robolectric does neither, so this does both: every manifest provider
 * is created (Picasso's hands Picasso.get() its context), and the real paho MqttService is created
 * and its binder handed to MqttAndroidClient's bind.
 */
public final class ProcessHost {

    private static MqttService lastMqttService;

    private ProcessHost() {
    }

    @SuppressWarnings("unchecked")
    public static void install(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider(
                            (Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The previous test's process ends here: its MQTT connections close, as they would with the
        // process, so they do not take the same client id back from the new one.
        if (lastMqttService != null) {
            try {
                lastMqttService.onDestroy();
            } catch (RuntimeException e) {
                // its context belonged to the previous test's application
            }
        }
        MqttService service = Robolectric.setupService(MqttService.class);
        lastMqttService = service;
        Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MqttService.class),
                service.onBind(new Intent(application, MqttService.class)));
    }
}
