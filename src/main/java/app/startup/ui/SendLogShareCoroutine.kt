/*
 * Shares a completed log file: it measures the display, labels the size as height*width in pixels,
 * and launches the repository's send intent with request code 1.
 */
package app.startup.ui

import android.util.DisplayMetrics
import app.startup2.Complete
import app.startup2.SendLogState
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment

suspend fun sendLogShareCoroutine(fragment: SendLogFragment, sendLogState: SendLogState)
{
    val viewModel = fragment.sendLogViewModel
    // The state must be Complete; any other state fails this cast.
    val files = listOf((sendLogState as Complete).file)
    val frameSize = DisplayMetrics()
    fragment.activity?.windowManager?.defaultDisplay?.getMetrics(frameSize)
    val frameDimension = "${frameSize.heightPixels}*${frameSize.widthPixels}px"
    val intent = viewModel.logRepository.sendLogs(files, frameDimension, "", comment = "")
    fragment.startActivityForResult(intent, 1)
}
