// Stand-in for the Android runtime as Retrofit detects it (the host's part under Robolectric's JVM).
package standin.hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Retrofit picks its Android platform, which delivers enqueued calls' callbacks on the main thread,
 * only when the VM is Dalvik; on a phone it always is. Under Robolectric's JVM it would pick the
 * plain Java platform and call back on OkHttp's threads, so this hands it the Android one.
 */
@Implements(className = "retrofit2.Platform")
public class ShadowRetrofitPlatform {

    private static Object android;

    @Implementation
    protected static Object findPlatform() {
        if (android == null) {
            android = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
                    ShadowRetrofitPlatform.class.getClassLoader(), "retrofit2.Platform$Android"));
        }
        return android;
    }
}
