/*
 * Row holder for a loading item; it keeps its binding and caches the binding's view flipper, which
 * the constructor checks to be non-null.
 */
package app.loading;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.LoadingItemBinding;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public final LoadingItemBinding binding;
    public final ViewFlipper loadingFlipper;

    public LoadingViewHolder(LoadingItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Cached once, so callers reach the flipper directly rather than through the binding.
        ViewFlipper flipper = binding.loadingItemViewFlipper;
        Intrinsics.checkNotNullExpressionValue(flipper, "loadingItemViewFlipper");
        this.loadingFlipper = flipper;
    }
}
