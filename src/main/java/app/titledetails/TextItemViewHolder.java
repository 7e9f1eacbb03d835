/*
 * Holds the single TextView that QuoteHighlightAdapter creates and writes each row's text into.
 */
package app.titledetails;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextItemViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
