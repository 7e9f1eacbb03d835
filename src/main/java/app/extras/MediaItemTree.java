/*
 * Keeps a two-level browse tree: a root folder under "[rootID]", one browsable node per audiobook
 * keyed by loan id, and under each book its track items keyed by media id. updateTree, reached
 * through fetch and refresh, drops books whose loan ids are gone. It then rebuilds each book that
 * has a track passing isDownloadFinished and removes the other books. getChildren, getMediaItem
 * and findParentId read the tree. search reads titleIndex, a separate map from lower-case book
 * title to a node wrapping the book's item. All maps are LinkedHashMaps, so results follow
 * insertion order.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.calvano.digital.library.mobile.android.entity.model.Genre;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.google.common.collect.ImmutableList;

import app.covers.CoverType;
import app.geofence.CoverUrlKt;
import app.log.AppLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import java.util.Collections;
import kotlin.text.StringsKt;

/* Browsable tree of audiobooks and their tracks, with a title index used for search. */
public final class MediaItemTree {
    public static final int DEFAULT_LEVEL = 0;

    /**
     * Always builds a browsable item with no URI. For example, mask 256 (0x100), used for book
     * nodes, sets none of the checked bits 0x20, 0x40, 0x80 or 0x200, so album title, authors,
     * genres and artwork all pass through.
     */
    public static MediaItem buildMediaItem(MediaItemTree tree, String title, String mediaId,
                                            boolean isPlayable,
                                            @MediaMetadata.MediaType int mediaType,
                                            String albumTitle,
                                            String authors,
                                            String genres,
                                            Uri artworkUri,
                                            int defaultsMask) {
        // Set bits of defaultsMask replace the matching arguments with null.
        String albumTitle_ = (defaultsMask & 0x20) != 0 ? null : albumTitle;
        String authors_ = (defaultsMask & 0x40) != 0 ? null : authors;
        String genres_ = (defaultsMask & 0x80) != 0 ? null : genres;
        Uri artworkUri_ = (defaultsMask & 0x200) != 0 ? null : artworkUri;

        // Throws NullPointerException when tree is null; tree is otherwise unused.
        tree.getClass();

        MediaMetadata metadata = (new MediaMetadata.Builder()
                .setAlbumTitle(albumTitle_)
                .setTitle(title)
                .setArtist(authors_)
                .setGenre(genres_)
                .setIsBrowsable(true)
                .setIsPlayable(isPlayable)
                .setArtworkUri(artworkUri_)
                .setMediaType(mediaType)
                .build());
        Intrinsics.checkNotNullExpressionValue(metadata, "build(...)");

        // Root and book items carry no URI. Only track items built by AudioBookBuilder point at a
        // file.
        MediaItem item = (new MediaItem.Builder()
                .setMediaId(mediaId)
                .setMediaMetadata(metadata)
                .setUri((Uri) null)
                .build());
        Intrinsics.checkNotNullExpressionValue(item, "build(...)");
        return item;
    }

    /**
     * Top-level nodes by id. The constructor puts the root here, and getRootNode requires it.
     */
    public LinkedHashMap<String, MediaTreeNode> nodes = new LinkedHashMap<>();
    /**
     * Maps a lower-cased book title to a node wrapping the book item. Two books whose titles match
     * case-insensitively share one entry, and the later one wins.
     */
    public LinkedHashMap<String, MediaTreeNode> titleIndex = new LinkedHashMap<>();

    public MediaItemTree() {
        // The browsable root folder the audiobook nodes hang under; mask 0x2E0 leaves out album
        // title, authors, genres and artwork.
        nodes.put(ROOT_ID, new MediaTreeNode(buildMediaItem(this, "Root Folder", ROOT_ID, false,
                MediaMetadata.MEDIA_TYPE_FOLDER_MIXED, null, null, null, null, 0x2E0)));
    }

