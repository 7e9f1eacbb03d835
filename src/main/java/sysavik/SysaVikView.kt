package sysavik

import app.download.model.DownloadProgress

/** The e-book cover screen as SysaVikController drives it. */
interface SysaVikView {
    fun showLoading(enabled: Boolean)

    fun showDownloading(progress: DownloadProgress)

    fun showPreparing()

    fun showUnavailable()

    fun showFailed()

    fun showAlert(title: String, message: String)

    fun showProgressDialog(timeout: Long, callback: () -> Unit)
}
