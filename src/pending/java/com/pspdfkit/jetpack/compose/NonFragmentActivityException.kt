package com.pspdfkit.jetpack.compose

/**
 * Exception that is thrown when the [ImageDocumentView] or [DocumentView] composable function is used inside an activity that is not extending `FragmentActivity`. The UI library uses fragments, so the inflation errors while attempting to display them with this composable are prevented.
 */
public class NonFragmentActivityException :
    IllegalStateException(
        "You need to use a fragment activity in order to use the DocumentView composable.",
    )
