package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub

import app.epub.HrefFragment

/**
 * The place each open publication still has to show once its page has rendered, by publication
 * identifier. The page fragment takes it out when it applies it.
 */
class HrefFragmentStore {
    val hrefFragments = HashMap<String, HrefFragment>()

    fun find(publicationIdentifier: String): HrefFragment? = hrefFragments[publicationIdentifier]
}
