/*
 * Builds a small tree of tagged views and checks that TaskHandler, used as a Sequence, yields each
 * descendant of the root exactly once and never the root itself. A plain view and an empty group
 * are also checked to yield nothing, through TaskHandler and through ViewSequenceIterator
 * directly.
 */
package app.geofence

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Reader appearance: the themer restyles every view below a root, each descendant once and never the root itself. */
@RunWith(RobolectricTestRunner::class)
class ViewSequenceIteratorTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Sets the tag and returns the same view, so it can be added inline and identified later by
     * its tag.
     */
    private fun tagged(view: View, tag: String) = view.also { it.tag = tag }

    @Test
    fun everyDescendantAtEveryDepthIsVisitedOnce() {
        // The tree has three levels: root holds header, an empty FrameLayout and footer; header
        // holds toolbar; toolbar holds two TextViews.
        val root = tagged(LinearLayout(context), "root") as LinearLayout
        val header = tagged(FrameLayout(context), "header") as FrameLayout
        val toolbar = tagged(LinearLayout(context), "toolbar") as LinearLayout
        toolbar.addView(tagged(TextView(context), "title"))
        toolbar.addView(tagged(TextView(context), "subtitle"))
        header.addView(toolbar)
        root.addView(header)
        root.addView(tagged(FrameLayout(context), "empty"))
        root.addView(tagged(TextView(context), "footer"))

        // Tags are collected into a list, not a set, so a view visited twice would raise the count
        // checked below.
        val visited = (TaskHandler(root) as Sequence<*>).map { (it as View).tag }.toList()

        // Compared as a set so no traversal order is fixed; the size check then rules out repeats.
        assertEquals(setOf("header", "toolbar", "title", "subtitle", "empty", "footer"), visited.toSet())
        assertEquals(6, visited.size)
    }

    @Test
    fun aPlainViewHasNoDescendants() {
        // A TextView is not a ViewGroup, so it has no children to yield.
        assertFalse((TaskHandler(TextView(context)) as Sequence<*>).iterator().hasNext())
        // A FrameLayout with no children yields nothing either.
        assertFalse(ViewSequenceIterator(FrameLayout(context)).hasNext())
    }
}
