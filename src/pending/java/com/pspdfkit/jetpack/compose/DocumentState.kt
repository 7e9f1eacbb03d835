/*
 * Holds a document URI and viewer configuration as Compose state and creates it through
 * rememberSaveable, so it survives recreation. The saver keeps only the URI string and the
 * configuration. After a restore, documentConnection is therefore a fresh DocumentConnectionImpl
 * until DocumentView assigns it again.
 */
package com.pspdfkit.jetpack.compose

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.internal.jetpack.compose.DocumentConnectionImpl

@ExperimentalPSPDFKitApi
public class DocumentState(
    public val documentUri: Uri,
    public val configuration: PdfActivityConfiguration
) {
    /**
     * Only code in this module can replace this; DocumentView sets it to the attached fragment.
     */
    public var documentConnection: DocumentConnection = DocumentConnectionImpl()
        internal set

    public companion object {
        public val Saver: Saver<DocumentState, *> = listSaver(
            save = {
                listOf<Any>(
                    it.documentUri.toString(),
                    it.configuration
                )
            },
            restore = {
                DocumentState(
                    Uri.parse(it[0] as String),
                    it[1] as PdfActivityConfiguration
                )
            }
        )
    }
}

/**
 * Keyed on URI and configuration, so changing either gives a new state.
 */
@Composable
@ExperimentalPSPDFKitApi
public fun rememberDocumentState(
    documentUri: Uri,
    configuration: PdfActivityConfiguration = PdfActivityConfiguration
        .Builder(LocalContext.current)
        .build()
): DocumentState = rememberSaveable(documentUri, configuration, saver = DocumentState.Saver) {
    DocumentState(documentUri, configuration)
}
