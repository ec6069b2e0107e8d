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
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MqttService.class),
                service.onBind(new Intent(application, MqttService.class)));
    }
}
