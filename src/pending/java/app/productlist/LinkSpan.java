package app.productlist;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.listeners.SuggestionItem;

import com.typesafe.config.impl.f1_2;

public final class LinkSpan extends ClickableSpan {
    public final String linkText;

    public LinkSpan(String linkText) {
        this.linkText = linkText;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View textView) {
        f1_2.p(textView, "textView");
        // Each click builds a new SuggestionItem carrying linkText. The clicked view is used only
        // for the non-null check.
        org.greenrobot.eventbus.e_2.b().g(new SuggestionItem(this.linkText));
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        f1_2.p(textPaint, "ds");
        super.updateDrawState(textPaint);
        // This must come after super.updateDrawState, which would otherwise turn the underline
        // back on.
        textPaint.setUnderlineText(false);
    }
}
