/*
 * Hosts an inflated page-progress layout that starts hidden and is toggled by show and hide. Each
 * call logs the caller's tag with the current visibility, then posts an OnLoadingChapterEvent
 * carrying that tag and a loading flag on the default EventBus. The view observes only the latest
 * assigned Lifecycle.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.log.AppLog
import app.navigation3.OnLoadingChapterEvent
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.PageProgressContainerBinding
import org.greenrobot.eventbus.EventBus

/**
 * Container for the reader's page progress indicator. Posts an [OnLoadingChapterEvent]
 * whenever it is shown or hidden.
 */
class ReaderPageProgressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private var binding: PageProgressContainerBinding
    var lifecycle: Lifecycle? = null
        set(value) {
            // Detaches from the previous lifecycle before attaching to the new one, so the view
            // never observes two at once. Assigning null only detaches.
            field?.removeObserver(this)
            field = value
            field?.addObserver(this)
        }

    val progressBackgroundView: ConstraintLayout
        get() {
            return binding.progressBackground as ConstraintLayout
        }

    init {
        // Inflated with attachToRoot false and then added explicitly, so the binding below wraps
        // the inflated child.
        val view = LayoutInflater.from(context).inflate(R.layout.page_progress_container, this, false)

        // add view to view group
        this.addView(view)

        binding = PageProgressContainerBinding.bind(view)

        // sets the default visibility
        visibility = View.GONE
    }

    fun hide(tag: String) {
        AppLog.logDebug("hide; tag $tag visibility $visibility")
        EventBus.getDefault().post(OnLoadingChapterEvent(tag, false))
        // Alpha is reset to 0 here as well, which is why show must restore it to 1.
        alpha = 0.0f
        visibility = View.GONE
    }

    fun show(tag: String) {
        AppLog.logDebug("show; tag $tag visibility $visibility")
        EventBus.getDefault().post(OnLoadingChapterEvent(tag, true))
        visibility = View.VISIBLE
        alpha = 1.0f
    }
}
