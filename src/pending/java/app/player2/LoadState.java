package app.player2;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.a_2;

public enum LoadState {
    LOADING(0), CONTENT(1), FAILED(2);

    private static final a_2 $ENTRIES = f1_2.G(values());
    private final int viewItem;

    LoadState(int viewItem) {
        this.viewItem = viewItem;
    }

    public final int getViewItem() {
        return viewItem;
    }
}
