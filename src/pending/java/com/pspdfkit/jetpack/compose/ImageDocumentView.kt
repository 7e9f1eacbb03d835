package com.pspdfkit.jetpack.compose

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.pspdfkit.R
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.ImageDocumentLoader
import com.pspdfkit.internal.jetpack.compose.ComposePdfFragment
import com.pspdfkit.ui.PdfUiFragment
import com.pspdfkit.ui.PdfUiFragmentBuilder

/**
 * Creates and displays a [PdfUiFragment] as a full-screen document view and manages its lifecycle within the composable tree.
 *
 * @param imageUri the image URI that will be displayed by the view
 * @param modifier the modifiers to be applied to the view
 * @param documentManager the [DocumentManager] instance that will be set to the [PdfUiFragment]
 */
@Keep
@Composable
@ExperimentalPSPDFKitApi
public fun ImageDocumentView(
    imageUri: Uri,
    modifier: Modifier = Modifier,
    documentManager: DocumentManager = getDefaultDocumentManager(),
) {
    val context = LocalContext.current
    // Default activity configuration for the current context; the image-specific defaults are
    // derived from it below.
    val configuration = PdfActivityConfiguration.Builder(context).build()
    val documentState =
        rememberDocumentState(imageUri, ImageDocumentLoader.getDefaultImageDocumentActivityConfiguration(configuration))
    ImageDocumentView(documentState = documentState, modifier = modifier, documentManager = documentManager)
}

/**
 * Creates and displays a [PdfUiFragment] as a full-screen document view and manages its lifecycle within the composable tree.
 *
 * @param documentState the [DocumentState] instance containing the image document to be displayed. The [DocumentState] can be
 * created using the [rememberDocumentState] composable function.
 * @param modifier the modifiers to be applied to the view
 * @param documentManager the [DocumentManager] instance that will be provided to the [PdfUiFragment]
 *
 * @throws NonFragmentActivityException if the [ImageDocumentView] composable is not used inside a Fragment activity
 */
@SuppressLint("pspdfkit-experimental")
@Keep
@Composable
@ExperimentalPSPDFKitApi
public fun ImageDocumentView(
    documentState: DocumentState,
    modifier: Modifier = Modifier,
    documentManager: DocumentManager = getDefaultDocumentManager(),
) {
    // Fragments need a FragmentActivity's fragment manager, so any other context fails here,
    // before a fragment is built.
    val fragmentActivity = LocalContext.current as? FragmentActivity ?: throw NonFragmentActivityException()
    val fragment =
        remember(documentState.documentUri, documentState.configuration) {
            PdfUiFragmentBuilder.fromImageUri(
                fragmentActivity,
                documentState.documentUri,
            ).fragmentClass(ComposePdfFragment::class.java).configuration(documentState.configuration).build()
        }

    // This container id must match the one passed to replace, so the fragment is placed inside
    // this view.
    AndroidView(
        factory = { context -> FragmentContainerView(context).apply { id = R.id.pspdf__compose_fragment_container } },
        modifier = modifier,
    )
    // Runs once per fragment instance.
    LaunchedEffect(fragment) {
        // Any exception while wiring listeners or the connection is swallowed; the fragment is
        // still committed below.
        runCatching {
            (fragment as ComposePdfFragment).apply {
                setDocumentListener(documentManager.documentListener)
                setAnnotationListener(documentManager.annotationListener)
                documentState.setDocumentConnection(this)
            }
        }

        val fm = fragmentActivity.supportFragmentManager
        val ft = fm.beginTransaction()
        // replace swaps out whatever fragment an earlier URI or configuration put in the same
        // container.
        ft.replace(R.id.pspdf__compose_fragment_container, fragment)
        ft.commit()
    }
}
