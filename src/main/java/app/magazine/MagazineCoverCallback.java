/*
 * Reports the result of an issue load: the loaded media with an error-notice flag, or a failure.
 */
package app.magazine;

import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

public interface MagazineCoverCallback {
    void onMediaLoaded(PrintMedia eMagazineModel, boolean shouldShowError);
    void onLoadFailed();
}
