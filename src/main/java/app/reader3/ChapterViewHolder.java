/*
 * RecyclerView holder that finds a row's chapter and text TextViews once, at construction.
 */
package app.reader3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    public final TextView chapterView;
    public final TextView textView;

    public ChapterViewHolder(View rootView) {
        super(rootView);
        View found = rootView.findViewById(R.id.chapter);
        // A view that is missing, or is not a TextView, leaves the field null, so users must
        // null-check it.
        this.chapterView = found instanceof TextView ? (TextView)found : null;
        // This id comes from the PSPDFKit library's R class, not from the app's.
        found = rootView.findViewById(com.pspdfkit.R.id.text);
        this.textView = found instanceof TextView ? (TextView)found : null;
    }
}
