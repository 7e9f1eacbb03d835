/*
 * Starts the issue load again when the cover view is tapped, passing the preload data, product
 * summary and immediate-download flag this listener was built with.
 */
package app.magazine;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;

import sysavik.AudioPlayerIntentFactory;
import app.product2.PrintMediaPreloadData;

public final class MagazineCoverClickListener implements View.OnClickListener {
    public final EMagazineCoverActivity activity;
    public final PrintMediaPreloadData eMagazineData;
    public final ProductShort_OLD productShort;
    /**
     * Passed through unchanged to the activity; this listener never reads it.
     */
    public final boolean downloadImmediately;

    public MagazineCoverClickListener(EMagazineCoverActivity activity, PrintMediaPreloadData eMagazineData, ProductShort_OLD productShort, boolean downloadImmediately) {
        this.activity = activity;
        this.eMagazineData = eMagazineData;
        this.productShort = productShort;
        this.downloadImmediately = downloadImmediately;
    }

    @Override
    public void onClick(View v) {
        AudioPlayerIntentFactory factory = EMagazineCoverActivity.Companion;
        // Each tap calls loadEMagazine with the same three values captured at construction.
        activity.loadEMagazine(
            eMagazineData,
            productShort,
            downloadImmediately
        );
    }
}
