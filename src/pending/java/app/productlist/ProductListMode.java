package app.productlist;

import com.typesafe.config.impl.f1_2;

/**
 * Browse and Search are the only modes. BrowseModeSwitchMap maps them to cases 1 and 2.
 */
public enum ProductListMode {
    Browse,
    Search;

    private static final kotlin.enums.a_2 entries = f1_2.G(values());
}
