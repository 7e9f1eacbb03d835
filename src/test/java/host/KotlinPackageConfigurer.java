package host;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric leaves every class under "kotlin." to the host's loader, but the app keeps a few of its own
 * helpers in kotlin packages (kotlin/reflect/g0_2.kt and others): loaded outside the sandbox, their members that take
 * Android types (Context, View, Parcel) fail with a loader constraint violation. The sandbox loads the kotlin packages
 * too, as a device's one loader does.
 */
public class KotlinPackageConfigurer extends AndroidConfigurer {
    @Inject
    public KotlinPackageConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.packagesToNotAcquire.remove("kotlin.");
    }
}
