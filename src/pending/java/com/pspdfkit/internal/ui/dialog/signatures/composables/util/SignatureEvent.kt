package com.pspdfkit.internal.ui.dialog.signatures.composables.util

import com.pspdfkit.signatures.Signature

/**
 * Sealed interface that defines the events that can happen with signatures
 *
 * @property OnSignaturePicked A signature was picked
 * @property OnCheckedItemsChanged The checked signatures changed
 * @property OnCheckedItemsCleared All checked signatures were cleared
 */
internal sealed interface SignatureEvent {
    data class OnSignaturePicked(val signature: Signature) : SignatureEvent
    data class OnCheckedItemsChanged(val signatures: List<Signature>) : SignatureEvent
    /**
     * Single payload-free instance; it is a separate type from OnCheckedItemsChanged with an empty
     * list.
     */
    data object OnCheckedItemsCleared : SignatureEvent
}
