/*
 * Runnable that passes an R2WebView's id, a fingerprint, an incremented retry count, and a width
 * and height to AutoViewport.setDimensions in the page script. The script's result is ignored.
 */
package app.reader;


import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class ViewportDimensionsTask implements Runnable {
    public final String fingerPrint;
    public final float height;
    public final String retry;
    public final R2WebView webView;
    public final float width;

    public ViewportDimensionsTask(R2WebView r2WebView, String fingerPrint, String retry, float width, float height) {
        this.webView = r2WebView;
        this.fingerPrint = fingerPrint;
        this.retry = retry;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public final void run() {
        R2WebView r2WebView = this.webView;
        // A null view, fingerprint or retry throws NullPointerException before the script is
        // built.
        Intrinsics.checkNotNullParameter(r2WebView, "this$0");
        String fingerPrint = this.fingerPrint;
        Intrinsics.checkNotNullParameter(fingerPrint, "$fingerprint");
        String retry = this.retry;
        Intrinsics.checkNotNullParameter(retry, "$retry");
        String myId = r2WebView.getMyId();
        StringBuilder script = new StringBuilder("AutoViewport.setDimensions(\"").append(myId).append("\", \"").append(fingerPrint).append("\", ");
        // retry arrives as a decimal string and is passed on plus one, so "2" becomes 3. A
        // non-numeric string throws NumberFormatException, and nothing is evaluated.
        script.append(Integer.parseInt(retry) + 1);
        script.append(", ");
        // Floats print in Java form, so a width of 360 appears as 360.0.
        script.append(this.width);
        script.append(", ");
        script.append(this.height);
        script.append(");");
        r2WebView.evaluateJavascript(script.toString(), null);
    }
}
