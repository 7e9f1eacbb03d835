/*
 * A singleton function object that inflates ViewpagerFragmentEpubBinding. It passes the inflater,
 * the optional parent and the attach flag straight through, so it can be used wherever a
 * three-argument binding-inflate function is expected.
 */
package app.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.ViewpagerFragmentEpubBinding

object ViewpagerFragmentEpubInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewpagerFragmentEpubBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewpagerFragmentEpubBinding {
        return ViewpagerFragmentEpubBinding.inflate(inflater, parent, attachToParent)
    }
}
