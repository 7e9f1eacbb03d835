/*
 * Wraps a call into InstantAssetAnnotationView as a Runnable, so the view can post it to the main
 * thread or delay it. The integer id picks which UI state is applied when it runs.
 */
package com.pspdfkit.instant.internal.views.annotations;

// Runs one of the view's UI state actions, selected by the action id.
public final class AssetViewAction implements Runnable {

    public final int actionId;
    public final InstantAssetAnnotationView view;

    public AssetViewAction(final InstantAssetAnnotationView view, final int i) {
        this.actionId = i;
        this.view = view;
    }

    @Override
    public final void run() {
        // Ids 2 and 3 both show the error view. Id 1 and any other id, such as the 4 sent on
        // download start, show the progress bar.
        switch (actionId) {
            case 0:
                InstantAssetAnnotationView.runAssetDownloadFinished(view);
                return;
            case 1:
                InstantAssetAnnotationView.runShowProgressBar(view);
                return;
            case 2:
                InstantAssetAnnotationView.runShowErrorView(view);
                return;
            case 3:
                InstantAssetAnnotationView.runShowErrorView(view);
                return;
            default:
                InstantAssetAnnotationView.runShowProgressBar(view);
        }
    }
}
