/*
 * Two ordinal tables, one for a loan format switch and one for a player state switch, filled once
 * when the class loads. Unlisted constants read 0, and each assignment's own try keeps a missing
 * constant from stopping the load.
 */
package app.catalog2;

import app.player.PlayerState;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class PlayerStateSwitchMappings {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;
    public static final int[] $SwitchMap$app$player$PlayerState;

    static {
        // These numbers differ from AvailabilitySwitchMappings: here Audiobook reads 1,
        // MagazineIssue 2 and Book 3, while Magazine reads 0.
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            loanFormats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.Book.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = loanFormats;
        // STOPPED reads 1, LOADING 2, PLAYING 3 and PAUSED 4, the same four states
        // PreviewViewModel.onPlayerStateChanged handles.
        int[] playerStates = new int[PlayerState.values().length];
        try {
            playerStates[PlayerState.STOPPED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            playerStates[PlayerState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            playerStates[PlayerState.PLAYING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            playerStates[PlayerState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$player$PlayerState = playerStates;
    }
}
