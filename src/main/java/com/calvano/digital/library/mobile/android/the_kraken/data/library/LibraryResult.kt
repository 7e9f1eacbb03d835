package com.calvano.digital.library.mobile.android.the_kraken.data.library

// A sealed class hierarchy describes a constrained set of types.
sealed class LibraryResult {

    // Successful result holding a [FilteredLibraryList].
    data class Success(val list: FilteredLibraryList): LibraryResult()

    // Error result carrying a message.
    data class Error(val message: String): LibraryResult()

    /**
     * Carries no data, so one shared instance stands for every loading state.
     */
    object Loading : LibraryResult()
}
