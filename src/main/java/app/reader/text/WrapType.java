package app.reader.text;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Has a single constant, so every WrapOptions carries type Image.
 */
public enum WrapType {
    Image;

    private static final EnumEntries $ENTRIES = f1_2.G(values());
}
