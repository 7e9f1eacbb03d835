/*
 * Manages page fragments for a ViewPager with two position-keyed maps: live fragments, and saved
 * states left by pages that were destroyed. Both maps are written out by saveState and rebuilt by
 * restoreState. Adds, replaces and removals from instantiateItem and destroyItem are queued on one
 * lazily begun transaction, which finishUpdate commits. This relies on the pager calling
 * startUpdate, then instantiate or destroy, then finishUpdate, in that order.
 */
package app.pager

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.collection.LongSparseArray
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

/**
Fragment pager adapter that keeps its [Fragment] items and their saved states keyed by item position.
 */
abstract class StatefulFragmentPagerAdapter(val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Moves menu visibility and the user-visible hint from the previous primary fragment to the
     * new one; selecting the same fragment again changes nothing.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragment !== currentPrimaryFragment) {
            currentPrimaryFragment?.let {
                it.setMenuVisibility(false)
                it.userVisibleHint = false
            }
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            currentPrimaryFragment = fragment
        }
    }

    final override fun startUpdate(container: ViewGroup) {
        // Pages are added by container id, so a pager without an id cannot host them.
        if (container.id == View.NO_ID) throw IllegalStateException("ViewPager with adapter $this requires a view id")
    }

    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemId = position.toLong()
        val fragment = fragments[itemId]
        if (fragment != null) return fragment

        if (currentTransaction == null) currentTransaction = fragmentManager.beginTransaction()
        // The tag "f" plus position finds a fragment the manager already holds, for example one
        // restored with the activity; that fragment is reattached with replace rather than built
        // again.
        val existingFragment = fragmentManager.findFragmentByTag("f$itemId")
        return if (existingFragment == null) {
            // A new fragment gets any state saved when this position was last destroyed. It starts
            // hidden from menus and user visibility, and is added under the same tag.
            getItem(position).also { newFragment ->
                savedStates[itemId]?.let { newFragment.setInitialSavedState(it) }
                newFragment.setMenuVisibility(false)
                newFragment.userVisibleHint = false
                currentTransaction!!.add(container.id, newFragment, "f$itemId")
            }
        } else {
            existingFragment.also { reusedFragment ->
                currentTransaction!!.replace(container.id, reusedFragment, "f$itemId")
            }
        }.also { fragment ->
            fragments.put(itemId, fragment)
        }
    }

    final override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        val itemPosition = this.getItemPosition(obj)

        val fragmentIndex = fragments.indexOfValue(fragment)
        // A fragment that is not in the cache is filed under key -1.
        val itemId = if (fragmentIndex != -1) {
            fragments.keyAt(fragmentIndex).also {
                fragments.removeAt(fragmentIndex)
            }
        } else -1L


        // State is kept only for an added fragment that getItemPosition does not report as
        // POSITION_NONE; otherwise any earlier state for the key is dropped.
        if (fragment.isAdded && itemPosition != PagerAdapter.POSITION_NONE) {
            savedStates.put(itemId, fragmentManager.saveFragmentInstanceState(fragment))
        } else savedStates.remove(itemId)

        if (currentTransaction == null) currentTransaction = fragmentManager.beginTransaction()
        currentTransaction!!.remove(fragment)
    }

    final override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as Fragment).view == view

    final override fun saveState(): Parcelable? {
        var state: Bundle? = null
        // Saved states go under their key as a string, with all keys listed in "states", and live
        // fragments go under "f" plus key. For states at 2 and 5 and a live fragment at 3, the
        // bundle holds "2", "5", "states" = [2, 5] and "f3". Null is returned when neither map has
        // anything to save.
        if (savedStates.size() > 0) {
            state = Bundle()
            val stateKeys = LongArray(savedStates.size())
            for (i in 0 until savedStates.size()) {
                val entry = savedStates.valueAt(i)
                stateKeys[i] = savedStates.keyAt(i)
                state.putParcelable(stateKeys[i].toString(), entry)
            }
            state.putLongArray("states", stateKeys)
        }
        for (i in 0 until fragments.size()) {
            val fragmentKey = fragments.keyAt(i)
            val fragment = fragments.valueAt(i)
            if (fragment != null && fragment.isAdded) {
                if (state == null) state = Bundle()
                fragmentManager.putFragment(state, "f$fragmentKey", fragment)
            }
        }

        return state
    }

    final override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state != null) {
            val bundle = state as Bundle
            bundle.classLoader = loader
            val savedStateKeys = bundle.getLongArray("states")
            savedStates.clear()
            fragments.clear()
            if (savedStateKeys != null) {
                for (itemId in savedStateKeys) {
                    val entry = BundleCompat.getParcelable(bundle, itemId.toString(), Parcelable::class.java) as Fragment.SavedState
                    savedStates.put(itemId, entry)
                }
            }

            // Only fragment entries start with "f", so the numeric state keys and "states" are
            // skipped, and "f3" maps back to position 3.
            for (key in bundle.keySet()) {
                if (!key.startsWith("f")) continue
                val fragment = fragmentManager.getFragment(bundle, key)
                if (fragment != null) {
                    fragment.setMenuVisibility(false)
                    val fragmentId = key.substring(1).toLong()
                    fragments.put(fragmentId, fragment)
                }
            }
        }
    }

    final override fun finishUpdate(container: ViewGroup) {
        if (currentTransaction != null) {
            // Commits every queued operation at once, allowing state loss, then clears the field
            // so the next update begins a fresh transaction.
            currentTransaction!!.commitNowAllowingStateLoss()
            currentTransaction = null
        }
    }

    var currentPrimaryFragment: Fragment? = null

    var currentTransaction: FragmentTransaction? = null

    /**
     * Live fragments by position; subclasses such as EpubPagerAdapter also read neighbours from
     * it.
     */
    val fragments = LongSparseArray<Fragment>()

    /**
     * Saved states of destroyed pages by position, applied again when that position is next
     * instantiated.
     */
    val savedStates = LongSparseArray<Fragment.SavedState?>()
}
