/*
 * Maps each SyncState ordinal to a case number, 1 to 4 in declaration order, for switches over
 * SyncState; any slot left at 0 takes the default branch.
 */
package app.db2;

/** Ordinal lookup table used by switches over {@link SyncState}. */
public abstract class SyncStateMapping {
    public static final int[] $SwitchMap$app$db2$SyncState;

    static {
        int[] map = new int[SyncState.values().length];
        // Each store has its own try, so a constant missing at run time only leaves its slot at 0
        // instead of failing class initialisation.
        try {
            map[SyncState.IS_NECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyncState.IS_RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyncState.WAS_STARTED_NOT_FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyncState.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$db2$SyncState = map;
    }
}
