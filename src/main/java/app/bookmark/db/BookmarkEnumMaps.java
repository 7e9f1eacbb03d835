/*
 * Holds three lookup tables, for Format, BookmarkType and SelleVex, that turn an enum constant's
 * ordinal() into a fixed case number starting at 1, so a switch can branch on that number instead
 * of the ordinal. Each table is sized to its enum's values() and filled once during class
 * initialization, and any slot left unset stays 0. Each assignment sits in its own try that
 * swallows NoSuchFieldError, so a constant absent at run time only leaves its case unmapped
 * instead of failing class initialization.
 */
package app.bookmark.db;

import app.bookmark.BookmarkType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class BookmarkEnumMaps {
    /**
     * Format numbering is MP3 1, ePub 2, PDF 3, so if ePub had ordinal 0, slot 0 would hold 2.
     * This table is created at its declaration, which runs before the static block, so it exists
     * when the first try writes to it.
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format = new int[ProductShort_OLD.Format.values().length];
    public static final int[] $SwitchMap$app$bookmark$BookmarkType;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.MP3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.ePub.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.PDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // BookmarkType numbering is LAST_OPENED 1, LAST_CLOSED 2, USER_GENERATED 3, PREV_CLOSED 4;
        // any constant not listed reads as 0.
        $SwitchMap$app$bookmark$BookmarkType = new int[BookmarkType.values().length];
        try {
            $SwitchMap$app$bookmark$BookmarkType[BookmarkType.LAST_OPENED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$bookmark$BookmarkType[BookmarkType.LAST_CLOSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$bookmark$BookmarkType[BookmarkType.USER_GENERATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$bookmark$BookmarkType[BookmarkType.PREV_CLOSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            // The SelleVex numbering differs from its string order: Audiobook is 1 and Book is
            // 2.
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
