/*
 * Flips the stored flag read through getWishlistFlag and writes the inverse back as a
 * SettingUpdateAction with mode 10.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.player.util.SettingUpdateAction

/**
 * Inverts the stored user setting.
 */
class ToggleSettingCoroutine (private val activity: EpubActivity){

    suspend fun run() {
        val isChecked = !activity.downloadRepository.getWishlistFlag()
        activity.downloadRepository.applyUpdateBlock(SettingUpdateAction(enabled = isChecked, mode = 10))
    }
}
