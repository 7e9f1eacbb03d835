package com.calvano.digital.library.mobile.android.pdf.utils

import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoTocExtension
import com.pspdfkit.document.OutlineElement

/**
 * id and parentId may be null, and calvanoTocExtension is null unless passed.
 */
data class MetaOutlineElement constructor(
    val id: String?,
    val parentId: String?,
    val element: OutlineElement,
    val depth: Int,
    val calvanoTocExtension: CalvanoTocExtension? = null
)
