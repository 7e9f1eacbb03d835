/*
 * Holds one ItemRowBinding row, using its rootView as itemView; ItemAccessibilityDelegate resolves
 * strings through that view's Context.
 */
package app.ui.accessibility;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.ItemRowBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public ItemViewHolder(final ItemRowBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }

}
