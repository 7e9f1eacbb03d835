package app.reader4

import android.app.Activity
import android.content.Intent
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Passes an activity result on to EpubActivity, except a successful result for request 1010 or 1011.
 */
class ActivityResultHandler(private val requestCode: Int,private val resultCode: Int,
    private val data: Intent?,private val activity: EpubActivity) {

    suspend fun run() {
        // Successful results for requests 1010 and 1011 stop here, and
        // every other result is forwarded.
        if (requestCode != 1010 && requestCode != 1011 || resultCode != Activity.RESULT_OK) {
            EpubActivity.handleActivityResult(activity, requestCode, resultCode, data)
        }
    }
}
