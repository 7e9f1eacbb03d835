/*
 * Makes its direct children act as a single-choice group. Every child gets a click listener that
 * selects it, clears the others and reports the child and its index to onCheckListener.
 * checkedIndex reads and writes the selection by position.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import app.navigation3.SelectionListener

class SelectableGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Children inflated from XML arrive later through addView, which reapplies the listeners.
        updateViews(children)
    }

    var onCheckListener: SelectionListener? = null

    private fun updateViews(children: Sequence<View>) {
        for (child in children) {
            // Replaces any click listener the child already had.
            child.setOnClickListener {
                onClick(it)
            }
        }
    }

    private fun onClick(it: View?) {
        it?.let { view ->
            selectView(view)
        }
    }

    fun selectView(view: View) {
        // Reselecting the current child does nothing and fires no callback.
        if (view.isSelected) {
            return
        }

        for (child in children) {
            child.isSelected = false
        }

        view.isSelected = true
        onCheckListener?.onSelectionChanged(this, view, indexOfChild(view))
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)

        updateViews(children)
    }

    var checkedIndex: Int
        get() {
            // default state is set to -1
            var checkedIdx = -1
            // Scans every child and keeps the last selected one. With children A, B, C and only B
            // selected, the result is 1.
            for ((index, value) in children.withIndex()) {
                if (value.isSelected) {
                    checkedIdx = index
                }
            }
            return checkedIdx
        }
        set(value) {
            // throws if there is no child at the given index
            selectView(children.elementAt(value))
        }
}
