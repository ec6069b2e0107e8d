// Stand-in for the address data behind Google's Places and geocoding servers (hosts that can't be had here).
package standin.hosts;

import android.location.Location;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A few addresses with their coordinates, read from standin-gazetteer.json (stubs/hosts/data, on
 * the test class path), searched by text for ShadowPlaces and by nearness for GeocoderHost.
 */
public final class Gazetteer {

    /** One address: its street and number, postal code, locality and coordinates. */
    public static final class Entry {
        public String id;
        public String street;
        public String number;
        public String postalCode;
        public String locality;
        public double lat;
        public double lng;

        public String name() {
            return street + " " + number;
        }

        public String address() {
            return name() + ", " + postalCode + " " + locality;
        }
    }

    private static List<Entry> entries;

    private Gazetteer() {
    }

    static synchronized List<Entry> entries() {
        if (entries == null) {
            try (InputStream in = Gazetteer.class.getResourceAsStream("/standin-gazetteer.json")) {
                entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Book.class).entries;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in: cannot read standin-gazetteer.json", e);
            }
        }
        return entries;
    }

    /** The entries whose address holds every word of the text, without regard to case or accents. */
    static List<Entry> search(String text) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries()) {
            boolean all = true;
            for (String word : plain(text).split("[\\s,]+")) {
                all &= plain(e.address()).contains(word);
            }
            if (all) {
                found.add(e);
            }
        }
        return found;
    }

    static Entry byId(String id) {
        for (Entry e : entries()) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The entry nearest to the point. */
    static Entry nearest(double lat, double lng) {
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Entry e : entries()) {
            Location.distanceBetween(lat, lng, e.lat, e.lng, distance);
            if (distance[0] < bestDistance) {
                best = e;
                bestDistance = distance[0];
            }
        }
        return best;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static final class Book {
        List<Entry> entries;
    }
}
