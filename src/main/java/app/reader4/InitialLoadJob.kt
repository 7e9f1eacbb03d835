/*
 * Saves the activity's reading progress as a suspending step.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

class InitialLoadJob(private val activity: EpubActivity) {

    suspend fun run() {
        activity.persistProgress()
    }
}
