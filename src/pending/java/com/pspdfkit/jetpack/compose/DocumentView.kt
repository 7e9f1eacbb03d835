/*
 * Shows a document in Compose by hosting a PDF UI fragment inside a FragmentContainerView. The URI
 * overload wraps the URI in a remembered DocumentState with a default configuration and delegates.
 * The state overload builds the fragment once per URI and configuration and places an empty
 * container in the layout. An effect then hands the manager's listeners to the fragment, stores it
 * as the state's documentConnection, and commits it into that container.
 */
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
import androidx.fragment.app.commit
import com.pspdfkit.R
import com.pspdfkit.internal.jetpack.compose.ComposePdfFragment
import com.pspdfkit.ui.PdfUiFragmentBuilder

@ExperimentalPSPDFKitApi
@Composable
@Keep
public fun DocumentView(
    documentUri: Uri,
    modifier: Modifier = Modifier,
    manager: DocumentManager = getDefaultDocumentManager()
) {
    val documentState = rememberDocumentState(documentUri)
    DocumentView(documentState = documentState, manager = manager, modifier = modifier)
}

@SuppressLint("pspdfkit-experimental")
@ExperimentalPSPDFKitApi
@Composable
@Keep
public fun DocumentView(
    documentState: DocumentState,
    modifier: Modifier = Modifier,
    manager: DocumentManager = getDefaultDocumentManager()
) {
    val context = LocalContext.current
    // Committing the fragment needs a FragmentActivity's fragment manager, so any other context
    // throws NonFragmentActivityException.
    val activity = context as? FragmentActivity ?: throw NonFragmentActivityException()

    val documentUri = documentState.documentUri
    val passedDocumentConfiguration = documentState.configuration

    // Recomposition reuses this fragment; a new URI or configuration builds another one and reruns
    // the effect below.
    val composePdfFragment = remember(key1 = documentUri, key2 = passedDocumentConfiguration) {
        val fragmentToAdd = PdfUiFragmentBuilder.fromUri(activity, documentUri)
            .fragmentClass(ComposePdfFragment::class.java)
            .configuration(passedDocumentConfiguration)
            .build()

        fragmentToAdd
    }

    AndroidView(factory = { context ->
        FragmentContainerView(context).apply { id = R.id.pspdf__compose_fragment_container }
    }, modifier = modifier)

    LaunchedEffect(key1 = composePdfFragment) {
        try {
            // If this cast or an assignment throws, the catch swallows it, and the fragment is
            // still committed without listeners or a connection.
            val composeFragment = composePdfFragment as ComposePdfFragment
            composeFragment.documentListener = manager.documentListener
            composeFragment.annotationListener = manager.annotationListener
            documentState.documentConnection = composeFragment

        } catch (t: Throwable) {
            // Failures while wiring up the fragment are ignored.
        }

        // Replace swaps out any fragment already in the container, such as one built for a
        // previous URI.
        activity.supportFragmentManager.commit {
            replace(R.id.pspdf__compose_fragment_container, composePdfFragment)
        }
    }
}
