/*
 * Inflates the reading-list layout and wraps it in its generated binding, optionally attaching it
 * to the given parent.
 */
package app.wishlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding

object ReadingListBindingInflater {
    fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentReadingListBinding {
         val layoutView = inflater.inflate(R.layout.fragment_reading_list, root, false)
         // Callers passing attachToRoot as true must also pass a non-null root.
         if (attachToRoot) root!!.addView(layoutView)

        return FragmentReadingListBinding.bind(layoutView)
    }
}
