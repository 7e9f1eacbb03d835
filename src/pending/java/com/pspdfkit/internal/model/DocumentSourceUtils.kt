/*
 * Builds lists of DocumentSource from data providers or URIs. Each entry is paired with the
 * password and the content signature at the same index, and a display title is derived from a
 * source. The password and signature lists must therefore be ordered like the sources they belong
 * to.
 */
@file:JvmName("DocumentSourceUtils")

package com.pspdfkit.internal.model

import android.net.Uri
import com.pspdfkit.document.DocumentSource
import com.pspdfkit.document.providers.DataProvider
import com.pspdfkit.internal.utilities.FileUtils
import com.pspdfkit.internal.utilities.Utilities

/**
 * For index i, the password and signature are looked up through Utilities.itemOrNull at the same
 * index i in their own lists.
 */
@JvmOverloads
internal fun getDocumentSourcesFromDataProviders(
    sources: List<DataProvider>,
    passwords: List<String?>? = null,
    contentSignatures: List<String?>? = null
): List<DocumentSource> =
    sources.mapIndexed { index, source ->
        DocumentSource(
            source,
            Utilities.itemOrNull(passwords, index),
            Utilities.itemOrNull(contentSignatures, index)
        )
    }

@JvmOverloads
internal fun getDocumentSourcesFromUris(
    uris: List<Uri>,
    passwords: List<String?>? = null,
    contentSignatures: List<String?>? = null
): List<DocumentSource> = uris.mapIndexed { index, uri ->
    DocumentSource(
        uri,
        Utilities.itemOrNull(passwords, index),
        Utilities.itemOrNull(contentSignatures, index)
    )
}

/**
 * A file URI takes precedence, and its file name without extension becomes the title. Otherwise
 * the data provider's title is used. The result is null when there is no data provider.
 */
internal fun DocumentSource.getTitle(): String? {
    val uri = fileUri
    return if (uri != null) FileUtils.getFileNameWithoutExtension(uri) else dataProvider?.title
}
