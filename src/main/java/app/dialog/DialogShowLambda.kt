/*
 * Builds the WebView update dialog around the given callback and shows it at once.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

internal suspend fun DialogShowLambda(context: Context, block: () -> Unit) {
    (WebViewUpdateDialog(context).showWebViewDialog(block) as AlertDialog).show()

}
