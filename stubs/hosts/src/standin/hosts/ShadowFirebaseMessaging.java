// Stand-in for Firebase Cloud Messaging (a host): it is not rebuilt; this Robolectric shadow plays its part.
package standin.hosts;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Hands out the registration token as Firebase would once the device is registered. Messages are
 * delivered by calling the app's FirebaseMessagingService directly, as Firebase would.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /** The token Firebase has given this installation. */
    public static String token = "standin-fcm-token";

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
