package host;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part for the manifest's receivers. On a device a manifest receiver is created for each
 * broadcast it gets, after the Application's onCreate; Robolectric creates every manifest receiver
 * once while it installs the app, before the content providers and the Application's onCreate, so a
 * receiver that reaches for the app while it is built fails there. This hands Robolectric a receiver
 * that creates the manifest's receiver for each broadcast, as the device does. Registered in
 * robolectric.properties for the tests and the start runner that start the app.
 */
@Implements(AppComponentFactory.class)
public class ShadowManifestReceivers {

    @Implementation
    protected BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent) {
        return new PerBroadcast(cl, className);
    }

    /** Creates the named receiver for each broadcast and hands the broadcast to it. */
    static final class PerBroadcast extends BroadcastReceiver {
        final ClassLoader loader;
        final String className;

        PerBroadcast(ClassLoader loader, String className) {
            this.loader = loader;
            this.className = className;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastReceiver receiver;
            try {
                receiver = (BroadcastReceiver) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate receiver " + className, e);
            }
            receiver.setPendingResult(getPendingResult());
            receiver.onReceive(context, intent);
            if (receiver.getPendingResult() == null) {
                // The receiver kept the broadcast open (goAsync) and finishes it itself.
                goAsync();
            }
        }
    }
}
