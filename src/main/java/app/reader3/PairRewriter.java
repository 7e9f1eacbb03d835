/*
 * Rewrites the start of a pattern using a table of case-insensitive regexes chosen by mode. The
 * constructor builds the table once: in the default mode each raw string becomes a RawRegexEntry,
 * and in mode 1 each key/value pair becomes a RawPairRegexEntry. rewrite walks the table in order
 * and stops at the first entry that matches, passing the leftover input to the callback and
 * returning that entry's replacement. With no match it passes the whole input and returns null.
 */
package app.reader3;


import app.context.CommonUtils;

import com.google.firebase.heartbeatinfo.e_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PairRewriter extends RegexRewriter {
    /**
     * 1 selects the pair table; any other value selects the raw-string table.
     */
    public final int mode;
    /**
     * Holds the raw strings in the default mode but the compiled RawPairRegexEntry list in mode 1,
     * so its element type depends on mode.
     */
    public final List rawPairs;
    /**
     * Holds the compiled RawRegexEntry list in the default mode but the source HashMap in mode 1;
     * rewrite casts it to List only outside mode 1.
     */
    public final Object entries;

    public PairRewriter(int mode) {
        this.mode = mode;

        // Mode 1 builds regexes from key/value pairs; every other mode from single raw strings
        switch (mode) {
            default:
                List rawEntries = CollectionsKt.listOf(new String[]{
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", ""
                });
                rawPairs = rawEntries;
                // Sizes the output list to the source list's size; the default of 10 applies only
                // to iterables without a known size.
                int capacity = CollectionsKt.collectionSizeOrDefault(rawEntries, 10);
                ArrayList regexEntries = new ArrayList(capacity);
                Iterator rawIterator = rawEntries.iterator();

                while (rawIterator.hasNext()) {
                    String raw = (String) rawIterator.next();
                    // Each raw string is wrapped in fixed prefix and suffix text and compiled
                    // ignoring case, and the raw text is kept beside it as the replacement.
                    kotlin.text.Regex regex = new kotlin.text.Regex(CommonUtils.concatTriple("", raw, ""), kotlin.text.RegexOption.IGNORE_CASE);
                    Object regexEntry = new RawRegexEntry(raw, regex);
                    regexEntries.add(regexEntry);
                }

                // Entries keep the source list's order, which sets their priority in rewrite.
                entries = regexEntries;
                break;
            case 1:
                HashMap pairMap = MapsKt.hashMapOf(
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", ""),

                        new Pair("", ""),
                        new Pair("", ""),
                        new Pair("", "")
                );
                entries = pairMap;
                capacity = pairMap.size();
                List rawPairsList = new ArrayList(capacity);
                // HashMap iteration order is unspecified, so in mode 1 the priority among
                // overlapping patterns need not follow the written order.
                Iterator entryIterator = pairMap.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry mapEntry = (Map.Entry) entryIterator.next();
                    Pair pair = new Pair(mapEntry.getKey(), mapEntry.getValue());
                    // Key and value are joined, with fixed text around and between them, into one
                    // pattern.
                    String pattern = "" + mapEntry.getKey() + "" + mapEntry.getValue() + "";
                    kotlin.text.Regex regex = new kotlin.text.Regex(pattern, kotlin.text.RegexOption.IGNORE_CASE);
                    Object pairEntry = new RawPairRegexEntry(pair, regex);
                    rawPairsList.add(pairEntry);
                }

                rawPairs = rawPairsList;
        }
    }

    @Override
    public String rewrite(String rawPattern, ResultDialogLambda onSuccess) {
        switch (mode) {
            default: {

                Intrinsics.checkNotNullParameter(rawPattern, "");

                // The first entry that matches wins; later entries are not tried for the same
                // input.
                for (Object entry : (List<?>) entries) {
                    RawRegexEntry regexEntry = (RawRegexEntry) entry;

                    if (regexEntry.regex.containsMatchIn(rawPattern)) {

                        // Only one leading character is removed, whatever the match length; for
                        // "abc" the callback gets "bc".
                        String cleaned = StringsKt.drop(rawPattern, 1);
                        onSuccess.invoke(cleaned);

                        // The replacement is the entry's raw source string, not the text that
                        // matched.
                        return String.valueOf(regexEntry.raw);
                    }
                }

                // The callback runs even without a match, with the input unchanged; null tells the
                // caller nothing was rewritten.
                onSuccess.invoke(rawPattern);

                return null;
            }
            case 1:

                Intrinsics.checkNotNullParameter(rawPattern, "");

                for (Object entry : (List<?>) rawPairs) {
                    RawPairRegexEntry pairEntry = (RawPairRegexEntry) entry;
                    // find scans from index 0 and gives null when the pattern occurs nowhere in
                    // the input.
                    kotlin.text.MatchResult match = pairEntry.regex.find(rawPattern, 0);

                    if (match != null) {
                        // Drops as many characters as the matched text holds; a 3-character match
                        // on "abcdef" leaves "def".
                        String cleaned = StringsKt.drop(rawPattern, match.getValue().length());
                        onSuccess.invoke(cleaned);

                        Pair pair = pairEntry.rawPair;
                        String first = (String) pair.getFirst();
                        // The pair's first element is passed, with a new default-mode rewriter in
                        // a one-element list, to e_2.tokenize, and CommonUtils.concatPair turns
                        // the result into the prefix.
                        String prefix = CommonUtils.concatPair(e_2.tokenize(first, CollectionsKt.listOf(new PairRewriter(0))), "");

                        // The prefix in fixed wrapping text, then the pair's second element and
                        // fixed closing text, form the returned replacement.
                        return CommonUtils.buildTriple("", prefix, "").append(pair.getSecond()).append("").toString();
                    }
                }

                // As in the default mode, no match passes the whole input along and returns null.
                onSuccess.invoke(rawPattern);
                return null;
        }
    }

}
