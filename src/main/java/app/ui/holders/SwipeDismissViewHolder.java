/*
 * RecyclerView holder that wraps a ListItemBinding and uses its root as the item view. It creates
 * an ImageLoadCallback from this holder with argument 4. threshold is fixed at 0.05.
 */
package app.ui.holders;

import androidx.recyclerview.widget.RecyclerView;

import app.slider.ImageLoadCallback;

import com.bravato.BorrowBoxLibrary.databinding.ListItemBinding;

public final class SwipeDismissViewHolder extends RecyclerView.ViewHolder {

    public final ListItemBinding binding;
    public final ImageLoadCallback helper;
    public final double threshold = 0.05;

    public SwipeDismissViewHolder(ListItemBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        // The callback is given this holder before the helper field is assigned.
        ImageLoadCallback callback = new ImageLoadCallback(this, 4);
        this.helper = callback;
    }
}
