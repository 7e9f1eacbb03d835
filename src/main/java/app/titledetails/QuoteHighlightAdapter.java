/*
 * Shows a list of strings as plain TextViews in a RecyclerView. It can italicise the quoted part
 * of lines shaped like a quote followed by a dash and further text. The typeface style is fixed
 * once per view holder in onCreateViewHolder, while the italic span is applied per row in
 * onBindViewHolder.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

import app.startup2.ConnectivityChecker;

import java.util.ArrayList;
import java.util.List;

public final class QuoteHighlightAdapter extends RecyclerView.Adapter<TextItemViewHolder> {

    public final boolean bold;

    public final boolean italic;

    public final boolean highlightQuotes;

    /**
     * getItemCount and onBindViewHolder read this list directly, so replacing or changing it needs
     * a matching RecyclerView notify call.
     */
    public List<String> items;

    /**
     * Matches an opening quote mark, the shortest quoted text, a closing quote mark, a space, a
     * hyphen or em dash, a space and at least one more character. Group 2 is the quoted text.
     */
    public final kotlin.text.Regex quotePattern;

    /**
     * Bit 1 of flags forces bold off whatever bold says, and bit 4 turns on quote highlighting.
     * Italic is always false.
     */
    public QuoteHighlightAdapter(boolean bold, int flags) {
        boolean isBold = (flags & 1) != 0 ? false : bold;
        boolean highlight = (flags & 4) != 0;
        this.bold = isBold;
        this.italic = false;
        this.highlightQuotes = highlight;
        this.items = new ArrayList();
        this.quotePattern = new kotlin.text.Regex("([\"'‘’`´])(.+?)([\"'‘’`´]) [-—] .+");
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(TextItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String item = this.items.get(position);
        // find searches the whole row, so text before the opening quote still allows a match.
        kotlin.text.MatchResult result = this.quotePattern.find(item, 0);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        if (this.highlightQuotes && result != null) {
            // Italicise the quoted text (second group)
            kotlin.text.MatchGroup quotedGroup = result.getGroups().get(2);
            kotlin.ranges.IntRange groupRange = quotedGroup != null ? quotedGroup.getRange() : null;
            // If group 2 is missing, the span falls back to the range 0..0, which covers just the
            // first character.
            if (groupRange == null) {
                groupRange = new kotlin.ranges.IntRange(0, 0);
            }
            spannableBuilder.append((CharSequence) item);
            // IntRange is inclusive, so the exclusive span end is its last index plus 1. Example:
            // "'Less is more' - a writer" gives group range 1..12 and a span from 1 to 13.
            spannableBuilder.setSpan(new StyleSpan(2), groupRange.getFirst(), groupRange.getLast() + 1, 18);
        } else {
            spannableBuilder.append((CharSequence) item);
        }
        holder.textView.setText(SpannableString.valueOf(spannableBuilder));
    }

    @Override
    public final TextItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        TextView textView = new TextView(viewGroup.getContext());
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        textView.setTextColor(ConnectivityChecker.resolveColor(context, R.attr.app_text_default));
        // Typeface styles are 0 normal, 1 bold, 2 italic and 3 bold italic. Since italic is always
        // false, the else-if branch always runs, so style ends as 1 when bold and 0 otherwise.
        int style = 2;
        if (this.bold && this.italic) {
            style = 3;
        } else if (!this.italic) {
            style = this.bold ? 1 : 0;
        }
        textView.setTypeface(Typeface.create(textView.getTypeface(), style));
        return new TextItemViewHolder(textView);
    }
}
