/*
 * Holds one article row: the inflated binding, whose root becomes the item view, and the adapter
 * that created the row, so binding code can reach that adapter's bookPath and context.
 */
package app.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at 0; the adapter has a single row type.
     */
    public static final int VIEW_TYPE;
    public final MultiVariantBinding binding;
    public final ArticleListAdapter adapter;

    static {
        VIEW_TYPE = 0;
    }

    public ArticleViewHolder(ArticleListAdapter articleListAdapter, MultiVariantBinding multiVariantBinding) {
        super((ConstraintLayout) multiVariantBinding.root);
        this.adapter = articleListAdapter;
        this.binding = multiVariantBinding;
    }
}
