/*
 * Builds two lookup tables that turn an enum constant's ordinal into a fixed case number. Code
 * switching on Availability.AvailabilityType can then use numbers 1 to 6, and code switching on
 * ProductShort_OLD.SelleVex numbers 1 to 4, whatever the declaration order. Each table is sized
 * from its enum's values() and filled once in the static initializer. Constants that are not
 * listed keep 0.
 */
package app.ui.holder;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class LoanSwitchMaps {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$Availability$AvailabilityType;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] availabilityTypes = new int[Availability.AvailabilityType.values().length];
        // Each assignment is guarded separately: if a constant is absent from the enum at runtime,
        // the NoSuchFieldError is swallowed and that slot stays 0, so class initialization still
        // completes.
        try {
            availabilityTypes[Availability.AvailabilityType.AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.FUTURE_RELEASE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.COMING_SOON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.NEW_COMING_SOON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.SOLD_OUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.ON_LOAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$Availability$AvailabilityType = availabilityTypes;
        // The slot is the constant's ordinal and the value is the case number; for example, if
        // Book is declared first, loanFormats[0] becomes 2.
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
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
    }
}
