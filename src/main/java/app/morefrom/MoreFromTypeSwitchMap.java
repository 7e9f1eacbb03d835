/*
 * Holds a table from RetrofitMoreFromPage.MoreFromType ordinals to case numbers 1 to 4, built once
 * when the class is first initialized; unlisted constants map to 0.
 */
package app.morefrom;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

public abstract class MoreFromTypeSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$util$retrofitcommunication$retrofitdata$RetrofitMoreFromPage$MoreFromType;

    static {
        // Sized by values(), so every constant present at run time has a slot. The empty catches
        // leave a slot at 0 if its constant is missing, and one missing constant does not block
        // the rest.
        int[] moreFromTypes = new int[RetrofitMoreFromPage.MoreFromType.values().length];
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
        $SwitchMap$com$calvano$digital$library$mobile$android$util$retrofitcommunication$retrofitdata$RetrofitMoreFromPage$MoreFromType = moreFromTypes;
    }
}
