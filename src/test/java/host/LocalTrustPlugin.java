package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.server.LocalTrust;

/**
 * The host's trust includes the stand-in library server's certificate before the Application is created, as a
 * device's trust store is in place before an app starts: the app may build its HTTP clients during its onCreate.
 * (A Robolectric plugin, named in src/test/resources/META-INF/services.)
 */
public class LocalTrustPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            LocalTrust.install();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
