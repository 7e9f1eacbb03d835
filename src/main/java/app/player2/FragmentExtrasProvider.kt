package app.player2

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

public class FragmentExtrasProvider(
    private val fragment:Fragment,
    private val index:Int
) : () -> CreationExtras {
    // Every index yields the hosting activity's default creation extras
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
