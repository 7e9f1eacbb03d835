/*
 * Supplies reader page fragments to a ViewPager. It builds reflowable or fixed-layout pages from
 * the page list by position. It also tracks the current fragment and its two cached neighbours.
 * setPrimaryItem records the direction of each page change before moving the current reference,
 * and onReady uses those references to pass preload scroll requests to neighbouring reflowable
 * pages.
 */
package app.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.content.IndexedUrl
import app.content.ResourceLocator
import app.epub.PublicationFormat
import app.pager.Direction.NEXT
import app.pager.Direction.NONE
import app.pager.Direction.PREV
import app.reader.NavigatorListener
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2EpubPageFragment

internal class EpubPagerAdapter(
  fragmentManager: FragmentManager,
  pages: ArrayList<Any>,
  private val bookId: String,
  private val layoutType: PublicationFormat,
  dataType: String,
  activityListener: R2EpubActivity,
  private val preloadRange: Int
) : StatefulFragmentPagerAdapter(fragmentManager) {

  private var currentFragment: Fragment? = null
  private var previousFragment: Fragment? = null
  private var nextFragment: Fragment? = null
  private val pages: List<Any> = pages
  private val activityListener: NavigatorListener = activityListener
  private var scrollDirection = NONE

  override fun getCount(): Int {
    return pages.size
  }

  override fun getItem(position: Int): Fragment {
    return if (PublicationFormat.REFLOWABLE == layoutType) {
      val item = pages[position] as IndexedUrl
      R2EpubPageFragment.newInstance(
        bookId,
        item.url,
        item.index,
        activityListener
      ).apply {
        readyCallback = this@EpubPagerAdapter::onReady
      }
    } else {
      // Fixed-layout entries may be either ResourceLocator or IndexedUrl; an IndexedUrl entry gets
      // offset -1, no title and selected set to true.
      val page: R2FXLPageFragment = if (pages[position] is ResourceLocator) {
        val locator = pages[position] as ResourceLocator
        R2FXLPageFragment.newInstance(
          bookId,
          locator.index,
          locator.href,
          locator.offset,
          locator.title,
          locator.selected,
          activityListener
        )
      } else {
        val item = pages[position] as IndexedUrl
        R2FXLPageFragment.newInstance(
          bookId,
          item.index,
          item.url,
          -1,
          null,
          true,
          activityListener
        )
      }
      page.apply {
        readyCallback = this@EpubPagerAdapter::onReady
      }
      page
    }
  }

  override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
    if (currentFragment != obj) {
      // The direction is read from the outgoing fragment's web view position before
      // currentFragment is reassigned. With that position at 4 and preloadRange 2, moving to 5
      // gives NEXT, moving to 3 gives PREV, and moving to 9 gives NONE because the jump exceeds
      // the range. Fixed layouts and missing web views also give NONE.
      scrollDirection = if (layoutType == PublicationFormat.FXL) {
        NONE
      } else {
        (currentFragment as? R2EpubPageFragment)?.let { fragment ->
          return@let fragment.webView?.let { webView ->
            val currentIndex = webView.position
            if (Math.abs(currentIndex - position) <= preloadRange) {
              when {
                position > currentIndex -> NEXT
                position < currentIndex -> PREV
                else -> NONE
              }
            } else {
              NONE
            }
          }
        } ?: NONE
      }
      currentFragment = obj as Fragment
      // The neighbours come from the base adapter's position-keyed cache and are null for pages
      // not currently instantiated.
      nextFragment = fragments[position.plus(1).toLong()]
      previousFragment = fragments[position.minus(1).toLong()]
      (currentFragment as ReaderFragmentApi).apply {
        // The load callback fires only when the new current page already has a web view.
        if (fragmentWebView != null) {
          loadCallback?.invoke()
        }
      }
    }
    super.setPrimaryItem(container, position, obj)
  }

  /**
   * Acts on the current reflowable page, whichever page reported ready. When scrollRequest() on
   * that page returns true, each cached neighbour gets preloadScrollRequest().
   */
  private fun onReady() {
    (currentFragment as? R2EpubPageFragment)?.let { fragment ->
      if (previousFragment != null && fragment.scrollRequest()
      ) {
        (previousFragment as R2EpubPageFragment).preloadScrollRequest()
      }
      if (nextFragment != null && fragment.scrollRequest()
      ) {
        (nextFragment as R2EpubPageFragment).preloadScrollRequest()
      }
    }
  }

  val currentScrollDirection: Direction
    get() = scrollDirection
}
