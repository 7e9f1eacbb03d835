package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment

// Rebuilds the content list of MyMagazinesFragment.
internal suspend fun reloadMagazines(magazinesFragment: MyMagazinesFragment) {
    // Exceptions from buildContentList propagate to the launching coroutine.
    magazinesFragment.buildContentList()
}
