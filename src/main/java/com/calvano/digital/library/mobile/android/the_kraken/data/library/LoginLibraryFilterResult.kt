package com.calvano.digital.library.mobile.android.the_kraken.data.library

/**
 * A library site entry; [toString] yields only its site name.
 */
data class LoginLibraryFilterResult(
        var siteName: String,
        var libraryName: String,
        var partnerName: String?,
        var siteId: String?,
        var branches: List<LibraryList.Branch>?){
    /**
     * Only siteName appears, so entries sharing a site name print identically.
     */
    override fun toString(): String {
        return this.siteName;
    }
}
