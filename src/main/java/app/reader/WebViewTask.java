/*
 * Runnable that holds one string value and, depending on the action code, uses it in one of four
 * ways on an R2WebView. Action 0 passes the value to setRatio and shows the view for fixed-layout
 * publications. Action 1 posts a PageCountEvent using the value as fingerprint, and action 2 posts
 * an OnSmilItemClicked using it as item id. Any other code asks the script to check the anchor
 * taken from the value.
 */
package app.reader;

import android.view.View;
import app.epub.PublicationContainer;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewTask implements Runnable {
    public final int action;
    public final R2WebView webView;
    public final String value;

    public WebViewTask(R2WebView r2WebView, String value, int action) {
        this.action = action;
        this.webView = r2WebView;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        String value = this.value;
        R2WebView r2WebView = this.webView;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                Intrinsics.checkNotNullParameter(value, "$ratio");
                // The value is inserted without quotes, so it is read as a JavaScript expression;
                // a value of 1.5 gives setRatio(1.5);.
                r2WebView.evaluateJavascript("setRatio(" + value + ");", null);
                PublicationContainer publication = r2WebView.getPublication();
                if (publication != null && kotlin.reflect.g0_2.isFixedLayout(publication)) {
                    // This branch only ever sets the view to VISIBLE; for reflowable or missing
                    // publications the visibility stays as it was.
                    r2WebView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                Intrinsics.checkNotNullParameter(value, "$fingerprint");
                // The position and page count are read at the moment the task runs, not when it
                // was created.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PageCountEvent(r2WebView.getPosition(), r2WebView.getNumPages(), value));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                Intrinsics.checkNotNullParameter(value, "$id");
                String url = r2WebView.getUrl();
                // When the view has no URL, no event is posted.
                if (url != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OnSmilItemClicked(r2WebView.getMyId(), url, value));
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                // The anchor is the text after the last #, or the whole value when there is none.
                // Both chapter.xhtml#p3 and p3 give checkAnchor("p3");.
                r2WebView.evaluateJavascript("checkAnchor(\"" + kotlin.text.StringsKt.substringAfterLast(value, "#", value) + "\");", null);
                return;
        }
    }
}
