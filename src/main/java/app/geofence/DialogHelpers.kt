/*
 * Suspends a coroutine on a dialog, then continues with the result. showConfirmDialog waits for a
 * yes or no answer and then runs its block with it. showProgressDialog keeps a progress dialog up
 * while its block runs. The DialogHelpers object forwards to these extensions, mapping fixed
 * parameter lists onto the named defaults.
 */
package app.geofence

import android.app.ProgressDialog
import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.bravato.BorrowBoxLibrary.R
import app.dialog.StyledAlertDialogBuilder
import app.geofence2.DismissListener

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

suspend fun Context.showConfirmDialog(
    title: String? = null,
    message: String? = null,
    yesText: String? = null,
    @StringRes titleRes: Int = 0,
    @StringRes messageRes: Int = 0,
    @StringRes yesRes: Int = 0,
    block: suspend (Boolean) -> Unit
) {
    // Both button listeners and the dismiss listener share this flag. A button sets it before
    // resuming, so the first answer wins and a second resume by a button is skipped.
    val done = Ref.BooleanRef()
    val result = suspendCancellableCoroutine<Boolean> { cont ->
        @Suppress("UNCHECKED_CAST")
        val listener = DismissListener(done, cont as kotlin.coroutines.Continuation<Any?>, 2)
        val builder = StyledAlertDialogBuilder(this)
        // A nonzero resource id takes precedence over the string, and with neither the dialog gets
        // no title. The message below follows the same rule.
        if (titleRes != 0) {
            builder.setTitle(titleRes)
        } else if (title != null) {
            builder.setTitle(title)
        }
        if (messageRes != 0) {
            builder.setMessage(messageRes)
        } else if (message != null) {
            builder.setMessage(message)
        }
        // With yesRes 0 and yesText null, the button reads the ok string. With yesRes 0 and
        // yesText "Delete", it reads "Delete".
        val yesText = when {
            yesRes != 0 -> getText(yesRes)
            yesText == null -> getText(R.string.ok)
            else -> yesText
        }
        builder.setPositiveButton(yesText, DialogClickListener(done, cont, 0))
        builder.setNegativeButton(R.string.cancel, DialogClickListener(done, cont, 1))
        builder.setOnDismissListener(listener)
        val dialog = builder.create()
        dialog.show()
        // If the waiting coroutine is cancelled, the dialog is closed so it does not stay on
        // screen.
        cont.invokeOnCancellation { dialog.dismiss() }
    }
    // Runs only after an answer has resumed the suspension, so block may itself suspend.
    block(result)
}

suspend fun Context.showProgressDialog(
    title: String? = null,
    message: String? = null,
    @StringRes titleRes: Int = 0,
    @StringRes messageRes: Int = 0,
    block: suspend () -> Unit
) {
    val titleText = if (titleRes != 0) {
        getText(titleRes)
    } else {
        title ?: ""
    }
    val messageText = if (messageRes != 0) {
        getText(messageRes)
    } else {
        message ?: ""
    }
    val dialog = ProgressDialog.show(this, titleText, messageText)
    // The progress dialog stays up for the whole block and is dismissed once the block ends,
    // however it ends.
    try {
        block()
    } finally {
        dialog.dismiss()
    }
}

suspend fun Fragment.showProgressDialog(
    message: String? = null,
    @StringRes titleRes: Int = 0,
    block: suspend () -> Unit
) {
    // requireContext throws when the fragment is not attached. messageRes is fixed at 0, so the
    // message string is the one shown.
    requireContext().showProgressDialog(
        title = null,
        message = message,
        titleRes = titleRes,
        messageRes = 0,
        block = block
    )
}

/**
 * The dialog helpers above for callers that name them through DialogHelpers.
 */
object DialogHelpers {
    /**
     * Passes every argument through in the extension's order, so Java callers supply all seven
     * values and use 0 for an unused resource id.
     */
    @JvmStatic
    suspend fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        yesText: String?,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes yesRes: Int,
        block: suspend (Boolean) -> Unit
    ) = context.showConfirmDialog(title, message, yesText, titleRes, messageRes, yesRes, block)

    // Asks with the given message and runs block only when the user confirms.
    @JvmStatic
    suspend fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        @StringRes yesRes: Int,
        @StringRes titleRes: Int,
        block: suspend () -> Unit
    ) = context.showConfirmDialog(title = title, message = message, titleRes = titleRes, yesRes = yesRes) { confirmed ->
        if (confirmed) block()
    }

    // Asks with the given message and runs block only when the user confirms.
    @JvmStatic
    suspend fun showConfirmDialog(fragment: Fragment, message: String, @StringRes yesRes: Int, block: suspend () -> Unit) =
        showConfirmDialog(fragment.requireContext(), null, message, yesRes, 0, block)

    /**
     * Shows only the message, with no title resource.
     */
    @JvmStatic
    suspend fun showProgressDialog(fragment: Fragment, message: String?, block: suspend () -> Unit) =
        fragment.showProgressDialog(message = message, block = block)
}
