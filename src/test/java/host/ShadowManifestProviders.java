package host;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;
import java.util.Comparator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Host part for the manifest's content providers. On a device the process installs the manifest's
 * providers (highest initOrder first) before it calls the Application's onCreate, and libraries
 * start themselves there (FirebaseInitProvider sets up the default FirebaseApp); Robolectric leaves
 * them out. This installs them at that point, as the device does. Registered in
 * robolectric.properties for the tests and the start runner that start the app; it extends
 * Robolectric's own shadow of Instrumentation, which the rest of Robolectric relies on.
 */
@Implements(Instrumentation.class)
public class ShadowManifestProviders extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name, true, app.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                provider.attachInfo(app, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        }
        app.onCreate();
    }
}
