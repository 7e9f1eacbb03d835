/*
 * Static helpers, grouped by concern: reading-system media overlay playback, shared-preference
 * files, Parcel writing with length-prefixed fields, index checks, Kotlin-to-Java type conversion
 * and some small reader utilities. updateMediaOverlays uses collectMediaOverlayNodes and
 * flattenMediaOverlayNodes to turn the visible pages into a list of nodes. It stores a playlist
 * and per-node clipping ranges on the activity's SmilPlayerListener, then loads them into an
 * ExoPlayer. playMediaOverlays later reads those clipping ranges to seek to a clicked element, and
 * pauseMediaOverlays stops playback. The Parcel writers depend on beginHeader and finishHeader
 * being called in pairs around each payload, and getDefaultSharedPreferences shares one cached
 * instance across the process.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package kotlin.reflect

import app.analytics.NetworkUtils
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.extractor.DefaultExtractorsFactory
import app.context.AppContext
import com.amazon.A3L.location.internal.utils.TimeConstants
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.android.gms.common.api.Status
import com.pspdfkit.ui.PdfFragment
import app.context.AppComponent
import com.google.gson.internal.`$Gson$Types`
import app.epub.BrightnessSetting
import app.epub.AppearanceSettings
import app.epub.FloatProperty
import app.epub.MediaOverlayNode
import app.epub.PublicationContainer
import epub.PublicationLayout
import app.epub.SettingsState
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.KTypeBase
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.magazine.ReaderFragmentComponent
import navigation.model.BaseModel2
import app.startup2.ConnectivityChecker
import org.json.JSONArray
import app.pager.ReaderFragmentApi
import app.navigation3.DoublePage
import app.navigation3.PageSelection
import app.navigation3.PageSide
import app.navigation3.SinglePage
import app.reader.OnSmilItemClicked
import smil.MediaItemFactory
import smil.SmilMediaId
import smil.SmilPlayerListener
import app.content.sync.MagazineIssueTask
import app.task.KrakenTaskCallback
import app.task.LoanManager
import app.geofence.LibraryUtils

abstract class g0_2 {

    abstract fun b(): String

    companion object {

        const val b = 0

        const val c = 0

        @JvmField
        var cachedDefaultPreferences: SharedPreferences? = null

        /**
         * Flattens hierarchical media overlay nodes into a single list
         */
        @JvmStatic
        fun flattenMediaOverlayNodes(container: PublicationContainer, nodes: List<MediaOverlayNode>): ArrayList<MediaOverlayNode> {
            // Pre-order, depth-first: each node is added before its descendants. For a node whose
            // children are [c1, c2], where c1 has child d, the result is node, c1, d, c2. Empty
            // input gives an empty list, and container is only handed down the recursion.
            val flatList = ArrayList<MediaOverlayNode>()
            for (node in nodes) {
                flatList.add(node)
                if (node.children.isNotEmpty()) {
                    flatList.addAll(flattenMediaOverlayNodes(container, node.children))
                }
            }
            return flatList
        }

        /**
         * Checks if the publication is fixed-layout and has any media overlays
         */
        @JvmStatic
        fun hasFixedLayoutMediaOverlays(container: PublicationContainer): Boolean {
            // The result is true only when at least one link reports a media overlay and the
            // publication-level layout is Fixed. A reflowable book with overlays gives false, so
            // updateMediaOverlays does nothing for it.
            if (container.links.isEmpty()) {
                return false
            }

            return if (container.links.any { link -> link.hasMediaOverlay() }) {
                isFixedLayout(container)
            } else {
                false
            }
        }

        /**
         * Pauses all active media overlay playback
         */
        @JvmStatic
        fun pauseMediaOverlays(epubActivity: EpubActivity) {
            // player.active is cleared only when the ExoPlayer was found playing.
            // mediaOverlayActive on the activity is cleared on every call, even with no media
            // player, so the next updateMediaOverlays rebuild will not start playing on its own.
            if (epubActivity.hasMediaPlayer()) {
                val player = epubActivity.mediaOverlayPlayer.player
                if (player != null && player.isPlaying) {
                    val overlayPlayer = epubActivity.mediaOverlayPlayer
                    val currentPlayer = overlayPlayer.player
                    if (currentPlayer != null && currentPlayer.isPlaying) {
                        overlayPlayer.player?.pause()
                    }
                    overlayPlayer.active = false
                }
            }
            epubActivity.mediaOverlayActive = false
        }

        /**
         * Updates media overlays based on visible page indices.
         */
        @JvmStatic
        fun updateMediaOverlays(
            epubActivity: EpubActivity,
            previousChapter: Int,
            chapter: Int,
            force: Boolean,
        ) {
            // Only fixed-layout publications that carry overlays get an audio queue; for any other
            // publication the method returns before touching the search menu or the player.
            if (!hasFixedLayoutMediaOverlays(epubActivity.session().publication)) {
                return
            }

            val searchOverlay = epubActivity.searchOverlay
            // The search menu item is shown again whenever the search overlay is hidden, on every
            // call that gets past the layout check.
            if (searchOverlay.visibility != View.VISIBLE) {
                epubActivity.searchMenuItem?.setVisible(true)
            }

            // The queue is rebuilt only when the chapter changed or force is set, and only while
            // the session has a publication path; otherwise the current queue and player stay as
            // they are.
            if ((previousChapter != chapter || force) && epubActivity.session().publicationPath != null) {
                // Captured before anything is released and applied as playWhenReady at the end, so
                // the rebuilt queue starts by itself only if overlays were active when this call
                // began.
                val autoPlay = epubActivity.mediaOverlayActive

                if (epubActivity.hasMediaPlayer()) {
                    // The previous overlay player is released before the new node list is
                    // gathered, so a page change never keeps audio from the old pages.
                    epubActivity.mediaOverlayPlayer.release()
                }

                val indices = epubActivity.pager().visibleCurrentResourceIndices
                val mediaOverlays = collectMediaOverlayNodes(epubActivity.session().publication, indices)

                // collectMediaOverlayNodes yields at least one node per index, so this returns when no page indices are
                // visible.
                if (mediaOverlays.isEmpty()) {
                    return
                }

                // Stays null unless the reader shows the right page of a two-page fixed-layout
                // spread. In that case it names the SMIL text file (or the empty-page tag) that
                // playback should jump to.
                var currentHref: String? = null
                val currentReader = epubActivity.pager().currentFragment
                if (currentReader != null) {
                    val currentResourceIndex = epubActivity.pager().currentResourceIndex
                    val visibleIndices = epubActivity.pager().visibleCurrentResourceIndices

                    // On a two-page spread showing the right page, start playback from that page
                    if (currentReader.isFixedLayout && visibleIndices.size == 2 && currentResourceIndex == visibleIndices[1]) {
                        val currentResource = epubActivity.pager().currentResourceUrl
                        currentResource?.let { resourceHref ->
                            val currentChapter = resourceHref.substringAfterLast("/", resourceHref)
                            val collectedOverlays = collectMediaOverlayNodes(epubActivity.session().publication, listOf(visibleIndices[1]))
                            val smilHref = collectedOverlays.find { overlay -> overlay.text.contains(currentChapter) || overlay.text.contains("NO_OVERLAYS_EMPTY_PAGE") }?.text
                            // A real SMIL reference is cut at '#' to leave the file part. An
                            // empty-page placeholder keeps its full tag-plus-href text so it can
                            // still be found in the playlist media ids.
                            currentHref = if (smilHref == null || !smilHref.contains("NO_OVERLAYS_EMPTY_PAGE")) {
                                smilHref?.substringBefore("#", smilHref)
                            } else {
                                smilHref
                            }
                        }
                    }
                }

                AppLog.logDebugWithTag("SMIL", "Media Overlays found. Chapter ${chapter}")

                if (!epubActivity.hasMediaPlayer()) {
                    val baseUrl = if (epubActivity.isLocal) {
                        epubActivity.publicationBaseUrl()
                    } else {
                        val port = epubActivity.session().serverPort
                        val host = epubActivity.session().productId
                        "http://127.0.0.1:$port/$host"
                    }

                    epubActivity.mediaOverlayPlayer = SmilPlayerListener(baseUrl, epubActivity.session().publicationIdentifier, epubActivity)
                }

                val player = epubActivity.mediaOverlayPlayer

                // items keeps every collected node, including empty-page placeholders, while the
                // playlist built below may merge several nodes into one media item.
                player.items = mediaOverlays
                val validOverlays = mediaOverlays.filter { item ->
                    !item.text.contains("NO_OVERLAYS_EMPTY_PAGE")
                }
                val hasValidOverlays = validOverlays.isNotEmpty()

                // Both collections are cleared so that ranges and items from the previous pages
                // cannot match a later click or seek.
                player.playlist.clear()
                player.clippingInfo.clear()

                // When no visible page has real overlay audio, each placeholder becomes its own
                // 2500 ms silence item and no leading silence or duration padding is added.
                val clipItemList = if (!hasValidOverlays) {
                    val silenceItems = mediaOverlays.filter { item ->
                        item.text.contains("NO_OVERLAYS_EMPTY_PAGE")
                    }
                    val titles = silenceItems.map { item ->
                        item.text
                    }
                    val clippingMap: MutableMap<String, MediaItem.ClippingConfiguration> = HashMap()
                    val clipList: MutableList<MediaItem> = ArrayList()
                    for (title in titles) {
                        val clipInfo = MediaItem.ClippingConfiguration.Builder()
                            .setStartPositionMs(0L)
                            .setEndPositionMs(2500L)
                            .build()
                        clippingMap.put(mediaOverlays[0].text, clipInfo)
                        clipList.add(MediaItemFactory.createSilenceItem(2500L, title))
                    }
                    clipList
                } else {
                    // Builds the queue by merging consecutive nodes that play nearby ranges of the
                    // same audio file into one clipped item. rangeStart and rangeEnd track the
                    // span of the item being grown; currentClipItem is that item, not yet added to
                    // clips.
                    val clips: MutableList<MediaItem> = mutableListOf()
                    val basePath = player.basePath
                    var rangeStart: Long? = null
                    var rangeEnd: Long? = null
                    var previousNode: MediaOverlayNode? = null
                    var currentClipItem: MediaItem? = null

                    // A node with neither audio nor the empty-page tag is skipped entirely and
                    // does not become previousNode, so the node after it is compared with the last
                    // node that did count.
                    for ((index, node) in mediaOverlays.withIndex()) {
                        val audio = node.audio
                        val nodeText = node.text
                        if (audio != null || nodeText.contains("NO_OVERLAYS_EMPTY_PAGE")) {
                            // An empty page ends the item being grown. It is flushed first, then a
                            // 2500 ms silence item follows, and the range state is reset so the
                            // next audio node starts a fresh item.
                            if (nodeText.contains("NO_OVERLAYS_EMPTY_PAGE")) {
                                currentClipItem?.let {
                                    clips.add(it)
                                }
                                clips.add(MediaItemFactory.createSilenceItem(2500L, nodeText))
                                currentClipItem = null
                                previousNode = node
                                rangeStart = null
                                rangeEnd = null
                            } else {
                                val audioSource = audio?.src
                                if (audioSource != null) {
                                    AppLog.logDebugWithTag("SMIL", "buildNewQueue. Node $nodeText")
                                    // Sources are normalised to start with '/', for example
                                    // "audio/a.mp3" becomes "/audio/a.mp3", before being combined
                                    // with basePath.
                                    val cleanSrc = if (audioSource.startsWith("/")) {
                                        audioSource
                                    } else {
                                        "/$audioSource"
                                    }

                                    // SMIL clip times are seconds, so from = 1.25 and to = 3.5
                                    // become 1250 and 3500 ms; the fraction below one millisecond
                                    // is truncated.
                                    val startMillis = (node.audio!!.from * 1000.0).toLong()
                                    val endMillis = (node.audio!!.to * 1000.0).toLong()
                                    val originRef = SmilMediaId(nodeText.substringBefore("#"), nodeText.substringAfter("#"), audioSource).toString()
                                    val clippingConfiguration =
                                        MediaItem.ClippingConfiguration.Builder()
                                            .setStartPositionMs(startMillis)
                                            .setEndPositionMs(endMillis)
                                            .build()
                                    // Every node is stored here with its own range, keyed by its
                                    // id, even when it is merged into a larger playlist item. playMediaOverlays
                                    // depends on this to locate a clicked element inside a merged
                                    // item.
                                    player.clippingInfo.put(originRef, clippingConfiguration)

                                    val previous = previousNode
                                    val previousSource = previous?.audio?.src
                                    val currentSource = audio?.src
                                    val isStartNew: Boolean
                                    var start: Long

                                    // A change of audio file after an earlier node (or a previous
                                    // node without audio, such as a placeholder) always starts a
                                    // new item.
                                    if (previous != null && (previousSource == null || currentSource == null || previousSource != currentSource)) {
                                        start = startMillis
                                        isStartNew = true
                                    } else {
                                        // Same file: the node joins the current item when its
                                        // start is not before that item's start and at most 5000
                                        // ms after that item's end. Example: item 0–2000 and node
                                        // 3000–5000 gives 3000 <= 7000, so it merges; a node at
                                        // 9000 starts a new item.
                                        val clipItem = currentClipItem
                                        if (clipItem != null) {
                                            val existingStart = clipItem.clippingConfiguration.startPositionMs
                                            start = clipItem.clippingConfiguration.endPositionMs
                                            // Clips of the same audio file that follow within 5 s are merged
                                            if (existingStart <= startMillis && startMillis <= 5000L + start) {
                                                AppLog.logDebugWithTag("SMIL", "buildNewQueue. gapFound ${startMillis - start}ms")
                                            } else {
                                                start = -1L
                                            }

                                            if (start >= 0L) {
                                                isStartNew = false
                                            } else {
                                                start = startMillis
                                                isStartNew = true
                                            }
                                        } else {
                                            start = startMillis
                                            isStartNew = true
                                        }
                                    }

                                    AppLog.logDebugWithTag("SMIL", "buildNewQueue. Start new item $isStartNew")
                                    val mediaId = SmilMediaId(nodeText.substringBefore("#"), nodeText.substringAfter("#"), audioSource).toString()

                                    // Merging widens the item's range to the smallest start and
                                    // largest end seen. With rangeStart 0, start 2000 and
                                    // endMillis 5000, the item becomes 0–5000 and replaces the
                                    // previous, narrower one.
                                    if (!isStartNew) {
                                        val currentStart = rangeStart
                                        val newStart = if (currentStart == null || start < currentStart) start else currentStart
                                        val currentEnd = rangeEnd
                                        val newEnd = if (currentEnd == null || endMillis > currentEnd) endMillis else currentEnd

                                        rangeStart = newStart
                                        rangeEnd = newEnd
                                        val clipItem = MediaItemFactory.createClippedItem(newStart, newEnd, mediaId, cleanSrc, basePath)
                                        currentClipItem = clipItem
                                        // The last node's item is added at once; the check after
                                        // the loop uses identity to avoid adding it a second time.
                                        if (index == mediaOverlays.size - 1) {
                                            clips.add(clipItem)
                                        }
                                    } else {
                                        // Starting a new item flushes the one being grown, then
                                        // resets the span to this node's own range.
                                        AppLog.logDebugWithTag("SMIL", "buildNewQueue. Clip range $rangeStart - $rangeEnd")
                                        currentClipItem?.let {
                                            clips.add(it)
                                        }
                                        rangeStart = start
                                        rangeEnd = endMillis
                                        val clipItem = MediaItemFactory.createClippedItem(start, endMillis, mediaId, cleanSrc, basePath)
                                        currentClipItem = clipItem
                                        if (index == mediaOverlays.size - 1) {
                                            clips.add(clipItem)
                                        }
                                    }

                                    previousNode = node
                                }
                            }
                        }
                    }

                    // Adds the last grown item when the loop ended on a node that did not add it
                    // itself, such as a later skipped node.
                    currentClipItem?.let {
                        if (clips.lastOrNull() !== it) {
                            clips.add(it)
                        }
                    }

                    val compiledList = mutableListOf<MediaItem>()
                    // Every audio queue starts with 500 ms of silence before the first clip.
                    compiledList.add(MediaItemFactory.createSilenceItem(500L, "BEFORE_CHAPTER_SILENCE"))
                    compiledList.addAll(clips)

                    // Sums the clipping range of every queued item, including the leading silence.
                    var playbackTimeCount = 0L
                    for (clip in compiledList) {
                        playbackTimeCount += clip.clippingConfiguration.endPositionMs - clip.clippingConfiguration.startPositionMs
                    }

                    // Short queues are padded to 2500 ms; for example, ranges summing to 1700 ms
                    // get an 800 ms silence item at the end.
                    if (playbackTimeCount < 2500L) {
                        val requiredDuration = 2500L - playbackTimeCount
                        AppLog.logDebugWithTag("SMIL", "Total duration too short $playbackTimeCount adding $requiredDuration")
                        compiledList.add(MediaItemFactory.createSilenceItem(requiredDuration, "DURATION_MIN_REQUIRED"))
                    }
                    compiledList
                }

                player.playlist.addAll(clipItemList)

                // The first playlist item whose media id contains currentHref becomes the start
                // position; with no match it stays -1 and playback starts at the first item.
                var targetIndex = -1
                val href = currentHref
                if (href != null) {
                    for ((index, item) in player.playlist.withIndex()) {
                        if (item.mediaId.contains(href)) {
                            targetIndex = index
                            break
                        }
                    }
                }

                val exoPlayer = player.player
                if (exoPlayer == null) {
                    // A new ExoPlayer is built only when none exists, with constant-bitrate
                    // seeking enabled and the given MP3 extractor flags on its extractors.
                    val mediaSource = DefaultMediaSourceFactory(
                        AppContext.requireContext(),
                        DefaultExtractorsFactory()
                            .setConstantBitrateSeekingEnabled(true)
                            .setMp3ExtractorFlags(12)
                    )
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(androidx.media3.common.C.USAGE_MEDIA)
                        .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_SPEECH)
                        .build()

                    // Passing true lets the player manage audio focus itself for the speech
                    // attributes.
                    val newPlayer = ExoPlayer.Builder(AppContext.requireContext())
                        .setAudioAttributes(audioAttributes, true)
                        .setMediaSourceFactory(mediaSource)
                        .build()
                    player.player = newPlayer
                    // The SmilPlayerListener itself receives the new player's events; an
                    // EventLogger is attached for debug logging.
                    newPlayer.addListener(player)
                    player.player?.addAnalyticsListener(EventLogger("EpubAudioPlayer"))
                } else {
                    // An existing player is reused: it is stopped if playing and marked inactive
                    // before the new items replace its queue.
                    if (exoPlayer.isPlaying) {
                        player.player?.stop()
                    }
                    player.active = false
                }

                // setMediaItems replaces the whole queue, prepare must come before seekTo, and the
                // seek to targetIndex starts at that item's beginning.
                if (player.playlist.isNotEmpty()) {
                    player.player?.let {
                        it.setMediaItems(player.playlist)
                        it.prepare()

                        if (targetIndex >= 0) {
                            it.seekTo(targetIndex, 0L)
                        }

                        it.playWhenReady = autoPlay
                    }
                }
            }
        }

        /**
         * Plays MediaOverlays, starting from the clicked location in the book if given.
         */
        @JvmStatic
        fun playMediaOverlays(epubActivity: EpubActivity, clickedItem: OnSmilItemClicked?) {
            if (epubActivity.hasMediaPlayer()) {
                // The activity prepares playback first. The rest runs only when a media player
                // exists; without one, mediaOverlayActive stays unchanged.
                epubActivity.prepareMediaPlayback()
                val overlayPlayer = epubActivity.mediaOverlayPlayer
                val player = overlayPlayer.player

                // Without a clicked item, or when no stored range matches it, play resumes from
                // the player's current position.
                player?.let { p ->
                    clickedItem?.let { smilItem ->
                        loop@ for ((key, clip) in overlayPlayer.clippingInfo) {
                            // Keys are split on '#' and only those with exactly three parts are
                            // considered; others are skipped.
                            val keyParts = key.split("#")
                            val mediaId = if (keyParts.size == 3) {
                                SmilMediaId(keyParts[0], keyParts[1], keyParts[2])
                            } else {
                                null
                            }
                            // A stored range matches when the clicked URI contains the key's
                            // parent part and the clicked item id equals its element id.
                            if (mediaId == null || !smilItem.uri.contains(mediaId.parent) || smilItem.itemId != mediaId.elementId) {
                                continue@loop
                            }
                            // Finds the queued item that plays the same audio file and whose range
                            // fully contains the clicked node's range; this works because
                            // clippingInfo keeps each node's own range even after merging.
                            for (index in 0 until p.mediaItemCount) {
                                val item = p.getMediaItemAt(index)
                                val itemParts = item.mediaId.split("#")
                                val itemMediaId = if (itemParts.size == 3) {
                                    SmilMediaId(itemParts[0], itemParts[1], itemParts[2])
                                } else {
                                    null
                                }
                                if (clip.startPositionMs >= item.clippingConfiguration.startPositionMs
                                    && clip.endPositionMs <= item.clippingConfiguration.endPositionMs
                                    && itemMediaId != null
                                    && itemMediaId.audioSrc == mediaId.audioSrc
                                ) {
                                    // Example: queued item 0–5000 and clicked node 3000–5000 give
                                    // an offset of 3000 ms into that item.
                                    val clipStartOffset = clip.startPositionMs - item.clippingConfiguration.startPositionMs
                                    val currentItem = p.currentMediaItem
                                    // Within the current item a plain seek is used; otherwise the
                                    // seek also moves to the found item's index.
                                    if (currentItem?.mediaId == item.mediaId) {
                                        p.seekTo(clipStartOffset)
                                    } else {
                                        p.seekTo(index, clipStartOffset)
                                    }
                                    break@loop
                                }
                            }
                        }
                    }
                    p.play()
                }
                // Set after play so that a later updateMediaOverlays rebuild starts the new queue
                // automatically.
                epubActivity.mediaOverlayActive = true
            }
        }

        /**
         * Retrieves all media overlay nodes from specified page indices
         */
        @JvmStatic
        fun collectMediaOverlayNodes(container: PublicationContainer, indices: List<Int>): ArrayList<MediaOverlayNode> {
            val result = ArrayList<List<MediaOverlayNode>>()
            val emptyPageTag = "NO_OVERLAYS_EMPTY_PAGE#"

            for (index in indices) {
                // Pages without overlays, or with an empty node list, get one placeholder node
                // whose text is the tag followed by the page href, so every index adds at least
                // one node. An index outside links throws.
                val nodes = if (container.links[index].mediaOverlays != null) {
                    if (container.links[index].mediaOverlays!!.nodes.isNotEmpty()) {
                        container.links[index].mediaOverlays?.nodes
                    } else {
                        listOf(MediaOverlayNode("$emptyPageTag${container.links[index].href}"))
                    }
                } else {
                    listOf(MediaOverlayNode("$emptyPageTag${container.links[index].href}"))
                }

                if (nodes != null) {
                    result.add(nodes)
                }
            }
            // Example: indices [3, 4] where link 3 has nodes n1 and n2 and link 4 has none give n1
            // with its descendants, n2 with its descendants, then the placeholder for link 4's
            // href.
            return flattenMediaOverlayNodes(container, result.flatten())
        }

        /**
         * Checks if the publication uses fixed-layout mode
         */
        @JvmStatic
        fun isFixedLayout(container: PublicationContainer): Boolean {
            return container.metadata.layout == PublicationLayout.Fixed
        }

        /**
         * Checks if the specified resource is displayed reflowable
         */
        @JvmStatic
        fun isResourceReflowable(container: PublicationContainer, url: String): Boolean {
            val link = container.findLinkByResourceUrl(url)
            return link?.let {
                // A link with no layout property counts as reflowable only in a reflowable
                // publication; otherwise only an explicit "reflowable" property does. For example,
                // a fixed book with an unmarked link gives false.
                if (container.metadata.layout == PublicationLayout.Reflowable && it.properties.layout == null) {
                    true
                } else {
                    it.properties.layout == "reflowable"
                }
            } ?: isReflowable(container)
        }

        /**
         * Checks if the publication uses reflowable layout mode
         */
        @JvmStatic
        fun isReflowable(container: PublicationContainer): Boolean {
            return container.metadata.layout == PublicationLayout.Reflowable
        }

        /**
         * Recursively collects an item and its parent items in a hierarchical structure
         */
        @JvmStatic
        fun collectWithAncestors(
            allItems: List<BaseModel2>,
            current: BaseModel2,
            accumulated: MutableList<BaseModel2>,
        ) {
            // The result runs from the given item up through its parent, grandparent and so on,
            // appended in that order. The walk stops at the first item whose parent id matches no
            // item's id.
            accumulated.add(current)

            allItems
                .find { it.getId() == current.getParentId() }
                ?.let { parent ->
                    collectWithAncestors(allItems, parent, accumulated)
                }
        }

        @JvmStatic
        fun findTocTitle(container: PublicationContainer?, link: String?): String? {
            if (container == null) {
                return null
            }
            // Holds the title shared with findTocTitleInLinks, which fills it in. A non-null
            // container always yields a String, and "" means no title was found.
            val title = Ref.ObjectRef<String>()
            title.element = ""
            val links = container.links
            for (element in links) {
                // The given link is compared with each link's titleFromToc. That link's href is
                // then searched for in the flattened spine, and the first non-blank title ends the
                // loop.
                if (element.titleFromToc == link) {
                    element.href?.let { href ->
                        val spineLinks = LibraryUtils.flattenLinks(container.spine, 0, null, 7) as List<Link>
                        findTocTitleInLinks(title, href, spineLinks)
                    }

                    if (title.element.isNotBlank()) {
                        break
                    }
                }
            }
            return title.element
        }

        /**
         * Searches the links recursively until a title has been found for the given href
         */
        @JvmStatic
        fun findTocTitleInLinks(
            title: Ref.ObjectRef<String>,
            link: String,
            links: List<Link>,
        ) {
            val size = links.size
            var i = 0
            // Searches depth-first and stops at the first non-blank title, including titles set
            // inside a recursive call.
            while (i < size && title.element.isBlank()) {
                val spineLink = links[i]
                // Both hrefs lose their last '#' fragment before comparing, so "ch1.xhtml#p2"
                // matches "ch1.xhtml".
                val linkWithoutAnchor = spineLink.href?.let { it.substringBeforeLast("#", it) }
                val actualLinkWithoutAnchor = link.substringBeforeLast("#", link)
                if (linkWithoutAnchor == actualLinkWithoutAnchor) {
                    // A matching link with no TOC title sets "" and the search goes on, so a later
                    // match can still supply a title.
                    title.element = spineLink.titleFromToc ?: ""
                } else if (spineLink.children.size > 0) {
                    findTocTitleInLinks(title, link, spineLink.children)
                }
                i++
            }
        }

        @JvmStatic
        fun getAppComponent(context: Context): AppComponent {
            val appContext = context.applicationContext
            // The entry point is always read from the application context, so any Context can be
            // passed in.
            return EntryPointAccessors.fromApplication(appContext, AppComponent::class.java)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun getDefaultSharedPreferences(context: Context): SharedPreferences? {
            // The lock makes the first-time creation of the cache happen once across threads. The
            // file name is the package name plus "_preferences", the same name the platform uses
            // for default preferences.
            synchronized(SharedPreferences::class.java) {
                if (cachedDefaultPreferences == null) {
                    cachedDefaultPreferences = context.applicationContext.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                }
                return cachedDefaultPreferences
            }
        }

        @JvmStatic
        fun getSharedPrefsDir(context: Context): File {
            // Context.dataDir exists only from API 24 (N); older devices take the data directory
            // from ApplicationInfo. Both point to the same shared_prefs folder.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val dataDir = context.applicationInfo.dataDir
                val prefsPath = "shared_prefs"
                File(dataDir, prefsPath)
            } else {
                val dataDir = context.dataDir
                File("$dataDir/shared_prefs")
            }
        }

        @JvmStatic
        fun formatDuration(duration: Long): String {
            var remainingMs = duration
            val result = StringBuilder()
            // Zero is the only input that gives "0s"; any other value lists only its non-zero
            // units, biggest first.
            if (duration == 0L) {
                result.append("0s")
                return result.toString()
            }

            result.ensureCapacity(result.length + 3 * 9)

            if (remainingMs < 0) {
                result.append('-')
                // Negating Long.MIN_VALUE would overflow, so it is replaced by Long.MAX_VALUE
                // after the minus sign is written.
                remainingMs = if (remainingMs == Long.MIN_VALUE) Long.MAX_VALUE else -remainingMs
            }

            // If the constants hold the usual lengths in milliseconds, 90061001 gives
            // "1d1h1m1s1ms" and 1500 gives "1s500ms".
            val day = TimeConstants.ONE_DAY_MILLIS
            if (remainingMs >= day) {
                result.append(remainingMs / day).append("d")
                remainingMs %= day
            }

            val hour = TimeConstants.ONE_HOUR_MILLIS
            if (remainingMs >= hour) {
                result.append(remainingMs / hour).append("h")
                remainingMs %= hour
            }

            val minute = TimeConstants.ONE_MINUTE_MILLIS
            if (remainingMs >= minute) {
                result.append(remainingMs / minute).append("m")
                remainingMs %= minute
            }

            val second = TimeConstants.ONE_SECOND_MILLIS
            if (remainingMs >= second) {
                result.append(remainingMs / second).append("s")
                remainingMs %= second
            }

            if (remainingMs > 0) {
                result.append(remainingMs).append("ms")
            }
            return result.toString()
        }

        @JvmStatic
        fun listAppPreferenceNames(context: Context): List<String> {
            val sharedPrefsDir = getSharedPrefsDir(context)
            if (!sharedPrefsDir.exists()) {
                return emptyList()
            }

            // Returns file names with ".xml" removed, leaving out files whose names contain any of
            // the listed library markers. A missing directory, or a null listing, gives an empty
            // list.
            return sharedPrefsDir.list()?.toList()
                ?.filterNot {
                    it.contains("Firebase") ||
                            it.contains("firebase") ||
                            it.contains("google") ||
                            it.contains("WebViewChromiumPrefs") ||
                            it.contains("PSPDFKit") ||
                            it.contains("AwOriginVisitLoggerPrefs")
                }
                ?.map { it.removeSuffix(".xml") }
                ?: emptyList()
        }

        @JvmStatic
        fun deletePreferenceFile(context: Context, preferenceName: String) {
            val sharedPrefsDir = getSharedPrefsDir(context)
            if (sharedPrefsDir.exists()) {
                // The name is given without extension. Failures are reported by
                // deleteFileOrDirectory and never thrown to the caller.
                val prefFile = File(sharedPrefsDir, "$preferenceName.xml")
                deleteFileOrDirectory(prefFile)
            }
        }

        @JvmStatic
        fun writeHeader(parcel: Parcel, headerId: Int, size: Int) {
            // The field id fills the low 16 bits and the payload size the high 16 bits. Example:
            // id 3 and size 4 give 0x00040003.
            parcel.writeInt(headerId or (size shl 16))
        }

        /**
         * Writes a header with a size placeholder and returns the position after it
         */
        @JvmStatic
        fun beginHeader(parcel: Parcel, headerId: Int): Int {
            // The high 16 bits are all ones instead of a size, and the real size goes in the int
            // that follows. The return value points just past that placeholder, which is where finishHeader
            // expects it.
            parcel.writeInt(headerId or -0x10000)
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        /**
         * Fills in the size placeholder written by [beginHeader]
         */
        @JvmStatic
        fun finishHeader(parcel: Parcel, startPosition: Int) {
            val endPosition = parcel.dataPosition()
            // Example: with startPosition 8 and a 12-byte payload ending at 20, the int at
            // position 4 becomes 12 and the position goes back to 20 for the next field.
            val dataSize = endPosition - startPosition
            parcel.setDataPosition(startPosition - 4)
            parcel.writeInt(dataSize)
            parcel.setDataPosition(endPosition)
        }

        @JvmStatic
        fun writeBoolean(parcel: Parcel, headerId: Int, value: Boolean?) {
            // A null value writes nothing, so the field is simply absent. Otherwise a 4-byte
            // header is followed by 1 or 0.
            if (value != null) {
                writeHeader(parcel, headerId, 4)
                parcel.writeInt(if (value) 1 else 0)
            }
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, headerId: Int, bundle: Bundle?) {
            if (bundle != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeBundle(bundle)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeIBinder(parcel: Parcel, headerId: Int, binder: IBinder?) {
            if (binder != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeStrongBinder(binder)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeIntArray(parcel: Parcel, headerId: Int, intArray: IntArray?) {
            if (intArray != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeIntArray(intArray)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeLongArray(parcel: Parcel, headerId: Int, longArray: LongArray?) {
            if (longArray != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeLongArray(longArray)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeLongObject(parcel: Parcel, headerId: Int, value: Long?) {
            if (value != null) {
                // A fixed 8-byte size is used in the short header, so no placeholder is needed.
                writeHeader(parcel, headerId, 8)
                parcel.writeLong(value)
            }
        }

        @JvmStatic
        fun writeParcelable(
            parcel: Parcel,
            headerId: Int,
            parcelable: Parcelable?,
            flags: Int,
        ) {
            if (parcelable != null) {
                // Each variable-length writer follows the same pattern: beginHeader, the payload,
                // then finishHeader with the returned position. A null value writes no field at
                // all.
                val startIndex = beginHeader(parcel, headerId)
                parcelable.writeToParcel(parcel, flags)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeString(parcel: Parcel, headerId: Int, value: String?) {
            if (value != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeString(value)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel, headerId: Int, stringList: List<String>?) {
            if (stringList != null) {
                val startIndex = beginHeader(parcel, headerId)
                parcel.writeStringList(stringList)
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeTypedArray(
            parcel: Parcel,
            headerId: Int,
            parcelables: Array<Parcelable?>?,
            flags: Int,
        ) {
            if (parcelables != null) {
                val startIndex = beginHeader(parcel, headerId)
                val arraySize = parcelables.size
                // The element count comes first. Each element then gets a leading int: 0 for null,
                // or the byte length of the element that follows.
                parcel.writeInt(arraySize)
                var i = 0

                while (i < arraySize) {
                    val parcelable = parcelables[i]
                    if (parcelable == null) {
                        parcel.writeInt(0)
                    } else {
                        val itemPos = parcel.dataPosition()
                        // The 1 is a placeholder. Once the element is written, the code goes back
                        // and overwrites it with the element's byte length, then returns to the
                        // end.
                        parcel.writeInt(1)
                        val itemData = parcel.dataPosition()
                        parcelable.writeToParcel(parcel, flags)
                        val itemEnd = parcel.dataPosition()
                        parcel.setDataPosition(itemPos)
                        val itemSize = itemEnd - itemData
                        parcel.writeInt(itemSize)
                        parcel.setDataPosition(itemEnd)
                    }
                    ++i
                }
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun writeTypedList(
            parcel: Parcel,
            headerId: Int,
            parcelables: List<Parcelable?>?,
        ) {
            if (parcelables != null) {
                val startIndex = beginHeader(parcel, headerId)
                val arraySize = parcelables.size
                // Uses the same layout as writeTypedArray: the count, then for each element either
                // 0 or its byte length followed by its data.
                parcel.writeInt(arraySize)
                var i = 0

                while (i < arraySize) {
                    val parcelable = parcelables[i]
                    if (parcelable == null) {
                        parcel.writeInt(0)
                    } else {
                        val itemPos = parcel.dataPosition()
                        parcel.writeInt(1)
                        val itemData = parcel.dataPosition()
                        // List elements are always written with flags 0, unlike writeTypedArray, which passes
                        // the caller's flags.
                        parcelable.writeToParcel(parcel, 0)
                        val itemEnd = parcel.dataPosition()
                        parcel.setDataPosition(itemPos)
                        val itemSize = itemEnd - itemData
                        parcel.writeInt(itemSize)
                        parcel.setDataPosition(itemEnd)
                    }
                    ++i
                }
                finishHeader(parcel, startIndex)
            }
        }

        @JvmStatic
        fun logTransportDebug(obj: Any?, tag: String, format: String) {
            // The object is the only format argument, and the log tag is "TransportRuntime."
            // followed by the given tag.
            val message = String.format(format, obj)
            Log.d("TransportRuntime.".plus(tag), message)
        }

        @JvmStatic
        fun deleteFileOrDirectory(file: File) {
            try {
                // Directories are removed with their contents; a plain file is deleted directly,
                // and the boolean result of either call is not checked.
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            } catch (e: Exception) {
                // Any exception is reported and swallowed, so callers continue as if deletion had
                // been attempted.
                AppLog.reportException(e)
            }
        }

        @JvmStatic
        fun sendBroadcastSafely(broadcastManager: LocalBroadcastManager, intent: Intent) {
            try {
                // Only IllegalStateException is caught and reported; any other exception still
                // reaches the caller.
                broadcastManager.sendBroadcast(intent)
            } catch (e: IllegalStateException) {
                AppLog.reportMessageWithTag(
                    "LocalBroadcastManager",
                    "Error sending broadcast: $e",
                )
            }
        }

        /**
         * Each of these three lookups returns the first property with the given ref, cast to the
         * expected type. A missing ref or a property of another type makes the cast throw instead
         * of returning null.
         */
        @JvmStatic
        fun findAppearanceSettings(settings: SettingsState, ref: String): AppearanceSettings =
            settings.properties.find { it.ref == ref } as AppearanceSettings

        @JvmStatic
        fun findFloatProperty(settings: SettingsState, ref: String): FloatProperty =
            settings.properties.find { it.ref == ref } as FloatProperty

        @JvmStatic
        fun findBrightnessSetting(settings: SettingsState, ref: String): BrightnessSetting =
            settings.properties.find { it.ref == ref } as BrightnessSetting

        @JvmStatic
        fun I(status: Status, data: Any?, source: com.google.android.gms.tasks.TaskCompletionSource<Any?>) {
            // Status codes of zero or below complete the task with data. Anything else fails it,
            // with the resolvable exception type chosen when the status carries a resolution.
            if (status.statusCode <= 0) {
                source.setResult(data)
            } else {
                source.setException(
                    if (status.resolution != null) {
                        com.google.android.gms.common.api.ResolvableApiException(status)
                    } else {
                        com.google.android.gms.common.api.ApiException(status)
                    }
                )
            }
        }

        @JvmStatic
        fun showCoverLoadingMessages(view: ReaderFragmentComponent) {
            // The view must be an EMagazineCoverFragment, or the cast throws. Loading is enabled
            // before the two resource-id strings are set as its messages.
            val coverFragment = view as EMagazineCoverFragment
            coverFragment.isEnableLoading = true
            coverFragment.setMessages(
                AppContext.getString2(2132082963),
                AppContext.getString2(2132082962)
            )
        }

        @JvmStatic
        fun B(loan: LoanInfo): Boolean {
            // Offline always gives false. Online, the result is true only for a value below -7: -8
            // gives true, -7 gives false.
            return if (!ConnectivityChecker.isOnline()) {
                false
            } else {
                val daysUntilExpiration = loan.getExpiresInDaysFromNow(true)
                daysUntilExpiration < -7
            }
        }

        @JvmStatic
        fun getPageSpread(fragment: PdfFragment, pageIndex: Int): PageSelection {
            val siblingPageIndex = fragment.getSiblingPageIndex(pageIndex)
            // A sibling index of -1 means the page is shown alone.
            return if (siblingPageIndex == -1) {
                SinglePage(pageIndex)
            } else {
                // The lower index is always the left page. Example: page 5 with sibling 4 gives
                // DoublePage(4, 5, RIGHT).
                val isLeftPage = pageIndex < siblingPageIndex
                val leftPageIndex = if (isLeftPage) pageIndex else siblingPageIndex
                val rightPageIndex = if (isLeftPage) siblingPageIndex else pageIndex
                val side = if (isLeftPage) PageSide.LEFT else PageSide.RIGHT
                DoublePage(leftPageIndex, rightPageIndex, side)
            }
        }

        @JvmStatic
        fun areAllNavigationReady(webViews: List<R2WebView>): Boolean {
            var allReady = true
            // An empty list gives true. Every view is visited even after one is found not ready,
            // and the flag cannot become true again.
            webViews.asSequence().forEachIndexed { _, webView ->
                if (!allReady || !webView.navigationReady) {
                    allReady = false
                }
            }
            return allReady
        }

        @JvmStatic
        fun forEachWebView(viewPager: R2ViewPager, block: (R2WebView) -> Unit) {
            val adapter = viewPager.adapter
            if (adapter == null) {
                AppLog.reportWarning("Reader Page Adapter is not available")
                return
            }
            // Only fragments the adapter currently holds are visited, in key order of its sparse
            // collection.
            val fragments = adapter.fragments
            for (i in 0 until fragments.size()) {
                fragments.keyAt(i)
                val fragment = fragments.valueAt(i)
                // Each held fragment must implement ReaderFragmentApi or the cast throws. A
                // fragment with null webViews is passed over.
                val readerFragment = fragment as ReaderFragmentApi
                for (resource in readerFragment.webViews ?: emptyList<R2WebView>()) {
                    block.invoke(resource as R2WebView)
                }
            }
        }

        @JvmStatic
        fun preferenceFileExists(context: Context, prefsName: String): Boolean {
            // Uses the same path rule as getSharedPrefsDir.
            val prefsFile = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val dataDir = context.applicationInfo.dataDir
                File(dataDir, "shared_prefs/$prefsName.xml")
            } else {
                File("${context.dataDir}/shared_prefs/$prefsName.xml")
            }
            return prefsFile.exists()
        }

        @JvmStatic
        fun a0(index: Int, size: Int) {
            // Valid element indices are 0 until size; for example, index 5 with size 5 gives
            // "index (5) must be less than size (5)". A negative index is reported without
            // checking size.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    if (index < 0) {
                        String.format("%s (%s) must not be negative", "index", index)
                    } else if (size < 0) {
                        throw IllegalArgumentException("negative size: $size")
                    } else {
                        String.format(
                            "%s (%s) must be less than size (%s)",
                            "index",
                            index,
                            size,
                        )
                    }
                )
            }
        }

        @JvmStatic
        fun b0(index: Int, size: Int) {
            // Unlike a0, index == size is accepted, so valid positions run from 0 through size.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(f0(index, size, "index"))
            }
        }

        @JvmStatic
        fun f0(index: Int, size: Int, desc: String): String {
            // A negative index is reported first. Otherwise a negative size throws
            // IllegalArgumentException instead of returning a message.
            return when {
                index < 0 -> {
                    String.format("%s (%s) must not be negative", desc, index)
                }
                size < 0 -> {
                    throw IllegalArgumentException("negative size: $size")
                }
                else -> {
                    String.format("%s (%s) must not be greater than size (%s)", desc, index, size)
                }
            }
        }

        @JvmStatic
        fun e0(start: Int, end: Int, size: Int) {
            // Accepts 0 <= start <= end <= size. An empty range such as start 3 and end 3 passes.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            String.format(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start,
                            )
                        } else {
                            f0(end, size, "end index")
                        }
                    } else {
                        f0(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun toJsonArray(items: List<Any?>): JSONArray {
            val jsonArray = JSONArray()
            val iterator: Iterator<*> = items.iterator()
            // Items are appended in list order, one JSON element per item.
            while (iterator.hasNext()) {
                val item = iterator.next()
                jsonArray.put(item)
            }
            return jsonArray
        }

        @JvmStatic
        fun javaTypeOf(type: KType): Type {
            // A type that already carries a Java type from reflection returns it directly; only
            // other types are computed.
            if (type is KTypeBase) {
                val result = type.javaType
                if (result != null) {
                    return result
                }
            }
            return computeJavaType(type, false)
        }

        /**
         * Same as calling the two-argument version with forceWrapper false, so primitive
         * classifiers stay primitive.
         */
        @JvmStatic
        fun computeJavaType(type: KType): Type =
            computeJavaType(type, false)

        @JvmStatic
        fun computeJavaType(type: KType, forceWrapper: Boolean): Type {
            val classifier = type.classifier
            // Type parameters are handled by the standard javaType conversion instead of the code
            // below.
            if (classifier is KTypeParameter) {
                return type.javaType
            }
            if (classifier !is KClass<*>) {
                throw UnsupportedOperationException("Unsupported type classifier: $type")
            }
            // forceWrapper gives the boxed class (Integer instead of int). Generic type arguments
            // need it, which is why javaTypeOfProjection always passes true.
            val jClass: Class<*> = if (forceWrapper) {
                classifier.javaObjectType
            } else {
                classifier.java
            }
            val arguments = type.arguments
            return if (arguments.isEmpty()) {
                jClass
            } else if (jClass.isArray) {
                // Primitive arrays such as IntArray have no generic element type, so the array
                // class is used unchanged.
                if (jClass.componentType.isPrimitive) {
                    jClass
                } else {
                    val projection = arguments.firstOrNull()
                        ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $type")
                    // Star and in projections fall back to the raw array class. Otherwise an
                    // element type that is itself generic produces a generic array type; for
                    // example, Array<List<String>> gives List<String>[].
                    when (projection.variance) {
                        null, KVariance.IN -> jClass
                        KVariance.INVARIANT, KVariance.OUT -> {
                            val elementType = computeJavaType(projection.type!!)
                            if (elementType is Class<*>) {
                                jClass
                            } else {
                                `$Gson$Types`.arrayOf(elementType)
                            }
                        }
                    }
                }
            } else {
                // Any non-array class with type arguments becomes a parameterized type, built with
                // its owner type.
                createParameterizedType(jClass, arguments)
            }
        }

        @JvmStatic
        fun createParameterizedType(jClass: Class<*>, list: List<KTypeProjection>): Type {
            val declaringClass = jClass.declaringClass
            // Top-level classes get no owner, and static nested classes get their raw declaring
            // class as owner.
            return if (declaringClass == null) {
                val mapped: List<Type> = list.map { javaTypeOfProjection(it) }
                `$Gson$Types`.newParameterizedTypeWithOwner(null, jClass, *mapped.toTypedArray())
            } else if (Modifier.isStatic(jClass.modifiers)) {
                val mapped: List<Type> = list.map { javaTypeOfProjection(it) }
                `$Gson$Types`.newParameterizedTypeWithOwner(declaringClass, jClass, *mapped.toTypedArray())
            } else {
                // For an inner class the argument list holds the class's own arguments first, then
                // the outer class's. Example: Outer<A>.Inner<B> has [B, A]; Inner declares one
                // parameter, so the owner is built from [A] and Inner gets [B].
                val numEnclosingTypeParameters = jClass.typeParameters.size
                val ownerType = createParameterizedType(declaringClass, list.subList(numEnclosingTypeParameters, list.size))
                val subList = list.subList(0, numEnclosingTypeParameters)
                val mapped: List<Type> = subList.map { javaTypeOfProjection(it) }
                `$Gson$Types`.newParameterizedTypeWithOwner(ownerType, jClass, *mapped.toTypedArray())
            }
        }

        @JvmStatic
        fun javaTypeOfProjection(projection: KTypeProjection): Type {
            // A star projection has no variance and becomes "? extends Object".
            val variance = projection.variance ?: return `$Gson$Types`.subtypeOf(Any::class.java)
            val type = projection.type!!
            return when (variance) {
                // Invariant arguments map to the boxed type itself, in to "? super T" and out to
                // "? extends T". For example, List<in Int> gives "? super Integer".
                KVariance.INVARIANT -> computeJavaType(type, true)
                KVariance.IN -> `$Gson$Types`.supertypeOf(computeJavaType(type, true))
                KVariance.OUT -> `$Gson$Types`.subtypeOf(computeJavaType(type, true))
            }
        }

        @JvmStatic
        fun typeToString(type: Type): String {
            return if (type !is Class<*>) {
                type.toString()
            } else if (type.isArray) {
                // The sequence runs from the array class down to its first non-array component;
                // for a String[][] class it is String[][], String[], String.
                val unwrapped = generateSequence(type as Type) { item ->
                    if (item is Class<*>) item.componentType else null
                }
                val componentType = unwrapped.last() as Class<*>
                val name = componentType.name
                // One "[]" per array level, so that example gives "java.lang.String[][]" and an
                // int[] class gives "int[]".
                val repeat = "[]".repeat(unwrapped.count() - 1)
                "$name$repeat"
            } else {
                type.name
            }
        }

        /**
         * The task is queued on the repository and the coroutine stays suspended until the
         * continuation given to the callback is resumed. The default paging is offset 0 and limit
         * 1000, without force.
         */
        @JvmStatic
        suspend fun awaitMagazineIssueTask(
            loanManager: LoanManager,
            method: String,
            tag: String,
            offset: Int = 0,
            limit: Int = 1000,
            force: Boolean = false
        ): Any? = suspendCoroutine<Any?> { continuation ->
            AppContext.getRepository().enqueue(
                MagazineIssueTask(
                    method, offset, limit, force,
                    KrakenTaskCallback(continuation, tag, 0)
                )
            )
        }

    }
}
