/*
 * Drives window brightness from a seek bar: drag steps set the window brightness, a touch clears
 * state and unticks checkBox, and release stores the progress in holder and saves it. kind picks
 * what owner is cast to and how saving runs: 0 means PdfUserSettings, any other value means
 * UserSettings.
 */
package app.pdf.settings

import android.widget.CheckBox
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleEventObserver
import app.epub.BrightnessSetting
import app.epub.FloatProperty
import app.reader.settings.LiveDataObserver
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import kotlinx.coroutines.launch

/**
 * Applies the seek bar's brightness to the window while the user drags it and saves it when
 * tracking stops; [kind] 0 serves [PdfUserSettings], any other value [UserSettings].
 */
class BrightnessSeekListener(
    private val owner: LifecycleEventObserver,
    private val state: BrightnessSetting,
    private val checkBox: CheckBox,
    private val holder: FloatProperty,
    private val kind: Int
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                // Programmatic progress changes are ignored, so only a user drag alters the
                // window.
                if (fromUser) {
                    // owner must be a PdfUserSettings here, or the cast throws ClassCastException.
                    val settings = this@BrightnessSeekListener.owner as PdfUserSettings
                    val activity = settings.context as AppCompatActivity
                    val lp = activity.window.attributes
                    // Progress 75 gives a screen brightness of 0.75.
                    lp.screenBrightness = progress.toFloat() / 100
                    (settings.context as AppCompatActivity).window.attributes = lp
                }
            }
            else -> {
                if (fromUser) {
                    // For any kind other than 0, owner must be a UserSettings.
                    val settings = this@BrightnessSeekListener.owner as UserSettings
                    val activity = settings.context as AppCompatActivity
                    val lp = activity.window.attributes
                    lp.screenBrightness = progress.toFloat() / 100
                    (settings.context as AppCompatActivity).window.attributes = lp
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> {
                // Touching the bar turns state off and unticks the box, the same for both kinds.
                state.value = false
                checkBox.isChecked = false
            }
            else -> {
                state.value = false
                checkBox.isChecked = false
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> {
                // Only the final position is saved; the steps before it changed just the window.
                holder.value = seekBar.progress.toFloat()
                val settings = this@BrightnessSeekListener.owner as PdfUserSettings
                // The save is launched in settings.scope because BrightnessSyncCoroutine.run is a
                // suspend function.
                settings.scope.launch {
                    BrightnessSyncCoroutine(settings).run()
                }
            }
            else -> {
                holder.value = seekBar.progress.toFloat()
                val settings = this@BrightnessSeekListener.owner as UserSettings
                // This path saves through applySettings, passing a LiveDataObserver built from
                // settings and 6 as continueAfterSave.
                UserSettings.applySettings(settings, false, continueAfterSave = LiveDataObserver(settings, 6))
            }
        }
    }
}
