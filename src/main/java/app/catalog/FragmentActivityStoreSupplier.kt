/*
 * Returns, for a given selector, either the fragment itself or the ViewModel store of the activity
 * hosting it, so one class can serve as several suppliers.
 */
package app.catalog

import androidx.fragment.app.Fragment

// selector picks which of the merged lambdas this instance stands for
class FragmentActivityStoreSupplier(val fragment:Fragment, val selector:Int): () -> Any {
    override fun invoke():Any {
        var rv:Any
        // Selectors 0 to 11 and 14, 18, 20, 22, 23, 25 and 27 yield the fragment. Every other
        // value, such as 12 or 13, reaches the else branch, where requireActivity throws
        // IllegalStateException if the fragment is not attached to an activity.
        when(selector){
            0 -> rv = fragment
            1 -> rv = fragment
            2 -> rv = fragment
            3 -> rv = fragment
            4 -> rv = fragment
            5 -> rv = fragment
            6 -> rv = fragment
            7 -> rv = fragment
            8 -> rv = fragment
            9 -> rv = fragment
            10 -> rv = fragment
            11 -> rv = fragment
            14 -> rv = fragment
            18 -> rv = fragment
            20 -> rv = fragment
            22 -> rv = fragment
            23 -> rv = fragment
            25 -> rv = fragment
            27 -> rv = fragment
            else -> rv = fragment.requireActivity().viewModelStore
        }
        return rv
    }
}
