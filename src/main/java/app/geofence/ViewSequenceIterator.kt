/*
 * Walks a view's descendants, excluding the root, with a stack of child sequences. next pushes a
 * nonempty group's children, and hasNext pops the newest sequence when the current one runs out.
 * Siblings therefore come before children: root children A(a1), B(b1), C yield A, B, C, b1, a1.
 */
package app.geofence

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import java.util.NoSuchElementException

// Iterates over all descendants of the given view.
class ViewSequenceIterator(view: View) : Iterator<View> {

    private val stack = mutableListOf<Sequence<View>>().apply {
        add(if (view is ViewGroup) view.children else emptySequence())
    }

    private var iterator: Iterator<View> = stack.removeLast().iterator()

    override fun hasNext(): Boolean {
        if (!iterator.hasNext() && stack.isNotEmpty()) {
            iterator = stack.removeLast().iterator()
        }
        return iterator.hasNext()
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        val child = iterator.next()
        if (child is ViewGroup && child.childCount > 0) {
            stack.add(child.children)
        }
        return child
    }
}
