package kotlin.jvm.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.dialog.StyledAlertDialogBuilder
import com.bravato.BorrowBoxLibrary.R

/** The dialog shown when a download needs a newer Android System WebView than the device has. */
object WebViewDialogs {
    private const val WEBVIEW_PACKAGE = "com.google.android.webview"

    /** Offers to open the WebView's store page; onDismiss runs however the dialog closes. */
    @JvmStatic
    fun showOldWebViewDialog(activity: Activity, onDismiss: () -> Unit) {
        if (activity.isFinishing) return
        StyledAlertDialogBuilder(activity)
            .setTitle(R.string.old_webview_title)
            .setMessage(R.string.old_webview_message)
            .setPositiveButton(R.string.old_webview_update) { _, _ ->
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$WEBVIEW_PACKAGE")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$WEBVIEW_PACKAGE"))
                    )
                }
            }
            .setNegativeButton(R.string.button_ok, null)
            .setOnDismissListener { onDismiss() }
            .create()
            .show()
    }
}
