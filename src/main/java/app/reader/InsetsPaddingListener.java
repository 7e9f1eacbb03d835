/*
 * Window-insets listener for an R2WebView. It first applies the incoming insets to the view
 * itself, then dispatches the result to each child. It returns only system-bar insets, taking on
 * each side the smallest value among the view's own insets and every child's result. The insets
 * Rect is a field reused and overwritten on each call, so the listener keeps working state between
 * calls.
 */
package app.reader;

import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    /**
     * Scratch rectangle; after a call it holds the system-bar insets of the last result.
     */
    public final Rect insets = new Rect();
    public final R2WebView webView;

    public InsetsPaddingListener(R2WebView r2WebView) {
        this.webView = r2WebView;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(windowInsetsCompat, "originalInsets");
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        Intrinsics.checkNotNullExpressionValue(applied, "onApplyWindowInsets(...)");
        // Consumed insets are returned unchanged, and the children get no dispatch in that case.
        if (applied.isConsumed()) {
            return applied;
        }
        // The view's own system-bar insets are the starting values, so no child can raise any side
        // above them.
        Insets insets = applied.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        Rect rect = this.insets;
        rect.left = insets.left;
        rect.top = insets.top;
        rect.right = insets.right;
        rect.bottom = insets.bottom;
        R2WebView r2WebView = this.webView;
        int childCount = r2WebView.getChildCount();
        // keep the smallest system-bar inset reported by any child
        for (int i = 0; i < childCount; i++) {
            // Every child receives the view's applied insets, not the narrowed rectangle, so one
            // child's result does not change what its siblings see.
            Insets childInsets = ViewCompat.dispatchApplyWindowInsets(r2WebView.getChildAt(i), applied).getInsets(WindowInsetsCompat.Type.systemBars());
            Intrinsics.checkNotNullExpressionValue(childInsets, "getInsets(...)");
            int childLeft = childInsets.left;
            int left = rect.left;
            if (childLeft <= left) {
                left = childLeft;
            }
            rect.left = left;
            int childTop = childInsets.top;
            int top = rect.top;
            if (childTop <= top) {
                top = childTop;
            }
            rect.top = top;
            int childRight = childInsets.right;
            int right = rect.right;
            if (childRight <= right) {
                right = childRight;
            }
            rect.right = right;
            int childBottom = childInsets.bottom;
            int bottom = rect.bottom;
            if (childBottom <= bottom) {
                bottom = childBottom;
            }
            rect.bottom = bottom;
        }
        // Only system-bar insets are carried into the result, and other inset types from the input
        // are dropped. For example, a view with top 80 and children reporting 80 and 0 yields top
        // 0.
        WindowInsetsCompat result = new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(rect)).build();
        Intrinsics.checkNotNullExpressionValue(result, "build(...)");
        return result;
    }
}
