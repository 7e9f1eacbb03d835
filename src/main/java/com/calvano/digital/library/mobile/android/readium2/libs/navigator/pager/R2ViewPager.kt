package com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import app.pager.ReaderFragmentApi
import app.pager.StatefulFragmentPagerAdapter
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

/**
 * The reader's pager. One page is one resource, or one spread of a fixed-layout book shown in two
 * columns. DraggingPageChangeListener keeps the drag and settle flags.
 */
class R2ViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var startedDragging = false
    var pageChanged = false
    var startedSettling = false
    var scrollState = SCROLL_STATE_IDLE

    /**
     * Which web view of a spread is active: 0 is the left one, 1 the right one.
     */
    var currentSubIndex = 0

    /**
     * Set while a jump to a fragment id waits for its page to load.
     */
    var fragmentJumpPending = false

    override fun getAdapter(): StatefulFragmentPagerAdapter? = super.getAdapter() as StatefulFragmentPagerAdapter?

    private fun fragmentAt(position: Int): ReaderFragmentApi? =
        adapter?.fragments?.get(position.toLong()) as? ReaderFragmentApi

    val currentFragment: ReaderFragmentApi?
        get() = fragmentAt(currentItem)

    val prevFragment: ReaderFragmentApi?
        get() = fragmentAt(currentItem - 1)

    val nextFragment: ReaderFragmentApi?
        get() = fragmentAt(currentItem + 1)

    private val currentWebViews: List<R2WebView>
        get() = currentFragment?.webViews?.filterIsInstance<R2WebView>() ?: emptyList()

    /**
     * Reading-order indices of the resources on screen: one, or two for a spread.
     */
    val visibleCurrentResourceIndices: List<Int>
        get() = currentWebViews.map { it.position }.filter { it >= 0 }

    val currentResourceIndex: Int
        get() = visibleCurrentResourceIndices.getOrNull(currentSubIndex)
            ?: visibleCurrentResourceIndices.firstOrNull()
            ?: currentItem

    val currentResourceUrl: String?
        get() = currentWebViews.getOrNull(currentSubIndex)?.resourceUrl
            ?: currentWebViews.firstOrNull()?.resourceUrl

    fun setCurrentPage(position: Int, smoothScroll: Boolean) {
        setCurrentItem(position, smoothScroll)
    }

    fun setPrevPagerPage(smoothScroll: Boolean) {
        if (currentItem > 0) setCurrentItem(currentItem - 1, smoothScroll)
    }

    fun setNextPagerPage(smoothScroll: Boolean) {
        val count = adapter?.count ?: return
        if (currentItem < count - 1) setCurrentItem(currentItem + 1, smoothScroll)
    }
}
