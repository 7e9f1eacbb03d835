/*
 * Turns each HomeTab ordinal into a 1-based case number, MYLOANS through SEARCH becoming 1 through
 * 5, so that a switch can index this array by a constant's ordinal.
 */
package app.borrow.coroutines;

// Ordinal lookup table used by switches over home tabs.
public abstract class HomeTabSwitchMap {
    public static final int[] $SwitchMap$app$borrow$coroutines$HomeTab;

    public HomeTabSwitchMap() {
    }

    static {
        int[] tabs = new int[HomeTab.values().length];
        // A constant that is absent at run time throws NoSuchFieldError. Swallowing it leaves that
        // slot at 0, which no case matches.
        try {
            tabs[HomeTab.MYLOANS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.EBOOK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.EAUDIOBOOK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.EPRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.SEARCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$borrow$coroutines$HomeTab = tabs;
    }
}
