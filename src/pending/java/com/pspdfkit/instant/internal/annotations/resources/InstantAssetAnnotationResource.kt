package com.pspdfkit.instant.internal.annotations.resources

import com.pspdfkit.instant.exceptions.InstantException

interface InstantAssetAnnotationResource {
    /**
     * Stage that fetching the backing asset has reached.
     */
    enum class AssetAnnotationResourceLoadState {
        NOT_LOADED,
        DOWNLOADING,
        ERROR,
        LOADED,
    }

    /**
     * Receives the start, success and failure of an asset download; register it through
     * addOnResourceLoadedListener and detach it with removeOnResourceLoadedListener.
     */
    interface OnAssetLoadedListener {
        /**
         * Called when downloading of the asset starts.
         */
        fun onAssetDownloadStarted(resource: InstantAssetAnnotationResource)

        /**
         * Called when downloading of the asset finishes successfully.
         */
        fun onAssetDownloadFinished(resource: InstantAssetAnnotationResource)

        /**
         * Called when downloading of the asset fails.
         */
        fun onAssetDownloadFailed(
            resource: InstantAssetAnnotationResource,
            exception: InstantException,
        )
    }

    val assetLoadState: AssetAnnotationResourceLoadState

    fun addOnResourceLoadedListener(listener: OnAssetLoadedListener)

    fun removeOnResourceLoadedListener(listener: OnAssetLoadedListener)

    val isLoaded: Boolean
}
