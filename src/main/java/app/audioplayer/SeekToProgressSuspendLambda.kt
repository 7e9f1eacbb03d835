/*
 * Moves the media controller to the place a saved Progress points at in the given book. The
 * presenter's checkTarget decides whether the target is reachable and supplies the track and a
 * position, and the item is then looked up in the presenter's media item tree under the track's
 * loan group. Any missing piece (track, book loan id, controller, group or matching item) ends the
 * call without a seek.
 */
package app.audioplayer

import androidx.media3.common.MediaItem
import app.log.AppLog
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook

class SeekToProgressSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter,
    private val progress: Progress,
    private val book: AudioBook
) {

    suspend operator fun invoke() {
        val target = presenter.checkTarget(progress)

        if (target.targetReachable) {

            // Without a resolved track the first available track of the book is used.
            val track = target.track ?: book.getAvailableTracks().firstOrNull()

            if (track != null && book.loanId != null) {
                val controller = presenter.mediaControllerProvider.mediaController

                if (controller != null) {
                    val loanId = track.loanId
                    val fileId = track.fileId
                    // targetPosition is multiplied by 1000, e.g. 75 becomes 75000, because the
                    // seek takes milliseconds.
                    val position = target.targetPosition * 1000  // to ms
                    val mediaTree = presenter.mediaItemTree
                    val loanGroup = mediaTree.rootNode.children[loanId]

                    if (loanGroup != null) {

                        AppLog.logDebug("seekToFromNewProgress; $loanId / $fileId / $position")

                        val items: List<MediaItem> = loanGroup.children.map { (_, iTrack) ->
                            iTrack.mediaItem
                        }

                        if (items.isNotEmpty()) {
                            // The id searched for is the track's loan id and file id joined by a
                            // hyphen.
                            val mediaId = String.format("%s-%s", loanId, fileId)

                            val iterator = items.iterator()

                            // Linear search: index ends as the position of the first item with
                            // that id in the group's iteration order, or -1 when none matches,
                            // which skips the seek.
                            val index = run {
                                var index = 0

                                while (true) {
                                    if (!iterator.hasNext()) {
                                        index = -1
                                        break
                                    }

                                    if (iterator.next().mediaId == mediaId) {
                                        break
                                    }

                                    ++index
                                }

                                index
                            }

                            if (index != -1) controller.seekTo(index, position)
                        }
                    }
                }
            }
        }
    }

}