    /**
     * Works in two passes. First it removes root children whose loan id is absent from
     * audioBookData, along with index entries of the same media id. Then it adds or rebuilds each
     * listed book; an entry with a null loan id is skipped.
     */
    public void updateTree(List<AudioBookEntry> audioBookData) {
        AppLog.logDebugWithTag("MediaItemTree", "addOrUpdateNodeToTree; audioBookData " + audioBookData.size());

        var buildTreeData = audioBookData;
        MediaTreeNode it = nodes.get("[rootID]");

        if (it != null) {
            LinkedHashMap<String, MediaTreeNode> children = it.children;
            if (children != null) {
                // Removed audio book data.
                LinkedHashMap<String, MediaTreeNode> diff = new LinkedHashMap<>();

                for (Map.Entry<String, MediaTreeNode> entry : children.entrySet()) {
                    ArrayList<String> loanIds = new ArrayList<String>();

                    for (AudioBookEntry dataEntry : buildTreeData) {
                        loanIds.add(dataEntry.audioBook.getLoanId());
                    }

                    // Example: the root holds L1 and L2 and the new data holds L2 and L3. Only L1
                    // lands in diff, and L3 is added in the second pass.
                    if (!loanIds.contains(entry.getKey())) {
                        diff.put(entry.getKey(), entry.getValue());
                    }
                }

                ArrayList<String> removedIds = new ArrayList<>(diff.size());

                for (Map.Entry<String, MediaTreeNode> entry : diff.entrySet()) {
                    removedIds.add(entry.getKey());
                }

                for (String removedId : removedIds) {
                    AppLog.logVerboseWithTag("MediaItemTree", "Remove audiobook " + removedId);
                    MediaTreeNode rootNode = nodes.get("[rootID]");
                    if (rootNode != null) {
                        rootNode.children.remove(removedId);
                    }
                    // Index entries match by media id, and a book item's media id is its loan id,
                    // so this clears the removed book's title entry.
                    Iterator<MediaTreeNode> indexIt = titleIndex.values().iterator();
                    while (indexIt.hasNext()) {
                        if (Intrinsics.areEqual(indexIt.next().mediaItem.mediaId, removedId)) {
                            indexIt.remove();
                        }
                    }
                }
            }
        }

        // The label lets the track loop move on to the next book as soon as one finished track has
        // built the node.
        label:
        for (AudioBookEntry audioBookEntry : buildTreeData) {
            String audioBookID = audioBookEntry.audioBook.getLoanId();
            if (audioBookID != null) {
                var shortProduct = audioBookEntry.product;

                AppLog.logDebugWithTag("MediaItemTree", "Adding / removing audiobook " + shortProduct.getTitle());

                // The audio book gets a node only if one of its tracks passes the metadata check.
                var trackMediaItems = audioBookEntry.getTrackMediaItems();
                // An empty track list, or one with no track passing isDownloadFinished, falls
                // through to the removal below.
                if (!trackMediaItems.isEmpty()) {
                    for (MediaItem mediaItem : trackMediaItems) {
                        var mediaMetadata = mediaItem.mediaMetadata;
                        Intrinsics.checkNotNullExpressionValue(mediaMetadata, "mediaMetadata");
                        if (!com.google.android.gms.common.wrappers.a_2.isDownloadFinished(mediaMetadata)) {
                            continue;
                        }

                        // Add node for audio book.
                        ProductDetail detail = audioBookEntry.detail;
                        String title = detail.getTitle();
                        // Reads the same getTitle value and later becomes the lower-cased index
                        // key.
                        String alternativeTitle = detail.getTitle();
                        String authors = detail.getAuthorsAsString();
                        Iterable<Genre> genreList = detail.getGenres();
                        Intrinsics.checkNotNullExpressionValue(genreList, "getGenres(...)");
                        // Joins the genres with ", " using each Genre's toString.
                        String genres = android.text.TextUtils.join(", ", genreList);

                        // Stays null when the cover future fails or yields null, so the book node
                        // then has no artwork.
                        Uri coverUri = null;
                        try {
                            Object value = CoverUrlKt.typedCacheKey(shortProduct, CoverType.DETAIL).get();
                            URL detailUrl = (URL) value;
                            if (detailUrl != null) {
                                coverUri = Uri.parse(detailUrl.toURI().toString());
                            }
                        } catch (Exception e) {
                            // No artwork when the cover URL is unavailable.
                        }

                        Intrinsics.checkNotNull(title);
                        MediaItem audioBookItem = buildMediaItem(this, title, audioBookID, true, 15, title, authors, genres, coverUri, 256);
                        // Replaces any older node for this loan id with a fresh one, so tracks
                        // from an earlier update are discarded.
                        this.getRootNode().children.put(audioBookID, new MediaTreeNode(audioBookItem));
                        // Add the tracks to the audio book node.
                        MediaTreeNode audioBookNode = getRootNode().children.get(audioBookID);
                        if (audioBookNode != null) {
                            LinkedHashMap<String, MediaTreeNode> audioBookChildren = audioBookNode.children;
                            audioBookChildren.clear();
                            for (MediaItem trackItem : audioBookEntry.getTrackMediaItems()) {
                                var trackMetadata = trackItem.mediaMetadata;
                                Intrinsics.checkNotNullExpressionValue(trackMetadata, "mediaMetadata");
                                // Only finished tracks become children, keyed by their
                                // loanId-fileId media id and kept in track order.
                                if (com.google.android.gms.common.wrappers.a_2.isDownloadFinished(trackMetadata)) {
                                    String trackId = trackItem.mediaId;
                                    Intrinsics.checkNotNullExpressionValue(trackId, "mediaId");
                                    audioBookChildren.put(trackId, new MediaTreeNode(trackItem));
                                    if (alternativeTitle != null) {
                                        String indexKey = alternativeTitle.toLowerCase(Locale.ROOT);
                                        Intrinsics.checkNotNullExpressionValue(indexKey, "toLowerCase(...)");
                                        // Rewritten for every finished track under the same key
                                        // with a node wrapping the book item, so the book ends up
                                        // indexed once.
                                        titleIndex.put(indexKey, new MediaTreeNode(audioBookNode.mediaItem));
                                    }
                                }
                            }
                        }

                        continue label;
                    }
                }

                // Reached when no track qualified. A book that had a node from an earlier update
                // loses it here.
                getRootNode().children.remove(audioBookID);
            }
        }
    }

