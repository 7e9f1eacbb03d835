/*
 * Passes a media button intent to the receiver's inner media button receiver only when
 * checkMediaAvailability reports media to resume. Otherwise it logs a warning and drops the event.
 */
package app.playback2

import android.content.Context
import android.content.Intent
import app.log.AppLog
import com.calvano.digital.library.mobile.android.player.utils.CustomMediaButtonReceiver

class MediaResumeAction(
    private val receiver: CustomMediaButtonReceiver,
    private val context: Context,
    private val intent: Intent
) {
    suspend fun resume() {
        if (receiver.checkMediaAvailability()) {
            receiver.mediaButtonReceiver.onReceive(context, intent)
        } else {
            AppLog.reportWarningWithTag("CustomMediaButtonReceiver", "onReceive; No media to resume.")
        }
    }
}
