/*
 * Builds three int tables when the class loads, each indexed by an enum's ordinal, so a switch can
 * turn a constant into a small case number. Constants that are not listed keep the array default
 * 0, a number no listed case uses.
 */
package app.catalog2;

import app.loan.LoanType;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class AvailabilitySwitchMappings {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$Availability$AvailabilityType;
    public static final int[] $SwitchMap$app$loan$LoanAction;

    static {
        // Sized from values().length so every constant has a slot. Here Audiobook reads 1, Book 2,
        // Magazine 3 and MagazineIssue 4, and any format not listed reads 0.
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
        // Each assignment sits in its own try, so a constant absent at run time throws
        // NoSuchFieldError only for its own slot. That slot stays 0, and the rest of the table and
        // the class still load.
        try {
            loanFormats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = loanFormats;
        int[] availabilityTypes = new int[Availability.AvailabilityType.values().length];
        try {
            availabilityTypes[Availability.AvailabilityType.AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.NEW_COMING_SOON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.ON_LOAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.SOLD_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.COMING_SOON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.FUTURE_RELEASE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$Availability$AvailabilityType = availabilityTypes;
        // The field is named for LoanAction, but its slots follow LoanType ordinals: BORROW reads
        // 1, RESERVE reads 2, and any other constant reads 0.
        int[] loanActions = new int[LoanType.values().length];
        try {
            loanActions[LoanType.BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loanActions[LoanType.RESERVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$loan$LoanAction = loanActions;
    }
}
