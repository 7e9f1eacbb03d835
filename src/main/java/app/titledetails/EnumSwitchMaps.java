/*
 * Builds fixed lookup tables that turn enum constants into small case numbers for switch
 * statements. Each array is sized by its enum's values() and indexed by a constant's ordinal().
 * Listed constants get 1, 2, 3 and so on in the order written here. Any constant not listed keeps
 * 0, which matches none of the numbered cases. All six tables are filled once, in the static
 * initializer, when the class is first used. To see which enum indexes a table, go by the values()
 * call that sizes the array rather than by the field name.
 */
package app.titledetails;

import app.catalog2.ActionType2;
import app.catalog2.OpenEventType;
import app.catalog2.PreviewState;
import app.catalog2.PreviewType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switch statements over these enums
public abstract class EnumSwitchMaps {
    /**
     * Indexed by ProductShort_OLD.SelleVex ordinal: Book is 1, Audiobook 2, MagazineIssue 3 and
     * Magazine 4.
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;
    /**
     * Indexed by OpenEventType ordinal: PDF_READER is 1 and EPUB_READER is 2, so every other
     * OpenEventType constant reads 0.
     */
    public static final int[] $SwitchMap$actions$ReaderType;
    /**
     * Indexed by PreviewState ordinal: READY is 1, LOADING 2, UNAVAILABLE 3 and PAUSE 4.
     */
    public static final int[] $SwitchMap$actions$LoadState;
    /**
     * Indexed by PreviewType ordinal: PLAYER is 1, READER_PDF 2, READER_EPUB 3 and NONE 4.
     */
    public static final int[] $SwitchMap$actions$OpenTarget;
    /**
     * Indexed by ProductShort_OLD.ReleaseFrequency ordinal, with the sixteen listed constants
     * numbered 1 (DAILY) through 16 (UNKNOWN).
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$ReleaseFrequency;
    /**
     * Indexed by ActionType2 ordinal: BORROW is 1, RESERVE 2, PREVIEW_ONLY 3 and NONE 4.
     */
    public static final int[] $SwitchMap$actions$LoanAction;

    static {
        // Sizing by values().length makes every ordinal a valid index, so a lookup can't go out of
        // bounds, even for a constant that gets no case number.
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
        // Each assignment sits in its own try. If a constant is missing from the enum at run time,
        // NoSuchFieldError affects only that entry, which stays 0, while the other entries and
        // class initialization still complete.
        try {
            loanFormats[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanFormats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanFormats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanFormats[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // The field is assigned only after every entry of the local array has been set.
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = loanFormats;
        int[] readerTypes = new int[OpenEventType.values().length];
        try {
            readerTypes[OpenEventType.PDF_READER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            readerTypes[OpenEventType.EPUB_READER.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$actions$ReaderType = readerTypes;
        int[] loadStates = new int[PreviewState.values().length];
        try {
            loadStates[PreviewState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loadStates[PreviewState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loadStates[PreviewState.UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loadStates[PreviewState.PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$actions$LoadState = loadStates;
        int[] openTargets = new int[PreviewType.values().length];
        try {
            openTargets[PreviewType.PLAYER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            openTargets[PreviewType.READER_PDF.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            openTargets[PreviewType.READER_EPUB.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            openTargets[PreviewType.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$actions$OpenTarget = openTargets;
        // Example: if WEEKLY had ordinal 3, releaseFrequencies[3] would become 4 and a switch
        // reading it would take its fourth numbered case. A constant added to the enum but not
        // listed here reads 0 and matches no numbered case.
        int[] releaseFrequencies = new int[ProductShort_OLD.ReleaseFrequency.values().length];
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.DAILY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_WEEK.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.SEMIWEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.WEEKLY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.EVERY_TWO_WEEKS.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.SEMIMONTHLY.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.MONTHLY.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.EVERY_TWO_MONTHS.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.QUARTERLY.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_YEAR.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.SEMIANNUALLY.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.ANNUALLY.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.ONCE.ordinal()] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.IRREGULARLY.ordinal()] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            releaseFrequencies[ProductShort_OLD.ReleaseFrequency.UNKNOWN.ordinal()] = 16;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$ReleaseFrequency = releaseFrequencies;
        int[] loanActions = new int[ActionType2.values().length];
        try {
            loanActions[ActionType2.BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanActions[ActionType2.RESERVE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanActions[ActionType2.PREVIEW_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loanActions[ActionType2.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$actions$LoanAction = loanActions;
    }
}
