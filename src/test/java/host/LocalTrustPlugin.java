package host;

import java.security.Provider;
import java.security.Security;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.server.LocalTrust;

/**
 * The host's trust includes the stand-in library server's certificate before the Application is created, as a
 * device's trust store is in place before an app starts: the app may build its HTTP clients during its onCreate.
 * (A Robolectric plugin, named in src/test/resources/META-INF/services.)
 * The JDK's TLS named groups are set up once per JVM; set up while Conscrypt (Robolectric's first security provider)
 * answers for "EC", they fail on its binary curves and the JDK's TLS is broken for the rest of the run (the stand-in
 * server and any JDK HTTPS client, such as Firebase's, then hang). So they are set up here with the JDK's providers.
 */
public class LocalTrustPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            if (provider.getName().equals("Conscrypt")) Security.removeProvider("Conscrypt");
        }
        try {
            Class.forName("sun.security.ssl.NamedGroup", true, null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            for (int i = 0; i < providers.length; i++) {
                if (providers[i].getName().equals("Conscrypt")) Security.insertProviderAt(providers[i], i + 1);
            }
        }
        try {
            LocalTrust.install();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
