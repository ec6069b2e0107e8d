// Stand-in for Google Maps (a host: its renderer is a Play services module): a plain map that records what is drawn, not a renderer.
package standin.hosts;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Maps is a host (its renderer is a Play services module): a MapView's map becomes ready as
 * on a phone (on the main looper), and the map records what the screen draws on it (markers,
 * circles, camera moves); nothing is rendered.
 */
@Implements(MapView.class)
public class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {

    /** One call the screen made on the map or on something it drew: "addCircle", "setRadius"... */
    public static final class Drawn {
        public final String call;
        public final Object[] args;

        Drawn(String call, Object[] args) {
            this.call = call;
            this.args = args == null ? new Object[0] : args;
        }
    }

    public static final List<Drawn> drawn = new ArrayList<>();

    /** A new process: nothing recorded (called by the test session; Robolectric resets only its own shadows). */
    public static void reset() {
        synchronized (drawn) {
            drawn.clear();
        }
    }

    /** The calls of that name, in order. */
    public static List<Drawn> calls(String name) {
        List<Drawn> found = new ArrayList<>();
        synchronized (drawn) {
            for (Drawn d : drawn) {
                if (d.call.equals(name)) {
                    found.add(d);
                }
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            synchronized (drawn) {
                drawn.add(new Drawn(method.getName(), args));
            }
            Class<?> r = method.getReturnType();
            if (r.isInterface()) {
                return recorder(r);
            }
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            if (r == float.class) {
                return 0f;
            }
            if (r == double.class) {
                return 0d;
            }
            if (r == long.class) {
                return 0L;
            }
            return null;
        });
    }

    /** The map handed to a MapView's callback; the factories the screens use are ready with it. */
    public static GoogleMap map() {
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(recorder(com.google.android.gms.internal.maps.zze.class));
        return new GoogleMap(recorder(IGoogleMapDelegate.class));
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map()));
    }
}
