/*
 * Forwards issue load results to the cover activity. On success the media is handed on for
 * display, on failure the playback flipper changes, and an error flag adds an alert dialog after
 * the media is shown.
 */
package app.magazine;

import android.widget.ViewFlipper;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

import app.catalog.DialogButtonClickListener;
import app.dialog.StyledAlertDialogBuilder;
import sysavik.AudioPlayerIntentFactory;

public final class MagazineCoverCallbackImpl implements MagazineCoverCallback {
    public final EMagazineCoverActivity activity;
    public final ProductShort_OLD productShort;
    public final boolean downloadImmediately;

    public MagazineCoverCallbackImpl(EMagazineCoverActivity activity, ProductShort_OLD productShort, boolean downloadImmediately) {
        this.activity = activity;
        this.productShort = productShort;
        this.downloadImmediately = downloadImmediately;
    }

    @Override
    public void onLoadFailed() {
        // Index 2 is the flipper's third child, shown when the load failed.
        activity.binding.playbackFlipper
            .setDisplayedChild(2);
    }

    @Override
    public void onMediaLoaded(PrintMedia eMagazineModel, boolean shouldShowError) {
        AudioPlayerIntentFactory factory = EMagazineCoverActivity.Companion;
        activity.onEMagazineLoaded(
            eMagazineModel,
            productShort,
            downloadImmediately
        );
        // The alert comes only after the media is handed on, and is skipped while the activity is
        // finishing, so no dialog is attached to a closing window.
        if(shouldShowError && !activity.isFinishing()) {
            new StyledAlertDialogBuilder(activity)
                .setTitle(2132082961)
                .setMessage(2132082960)
                .setPositiveButton(2132083018, new DialogButtonClickListener(29))
                .create().show();
        }
    }
}
