// Stand-in for Google's Places servers (a host): they are not rebuilt; this Robolectric shadow answers from the Gazetteer.
package standin.hosts;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.PlacesStatusCodes;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The client of Places 6.x talks to Google's servers (and its classes need a Java 21 runtime), so
 * Places.createClient hands out a client that answers from the Gazetteer: the autocomplete
 * predictions are the entries whose address holds the query's words, and fetchPlace answers the
 * entry's id, name, address and coordinates (NOT_FOUND for an unknown id).
 */
@Implements(Places.class)
public class ShadowPlaces {

    /** The query texts the client was asked to complete, in order. */
    public static final List<String> queries = new CopyOnWriteArrayList<>();

    /** A new process: nothing recorded (called by the test session; Robolectric resets only its own shadows). */
    public static void reset() {
        queries.clear();
    }

    @Implementation
    protected static synchronized PlacesClient createClient(Context context) {
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(),
                new Class<?>[]{PlacesClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("findAutocompletePredictions")) {
                        String query = ((FindAutocompletePredictionsRequest) args[0]).getQuery();
                        queries.add(query);
                        List<AutocompletePrediction> predictions = new ArrayList<>();
                        for (Gazetteer.Entry e : Gazetteer.search(query)) {
                            predictions.add(AutocompletePrediction.builder(e.id).setPrimaryText(e.name())
                                    .setSecondaryText(e.locality).setFullText(e.address()).build());
                        }
                        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
                    }
                    if (method.getName().equals("fetchPlace")) {
                        Gazetteer.Entry e = Gazetteer.byId(((FetchPlaceRequest) args[0]).getPlaceId());
                        if (e == null) {
                            return Tasks.forException(new ApiException(new Status(PlacesStatusCodes.NOT_FOUND)));
                        }
                        return Tasks.forResult(FetchPlaceResponse.newInstance(Place.builder().setId(e.id)
                                .setDisplayName(e.name()).setFormattedAddress(e.address())
                                .setLocation(new LatLng(e.lat, e.lng)).build()));
                    }
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "PlacesClient";
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
