/*
 * Runnable that forwards a tap to the page script of an R2WebView by evaluating handleFXLTap. The
 * call carries the tap's absolute coordinates, the viewport width and height, the fixed flag and
 * the item ids joined into one string. The script's result is ignored.
 */
package app.reader;


import app.reader.fxl.TapInfo;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FxlTapTask implements Runnable {
    public final boolean isFixed;
    public final List itemIds;
    public final TapInfo tapInfo;
    public final R2WebView webView;
    public final int viewportHeight;
    public final int viewportWidth;

    public FxlTapTask(R2WebView r2WebView, TapInfo tapInfo, int viewportWidth, int viewportHeight, boolean isFixed, List itemIds) {
        this.webView = r2WebView;
        this.tapInfo = tapInfo;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.isFixed = isFixed;
        this.itemIds = itemIds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        R2WebView r2WebView = this.webView;
        // Each of these three checks throws NullPointerException on a null value before any script
        // is built.
        Intrinsics.checkNotNullParameter(r2WebView, "this$0");
        TapInfo tapInfo = this.tapInfo;
        Intrinsics.checkNotNullParameter(tapInfo, "$tapInfo");
        List list = this.itemIds;
        Intrinsics.checkNotNullParameter(list, "$ids");
        // Ids are joined with commas, with no prefix, postfix or limit, so [a, b] becomes a,b and
        // an empty list gives an empty string.
        String joinedIds = kotlin.collections.CollectionsKt.joinToString(list, ",", "", "", -1, "...", null);
        StringBuilder sb = new StringBuilder("handleFXLTap(");
        sb.append(tapInfo.absX);
        sb.append(", ");
        sb.append(tapInfo.absY);
        sb.append(", ");
        sb.append(this.viewportWidth);
        sb.append(", ");
        sb.append(this.viewportHeight);
        sb.append(", ");
        sb.append(this.isFixed);
        // The ids are passed as one quoted JavaScript string, for example handleFXLTap(10, 20,
        // 800, 600, true, "a,b");.
        sb.append(", \"");
        r2WebView.evaluateJavascript(sb.append(joinedIds).append("\");").toString(), null);
    }
}
