package app.borrow.coroutines;

import com.typesafe.config.impl.f1_2;

/**
 * Declaration order fixes ordinals and values() order; reordering changes both.
 */
public enum ThemeMode2 {
    DARK,
    LIGHT;

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
    public static final ClickListener Companion = new ClickListener();
}
