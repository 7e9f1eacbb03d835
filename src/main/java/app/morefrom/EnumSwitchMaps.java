/*
 * Fills, in its static initializer, a table mapping each RetrofitMoreFromPage.MoreFromType ordinal
 * to a case number: TypeAuthor 1, TypeSeries 2, TypeIssues 3, TypeGenre 4, and 0 for any other
 * constant. Callers index the public array with ordinal() and switch on the result.
 */
package app.morefrom;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$util$retrofitcommunication$retrofitdata$RetrofitMoreFromPage$MoreFromType;

    static {
        // The length comes from values() at run time, so a constant added later still has a slot,
        // holding 0, which falls to a switch's default branch. For example, a fifth constant at
        // ordinal 4 reads 0.
        int[] moreFromTypes = new int[RetrofitMoreFromPage.MoreFromType.values().length];
        // Each assignment sits in its own try because touching a constant that no longer exists at
        // run time throws NoSuchFieldError; catching it keeps class loading going and leaves that
        // slot 0.
        try {
            moreFromTypes[RetrofitMoreFromPage.MoreFromType.TypeAuthor.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            moreFromTypes[RetrofitMoreFromPage.MoreFromType.TypeSeries.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            moreFromTypes[RetrofitMoreFromPage.MoreFromType.TypeIssues.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            moreFromTypes[RetrofitMoreFromPage.MoreFromType.TypeGenre.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The array is published only after all four slots are set, and as a static final it is
        // assigned once during class initialization.
        $SwitchMap$com$calvano$digital$library$mobile$android$util$retrofitcommunication$retrofitdata$RetrofitMoreFromPage$MoreFromType = moreFromTypes;
        int[] availabilityTypes = new int[Availability.AvailabilityType.values().length];
        try {
            availabilityTypes[Availability.AvailabilityType.AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.FUTURE_RELEASE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.SOLD_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.ON_LOAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.COMING_SOON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityTypes[Availability.AvailabilityType.NEW_COMING_SOON.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
