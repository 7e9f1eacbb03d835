/*
 * Saves two entered values to the activity's settings store, the first as the IV and the second as
 * the key, then opens the system picker for an EPUB document; nothing happens unless both fields
 * hold non-blank text.
 */
package app.reader4

import android.content.Intent
import android.widget.EditText
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Stores the two entered values in the debug repository, then opens the EPUB file picker.
 */
class DebugSaveAndOpenCoroutine(private val firstField: android.widget.EditText,private val secondField: android.widget.EditText,private val hostActivity: EpubActivity) {

    suspend fun run() {
        val str = firstField.getText()?.toString() ?: return
        val str2 = secondField.getText()?.toString() ?: return
        if (str.isBlank() || str2.isBlank()) return

        val activity = this.hostActivity
        activity.settingsStore.updateIv(str)
        activity.settingsStore.updateKey(str2)

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("application/epub+zip")
        // ActivityResultHandler does not pass a successful result for request 1011 on to
        // EpubActivity.handleActivityResult.
        activity.startActivityForResult(intent, 1011)
    }
}
