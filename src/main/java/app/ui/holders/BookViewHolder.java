/*
 * Plain RecyclerView holder that wraps a given item view and holds no other state.
 */
package app.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BookViewHolder extends RecyclerView.ViewHolder {

    public BookViewHolder(View view) {
        super(view);
    }
}
