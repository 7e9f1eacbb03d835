/*
 * Shows showConfirmDialog over a plain activity and appends each answer its callback gets to
 * answers. The tests check that a click or a dismissal gives exactly one answer per dialog. ask
 * launches the call on the Unconfined dispatcher, idles the main looper so the dialog is shown,
 * and returns the latest dialog. Each test then clicks or dismisses the dialog and idles the
 * looper again before it reads answers.
 */
package app.geofence

import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Confirmations before a restricted download or an unsubscribe: the awaiting code gets the user's answer exactly once. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one. Both asks
     * in the second test add to it, so it ends with two entries.
     */
    private val answers = mutableListOf<Boolean>()

    private fun ask(): AlertDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a plain activity and AppCompat theme: the app theme inflates Material buttons, whose colour lists need
        // android:lStar, which this build's R lacks
        val context = object : ContextWrapper(activity) {
            val plainTheme: Resources.Theme = resources.newTheme().apply {
                applyStyle(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar, true)
            }
            override fun getTheme() = plainTheme
        }
        // Unconfined runs the launch body at once on the calling thread, so showConfirmDialog has
        // started before the looper is idled below.
        CoroutineScope(Dispatchers.Unconfined).launch {
            context.showConfirmDialog(message = "Stop your subscription to Weekly News?") { answers += it }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the latest dialog is not an AppCompat AlertDialog.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun confirmingAnswersYesAndClosesTheDialog() {
        val dialog = ask()
        assertTrue(dialog.isShowing)
        assertTrue(answers.isEmpty())
        assertEquals(dialog.context.getText(R.string.ok).toString(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the dismissal that follows the click does not answer again
        assertEquals(listOf(true), answers)
        // After the positive click the dialog is closed, and answers still holds a single true.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun cancellingOrDismissingAnswersNoOnlyOnce() {
        val dialog = ask()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)

        val second = ask()
        // A dismissal with no button pressed must still answer false, and only once, as the second
        // entry shows.
        second.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false), answers)
    }
}
