/*
 * Maps each ReadableType ordinal to a case number, 1 for EPUB and 2 for PDF, leaving other
 * constants at 0.
 */
package sysavik;

import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;

public abstract class ReadableTypeSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType;
    static {
        int[] iArr = new int[ReadableType.values().length];
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType = iArr;
        // Each entry swallows NoSuchFieldError, so the table still loads when that constant is
        // absent at run time.
        try {
            iArr[ReadableType.EPUB.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType[ReadableType.PDF.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
    }
}
