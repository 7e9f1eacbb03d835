/*
 * RecyclerView holder whose item view is the root ConstraintLayout of a SliderImageItemBinding; it
 * keeps the binding so its child views can be reached later.
 */
package app.ui.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {

    public final SliderImageItemBinding binding;

    public SimpleViewHolder(SliderImageItemBinding binding) {
        super(binding.getConstraintLayout());
        this.binding = binding;
    }
}