    /**
     * Matches parentId first against the top-level keys, then against each top-level node's
     * children. It returns the first match's child items as an immutable copy. "[rootID]" gives
     * the book items and a loan id gives that book's tracks. A track id or an unknown id gives an
     * empty list.
     */
    public ImmutableList<MediaItem> getChildren(String parentId) {
        Intrinsics.checkNotNullParameter(parentId, "parentId");
        AppLog.logDebugWithTag("MediaItemTree", "getChildren; parentId " + parentId);

        for (Map.Entry<String, MediaTreeNode> e : nodes.entrySet()) {
            if (Intrinsics.areEqual(parentId, e.getKey())) {
                // Children of the matching top-level node.
                LinkedHashMap<String, MediaTreeNode> children = e.getValue().children;
                var AudioBookList = new ArrayList<MediaItem>(children.size());
                for (Map.Entry<String, MediaTreeNode> child : children.entrySet()) {
                    AudioBookList.add(child.getValue().mediaItem);
                }
                ImmutableList<MediaItem> copy = ImmutableList.copyOf(AudioBookList);
                Intrinsics.checkNotNull(copy);
                return copy;
            } else if (e.getValue().children.containsKey(parentId)) {
                // Children of the matching second-level node.
                MediaTreeNode node = e.getValue().children.get(parentId);
                Collection items;
                if (node != null) {
                    LinkedHashMap<String, MediaTreeNode> nodeChildren = node.children;
                    if (nodeChildren != null) {
                        ArrayList<MediaItem> list = new ArrayList<>(nodeChildren.size());
                        for (Map.Entry<String, MediaTreeNode> child : nodeChildren.entrySet()) {
                            list.add(child.getValue().mediaItem);
                        }
                        items = list;
                    } else {
                        items = Collections.emptyList();
                    }
                } else {
                    items = Collections.emptyList();
                }

                ImmutableList<MediaItem> copy = ImmutableList.copyOf(items);
                Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
                return copy;
            }
        }

        // No node found for the parent.
        ImmutableList<MediaItem> empty = ImmutableList.of();
        Intrinsics.checkNotNullExpressionValue(empty, "copyOf(...)");
        return empty;
    }

    /**
     * Scans books in insertion order, checking each book's loan id and then its track ids, so it
     * finds book and track items alike. The root item and unknown ids return null.
     */
    public MediaItem getMediaItem(String mediaId) {
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        AppLog.logDebugWithTag("MediaItemTree", "getMediaItem; mediaId " + mediaId);
        AppLog.logDebugWithTag("MediaItemTree", "getAudiobooks;");

        for (Map.Entry<String, MediaTreeNode> audioBook : this.getRootNode().children.entrySet()) {
            if (Intrinsics.areEqual(audioBook.getKey(), mediaId)) {
                AppLog.logDebugWithTag("MediaItemTree", "getMediaItem; item " + audioBook.getValue().mediaItem.mediaId);
                return audioBook.getValue().mediaItem;
            }

            for (Map.Entry<String, MediaTreeNode> track : audioBook.getValue().children.entrySet()) {
                if (Intrinsics.areEqual(track.getKey(), mediaId)) {
                    AppLog.logDebugWithTag("MediaItemTree", "getMediaItem; item " + track.getValue().mediaItem.mediaId);
                    return track.getValue().mediaItem;
                }
            }
        }

        return null;
    }

    /** Rebuilds the tree from the given audiobooks; an empty list empties it. */
    public void fetch(List<AudioBookEntry> audioBookData) {
        // Delegates to refresh, which holds this tree's lock while updating.
        refresh(audioBookData);
    }

