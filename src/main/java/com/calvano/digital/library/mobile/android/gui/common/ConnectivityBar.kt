package com.calvano.digital.library.mobile.android.gui.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.bravato.BorrowBoxLibrary.R
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import app.log.AppLog
import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import app.analytics.NetworkUtils
import app.startup2.ConnectivityChecker

/**
 * Top bar that shows connectivity messages and an optional reload button, driven by
 * visibilityRules.
 */
class ConnectivityBar : ConstraintLayout, LifecycleObserver {
    /**
     * postValue can be called from any thread. Observers receive the latest value on the main
     * thread, and rapid updates may be merged.
     */
    private val connectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onEvent(status: NetworkStatus?, event: ConnectionEvent) {
            AppLog.logInfoWithTag("Connectivity", "New state: $status")
            updateVisibility(status ?: return)
            connectivityLiveData.postValue(status)
        }
    }

    /**
     * Creates a plain widget without attributes and a style.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    constructor(context: Context) : super(context) {}

    /**
     * Can be called when inflating the view.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Can be called when inflating the view.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view
     * @param defStyle An attribute in the current theme that contains a
     * reference to a style resource that supplies default values for
     * the view. Can be 0 to not look for defaults.
     */
    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Network events are received only between ON_RESUME and ON_PAUSE, and only once this view
     * observes a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) private fun pause() {
        connectionChangedReceiver.unregister(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) private fun resume() {
        connectionChangedReceiver.register(context)
    }

    val connectivityLiveData = MutableLiveData<NetworkStatus>()
    private var mode = RefreshMode.BROWSE
    private var viewing: ContentSource? = null

    fun setMode(type: RefreshMode) {
        mode = type
        updateViewing()
    }

    /**
     * Set "viewing" to ONLINE_CONTENT when online, otherwise to OFFLINE_CONTENT.
     */
    fun updateViewing() {
        val connectionVerified = NetworkUtils.connectionVerified
        // viewing reflects connectivity at call time only. Receiver events update visibility but
        // never change viewing.
        setViewing(if (ConnectivityChecker.isOnline()) ContentSource.ONLINE_CONTENT else ContentSource.OFFLINE_CONTENT)
    }

    fun updateVisibility(connectivity: NetworkStatus) {
        // A null viewing (before setViewing or setMode) or an unmapped status gives null here,
        // which hides the bar.
        val state = visibilityRules[viewing]?.get(connectivity)?.get(mode)
        if (state != null && state.barShown) {
            visibility = View.VISIBLE
            // The text is needed only when the bar is shown, so showing the bar requires
            // onFinishInflate to have run.
            text.setText(state.barSize)
            if (state.buttonShown) {
                button.setText(state.buttonSize)
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }

    private lateinit var text: TextView
    private lateinit var button: Button
    private var callbackHandler: Optional<Refreshable> = Optional.absent()

    /**
     * Automatically called when the view is done being inflated.
     */
    protected override fun onFinishInflate() {
        super.onFinishInflate()
        text = findViewById(R.id.connectionAvailableText)
        button = findViewById(R.id.reloadButton)
        // Clicks do nothing until setCallback has been called.
        button.setOnClickListener { callbackHandler.orNull()?.refresh() }
    }

    fun setCallback(callback: Refreshable) {
        callbackHandler = Optional.fromNullable(callback)
    }

    fun setViewing(contentSource: ContentSource) {
        viewing = contentSource
        val connectionVerified = NetworkUtils.connectionVerified
        updateVisibility(ConnectivityChecker.currentStatus())
    }

    companion object {
        /**
         * The top bar layout. For any combination of content source, connectivity
         * and refresh mode, specifies whether the bar is shown, what it says,
         * whether the button is shown, and what it says.
         */
        val visibilityRules = ImmutableMap.of(
            ContentSource.OFFLINE_CONTENT, ImmutableMap.of(
                NetworkStatus.OFFLINE, ImmutableMap.of(
                    RefreshMode.BROWSE, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.SEARCH, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.NOREFRESH, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    )
                ),
                NetworkStatus.ONLINE, ImmutableMap.of(
                    RefreshMode.BROWSE, BarButtonState(
                        BarVisibility.SHOW, 2132082955, ButtonVisibility.SHOW, 2132082956
                    ),
                    RefreshMode.SEARCH, BarButtonState(
                        BarVisibility.SHOW, 2132082957, ButtonVisibility.SHOW, 2132082958
                    ),
                    RefreshMode.NOREFRESH, BarButtonState(
                        BarVisibility.HIDE, 2132082959, ButtonVisibility.HIDE, 2132083990
                    )
                )
            ), ContentSource.ONLINE_CONTENT, ImmutableMap.of(
                NetworkStatus.OFFLINE, ImmutableMap.of(
                    RefreshMode.BROWSE, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.SEARCH, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.NOREFRESH, BarButtonState(
                        BarVisibility.SHOW, 2132082959, ButtonVisibility.HIDE, 2132083990
                    )
                ),
                NetworkStatus.ONLINE, ImmutableMap.of(
                    RefreshMode.BROWSE, BarButtonState(
                        BarVisibility.HIDE, 2132083990, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.SEARCH, BarButtonState(
                        BarVisibility.HIDE, 2132083990, ButtonVisibility.HIDE, 2132083990
                    ),
                    RefreshMode.NOREFRESH, BarButtonState(
                        BarVisibility.HIDE, 2132082959, ButtonVisibility.HIDE, 2132083990
                    )
                )
            )
        )
    }
}
