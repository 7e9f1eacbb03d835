/*
 * Holds the data for one card row: up to six text lines, a cover request, a click and a long-click
 * handler, three flags, an id and an optional creation time. The constructor first resolves
 * defaults chosen by a bit mask, then stores every argument. getId and getExpiry hand the id and
 * the time to TimestampedItem callers. equals and hashCode visit the same fields in the same
 * order, so equal items hash alike.
 */
package app.card;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.covers.CoverRequest;
import app.di.TimestampedItem;
import app.listeners.TitleClickListener;
import app.product3.WishlistEntryController;


public final class SimpleCardItemData implements TimestampedItem {
    public final String firstLineText;
    public final String secondLineText;
    public final String thirdLineText;
    public final String fourthLineText;
    public final String fifthLineText;
    /**
     * sixthLineText, onItemLongClickListener and isUnavailable are not final, and all three feed
     * equals and hashCode; changing one after the item sits in a hash-based collection changes its
     * hash and equality.
     */
    public String sixthLineText;
    public final CoverRequest coverViewData;
    public final View.OnClickListener onItemClickListener;
    public WishlistEntryController onItemLongClickListener;
    public final boolean isItemVisible;
    public final boolean isInSeries;
    public boolean isUnavailable;
    public final String itemId;

    /**
     * Set only when mask bit 8192 is present, to the construction time in epoch milliseconds;
     * otherwise null.
     */
    public final Long lastUpdate;

    /**
     * Each mask bit overrides one argument: 512 forces isItemVisible to true, 1024 and 2048 force
     * isInSeries and isUnavailable to false, 4096 drops the id to null, and 8192 stamps lastUpdate
     * with the current time. Example: mask 12288 (4096 + 8192) yields itemId null and lastUpdate
     * set, whatever id was passed; mask 0 keeps every argument and leaves lastUpdate null. No
     * argument is checked for null, and titleClickListener is stored as a View.OnClickListener.
     */
    public SimpleCardItemData(String firstLineText, String secondLineText, String thirdLineText, String fourthLineText, String fifthLineText, String sixthLineText, CoverRequest coverRequest, TitleClickListener titleClickListener, WishlistEntryController wishlistEntryController, boolean isItemVisible, boolean isInSeries, boolean isUnavailable, String id, int mask) {
        Long lastUpdateValue = (mask & 8192) != 0 ? Long.valueOf(System.currentTimeMillis()) : null;
        isItemVisible = (mask & 512) != 0 ? true : isItemVisible;
        isInSeries = (mask & 1024) != 0 ? false : isInSeries;
        isUnavailable = (mask & 2048) != 0 ? false : isUnavailable;
        id = (mask & 4096) != 0 ? null : id;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
        this.fourthLineText = fourthLineText;
        this.fifthLineText = fifthLineText;
        this.sixthLineText = sixthLineText;
        this.coverViewData = coverRequest;
        this.onItemClickListener = titleClickListener;
        this.onItemLongClickListener = wishlistEntryController;
        this.isItemVisible = isItemVisible;
        this.isInSeries = isInSeries;
        this.isUnavailable = isUnavailable;
        this.itemId = id;
        this.lastUpdate = lastUpdateValue;
    }

