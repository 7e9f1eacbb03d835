/*
 * Container that inflates its own layout with a foreground text and container, and hides itself
 * whenever an attached lifecycle reaches ON_PAUSE. Assigning the lifecycle property registers it
 * as an observer; reassigning moves that registration to the new lifecycle, and setting null
 * detaches it.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bravato.BorrowBoxLibrary.R

/**
 * Container with foreground text that hides itself when the observed lifecycle pauses.
 *
 */
class ReaderCoverProgressContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), LifecycleObserver {

    /**
     * Setting the same or a new lifecycle first unregisters from the old one, so the view is never
     * observed twice.
     */
    var lifecycle: Lifecycle? = null
        set(value) {
            field?.removeObserver(this)
            field = value
            field?.addObserver(this)
        }

    var foregroundContainer: ViewGroup
    var foregroundText: TextView
    lateinit var scope: LifecycleCoroutineScope

    init {
        // Inflation must come before the lookups below, or findViewById would find nothing.
        inflate(context, R.layout.reader_cover_progress_container, this)
        foregroundText = findViewById(R.id.foregroundText)
        foregroundContainer = findViewById(R.id.foregroundContainer)
    }

    /**
     * Only hides the view; nothing here shows it again on resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        visibility = View.GONE
    }

}
