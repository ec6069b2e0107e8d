// Stand-in for the phone's media store (a host): it is not rebuilt; this Robolectric shadow plays its part.
package standin.hosts;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Reads the image a URI holds, as MediaStore.Images.Media.getBitmap does: it opens the URI through
 * the ContentResolver and decodes what it serves. Robolectric's own shadow hands back a blank stub
 * whatever the URI holds.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
