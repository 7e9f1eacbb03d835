package app.loading;

import com.typesafe.config.impl.f1_2;

/**
 * Loading row states. $ENTRIES is built once from values().
 */
public enum PageState {
    LoadingPage,
    RetryPage;

    private static final kotlin.enums.a_2 $ENTRIES;

    static {
        $ENTRIES = f1_2.G(values());
    }
}
