/*
 * Shows the site messages from the MESSAGES argument in one text view, and lets a coroutine wait
 * until the dialog closes. onCreateDialog builds the styled text and makes the dialog
 * uncancelable. onDismiss raises the dismissed flag, and waitForDismiss polls that flag.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.DialogFragment
import app.dialog.StyledAlertDialogBuilder
import app.magazine.MagazineDialogClickListener
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.delay

class SiteMessagesDialogFragment : DialogFragment() {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogBuilder = StyledAlertDialogBuilder(requireContext())
    val messages = arguments?.getParcelableArrayList<SiteMessage>("MESSAGES") ?: arrayListOf()
    // A lone message's title becomes the dialog title and is left out of the body. Any other
    // count, including zero, uses a fixed title and puts every message title into the body.
    val singleMessage = messages.size == 1
    if (singleMessage) {
      dialogBuilder.setTitle(messages.single().title)
    } else {
      dialogBuilder.setTitle(2132083150)
    }
    dialogBuilder.setView(
      layoutInflater.inflate(R.layout.fragment_dialog_site_messages, null).apply {
        findViewById<TextView>(R.id.messages).text = SpannableStringBuilder().apply {
          messages
            .forEachIndexed { index, message ->
              if (index > 0) {
                // Three newlines separate consecutive messages; none come before the first.
                append("\n\n\n")
              }
              if (!singleMessage) {
                // The span bounds cover only the title. For a first title "News", start is 0 and
                // end is 4, and the two newlines after it stay unstyled; the exclusive flags keep
                // later appended text from inheriting the bold and colour.
                val start = length
                append(message.title)
                val end = length
                append("\n\n")
                setSpan(
                  StyleSpan(Typeface.BOLD),
                  start,
                  end,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                  ForegroundColorSpan(ConnectivityChecker.resolveColor(requireContext(), R.attr.app_text_default)),
                  start,
                  end,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
              }
              append(message.message)
            }
        }.let { SpannableString(it) }
      }
    )
    dialogBuilder.setPositiveButton(2132083018, MagazineDialogClickListener(19))
    // Both the dialog and the fragment are set uncancelable, so neither the back key nor an
    // outside touch closes it.
    return dialogBuilder.create().apply {
      setCanceledOnTouchOutside(false)
      setCancelable(false)
      this@SiteMessagesDialogFragment.isCancelable = false
    }
  }

  private var dismissed = false

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    dismissed = true
  }

  /**
   * Suspends, checking every 50 ms, until onDismiss has run; if that already happened, it returns
   * at once.
   */
  suspend fun waitForDismiss() {
    while (!dismissed) {
      delay(50)
    }
  }

  companion object {
    const val DEFAULT_FLAGS = 0
  }
}
