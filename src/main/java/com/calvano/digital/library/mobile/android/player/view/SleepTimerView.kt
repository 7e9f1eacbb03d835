/*
 * A text button that shows whether a sleep timer is running and opens a popup menu whose item
 * clicks stop playback through the listener. The sleepTimerActive flag holds the state. activate
 * and deactivate always update it but restyle the view only while attached. onAttachedToWindow
 * replays the flag so the styling catches up on attach.
 */
package com.calvano.digital.library.mobile.android.player.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.bravato.BorrowBoxLibrary.R
import app.sellevex.DurationFormatter
import app.audioplayer.AudioPlayerControllerPresenter
import app.startup2.ConnectivityChecker

class SleepTimerView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes)

    /**
     * setSleepTimerActive sets this flag without restyling. The change shows on the next attach or
     * the next activate or deactivate call.
     */
    internal var sleepTimerActive = false
    private var attached = false

    val formatter: DurationFormatter = DurationFormatter()
    private val backgroundDrawable: Drawable? = ContextCompat.getDrawable(getContext(), R.drawable.audioplayer_sleep_and_speed_background)
    private var popupMenu: PopupMenu? = null
    var listener: AudioPlayerControllerPresenter? = null
    private val buttonBackgroundColor: Int
    private val activeTextColor: Int
    private val textColor: Int

    init {
        buttonBackgroundColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_background)
        activeTextColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_active_text)
        textColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_text)
    }

    fun activate() {
        sleepTimerActive = true
        if (attached) {
            background = backgroundDrawable
            setTextColor(activeTextColor)
            setPadding(8, 4, 8, 4)
        }
    }

    fun deactivate() {
        sleepTimerActive = false
        if (attached) {
            setBackgroundColor(buttonBackgroundColor)
            setTextColor(textColor)
            // Resets the label to a fixed string resource. activate leaves the text unchanged.
            setText(2132082890)
            setPadding(0, 4, 0, 4)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In layout-editor previews the method returns before attached is set, so activate and
        // deactivate never restyle the view there.
        if (isInEditMode) {
            return
        }
        attached = true
        popupMenu = PopupMenu(ContextThemeWrapper(context, R.style.CalvanoPlayer), this)
        setOnClickListener { popupMenu?.show() }
        // Any item click calls stopAudio on the listener, if one is set, and consumes the click.
        popupMenu?.setOnMenuItemClickListener {
            listener?.stopAudio()
            true
        }
        if (sleepTimerActive) {
            activate()
        } else {
            deactivate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // The menu is dismissed but kept, and the next attach replaces it with a new one.
        popupMenu?.dismiss()
    }

    fun setSleepTimerActive(active: Boolean) {
        sleepTimerActive = active
    }
}
