/*
 * Builds the spoken description for a card row. When the view's node info is initialised, it keeps
 * the superclass setup and sets a role description from resources. It then joins a hint made from
 * the item's second and third lines with up to three optional dash-prefixed parts taken from the
 * first, fifth and fourth lines. The holder supplies only the Context used for string lookups, and
 * the item supplies all the text.
 */
package app.ui.accessibility;

import kotlin.jvm.internal.Intrinsics;
import app.card.SimpleCardItemData;
import app.context.CommonUtils;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bravato.BorrowBoxLibrary.R;


public final class ItemAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * Used only for its itemView's Context when resolving string resources.
     */
    public final ItemViewHolder holder;
    /**
     * Source of every text line in the description, plus the isInSeries flag that sets the order
     * of the parts.
     */
    public final SimpleCardItemData item;

    public ItemAccessibilityDelegate(final ItemViewHolder holder,
                                     final SimpleCardItemData item) {
        super();

        this.holder = holder;
        this.item = item;
    }


    @Override
    public final void onInitializeAccessibilityNodeInfo(final View v,
                                                        final AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(info, "info");
        super.onInitializeAccessibilityNodeInfo(v, info);
        final ItemViewHolder holderData = this.holder;
        String firstLevel;
        String thirdLevel;
        String fourthLevel;

        // Replaces the role that the screen reader would otherwise announce for this view with the
        // accessibility_btn string.
        info.setRoleDescription(holderData.itemView.getContext().getString(R.string.accessibility_btn));

        // Each optional part gets a leading dash; a null line, or a blank one,
        // adds an empty string, so no stray dash is spoken.
        if (this.item.firstLineText != null && !kotlin.text.StringsKt.isBlank(this.item.firstLineText)) {
            firstLevel = CommonUtils.concatStrings("— ", this.item.firstLineText);
        } else {
            firstLevel = "";
        }


        if (this.item.fifthLineText != null && !kotlin.text.StringsKt.isBlank(this.item.fifthLineText)) {
            // Named thirdLevel, but it is built from fifthLineText.
            thirdLevel = CommonUtils.concatStrings("— ", this.item.fifthLineText);

        } else {
            thirdLevel = "";
        }


        if (this.item.fourthLineText != null && !kotlin.text.StringsKt.isBlank(this.item.fourthLineText)) {
            // The fourth line is first placed into the borrowbox_title_accessibility format
            // string, and only then prefixed with the dash.
            fourthLevel = CommonUtils.concatStrings(
                    "— ",
                    holder.itemView.getContext().getString(R.string.borrowbox_title_accessibility, this.item.fourthLineText)
            );
        } else {
            fourthLevel = "";
        }

        // Series items announce the first line right after the title; others announce it last.
        if (this.item.isInSeries) {
            info.setContentDescription(holder.itemView.getContext().getString(R.string.title_description_hint, this.item.secondLineText,
                    this.item.thirdLineText) + firstLevel + thirdLevel + fourthLevel);
        }
        else {
            // For example, with first line F and fifth line E, a series item reads the hint, then
            // the F part, then the E part. A non-series item reads the hint, the E part, any
            // fourth-line part, and the F part last.
            info.setContentDescription(holder.itemView.getContext().getString(R.string.title_description_hint, this.item.secondLineText,
                    this.item.thirdLineText) + thirdLevel + fourthLevel + firstLevel);

        }
    }
}
