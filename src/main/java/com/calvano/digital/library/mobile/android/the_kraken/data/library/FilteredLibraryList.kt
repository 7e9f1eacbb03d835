package com.calvano.digital.library.mobile.android.the_kraken.data.library

/**
 * Represents a filtered list of libraries by [LoginLibraryFilterResult], where [hasMore]
 * represents whether the next call will result in more libraries returned.
 */
data class FilteredLibraryList(
    val libraries: List<LoginLibraryFilterResult>,
    val hasMore: Boolean = false
)
