/*
 * RecyclerView holder for a loans list row built from one of three product-pair binding layouts,
 * using the binding's root as the item view. The constructor exposes that layout's productItem as
 * productView. equals and hashCode look only at the binding, so two holders wrapping the same
 * binding are equal.
 */
package viewholders;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.bravato.BorrowBoxLibrary.databinding.ProductPairAltBinding;
import com.bravato.BorrowBoxLibrary.databinding.ProductPairBinding;
import com.bravato.BorrowBoxLibrary.databinding.ProductPairTwoBinding;

import java.util.Objects;

public final class MyLoansItemViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;
    public final ProductListItemView productView;

    public MyLoansItemViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Types are checked in order (ProductPairBinding, then ProductPairTwoBinding, then
        // ProductPairAltBinding); any other binding leaves productView null, so callers must
        // handle null.
        productView = binding instanceof ProductPairBinding ? ((ProductPairBinding) binding).productItem
                : binding instanceof ProductPairTwoBinding ? ((ProductPairTwoBinding) binding).productItem
                : binding instanceof ProductPairAltBinding ? ((ProductPairAltBinding) binding).productItem : null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyLoansItemViewHolder)) {
            return false;
        }
        MyLoansItemViewHolder other = (MyLoansItemViewHolder) o;
        return Objects.equals(binding, other.binding);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on binding directly; a null binding has already failed at
        // binding.getRoot() in the constructor.
        return binding.hashCode();
    }

    @Override
    public final String toString() {
        return "MyLoansItemViewHolder(binding=" + binding + ")";
    }
}
