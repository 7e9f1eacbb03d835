/*
 * Builds, at class load, a table indexed by the ordinal of a library's LoginType. CREDENTIALS maps
 * to 1, SSO maps to 2, and any other type stays 0.
 */
package app.startup.ui;

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;

public abstract class LoginStrategySwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$library$LibraryList$LoginStrategy$LoginType;

    static {
        int[] iArr = new int[LibraryList.LoginStrategy.LoginType.values().length];
        // Each store has its own try, so a constant missing at run time leaves its slot at 0 and
        // does not break class loading.
        try {
            iArr[LibraryList.LoginStrategy.LoginType.CREDENTIALS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[LibraryList.LoginStrategy.LoginType.SSO.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$library$LibraryList$LoginStrategy$LoginType = iArr;
    }
}
