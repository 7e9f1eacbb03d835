/*
 * Wraps one MediaItem with a normalized title and a search string built from its metadata, plus an
 * insertion-ordered child map that MediaItemTree fills.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.MediaItem;


import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.text.StringsKt;

/* A node of the media item tree: its item, its children and the normalized text used for search. */
public final class MediaTreeNode {
    public final MediaItem mediaItem;
    public final String title;
    public final String searchText;

    public final LinkedHashMap<String, MediaTreeNode> children;

    public MediaTreeNode(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "item");

        this.mediaItem = mediaItem;
        // MediaItemTree.search checks the whole lower-cased query against this value.
        this.title = normalizeTitle(mediaItem.mediaMetadata.title);
        // Joins five normalized fields with single spaces, so missing fields leave empty slots. A
        // title "The Hobbit" with nothing else gives "the hobbit" followed by four spaces.
        CharSequence searchText = MediaTreeNode.normalizeTitle(mediaItem.mediaMetadata.title) + " " +
                MediaTreeNode.normalizeTitle(mediaItem.mediaMetadata.subtitle) + " " +
                MediaTreeNode.normalizeTitle(mediaItem.mediaMetadata.artist) + " " +
                MediaTreeNode.normalizeTitle(mediaItem.mediaMetadata.albumArtist) + " " +
                MediaTreeNode.normalizeTitle(mediaItem.mediaMetadata.albumTitle);
        this.searchText = searchText.toString();
        this.children = new LinkedHashMap();
    }

    // Trimmed lower-case text; empty for null, empty or one-character text.
    public static String normalizeTitle(CharSequence text) {
        // Text whose trimmed length is 1 returns "", so " A " is dropped, and whitespace-only text
        // trims to "". " The Hobbit " gives "the hobbit".
        if (text != null && text.length() != 0 && StringsKt.trim(text).length() != 1) {
            String normalized = StringsKt.trim((CharSequence) String.valueOf(text)).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
            return normalized;
        }

        return "";
    }
}
