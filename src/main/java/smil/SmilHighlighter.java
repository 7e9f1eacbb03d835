/*
 * Highlights, in the reader's web views, the text elements whose audio clip covers the current
 * playback position. highlightAtTime decodes the player's current media id and each key of the
 * listener's clippingInfo map as parent#elementId#audioSrc. It keeps the clips on the same audio
 * source whose range brackets the time and reduces them to parent#elementId node ids. The first
 * node's parent becomes the activity's chapterTitle, and on a fixed-layout fragment a change of
 * that value moves the pager. Each web view of the current fragment then has its SMIL styling
 * cleared and reapplied through JavaScript built with jsString.
 */
package smil;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;
import kotlin.jvm.internal.Intrinsics;

import app.epub.PublicationContainer;
import app.log.AppLog;
import app.pager.ReaderFragmentApi;
import app.reader.NavigatorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.g0_2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class SmilHighlighter implements PlaybackCallback {

    /**
     * Supplies the player, the clipping map, sourceId, and the playingStateListener that
     * highlightAtTime casts to EpubActivity.
     */
    @NotNull
    public final SmilPlayerListener context;

    public SmilHighlighter(@NotNull SmilPlayerListener context) {
        this.context = context;
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '"' || c == '\\' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    @Override
    public final void highlightAtTime(long time) {
        final SmilPlayerListener smilPlayer = this.context;
        // The cast requires the listener to be an EpubActivity; any other type throws
        // ClassCastException here.
        EpubActivity activity = (EpubActivity) smilPlayer.playingStateListener;
        String resourceUrl = smilPlayer.sourceId;
        // The source is recorded before the player checks, so it is set even when no highlighting
        // follows.
        activity.setCurrentSmilSource(resourceUrl);
        Player player = smilPlayer.player;
        SmilMediaId currentMediaItem;

        if (player != null) {
            MediaItem item = player.getCurrentMediaItem();
            if (item != null) {
                String m = item.mediaId;
                if (m != null) {
                    // The media id must split on '#' into exactly three parts: parent, element id
                    // and audio source. Any other count leaves currentMediaItem null, and the
                    // method ends without highlighting.
                    List parts = StringsKt.split(m, new String[]{"#"}, false, 0);
                    currentMediaItem = null;
                    if (parts.size() == 3) {
                        currentMediaItem = new SmilMediaId((String) parts.get(0), (String) parts.get(1), (String) parts.get(2));
                    }

                    if (currentMediaItem != null) {
                        // Each key of clippingInfo uses the same three-part form, and its value
                        // holds the clip's start and end positions in milliseconds.
                        Set<Map.Entry<String, MediaItem.ClippingConfiguration>> entrySet = smilPlayer.clippingInfo.entrySet();
                        Intrinsics.checkNotNullExpressionValue(entrySet, "<get-entries>(...)");
                        ArrayList<Object> matchingEntries = new ArrayList<>();
                        // keep the clips of the current audio file whose range contains the playback time
                        for(Map.Entry<String, MediaItem.ClippingConfiguration> entry : entrySet) {
                            SmilMediaId id;
                            List parts1 = StringsKt.split(entry.getKey(), new String[]{"#"}, false, 0);
                            id = null;
                            if (parts1.size() == 3) {
                                id = new SmilMediaId((String) parts1.get(0), (String) parts1.get(1), (String) parts1.get(2));
                            }

                            // A key that does not split into three parts gives a null id. A null
                            // never equals the non-null audioSrc of the current item, so such keys
                            // never match.
                            final boolean matchesAudioSource = Intrinsics.areEqual(id == null ? null : id.audioSrc, currentMediaItem.audioSrc);
                                    // Both ends of the range are inclusive: a clip from 1000 to
                                    // 2000 matches at times 1000, 1500 and 2000, but not at 2001.
                                    boolean betweenClippings = time <= entry.getValue().endPositionMs &&
                                            entry.getValue().startPositionMs <= time;

                            if(matchesAudioSource && betweenClippings) {
                                AppLog.logDebugWithTag("SMIL", "Match found " + entry.getKey());
                            }

                            if(matchesAudioSource && betweenClippings) {
                                matchingEntries.add(entry);
                            }
                        }

                        if (!matchingEntries.isEmpty()) {
                            // Reduces each match to parent#elementId and drops the audio source.
                            // Several clips can match, so several nodes may be styled at once.
                            ArrayList nodeIds = new ArrayList<>();
                            for (Object obj : matchingEntries) {
                                SmilMediaId nodeId;
                                String first;
                                Map.Entry entry = (Map.Entry) obj;
                                Object key = entry.getKey();
                                Intrinsics.checkNotNullExpressionValue(key, "<get-key>(...)");
                                List parts1 = StringsKt.split((String) key, new String[]{"#"}, false, 0);
                                nodeId = null;
                                if (parts1.size() == 3) {
                                    nodeId = new SmilMediaId((String) parts1.get(0), (String) parts1.get(1), (String) parts1.get(2));
                                }

                                if (nodeId == null) {
                                    first = null;
                                } else {
                                    first = nodeId.parent + "#" + nodeId.elementId;
                                }
                                if (first != null) {
                                    nodeIds.add(first);
                                }
                            }

                            AppLog.logDebugWithTag("SMIL", "Matching nodes " + nodeIds);

                            AppLog.logDebugWithTag("SMIL", "Items set " + nodeIds);
                            // publicationTitle keeps the previous chapterTitle, which lets the
                            // block below detect a change of parent.
                            activity.publicationTitle = activity.chapterTitle;
                            String firstNodeId = (String) CollectionsKt.firstOrNull(nodeIds);
                            // Takes the text before the first '#'; for example, chapter2.xhtml#p14
                            // gives chapter2.xhtml. When several nodes match, only the first one,
                            // in the map's iteration order, sets it.
                            activity.chapterTitle = firstNodeId != null ? StringsKt.substringBefore(firstNodeId, "#", firstNodeId) : null;
                            final String currentResUrlOnDoublePage = activity.chapterTitle;
                            AppLog.logDebugWithTag("SMIL", "currentResUrlInDoublePage: " + currentResUrlOnDoublePage);
                            final ReaderFragmentApi currentFragment = activity.getResourcePager().getCurrentFragment();
                            // With no current fragment there are no web views to update, so
                            // nothing more is done.
                            if (currentFragment != null) {
                                label_b: {
                                    // The pager moves only for a fixed-layout fragment whose
                                    // chapterTitle differs from the previous value. Otherwise the
                                    // block is left at once and only the styling step follows.
                                    if (!currentFragment.isFixedLayout() || Intrinsics.areEqual(activity.chapterTitle, activity.publicationTitle)) {
                                        break label_b;
                                    }

                                    String nCurrentResUrlOnDoublePage = activity.chapterTitle;
                                    if (nCurrentResUrlOnDoublePage != null) {
                                        String title = currentFragment.getHref();
                                        // startsWith with ignoreCase false is a case-sensitive
                                        // prefix test. A matching href reports the scroll position
                                        // and skips the bookId test.
                                        final boolean isDoublePageChapterVisible = title != null && StringsKt.startsWith(title, nCurrentResUrlOnDoublePage, false);
                                        if (isDoublePageChapterVisible) {
                                            activity.onChapterChanged(currentFragment.getScrollPosition(), true);
                                            break label_b;
                                        }
                                    }

                                    nCurrentResUrlOnDoublePage = activity.chapterTitle;
                                    if (nCurrentResUrlOnDoublePage != null) {
                                        String bookId = currentFragment.getBookId();
                                        // When the href does not match, the same prefix test runs
                                        // against getBookId, and a match reports getCurrentPage
                                        // instead.
                                        final boolean isDoublePageChapterVisiblex = bookId != null && StringsKt.startsWith(bookId, nCurrentResUrlOnDoublePage, false);
                                        if (isDoublePageChapterVisiblex) {
                                            activity.onChapterChanged(currentFragment.getCurrentPage(), true);
                                        }
                                    }
                                }

                                // Each web view of the fragment is handled on its own. A node is
                                // styled only in a view whose URL contains the node's parent part.
                                Iterator nodeIdsIterator = currentFragment.getWebViews().iterator();
                                while (nodeIdsIterator.hasNext()) {
                                    Object view = nodeIdsIterator.next();
                                    ((R2WebView) view).getClass();
                                    String url = ((R2WebView) view).getUrl();

                                    NavigatorListener listener = (NavigatorListener) ((R2WebView) view).getListener();

                                    AppLog.logDebugWithTag("SMIL", "My url " + url + " currentUrl " + (listener == null ? null : ((R2EpubActivity) listener).currentResourceHref()) + " ids: " + nodeIds);

                                    ((R2WebView) view).evaluateJavascript(
                                            "removeSmilStyle(" + jsString(resourceUrl) + ");",
                                            null);
                                    // removeSmilStyle above runs for each view even when
                                    // resourceUrl is null, and then sends the literal "null". New
                                    // styles are applied only when resourceUrl is non-null.
                                    if (resourceUrl != null) {
                                        for (Object node : nodeIds) {
                                            String resourceUrlForEvaluation = (String) node;
                                            List parts2 = StringsKt.split((String) node, new String[]{"#"}, false, 0);
                                            // Node ids built above contain exactly one '#', so
                                            // they split into the parent, which is matched against
                                            // the view URL, and the element id, which is used as
                                            // the anchor.
                                            if (parts2.size() == 2) {
                                                final String currentUrl = ((R2WebView) view).getUrl();
                                                // contains is a case-sensitive substring test, so a
                                                // parent such as ch2.xhtml matches any view URL that
                                                // contains that text.
                                                final boolean matchesCurrentResourcePart = currentUrl != null && StringsKt.contains(currentUrl, (CharSequence) parts2.get(0), false);
                                                if (matchesCurrentResourcePart) {
                                                    AppLog.logDebugWithTag("SMIL", "Applying style for: " + resourceUrlForEvaluation);
                                                    final String targetResourceId = (String) parts2.get(1);
                                                    final PublicationContainer publication = ((R2WebView) view).getPublication();
                                                    Intrinsics.checkNotNull(publication);
                                                    // The view scrolls to the element's anchor only when
                                                    // g0_2.isReflowable returns true for its
                                                    // publication; the style is applied either way.
                                                    // checkNotNull throws if the view has no
                                                    // publication.
                                                    final boolean isFixedLayout = g0_2.isReflowable(publication);
                                                    if (isFixedLayout) {
                                                        ((R2WebView) view).scrollToAnchor(targetResourceId);
                                                    }

                                                    ((R2WebView) view).evaluateJavascript(
                                                            "applySmilStyle(" + jsString(targetResourceId) + ", " + jsString(resourceUrl) + ");",
                                                            null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
