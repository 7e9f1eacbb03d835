package app.productlist;

import androidx.recyclerview.widget.RecyclerView;

import com.typesafe.config.impl.f1_2;

public abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        f1_2.p(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // Any scroll with dy at or below zero, including zero, reports visible. Only a positive dy
        // reports hidden, and every event reports, even when the value is unchanged.
        if (dy <= 0) {
            onTopVisibilityChanged(true);
        } else {
            onTopVisibilityChanged(false);
        }
    }

    public abstract void onTopVisibilityChanged(boolean visible);
}
