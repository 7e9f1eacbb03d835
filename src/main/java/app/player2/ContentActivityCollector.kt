/*
 * Calls scheduleWhenCreated on the content fragment's activity, doing nothing when there is no
 * activity or it is not a ConfigurationActivity.
 */
package app.player2

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerContentFragment

class ContentActivityCollector(private val fragment : AudioPlayerContentFragment){
    suspend operator fun invoke(){
        (fragment.activity as? ConfigurationActivity)?.scheduleWhenCreated()
    }
}
