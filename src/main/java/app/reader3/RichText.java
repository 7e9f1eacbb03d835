/*
 * Serializable holder of a title, plain text, styled Spanned text and an integer offset, built by
 * a constructor that applies defaults from a bit mask.
 */
package app.reader3;

import android.text.Spanned;

import java.io.Serializable;

public class RichText implements Serializable {
    public final String title;
    public final String text;
    public final Spanned spanned;
    public final int offset;

    // Bits of mask select defaults: 1 clears the title, 16 resets the offset to 0
    public RichText(String title, String text, Spanned spanned, int offset, int mask) {
        String value = title;
        // Example: mask 24 (16 + 8) keeps the title but zeroes the offset, and mask 17 does both.
        // No other bits have any effect.
        if ((mask & 1) != 0) {
            value = null;
        }

        if ((mask & 16) != 0) {
            offset = 0;
        }

        this.title = value;
        this.text = text;
        this.spanned = spanned;
        this.offset = offset;
    }
}
