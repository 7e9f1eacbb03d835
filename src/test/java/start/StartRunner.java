package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The start runner: does the Android host's part of starting the app, and no more. It starts the
 * replacement library server from stubs/ on the MOCK environment's port, points the app at that
 * environment, lets Robolectric create the manifest's Application and launch its launcher activity
 * (following the activities the app starts), runs the main looper until the screen settles, then
 * prints the texts on the screen and writes a screenshot to target/start.png.
 * Not a test (its name keeps it out of the test run); the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class StartRunner {
    @Test
    public void start() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        ServerUrl mock = (ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK);
        LibraryServer server = new LibraryServer(null);
        server.start(URI.create(mock.url).getPort());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(launch);
            List<String> texts = settle();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; texts = settle()) {
                activity = launch(next);
            }
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts) {
                System.out.println(text);
            }
            screenshot(top(activity), new File("target/start.png"));
        } finally {
            server.stop();
        }
    }

    /** The activity on top: the last one launched. */
    private static Activity current;

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
        return current;
    }

    /** Runs the main looper, letting background calls answer, until the texts on screen stop changing. */
    private static List<String> settle() throws InterruptedException {
        List<String> last = null;
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            List<String> now = new ArrayList<>();
            View root = currentRoot();
            if (root != null) {
                texts(root, now);
            }
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
        return last;
    }

    private static View currentRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current == null ? null : current.getWindow().getDecorView();
    }

    private static View top(Activity activity) {
        View root = currentRoot();
        return root != null ? root : activity.getWindow().getDecorView();
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.add(text.getText().toString());
            } else if (text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
