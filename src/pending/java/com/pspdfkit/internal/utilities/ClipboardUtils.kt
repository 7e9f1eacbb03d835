/*
 * Copies clip data or plain text to the system clipboard and can show a toast reporting the
 * outcome. setClipboardText wraps the text in a plain-text clip and passes it to setClipboardData,
 * which returns whether the copy succeeded.
 */
package com.pspdfkit.internal.utilities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.pspdfkit.internal.Modules
import com.pspdfkit.utils.PdfLog

internal object ClipboardUtils {

    @JvmOverloads
    @JvmStatic
    fun setClipboardData(
        data: ClipData,
        context: Context? = null,
        successToast: Int = 0,
        failToast: Int = 0,
        toastDuration: Int = Toast.LENGTH_SHORT
    ): Boolean {
        // With no caller context, the application context is used instead; if both are null, the
        // result is false.
        val copyContext = context ?: Modules.getApplicationContext()
        return copyContext?.let { safeCtx ->
            var success = false
            ContextCompat.getSystemService(safeCtx, ClipboardManager::class.java)?.let { clipboardManager ->
                try {
                    clipboardManager.setPrimaryClip(data)
                    // Success is set only if setPrimaryClip returns; any Throwable is logged and
                    // leaves it false.
                    success = true
                } catch (t: Throwable) {
                    PdfLog.w("PSPDFKit.Text", t, "Error on setPrimaryClip")
                }
                // A toast appears only for a caller-supplied context on the main thread; a
                // resource id of zero or less suppresses that outcome's toast.
                if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                    val toastMessage = when {
                        success && successToast > 0 -> context.getString(successToast)
                        !success && failToast > 0 -> context.getString(failToast)
                        else -> null
                    }
                    toastMessage?.let { message ->
                        Toast.makeText(context, message, toastDuration).show()
                    }
                }
            }
            // Also false when the clipboard service is unavailable.
            success
        } ?: false
    }

    @JvmOverloads
    @JvmStatic
    fun setClipboardText(
        text: CharSequence?,
        label: CharSequence? = "",
        context: Context? = null,
        successToast: Int = 0,
        failToast: Int = 0,
        toastDuration: Int = Toast.LENGTH_SHORT
    ): Boolean {
        // Null or empty text returns false without touching the clipboard.
        val sanitizedText = text.takeUnless { it.isNullOrEmpty() }
        return if (sanitizedText != null) {
            val data = ClipData.newPlainText(label, sanitizedText)
            setClipboardData(data, context, successToast, failToast, toastDuration)
        } else {
            false
        }
    }
}
