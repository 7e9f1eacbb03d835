/*
 * RecyclerView holder for a magazine row that wraps a product-pair binding and carries two flags,
 * latest and onLoan. The constructor exposes productItem from the third or fourth pair layout as
 * productView. Any other binding gives null. equals and hashCode combine the binding with both
 * flags.
 */
package viewholders;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.bravato.BorrowBoxLibrary.databinding.ProductPairFourBinding;
import com.bravato.BorrowBoxLibrary.databinding.ProductPairThreeBinding;

import java.util.Objects;

public final class MyMagazineItemViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;
    public final boolean latest;
    public final boolean onLoan;
    public final ProductListItemView productView;

    public MyMagazineItemViewHolder(ViewBinding binding, boolean latest, boolean onLoan) {
        super(binding.getRoot());
        this.binding = binding;
        this.latest = latest;
        this.onLoan = onLoan;
        // Any binding other than ProductPairThreeBinding or ProductPairFourBinding leaves
        // productView null.
        productView = binding instanceof ProductPairThreeBinding ? ((ProductPairThreeBinding) binding).productItem
                : binding instanceof ProductPairFourBinding ? ((ProductPairFourBinding) binding).productItem : null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyMagazineItemViewHolder)) {
            return false;
        }
        MyMagazineItemViewHolder other = (MyMagazineItemViewHolder) o;
        if (!Objects.equals(binding, other.binding)) {
            return false;
        }
        if (latest != other.latest) {
            return false;
        }
        return onLoan == other.onLoan;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; with binding
        // hash h, latest true and onLoan false the result is (h*31+1231)*31+1237.
        return (binding.hashCode() * 31 + (latest ? 1231 : 1237)) * 31 + (onLoan ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "MyMagazineItemViewHolder(binding=" + binding + ", latest=" + latest + ", onLoan=" + onLoan + ")";
    }
}
