/*
 * A text button that shows the current playback speed and lets the user pick a new speed from a
 * popup menu. Colors and the background drawable are loaded once, when the view is constructed.
 * Attaching to a window builds the menu, wires item clicks to applyPlaybackSpeed, loads the
 * current speed and makes a click show the menu. Detaching dismisses and drops the menu, so each
 * attach rebuilds it.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audioplayer.AudioPlayerControllerPresenter
import app.coroutines2.applyPlaybackSpeed
import app.coroutines2.loadPlaybackSpeed
import app.startup2.ConnectivityChecker

class PlaybackSpeedView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes)
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    internal var attached = false
    var delegate: AudioPlayerControllerPresenter? = null
    private var speedMenu: PopupMenu? = null
    private val backgroundDrawable: Drawable? = ContextCompat.getDrawable(getContext(), R.drawable.audioplayer_sleep_and_speed_background)
    private val buttonBackgroundColor: Int
    private val activeTextColor: Int
    private val textColor: Int

    init {
        // These colors come from theme attributes and are resolved once, so a theme change after
        // construction does not reach this view.
        buttonBackgroundColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_background)
        activeTextColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_active_text)
        textColor = ConnectivityChecker.resolveColor(getContext(), R.attr.app_player_button_text)
    }

    fun updateSpeedLabel(speed: Float?) {
        // A null speed is treated as normal speed, 1.0.
        val currentSpeed = speed ?: 1.0f
        val context = getContext()
        // Speeds are matched by exact float equality, so a value such as 1.3f matches no branch
        // and gets the same label as 1.0f.
        val label = when (currentSpeed) {
            0.5f -> context.getString(2132082853)
            0.75f -> context.getString(2132082854)
            1.0f -> context.getString(2132082855)
            1.25f -> context.getString(2132082856)
            1.5f -> context.getString(2132082857)
            1.75f -> context.getString(2132082858)
            2.0f -> context.getString(2132082859)
            2.5f -> context.getString(2132082860)
            3.0f -> context.getString(2132082861)
            else -> context.getString(2132082855)
        }
        setText(label)
        // Normal speed gets the plain button look. Any other speed, such as 1.5f, gets the shared
        // drawable, the active text color and 8 px of horizontal padding to mark it as changed.
        if (currentSpeed == 1.0f) {
            setBackgroundColor(buttonBackgroundColor)
            setTextColor(textColor)
            setPadding(0, 4, 0, 4)
        } else {
            background = backgroundDrawable
            setTextColor(activeTextColor)
            setPadding(8, 4, 8, 4)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        val menu = PopupMenu(ContextThemeWrapper(context, R.style.CalvanoPlayer), this)
        speedMenu = menu
        menu.inflate(R.menu.audioplayer_playback_speed)
        // Menu item ids map to speeds, and an unknown id falls back to 1.0. For example, the
        // slower item yields 0.75f. Returning true marks the click as handled.
        menu.setOnMenuItemClickListener {
            val v = when (it.itemId) {
                R.id.audioplayer_playback_speed_slowest -> 0.5f
                R.id.audioplayer_playback_speed_slower -> 0.75f
                R.id.audioplayer_playback_speed_normal -> 1.0f
                R.id.audioplayer_playback_speed_faster -> 1.25f
                R.id.audioplayer_playback_speed_fastest -> 1.5f
                R.id.audioplayer_playback_speed_hurry_up -> 1.75f
                R.id.audioplayer_playback_speed_faster_still -> 2f
                R.id.audioplayer_playback_speed_faster_still_still -> 2.5f
                R.id.audioplayer_playback_speed_fastest_ever -> 3f
                else -> 1f
            }
            // Each selection launches its own main-thread coroutine, which passes the view, the
            // chosen speed and the menu item to applyPlaybackSpeed.
            CoroutineScope(Dispatchers.Main).launch { applyPlaybackSpeed(this@PlaybackSpeedView, v, it) }
            true
        }

        // Shows the delegate's current speed on the main thread once attached
        CoroutineScope(Dispatchers.Main).launch {
            loadPlaybackSpeed(this@PlaybackSpeedView)
        }
        setOnClickListener { menu.show() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        speedMenu?.dismiss()
        speedMenu = null
    }
}