	/**
	 * Compares every field, lastUpdate included, so two cards built with bit 8192 in different
	 * milliseconds are unequal even when all their content matches. The listeners and the cover
	 * request are compared through their own equals.
	 */
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SimpleCardItemData)) {
			return false;
		}
		SimpleCardItemData simpleCardItemData = (SimpleCardItemData) obj;
		if (!Intrinsics.areEqual(this.firstLineText, simpleCardItemData.firstLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.secondLineText, simpleCardItemData.secondLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.thirdLineText, simpleCardItemData.thirdLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.fourthLineText, simpleCardItemData.fourthLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.fifthLineText, simpleCardItemData.fifthLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.sixthLineText, simpleCardItemData.sixthLineText)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.coverViewData, simpleCardItemData.coverViewData)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.onItemClickListener, simpleCardItemData.onItemClickListener)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.onItemLongClickListener, simpleCardItemData.onItemLongClickListener)) {
			return false;
		}
		if (this.isItemVisible != simpleCardItemData.isItemVisible) {
			return false;
		}
		if (this.isInSeries != simpleCardItemData.isInSeries) {
			return false;
		}
		if (this.isUnavailable != simpleCardItemData.isUnavailable) {
			return false;
		}
		if (!Intrinsics.areEqual(this.itemId, simpleCardItemData.itemId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.lastUpdate, simpleCardItemData.lastUpdate)) {
			return false;
		}
		return true;
	}

    @Override
    public final String getId() {
        return this.itemId;
    }

    @Override
    public final Long getExpiry() {
        // Returns the construction timestamp unchanged, not a time computed from it; null when bit
        // 8192 was absent.
        return this.lastUpdate;
    }

	/**
	 * Uses the usual 31-multiplier chain with booleans as 1231/1237, matching Boolean.hashCode.
	 * secondLineText, thirdLineText, coverViewData and both listeners are dereferenced without a
	 * null check, so they must be non-null here. The other nullable fields contribute 0.
	 */
	public final int hashCode() {
		String firstLine = this.firstLineText;
		int hash = (((((firstLine == null ? 0 : firstLine.hashCode()) * 31) + this.secondLineText.hashCode()) * 31) + this.thirdLineText.hashCode()) * 31;
		String fourthLine = this.fourthLineText;
		int withFourth = (hash + (fourthLine == null ? 0 : fourthLine.hashCode())) * 31;
		String fifthLine = this.fifthLineText;
		int withFifth = (withFourth + (fifthLine == null ? 0 : fifthLine.hashCode())) * 31;
		String sixthLine = this.sixthLineText;
		// Folds in sixthLine, coverViewData, onItemClickListener and onItemLongClickListener in
		// that order, multiplying the running value by 31 at each step.
		int withListeners = (this.onItemLongClickListener.hashCode() + ((this.onItemClickListener.hashCode() + ((this.coverViewData.hashCode() + ((withFifth + (sixthLine == null ? 0 : sixthLine.hashCode())) * 31)) * 31)) * 31)) * 31;
		int seriesHash = 1231;
		int withVisible = (withListeners + (this.isItemVisible ? 1231 : 1237)) * 31;
		if (!this.isInSeries) {
			seriesHash = 1237;
		}
		int withSeries = (withVisible + seriesHash) * 31;
		int unavailableHash = 1237;
		if (this.isUnavailable) {
			unavailableHash = 1231;
		}
		int withUnavailable = (withSeries + unavailableHash) * 31;
		String id = this.itemId;
		int withId = (withUnavailable + (id == null ? 0 : id.hashCode())) * 31;
		Long updated = this.lastUpdate;
		return withId + (updated != null ? updated.hashCode() : 0);
	}

	/**
	 * The labels name the text lines "firstLineTextView" through "sixthLineTextView" and the id
	 * "id", so they differ from the field names.
	 */
	public final String toString() {
		String sixthLine = this.sixthLineText;
		WishlistEntryController wishlistEntryController = this.onItemLongClickListener;
		boolean itemVisible = this.isItemVisible;
		boolean inSeries = this.isInSeries;
		boolean unavailable = this.isUnavailable;
		String id = this.itemId;
		Long updated = this.lastUpdate;
		StringBuilder builder = new StringBuilder("SimpleCardItemData(firstLineTextView=");
		builder.append(this.firstLineText);
		builder.append(", secondLineTextView=");
		builder.append(this.secondLineText);
		builder.append(", thirdLineTextView=");
		builder.append(this.thirdLineText);
		builder.append(", fourthLineTextView=");
		builder.append(this.fourthLineText);
		builder.append(", fifthLineTextView=");
		builder.append(this.fifthLineText);
		builder.append(", sixthLineTextView=");
		builder.append(sixthLine);
		builder.append(", coverViewData=");
		builder.append(this.coverViewData);
		builder.append(", onItemClickListener=");
		builder.append(this.onItemClickListener);
		builder.append(", onItemLongClickListener=");
		builder.append(wishlistEntryController);
		builder.append(", isItemVisible=");
		builder.append(itemVisible);
		builder.append(", isInSeries=");
		builder.append(inSeries);
		builder.append(", isUnavailable=");
		builder.append(unavailable);
		builder.append(", id=");
		builder.append(id);
		builder.append(", lastUpdate=");
		builder.append(updated);
		builder.append(")");
		return builder.toString();
	}
}
