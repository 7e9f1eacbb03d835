/*
 * Abstract base for items whose identity is the long held in a. equals and hashCode are final and
 * both go through that value, so equal identifiers give equal hashes. Binding through a only
 * clears the item view's selected state. Subclasses implement the abstract c and d.
 */
package com.mikepenz.fastadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.g_2;
import com.typesafe.config.impl.f1_2;

import java.util.List;

public abstract class a_2 implements g_2 {
    public final boolean b = true;
    /**
     * Defaults to -1, so two new instances of one class compare equal until an identifier is set.
     */
    public long a = -1L;

    public abstract int c();

    public abstract RecyclerView.ViewHolder d(View view);

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, List list) {
        // Ignores the payload list, so a reused holder never keeps the previous item's selection.
        viewHolder.itemView.setSelected(false);
    }

    @Override
    public final boolean equals(Object o) {
        return b(o);
    }

    @Override
    public final int hashCode() {
        return e();
    }

    // Equal when both are of the same class and share the identifier in a
    public final boolean b(Object o) {
        if (this == o) return true;

        if (o != null && f1_2.e(getClass(), o.getClass())) {
            a_2 other = o instanceof a_2 ? (a_2) o : null;

            if (other == null) {
                return false;
            } else {
                // Only the identifier is compared, and any other subclass state is ignored.
                return a == other.a;
            }
        }

        return false;
    }

    public final int e() {
        long id = this.a;
        // XORs the high 32 bits into the low ones and then truncates. For the default -1 this
        // gives 0xFFFFFFFF00000000, which truncates to 0. For 5 it gives 5.
        return (int) (id ^ id >>> 32);
    }
}
