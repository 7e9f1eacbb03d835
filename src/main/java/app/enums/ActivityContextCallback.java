/*
 * Dispatches a context-available callback to the dependency injection of one concrete activity.
 * The constructor stores an activity and an integer selector, and onContextAvailable later
 * switches on that selector to cast the activity and call its inject method. The selector and the
 * activity's runtime class must agree, because each branch casts without checking, and a mismatch
 * throws ClassCastException when the callback fires. One class serves fourteen activity types, so
 * the index, not a subclass, decides which injection runs.
 */
package app.enums;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calvano.digital.library.mobile.android.catalog2.details.Hilt_ProductListActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.performer.Hilt_PerformerDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.title.Hilt_TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.magazines.Hilt_MyMagazinesActivity;
import com.calvano.digital.library.mobile.android.gui.Hilt_BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.Hilt_SysaVikActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.Hilt_EMagazineCoverActivity;
import com.calvano.digital.library.mobile.android.gui.settings.Hilt_SettingsActivity;
import com.calvano.digital.library.mobile.android.pdf.Hilt_PDFReaderActivity;
import com.calvano.digital.library.mobile.android.player.Hilt_AudioPlayerActivity;
import com.calvano.digital.library.mobile.android.readium2.Hilt_EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.Hilt_LocaleAppCompatActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.Hilt_R2EpubActivity;
import com.calvano.digital.library.mobile.android.startup.Hilt_StartUpActivity;

/**
 * Runs the Hilt injection of the activity selected by index once its context is available.
 */
public final class ActivityContextCallback implements OnContextAvailableListener {

    /**
     * Selector fixed at construction: 0 to 12 each name one activity type, and every other value,
     * negative ones included, falls to the start-up branch.
     */
    public final int index;
    /**
     * Held as the shared base type so one field fits every branch; each case narrows it with a
     * cast.
     */
    public final Hilt_LocaleAppCompatActivity activity;

    public ActivityContextCallback(Hilt_LocaleAppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    /**
     * The supplied Context is ignored, and only the stored activity and index are used. Each case
     * returns right after injecting, so exactly one inject call runs per invocation.
     */
    @Override
    public final void onContextAvailable(Context context) {
        Hilt_LocaleAppCompatActivity activity = this.activity;
        switch (this.index) {
            case 0:
                ((Hilt_ProductListActivity) activity).inject();
                return;
            case 1:
                ((Hilt_PerformerDetailsActivity) activity).inject();
                return;
            case 2:
                ((Hilt_TitleDetailsActivity) activity).inject();
                return;
            case 3:
                ((Hilt_MyMagazinesActivity) activity).inject();
                return;
            case 4:
                ((Hilt_BorrowBoxMainActivity) activity).inject();
                return;
            case 5:
                ((Hilt_SysaVikActivity) activity).inject();
                return;
            case 6:
                ((Hilt_EMagazineCoverActivity) activity).inject();
                return;
            case 7:
                ((Hilt_SettingsActivity) activity).inject();
                return;
            case 8:
                ((Hilt_PDFReaderActivity) activity).inject();
                return;
            case 9:
                ((Hilt_AudioPlayerActivity) activity).inject();
                return;
            case 10:
                ((Hilt_EpubActivity) activity).inject();
                return;
            // Index 11 needs no cast, since the field's own declared type already exposes inject.
            case 11:
                activity.inject();
                return;
            case 12:
                ((Hilt_R2EpubActivity) activity).inject();
                return;
            // Reached for any index outside 0 to 12. For example, index 13 or -1 both cast to
            // Hilt_StartUpActivity and throw if the activity is of another type.
            default:
                ((Hilt_StartUpActivity) activity).inject();
                return;
        }
    }
}
