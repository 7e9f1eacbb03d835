/*
 * Makes a stretch of text clickable: a click posts a SuggestionItem carrying the span's text to
 * the default EventBus, and drawing keeps the base link styling but drops the underline.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.listeners.SuggestionItem;


public final class LinkSpan extends ClickableSpan {
    public final String linkText;

    public LinkSpan(String linkText) {
        this.linkText = linkText;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Every subscriber for SuggestionItem on the default bus receives it; the clicked view
        // itself is not used.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SuggestionItem(this.linkText));
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