    /**
     * Synchronized on this tree, so two refresh calls never run updateTree at the same time.
     */
    public synchronized void refresh(List<AudioBookEntry> audioBookData) {
        Intrinsics.checkNotNullParameter(audioBookData, "audioBookData");

        AppLog.logInfoWithTag("MediaItemTree", "initializeOrUpdate; new size " + audioBookData.size());

        this.updateTree(audioBookData);
        AppLog.logInfoWithTag("MediaItemTree", "state; set to 3");
    }

    private static final String ROOT_ID = "[rootID]";

    public MediaTreeNode getRootNode() {
        // The constructor puts the root under ROOT_ID, so this check fails only if the public
        // nodes map loses that entry.
        Object root = this.nodes.get(ROOT_ID);
        Intrinsics.checkNotNull(root);
        return (MediaTreeNode)root;
    }

    /**
     * Depth-first search from parentId through browsable children. It returns the id of the node
     * that directly holds childId, or null. A node is looked up among the top-level nodes, then
     * among the root's books.
     */
    public String findParentId(String childId, String parentId) {
        Intrinsics.checkNotNullParameter(parentId, "parentId");
        // Example: findParentId("L1-F7", "[rootID]") finds the root in nodes and sees that book L1
        // is browsable. It recurses with "L1", which is looked up among the root's books and holds
        // "L1-F7", so "L1" comes back.
        MediaTreeNode parent = this.nodes.containsKey(parentId) ? this.nodes.get(parentId) : getRootNode().children.get(parentId);

        if (parent != null) {
            // Match parent.
            var children = parent.children;
            if (children == null)
                return null;

            for (Map.Entry<String, MediaTreeNode> child : children.entrySet()) {
                if (Intrinsics.areEqual(child.getValue().mediaItem.mediaId, childId)) {
                    return parentId;
                }

                // Track items are built non-browsable, so recursion stops at the book level.
                if (Intrinsics.areEqual(child.getValue().mediaItem.mediaMetadata.isBrowsable, Boolean.TRUE)) {
                    String mediaId = child.getValue().mediaItem.mediaId;
                    Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                    String actual = findParentId(childId, mediaId);
                    if (actual != null) {
                        return actual;
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<MediaItem> search(String query) {
        Intrinsics.checkNotNullParameter(query, "query");

        ArrayList<MediaItem> mediaItemList = new ArrayList<>();
        ArrayList<MediaItem> mediaItemList2 = new ArrayList<>();
        // Splits on single spaces. Repeated spaces give empty terms, which the length filter
        // drops, so an empty query returns no results.
        Iterable<String> terms = StringsKt.split(query, new String[]{" "}, false, 0);
        ArrayList<String> normalizedTerms = new ArrayList<>();
        for (String term : terms) {
            String normalized = StringsKt.trim((CharSequence) term).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
            normalizedTerms.add(normalized);
        }

        ArrayList<String> searchTerms = new ArrayList<>();
        for (String term : normalizedTerms) {
            // Skip empty and one-character terms.
            if (term.length() > 1) {
                searchTerms.add(term);
            }
        }

        LinkedHashMap<String, MediaTreeNode> index = this.titleIndex;
        // Each index node is added at most once, because the break after the first matching term
        // stops further checks.
        for (String indexKey : index.keySet()) {
            MediaTreeNode node = index.get(indexKey);
            Intrinsics.checkNotNull(node);

            for (String term : searchTerms) {
                // searchText holds the node's normalized title, subtitle, artist, album artist and
                // album title, so author text matches too.
                if (StringsKt.contains((CharSequence) node.searchText, (CharSequence) term, false)) {
                    // The whole query, lower-cased but untrimmed, must appear in the title.
                    // Example: "Dark Tower" gives the terms "dark" and "tower". A book titled "The
                    // Dark Tower" contains "dark tower" and goes first, while a book matching only
                    // through its authors goes second.
                    String lowerQuery = query.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
                    // Title matches are listed before other matches.
                    if (StringsKt.contains((CharSequence) node.title, (CharSequence) lowerQuery, false)) {
                        mediaItemList.add(node.mediaItem);
                    } else {
                        mediaItemList2.add(node.mediaItem);
                    }
                    break;
                }
            }
        }

        // Title matches come first, and each group keeps index order.
        mediaItemList.addAll(mediaItemList2);
        for (MediaItem result : mediaItemList) {
            AppLog.logDebugWithTag("MediaItemTree", "search result: " + result.mediaId);
        }

        return mediaItemList;
    }
}
