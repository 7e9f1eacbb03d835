/*
 * Drives a media3 MediaController for playback of a loan's files. hasMediaId matches the loan id
 * in the current metadata. prepareAndPlay turns the loan's children in the media item tree into a
 * playlist. It then picks a start index and position from the navigation mode and sets, prepares
 * and optionally plays the items. An optional PlayerReadyListener reports readiness. Two helpers
 * send the session's sleep-after and sleep-cancel custom commands, only while connected.
 */
package app.media;

import androidx.media3.common.C;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionCommand;

import app.audioplayer.PlaybackAction;
import app.extras.MediaItemTree;
import app.extras.MediaTreeNode;
import app.log.AppLog;
import app.playback.CustomMediaLibrarySessionCallback;

import com.google.android.gms.common.wrappers.a_2;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class MediaControllerKt {
	/**
	 * Returns false when either argument is null; otherwise it compares the value a_2.getLoanId
	 * reads from the current metadata.
	 */
	public static final boolean hasMediaId(final MediaController controller, final String loanId) {
		if (controller != null && loanId != null) {
			final MediaMetadata metadata = controller.getMediaMetadata();
			return Intrinsics.areEqual(a_2.getLoanId(metadata), loanId);
		} else {
			return false;
		}
	}

	public static final void prepareAndPlay(
			final MediaController controller,
			final MediaItemTree mediaItemTree,
			final String loanId,
			final String fileId,
			final Long seekTo,
			final PlaybackAction navMode,
			final boolean playNow,
			final Function0<Unit> onReady
	) {
		MediaTreeNode rootNode = mediaItemTree.getRootNode();
		// The loan id keys a child of the root node. An unknown loan returns without touching the
		// controller or adding the ready listener.
		MediaTreeNode dir = rootNode.children.get(loanId);
		if (dir == null) {
			return;
		}
		Collection<?> children = dir.children.values();
		List<MediaItem> mediaItems = new ArrayList<>(children.size());
		for (final Object child : children) {
			MediaTreeNode item = (MediaTreeNode) child;
			mediaItems.add(item.mediaItem);
		}
		if (onReady != null) {
			// A new listener is added on every call that passes onReady, and it stays attached
			// after firing.
			controller.addListener(new PlayerReadyListener(onReady));
		}

		// Playlist item ids follow loanId-fileId, for example loan "L1" and file "F2" give
		// "L1-F2".
		final String mediaId = loanId + '-' + fileId;
		var startPosition = 0L;
		boolean autoPlay = false;
		MediaItem currentItem = controller.getCurrentMediaItem();
		String currentMediaId;
		currentId:
		{
			if (currentItem != null) {
				MediaItem current = controller.getCurrentMediaItem();
				if (current != null) {
					currentMediaId = current.mediaId;
					break currentId;
				}
			}

			currentMediaId = null;
		}

		// Keep the current position when the requested item is already loaded.
		if (Intrinsics.areEqual(mediaId, currentMediaId)) {
			startPosition = controller.getCurrentPosition();
		} else if (seekTo != null) {
			// Otherwise an explicit seekTo is used, and with neither the start position stays 0.
			startPosition = seekTo;
		}

		if (!mediaItems.isEmpty()) {
			// Playback resumes automatically if the controller was already playing or playNow asks
			// for it.
			autoPlay = controller.isPlaying() || playNow;

			int index = 0;
			for (final MediaItem item : mediaItems) {
				if (Intrinsics.areEqual(item.mediaId, mediaId)) {
					break;
				}

				++index;
			}

			// A file not in the playlist leaves index at -1.
			if (index == mediaItems.size()) {
				index = -1;
			}
			// Without seekTo, SEEK and NONE pass C.TIME_UNSET, which media3 treats as the item's
			// default position.
			long targetPosition = C.TIME_UNSET;
			if (seekTo != null) {
				targetPosition = seekTo;
			}

			long seekPosition = 0L;
			switch (navMode) {
				case SEEK:
				case NONE:
					seekPosition = targetPosition;
					break;
				case PREV:
					// PREV within the first 2500 ms moves back one item, clamped at the first.
					// Later it keeps the index, and seekPosition 0 restarts the item. For example,
					// position 1800 at index 3 gives index 2.
					if (startPosition <= 2500L) {
						index = RangesKt.coerceIn(index - 1, 0, mediaItems.size() - 1);
					}
					break;
				case NEXT:
					// NEXT clamps at the last item, so on the last item it restarts that item at
					// 0.
					index = RangesKt.coerceIn(index + 1, 0, mediaItems.size() - 1);
					break;
				case REWIND:
					// For example, position 10000 at index 2 gives -20000. With item 1 lasting
					// 60000, playback starts item 1 at 40000. At index 0 the previous index equals
					// the index, so seekPosition stays 0.
					targetPosition = startPosition - 30000L;
					if (targetPosition < 0L) {
						// Rewinding past the start continues in the previous item.
						int previousIndex = RangesKt.coerceIn(index - 1, 0, mediaItems.size() - 1);
						if (previousIndex != index) {
							if (mediaItems.size() > previousIndex) {
								MediaMetadata previousMetadata = mediaItems.get(previousIndex).mediaMetadata;
								seekPosition = Math.max(0L, a_2.getTrackDurationMs(previousMetadata) + targetPosition);
							} else {
								seekPosition = 0L;
							}
						}
						index = previousIndex;
					} else {
						seekPosition = targetPosition;
					}
					break;
				case FORWARD:
					if (index >= 0 && mediaItems.size() > index) {
						MediaMetadata currentMetadata = mediaItems.get(index).mediaMetadata;
						long currentDurationMs = a_2.getTrackDurationMs(currentMetadata);
						targetPosition = startPosition + 30000L;
						// For example, currentDurationMs 40000 with startPosition 20000 gives
						// 50000. The 10000 ms overshoot carries into the next item, limited by
						// that item's a_2.getTrackDurationMs value.
						if (targetPosition > currentDurationMs) {
							// Forwarding past the end continues in the next item.
							int nextIndex = RangesKt.coerceIn(index + 1, 0, mediaItems.size() - 1);
							if (nextIndex != index) {
								if (mediaItems.size() > nextIndex) {
									MediaMetadata nextMetadata = mediaItems.get(nextIndex).mediaMetadata;
									seekPosition = Math.min(
											a_2.getTrackDurationMs(nextMetadata),
											targetPosition - currentDurationMs
											);
								} else {
									seekPosition = 0L;
								}

								index = nextIndex;
							} else {
								// On the last item there is no next item, so the position stops at
								// the current item's end.
								seekPosition = currentDurationMs;
								index = nextIndex;
							}
							// This break skips the assignment below, keeping the carried-over
							// position.
							break;
						}

						seekPosition = targetPosition;
					} else {
						// When the file was not found (index -1), no 30 s skip is applied and
						// targetPosition is used unchanged.
						seekPosition = targetPosition;
					}
					break;
				default:
					// Kotlin's exhaustive-when error, reached only for a PlaybackAction constant
					// not listed above.
					throw new kotlin.NoWhenBranchMatchedException();
			}

			AppLog.logInfoWithTag("MediaController", "prepareAndPlay; setMediaItems: NAVMODE " + navMode + " orgPos " + startPosition + " startindex " + index + " seekTo " + seekPosition);
			// The playlist and start point are replaced first, and prepare follows before play, so
			// playback begins at the computed index and position.
			controller.setMediaItems(mediaItems, index, seekPosition);
			controller.prepare();
			if (autoPlay) {
				controller.play();
			}

		} else {
			AppLog.reportWarningWithTag("MediaController", "prepareAndPlay; media items are empty");
		}
	}

	/**
	 * Sends nothing while disconnected. The same bundle carries sleepAfterTimeS both as the
	 * command's extras and as its arguments.
	 */
	public static final void sendPositionCommand(final MediaController controller, final long sleepAfterTimeS) {
		if (controller.isConnected()) {
			Bundle bundle = new Bundle();
			bundle.putLong(CustomMediaLibrarySessionCallback.EXTRA_SLEEP_AFTER_TIME, sleepAfterTimeS);
			controller.sendCustomCommand(
					new SessionCommand(CustomMediaLibrarySessionCallback.CUSTOM_COMMAND_SLEEP_AFTER, bundle),
					bundle
				);
		}

	}

	public static final void sendSimpleCommand(final MediaController controller) {
		if (controller.isConnected()) {
			controller.sendCustomCommand(
					new SessionCommand(CustomMediaLibrarySessionCallback.CUSTOM_COMMAND_SLEEP_CANCEL, new Bundle()),
					new Bundle()
				);
		}

	}
}
