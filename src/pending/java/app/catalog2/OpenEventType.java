package app.catalog2;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * The kinds of reader an OpenEvent can target.
 */
public enum OpenEventType {
    EPUB_READER,

    PDF_READER;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = f1_2.G(values());
}
