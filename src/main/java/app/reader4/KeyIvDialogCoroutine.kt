/*
 * Builds and shows a dialog with IV and key input fields. It binds the two EditTexts from the
 * inflated layout by hand and fills them with the last used values. The positive button hands both
 * fields to a LoanActionClickListener created with argument 1, and the negative button uses a
 * MagazineDialogClickListener created with 13.
 */
package app.reader4

import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.dialog.LoanActionClickListener
import app.dialog.StyledAlertDialogBuilder
import app.magazine.MagazineDialogClickListener
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TextInputBinding

/**
 * Shows the key/IV dialog, prefilled with the last used values when both are present.
 */
class KeyIvDialogCoroutine(private val activity: EpubActivity) {

    suspend fun show() {
        val builder = StyledAlertDialogBuilder(activity)
        builder.setTitle(2132083483)

        val inflatedView = activity.getLayoutInflater().inflate(R.layout.keyivdialog, null, false)
        // A missing view throws a NullPointerException that names the missing resource, so a
        // layout without either field fails before the dialog is built.
        val editTextIv = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.inputIV)
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.getResources().getResourceName(R.id.inputIV))
        val editTextKey = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.inputKey)
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.getResources().getResourceName(R.id.inputKey))

        val binding = TextInputBinding(inflatedView as LinearLayout, editTextIv, editTextKey)

        val savedKey = activity.settingsStore.getLastUsedKey2()
        val savedIv = activity.settingsStore.getLastUsedIv()
        // Fields are prefilled only when both saved values are non-blank, so a single saved value
        // leaves both fields empty.
        if (!savedKey.isBlank() && !savedIv.isBlank()) {
            editTextKey.setText(savedKey)
            editTextIv.setText(savedIv)
        }

        builder.setView(binding.rootView)
        builder.setPositiveButton(2132083018, LoanActionClickListener(1, activity,editTextKey, editTextIv))
        builder.setNegativeButton(2132083017, MagazineDialogClickListener(13))
        builder.create().show()
    }
}
