/*
 * Runnable that sizes an R2WebView for its current resource and then reports its measured size to
 * the page script. When a resource URL exists and the resource is reflowable, or the view has no
 * publication, the height becomes wrap-content. Otherwise the view is fitted into its measured
 * bounds at the stored ratio, with widthFirst choosing which side is derived from the other.
 * AutoViewport.setDimensions then receives the view id, the fingerprint, a retry count of 1, and
 * the measured size divided by density.
 */
package app.reader;

import android.util.DisplayMetrics;
import android.view.ViewGroup;


import app.epub.PublicationContainer;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class ViewportSizeTask implements Runnable {
    public final double ratio;
    public final String fingerPrint;
    public final R2WebView webView;
    public final boolean widthFirst;

    public ViewportSizeTask(R2WebView r2WebView, boolean widthFirst, double ratio, String fingerPrint) {
        this.webView = r2WebView;
        this.widthFirst = widthFirst;
        this.ratio = ratio;
        this.fingerPrint = fingerPrint;
    }

    @Override // java.lang.Runnable
    public final void run() {
        R2WebView r2WebView = this.webView;
        Intrinsics.checkNotNullParameter(r2WebView, "this$0");
        String fingerPrint = this.fingerPrint;
        Intrinsics.checkNotNullParameter(fingerPrint, "$fingerprint");
        String resourceUrl = r2WebView.getResourceUrl();
        boolean wrapHeight = false;
        // Without a resource URL the fitting branch runs, even when no publication is set.
        if (resourceUrl != null) {
            PublicationContainer publication = r2WebView.getPublication();
            if (publication == null || kotlin.reflect.g0_2.isResourceReflowable(publication, resourceUrl)) {
                wrapHeight = true;
            }
        }
        if (wrapHeight) {
            ViewGroup.LayoutParams layoutParams = r2WebView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the width is left as it was.
            layoutParams.height = -2;
            r2WebView.setLayoutParams(layoutParams);
        } else {
            // fit the view into the measured bounds while keeping the aspect ratio
            int measuredHeight = r2WebView.getMeasuredHeight();
            int measuredWidth = r2WebView.getMeasuredWidth();
            double ratio = this.ratio;
            boolean widthFirst = this.widthFirst;
            if (widthFirst) {
                // Width is derived from height here. Example: a view measured 1000 wide and 1200
                // high at ratio 1.5 gives fittedWidth 800, minWidth 800 and scaledHeight 1200.
                // That fits, so the view becomes 800 by 1200.
                int fittedWidth = (int) (measuredHeight / ratio);
                int minWidth = Math.min(measuredWidth, fittedWidth);
                int scaledHeight = (int) (minWidth * ratio);
                if (scaledHeight <= measuredHeight) {
                    fittedWidth = minWidth;
                    measuredHeight = scaledHeight;
                }
                ViewGroup.LayoutParams layoutParams2 = r2WebView.getLayoutParams();
                layoutParams2.width = fittedWidth;
                layoutParams2.height = measuredHeight;
                r2WebView.setLayoutParams(layoutParams2);
            } else {
                // Height is derived from width here. Example: the same 1000 by 1200 view at ratio
                // 1.5 gives fittedHeight 666, minHeight 666 and scaledWidth 999. That fits, so the
                // view becomes 999 wide and 666 high.
                int fittedHeight = (int) (measuredWidth / ratio);
                int minHeight = Math.min(measuredHeight, fittedHeight);
                int scaledWidth = (int) (minHeight * ratio);
                if (scaledWidth <= measuredWidth) {
                    fittedHeight = minHeight;
                    measuredWidth = scaledWidth;
                }
                ViewGroup.LayoutParams layoutParams3 = r2WebView.getLayoutParams();
                layoutParams3.width = measuredWidth;
                layoutParams3.height = fittedHeight;
                r2WebView.setLayoutParams(layoutParams3);
            }
        }
        // setLayoutParams only requests a new layout, so the measured sizes read next may still be
        // the ones from before it. Dividing by density turns pixels into dp, so 1080 px at density
        // 2.75 gives about 392.7.
        DisplayMetrics displayMetrics = r2WebView.getResources().getDisplayMetrics();
        float measuredWidth2 = r2WebView.getMeasuredWidth() / displayMetrics.density;
        float measuredHeight2 = r2WebView.getMeasuredHeight() / displayMetrics.density;
        // The retry count starts at 1 here, while ViewportDimensionsTask sends a stored retry
        // string plus one.
        StringBuilder script = new StringBuilder("AutoViewport.setDimensions(\"").append(r2WebView.getMyId()).append("\", \"").append(fingerPrint).append("\", 1, ");
        script.append(measuredWidth2);
        script.append(", ");
        script.append(measuredHeight2);
        script.append(");");
        r2WebView.evaluateJavascript(script.toString(), null);
    }
}
