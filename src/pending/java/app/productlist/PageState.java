package app.productlist;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.a_2;

/**
 * Each constant carries its own index, so reordering the constants leaves getIndex values
 * unchanged.
 */
public enum PageState {
    LoadingPage(0),
    ContentPage(1),
    RetryPage(2),
    NoResultsPage(3),
    NoResultsWithSuggestPage(4);

    private static final a_2 ENTRIES = f1_2.G(values());
    private final int index;

    PageState(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
