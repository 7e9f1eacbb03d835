/*
 * Two kinds of more-from list, also held in a private entries list.
 */
package app.productlist;


public enum MoreFromKind {
    MoreFromAudioplayer,
    MoreFromProduct;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
