/*
 * Wraps the generated FragmentMyListsBinding.inflate as a three-argument function value, so code
 * that takes an inflater function can create the My Lists binding.
 */
package app.wishlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyListsBinding

internal class MyListsBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyListsBinding {

    companion object {
        /**
         * One shared instance; its arguments name the referenced inflate method and its signature.
         */
        val instance = MyListsBindingInflater(
            3,
            FragmentMyListsBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/bravato/BorrowBoxLibrary/databinding/FragmentMyListsBinding;",
            0
        )
    }

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentMyListsBinding {
        // Arguments pass straight through: the inflater, the optional parent, and whether to
        // attach to that parent.
        return FragmentMyListsBinding.inflate(p1, p2, p3)
    }
}
