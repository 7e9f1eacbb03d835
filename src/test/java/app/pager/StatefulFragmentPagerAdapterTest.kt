/*
 * Drives a StatefulFragmentPagerAdapter subclass by hand against a FrameLayout in a running
 * FragmentActivity, calling startUpdate, then instantiateItem or destroyItem, then finishUpdate,
 * as a pager does. The tests check several behaviours. A page is added under a tag built from its
 * position and reused while open, and only the primary item is marked visible. A closed page keeps
 * its state in savedStates unless getItemPosition reports it gone. saveState and restoreState
 * carry saved states and open pages to a new adapter. A real pager removes a page the adapter
 * drops.
 */
package app.pager

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2RTLViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Read an EPUB: the reader's pages are fragments whose state is kept by position while the user turns pages. */
@RunWith(RobolectricTestRunner::class)
class StatefulFragmentPagerAdapterTest {

    /**
     * An empty fragment, so each page is a distinct instance with no content.
     */
    class PageFragment : Fragment()

    /**
     * Three pages. An object placed in gone is answered with POSITION_NONE, meaning the page no
     * longer exists, and every other object with POSITION_UNCHANGED.
     */
    class Pages(fm: FragmentManager) : StatefulFragmentPagerAdapter(fm) {
        val gone = mutableSetOf<Any>()
        override fun getItem(position: Int): Fragment = PageFragment()
        override fun getCount() = 3
        override fun getItemPosition(obj: Any) = if (obj in gone) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED
    }

    private lateinit var activity: FragmentActivity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container needs a generated id because the adapter refuses one without an id, as
        // aContainerWithoutAnIdIsRefused shows.
        container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
    }

    /**
     * Brackets the call with startUpdate and finishUpdate in pager order, so the page is checked
     * only after finishUpdate has completed the update.
     */
    private fun Pages.open(position: Int): Fragment {
        startUpdate(container)
        return (instantiateItem(container, position) as Fragment).also { finishUpdate(container) }
    }

    private fun Pages.close(position: Int, page: Fragment) {
        startUpdate(container)
        destroyItem(container, position, page)
        finishUpdate(container)
    }

    @Test
    fun aPageIsAddedOnceUnderItsPositionTagAndReusedWhileOpen() {
        val pages = Pages(activity.supportFragmentManager)
        // Position 1 is opened on its own, with no other pages present.
        val page = pages.open(1)

        assertTrue(page.isAdded)
        // The tag is f followed by the position.
        assertSame(page, activity.supportFragmentManager.findFragmentByTag("f1"))
        // Opening the same position again returns the fragment already held, not a new one from
        // getItem.
        assertSame(page, pages.open(1))
        // new pages start hidden until one is made the current page
        assertFalse(page.userVisibleHint)
    }

    @Test
    fun onlyTheCurrentPageIsVisible() {
        val pages = Pages(activity.supportFragmentManager)
        val first = pages.open(0)
        val second = pages.open(1)

        // Making 0 primary and then 1 moves the visible hint from first to second.
        pages.setPrimaryItem(container, 0, first)
        pages.setPrimaryItem(container, 1, second)

        assertFalse(first.userVisibleHint)
        assertTrue(second.userVisibleHint)
    }

    @Test
    fun aPageTurnedAwayKeepsItsStateButARemovedPageLosesIt() {
        val kept = Pages(activity.supportFragmentManager)
        val page = kept.open(0)
        // Closing removes the fragment from the manager but keeps its state under position 0.
        kept.close(0, page)
        assertFalse(page.isAdded)
        assertNotNull(kept.savedStates[0])

        val removed = kept.open(2)
        // Once the page is in gone, getItemPosition answers POSITION_NONE, and closing it keeps no
        // state at position 2.
        kept.gone += removed
        kept.close(2, removed)
        assertNull(kept.savedStates[2])
    }

    @Test
    fun savedStatesAndOpenPagesComeBackAfterRecreation() {
        val pages = Pages(activity.supportFragmentManager)
        // Position 0 is opened and closed, which leaves a saved state, while position 2 stays
        // open.
        pages.close(0, pages.open(0))
        val open = pages.open(2)

        val state = pages.saveState() as Bundle
        val restored = Pages(activity.supportFragmentManager)
        // The new adapter shares the fragment manager, and the open page comes back as the very
        // same instance.
        restored.restoreState(state, javaClass.classLoader)

        // Only position 0 has a saved state; the open page at 2 is held as a fragment, not as a
        // state.
        assertEquals(1, restored.savedStates.size())
        assertNotNull(restored.savedStates[0])
        assertSame(open, restored.fragments[2])
    }

    @Test(expected = IllegalStateException::class)
    fun aContainerWithoutAnIdIsRefused() {
        // startUpdate on a FrameLayout with no id throws IllegalStateException.
        Pages(activity.supportFragmentManager).startUpdate(FrameLayout(activity))
    }

    @Test
    fun aPageTheAdapterDropsLeavesTheRightToLeftCapablePager() {
        // Uses a real pager in place of the bare container: setting the adapter and idling the
        // looper lets the pager open pages itself.
        val pager = R2RTLViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        val pages = Pages(activity.supportFragmentManager)
        pager.adapter = pages
        shadowOf(Looper.getMainLooper()).idle()
        // The pager has opened position 0 by now, so its fragment is present.
        val first = pages.fragments[0]!!

        pages.gone += first
        // notifyDataSetChanged makes the pager ask getItemPosition about each page; the page in
        // gone gets POSITION_NONE and is destroyed.
        pages.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(first.isAdded)
    }
}
