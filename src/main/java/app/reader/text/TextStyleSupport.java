/*
 * Builds, once when the class loads, a table that maps each of four writing modes to an ordered
 * map from text preference to a Boolean flag. Each mode and preference is looked up by its string
 * name through valueOf, and linkedMapOf keeps insertion order in both the outer and the inner
 * maps. Of all the flags only ligatures under rtl is true; every other entry is false.
 */
package app.reader.text;

import app.epub.TextPreference;
import app.epub.WritingMode;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The class has no instance members, so all use goes through the static table.
 */
public abstract class TextStyleSupport {

    // Per writing mode, a flag for each text preference
    public static final LinkedHashMap PREFERENCES_BY_WRITING_MODE;

    static {
        // The ltr map has two entries, hyphens and ligatures, both false.
        Pair[] pairs = new Pair[2];
        TextPreference.Companion.getClass();
        // Any exception thrown by a valueOf lookup in this block aborts the static initialiser,
        // and the class then fails to load.
        TextPreference PREF_HYPHENS = TextPreference.valueOf("hyphens");
        Boolean bool = Boolean.FALSE;
        pairs[0] = new Pair(PREF_HYPHENS, bool);
        TextPreference PREF_LIGATURES = TextPreference.valueOf("ligatures");
        pairs[1] = new Pair(PREF_LIGATURES, bool);
        LinkedHashMap ltrPreferences = MapsKt.linkedMapOf(pairs);
        // The rtl map has four entries, and its ligatures entry is the only true flag in the whole
        // table.
        Pair[] pairs2 = new Pair[4];
        TextPreference PREF_HYPHENS2 = TextPreference.valueOf("hyphens");
        pairs2[0] = new Pair(PREF_HYPHENS2, bool);
        TextPreference PREF_WORD_SPACING = TextPreference.valueOf("wordSpacing");
        pairs2[1] = new Pair(PREF_WORD_SPACING, bool);
        TextPreference PREF_LETTER_SPACING = TextPreference.valueOf("letterSpacing");
        pairs2[2] = new Pair(PREF_LETTER_SPACING, bool);
        TextPreference PREF_LIGATURES2 = TextPreference.valueOf("ligatures");
        pairs2[3] = new Pair(PREF_LIGATURES2, Boolean.TRUE);
        LinkedHashMap rtlPreferences = MapsKt.linkedMapOf(pairs2);
        // The cjkh map has five entries, textAlignment, hyphens, paraIndent, wordSpacing and
        // letterSpacing, all false.
        Pair[] pairs3 = new Pair[5];
        TextPreference PREF_TEXT_ALIGN = TextPreference.valueOf("textAlignment");
        pairs3[0] = new Pair(PREF_TEXT_ALIGN, bool);
        TextPreference PREF_HYPHENS3 = TextPreference.valueOf("hyphens");
        pairs3[1] = new Pair(PREF_HYPHENS3, bool);
        TextPreference PREF_PARA_INDENT = TextPreference.valueOf("paraIndent");
        pairs3[2] = new Pair(PREF_PARA_INDENT, bool);
        TextPreference PREF_WORD_SPACING2 = TextPreference.valueOf("wordSpacing");
        pairs3[3] = new Pair(PREF_WORD_SPACING2, bool);
        TextPreference PREF_LETTER_SPACING2 = TextPreference.valueOf("letterSpacing");
        pairs3[4] = new Pair(PREF_LETTER_SPACING2, bool);
        LinkedHashMap cjkHorizontalPreferences = MapsKt.linkedMapOf(pairs3);
        // The cjkv map holds the same five keys as cjkh with columnCount placed first, for six
        // entries in all, all false.
        Pair[] pairs4 = new Pair[6];
        TextPreference PREF_COLUMN_COUNT = TextPreference.valueOf("columnCount");
        pairs4[0] = new Pair(PREF_COLUMN_COUNT, bool);
        TextPreference PREF_TEXT_ALIGN2 = TextPreference.valueOf("textAlignment");
        pairs4[1] = new Pair(PREF_TEXT_ALIGN2, bool);
        TextPreference PREF_HYPHENS4 = TextPreference.valueOf("hyphens");
        pairs4[2] = new Pair(PREF_HYPHENS4, bool);
        TextPreference PREF_PARA_INDENT2 = TextPreference.valueOf("paraIndent");
        pairs4[3] = new Pair(PREF_PARA_INDENT2, bool);
        TextPreference PREF_WORD_SPACING3 = TextPreference.valueOf("wordSpacing");
        pairs4[4] = new Pair(PREF_WORD_SPACING3, bool);
        TextPreference PREF_LETTER_SPACING3 = TextPreference.valueOf("letterSpacing");
        pairs4[5] = new Pair(PREF_LETTER_SPACING3, bool);
        LinkedHashMap cjkVerticalPreferences = MapsKt.linkedMapOf(pairs4);
        // cjkv goes in before cjkh even though cjkh's map was built first, so iteration yields
        // ltr, rtl, cjkv, cjkh.
        Pair[] pairs5 = new Pair[4];
        WritingMode.Companion.getClass();
        WritingMode LTR = WritingMode.valueOf("ltr");
        pairs5[0] = new Pair(LTR, ltrPreferences);
        WritingMode RTL = WritingMode.valueOf("rtl");
        pairs5[1] = new Pair(RTL, rtlPreferences);
        WritingMode CJK_VERTICAL = WritingMode.valueOf("cjkv");
        pairs5[2] = new Pair(CJK_VERTICAL, cjkVerticalPreferences);
        WritingMode CJK_HORIZONTAL = WritingMode.valueOf("cjkh");
        pairs5[3] = new Pair(CJK_HORIZONTAL, cjkHorizontalPreferences);
        // A preference missing from a mode's inner map, such as columnCount under ltr, returns
        // null from get rather than false.
        PREFERENCES_BY_WRITING_MODE = MapsKt.linkedMapOf(pairs5);
    }
}
