/*
 * RecyclerView holder that uses the given binding's root as its item view and keeps the binding
 * for reaching child views.
 */
package ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.MyLoansListEmptyItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final MyLoansListEmptyItemBinding binding;

    public BindingViewHolder(MyLoansListEmptyItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
