/*
 * Banner entry for a loan campaign, holding the product tuple, a tagline, colours and two click
 * callbacks. Its creation time serves as both lastUpdate and expiry, and the only constructor
 * leaves id null. Equality and hashing span every field, including the callbacks and the
 * timestamp.
 */
package app.banner2;

import android.view.View;

import app.loans3.ProductLoanTuple;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignData extends AbstractBannerItem {
   public final int backgroundColor;
   public final int buttonColor;
   /**
    * Mutable callbacks that stay null until assigned after construction. Because they take part in
    * equals and hashCode, assigning one changes the instance's hash.
    */
   public View.OnClickListener onBorrowClicked;
   public View.OnClickListener onMainClicked;
   public final ProductLoanTuple tuple;
   public final String tagline;
   public final Integer textColor;
   public final String id;
   public final Long lastUpdate;

   public CampaignData(ProductLoanTuple tuple, String tagline, int buttonColor, int backgroundColor) {
      super();
      // Timestamp read once and stored as lastUpdate, so two objects built from the same arguments
      // a millisecond apart are not equal.
      Long l = System.currentTimeMillis();
      this.tuple = tuple;
      this.tagline = tagline;
      // This constructor never sets textColor or id, so both stay null.
      this.textColor = null;
      this.buttonColor = buttonColor;
      this.backgroundColor = backgroundColor;
      this.onBorrowClicked = null;
      this.onMainClicked = null;
      this.id = null;
      this.lastUpdate = l;
   }

   @Override
   public final Long getExpiry() {
      // Expiry is the construction time in milliseconds since the epoch.
      return this.lastUpdate;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CampaignData)) {
         return false;
      } else {
         CampaignData data = (CampaignData)other;
         // Object fields are compared first and the int colours after them; the order affects only
         // how soon a mismatch returns, not the result.
         if (!Intrinsics.areEqual(this.tuple, data.tuple)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tagline, data.tagline)) {
            return false;
         } else if (!Intrinsics.areEqual(this.textColor, data.textColor)) {
            return false;
         } else if (this.buttonColor != data.buttonColor) {
            return false;
         } else if (this.backgroundColor != data.backgroundColor) {
            return false;
         } else if (!Intrinsics.areEqual(this.onBorrowClicked, data.onBorrowClicked)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onMainClicked, data.onMainClicked)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, data.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.lastUpdate, data.lastUpdate)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final String getId() {
      return this.id;
   }

   @Override
   public final int hashCode() {
      // tuple is hashed without a null check, so it must not be null; each nullable field adds 0
      // when null.
      int hash = this.tuple.hashCode() * 31;
      String tagline = this.tagline;
      hash = (hash + (tagline == null ? 0 : tagline.hashCode())) * 31;
      Integer textColor = this.textColor;
      // The two int colours join the chain directly as their own hash values.
      hash = (((hash + (textColor == null ? 0 : textColor.hashCode())) * 31 + this.buttonColor) * 31 + this.backgroundColor) * 31;
      View.OnClickListener onBorrowClicked = this.onBorrowClicked;
      hash = (hash + (onBorrowClicked == null ? 0 : onBorrowClicked.hashCode())) * 31;
      View.OnClickListener onMainClicked = this.onMainClicked;
      hash = (hash + (onMainClicked == null ? 0 : onMainClicked.hashCode())) * 31;
      String id = this.id;
      hash = (hash + (id == null ? 0 : id.hashCode())) * 31;
      Long lastUpdate = this.lastUpdate;
      // Fields are folded in with multiplier 31 in the same order that equals compares them.
      return hash + (lastUpdate != null ? lastUpdate.hashCode() : 0);
   }

   @Override
   public final String toString() {
      ProductLoanTuple tuple = this.tuple;
      String tagline = this.tagline;
      Integer textColor = this.textColor;
      int buttonColor = this.buttonColor;
      int backgroundColor = this.backgroundColor;
      View.OnClickListener onBorrowClicked = this.onBorrowClicked;
      View.OnClickListener onMainClicked = this.onMainClicked;
      String id = this.id;
      Long lastUpdate = this.lastUpdate;
      return "CampaignData(tuple=" + tuple + ", tagline=" + tagline + ", textColor=" + textColor + ", buttonColor=" + buttonColor + ", backgroundColor=" + backgroundColor + ", onBorrowClicked=" + onBorrowClicked + ", onMainClicked=" + onMainClicked + ", id=" + id + ", lastUpdate=" + lastUpdate + ")";
   }
}
