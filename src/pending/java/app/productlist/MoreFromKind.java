package app.productlist;

import com.typesafe.config.impl.f1_2;

public enum MoreFromKind {
    MoreFromAudioplayer,
    MoreFromProduct;

    /**
     * entries wraps values() in declaration order. Reordering the constants changes their ordinals
     * and the entries order.
     */
    private static final kotlin.enums.a_2 entries = f1_2.G(values());
}
