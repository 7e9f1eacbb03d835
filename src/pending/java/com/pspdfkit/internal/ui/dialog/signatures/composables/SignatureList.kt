/*
 * Shows saved signatures in a scrollable list with a multi-select mode, or an animated empty-state
 * message when there are none. The checked set lives in a remembered state list inside this
 * composable. A long click starts selection; later clicks toggle items; a click while nothing is
 * checked reports that signature as picked. The caller learns of checked-set changes through
 * onSignatureEvent, and can reset the set by passing shouldClearCheckedItems as true.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.pspdfkit.R
import com.pspdfkit.internal.ui.dialog.signatures.composables.util.SignatureEvent
import com.pspdfkit.internal.ui.dialog.signatures.composables.util.rememberMutableStateListOf
import com.pspdfkit.signatures.Signature

@Composable
internal fun SignatureList(
    signatures: List<Signature>,
    onSignatureEvent: (SignatureEvent) -> Unit,
    shouldClearCheckedItems: Boolean,
    modifier: Modifier,
) {
    // Kept across recompositions; contains and remove match entries by Signature equality.
    val checkedItems = rememberMutableStateListOf<Signature>()

    // The effect reruns only when the flag's value changes, so the caller must set it back to
    // false before another clear can take effect.
    LaunchedEffect(shouldClearCheckedItems) {
        if (shouldClearCheckedItems) {
            checkedItems.clear()
            onSignatureEvent(SignatureEvent.OnCheckedItemsCleared)
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (signatures.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The index is used only to build a per-item test tag.
                itemsIndexed(signatures) { index, signature ->
                    SignatureListItem(
                        // While items are checked a click toggles the check state,
                        // otherwise it picks the signature.
                        onSignatureClick = {
                            if (checkedItems.contains(signature)) {
                                // Unchecking the last item ends selection mode, so the next click
                                // picks a signature again.
                                checkedItems.remove(signature)
                            } else if (checkedItems.isNotEmpty()) {
                                checkedItems.add(signature)
                            } else {
                                // OnCheckedItemsChanged still follows a pick, carrying the empty
                                // list.
                                onSignatureEvent(SignatureEvent.OnSignaturePicked(signature))
                            }
                            onSignatureEvent(SignatureEvent.OnCheckedItemsChanged(checkedItems))
                        },
                        onSignatureLongClick = {
                            if (checkedItems.isEmpty()) {
                                // Ignored while any item is checked, so a long click only starts
                                // selection and never toggles.
                                checkedItems.add(signature)
                                onSignatureEvent(SignatureEvent.OnCheckedItemsChanged(checkedItems))
                            }
                        },
                        signature = signature,
                        isChecked = checkedItems.contains(signature),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.pspdf__signature_list_item_height))
                            .testTag("PSPDF_SIGNATURE_ITEM_$index"),
                    )
                    Divider()
                }
            }
        }

        // Placed outside the if so the message can animate out once signatures appear.
        AnimatedVisibility(
            visible = signatures.isEmpty(),
            modifier = Modifier.align(Alignment.Center),
        ) {
            EmptyScreenMessage(
                title = stringResource(id = R.string.pspdf__signatures_empty_list_title),
                description = stringResource(id = R.string.pspdf__signatures_empty_list_description),
            )
        }
    }
}
