// Stand-in for the phone's geocoding service (a host: Google's servers): this Robolectric shadow answers from the Gazetteer.
package standin.hosts;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Geocoder.getFromLocation answers the Gazetteer entry nearest to the point, as the address the
 * geocoding service would give for it (street, number, postal code, locality, coordinates).
 */
@Implements(Geocoder.class)
public class GeocoderHost {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Gazetteer.Entry e = Gazetteer.nearest(latitude, longitude);
        if (e != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(e.number);
            address.setThoroughfare(e.street);
            address.setSubThoroughfare(e.number);
            address.setPostalCode(e.postalCode);
            address.setLocality(e.locality);
            address.setAddressLine(0, e.address());
            address.setLatitude(e.lat);
            address.setLongitude(e.lng);
            found.add(address);
        }
        return found;
    }
}
