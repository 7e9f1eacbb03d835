/*
 * Wraps an empty-page binding's root view as a RecyclerView view holder and keeps that root in
 * rootView.
 */
package app.viewholder;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding;

public final class RootViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;

    public RootViewHolder(EmptyPageBinding binding) {
        super(binding.getRoot());
        View root = binding.getRoot();
        // Throws if getRoot returns null, so rootView is never null.
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        this.rootView = root;
    }
}
