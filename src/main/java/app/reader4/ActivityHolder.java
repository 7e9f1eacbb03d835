/*
 * Wraps one EpubActivity reference in an immutable holder that is set once by the constructor.
 */
package app.reader4;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

public final class ActivityHolder {

    public final EpubActivity activity;

    public ActivityHolder(EpubActivity epubActivity) {
        this.activity = epubActivity;
    }
}
