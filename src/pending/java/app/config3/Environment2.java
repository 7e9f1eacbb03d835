package app.config3;

import com.typesafe.config.impl.f1_2;

/**
 * Keys of ServerEndpoints.endpoints. LIVE is the default in AppState.
 */
public enum Environment2 {
    LIVE,
    STAGE,
    MOCK;

    private static final kotlin.enums.EnumEntries entries = f1_2.G(values());

    Environment2() {
    }
}
