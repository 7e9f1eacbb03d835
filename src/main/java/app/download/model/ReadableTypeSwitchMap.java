/*
 * Fixes, once at class load, a lookup table from ReadableType ordinal to a case number: EPUB gives
 * 1 and PDF gives 2, and every other constant gives 0.
 */
package app.download.model;

import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;

// Maps ReadableType ordinals to switch case indices.
public abstract class ReadableTypeSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType;

    static {
        int[] iArr = new int[ReadableType.values().length];
        // A constant missing from the ReadableType loaded at run time raises NoSuchFieldError,
        // which is swallowed so that slot stays 0 and class initialization still completes.
        try {
            iArr[ReadableType.EPUB.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ReadableType.PDF.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType = iArr;
    }
}
