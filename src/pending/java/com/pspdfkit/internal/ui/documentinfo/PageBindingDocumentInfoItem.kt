/*
 * Describes the page binding entry in the document info list: it holds a PageBinding, turns it
 * into a localized label, and hides itself when the binding is UNKNOWN. It is parcelled by writing
 * the superclass data first and then the binding's ordinal, and the parcel constructor reads them
 * back in that same order.
 */
package com.pspdfkit.internal.ui.documentinfo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.pspdfkit.R
import com.pspdfkit.document.PageBinding
import com.pspdfkit.internal.utilities.LocalizationUtils

/**
 * Represents the page binding setting item.
 */
internal class PageBindingDocumentInfoItem : DocumentInfoItem {

    /** Current page binding setting. */
    var currentPageBinding: PageBinding

    constructor(context: Context, currentPageBinding: PageBinding) :
        super(DocumentInfoItem.Type.PAGE_BINDING, LocalizationUtils.getString(context, R.string.pspdf__page_binding), currentPageBinding.toString(), true) {
        this.currentPageBinding = currentPageBinding
    }

    override fun getLabelValue(context: Context): String {
        // Any value other than LEFT_EDGE or RIGHT_EDGE, including UNKNOWN, falls through to the
        // localized "unknown" text.
        return when (currentPageBinding) {
            PageBinding.LEFT_EDGE -> LocalizationUtils.getString(context, R.string.pspdf__page_binding_left_edge)
            PageBinding.RIGHT_EDGE -> LocalizationUtils.getString(context, R.string.pspdf__page_binding_right_edge)
            else -> LocalizationUtils.getString(context, R.string.pspdf__page_binding_unknown)
        }
    }

    override fun isHidden(): Boolean {
        return currentPageBinding == PageBinding.UNKNOWN
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Storing the ordinal ties the parcel to the enum's declaration order, and it must come
        // after the superclass fields so that the parcel constructor reads it at the right
        // position.
        parcel.writeInt(currentPageBinding.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    constructor(parcel: Parcel) : super(parcel) {
        // The enum is looked up by index, so a stored ordinal of 1 restores values()[1].
        currentPageBinding = PageBinding.values()[parcel.readInt()]
    }

    /** @suppress */
    companion object CREATOR : Parcelable.Creator<PageBindingDocumentInfoItem> {
        override fun createFromParcel(parcel: Parcel): PageBindingDocumentInfoItem {
            return PageBindingDocumentInfoItem(parcel)
        }

        override fun newArray(size: Int): Array<PageBindingDocumentInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
