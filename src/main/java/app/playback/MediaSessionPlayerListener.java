/*
 * Listens to player events for a media session and, when the media metadata changes, repoints the
 * session's activity PendingIntent at the audio player screen for the matching loan. The product
 * id read from the metadata is looked up through the owning callback's serviceLocator, and the
 * resulting AudioBookEntry supplies the loan id, product and player detail that
 * AudioPlayerIntentFactory turns into an Intent. If the product id, the entry or the loan id is
 * null, the session activity is left as it was. The only state is the two final references passed
 * to the constructor.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.session.MediaSession;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

import app.context.AppContext;
import app.extras.AudioBookEntry;
import app.log.AppLog;
import sysavik.AudioPlayerIntentFactory;

import java.util.List;

/**
 * Points the media session's activity at the player of the product whose metadata is current.
 * */
public final class MediaSessionPlayerListener implements Player.Listener {

	/**
	 * Supplies serviceLocator, the source of the AudioBookEntry for a product id.
	 */
	public final CustomMediaLibrarySessionCallback owner;
	/**
	 * Session whose activity intent is replaced; it is the one passed in, not taken from the
	 * player.
	 */
	public final MediaSession mediaSession;

	/**
	 * Both references are stored as given; the constructor does not register this listener
	 * anywhere.
	 */
	public MediaSessionPlayerListener(CustomMediaLibrarySessionCallback owner, MediaSession mediaSession) {
		this.owner = owner;
		this.mediaSession = mediaSession;
	}


	/**
	 * Every callback except onMediaMetadataChanged only forwards its arguments to the Player.Listener default and adds no
	 * behavior of its own.
	 */
	@Override
	public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
		Player.Listener.super.onAudioAttributesChanged(audioAttributes);
	}

	@Override
	public void onAudioSessionIdChanged(int audioSessionId) {
		Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
	}

	@Override
	public void onAvailableCommandsChanged(@NonNull Player.Commands commands) {
		Player.Listener.super.onAvailableCommandsChanged(commands);
	}

	@Override
	public void onCues(@NonNull CueGroup cueGroup) {
		Player.Listener.super.onCues(cueGroup);
	}

	@Override
	public void onCues(@NonNull List<Cue> list) {
		Player.Listener.super.onCues(list);
	}

	@Override
	public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
		Player.Listener.super.onDeviceInfoChanged(deviceInfo);
	}

	@Override
	public void onDeviceVolumeChanged(int i, boolean b) {
		Player.Listener.super.onDeviceVolumeChanged(i, b);
	}

	@Override
	public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
		Player.Listener.super.onEvents(player, events);
	}

	@Override
	public void onIsLoadingChanged(boolean b) {
		Player.Listener.super.onIsLoadingChanged(b);
	}

	@Override
	public void onIsPlayingChanged(boolean b) {
		Player.Listener.super.onIsPlayingChanged(b);
	}

	@Override
	public void onLoadingChanged(boolean b) {
		Player.Listener.super.onLoadingChanged(b);
	}

	@Override
	public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
		Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
	}

	@Override
	public void onMediaItemTransition(MediaItem mediaItem, @Player.MediaItemTransitionReason int reason) {
		// A media item transition alone does not update the session activity; only
		// onMediaMetadataChanged does.
		Player.Listener.super.onMediaItemTransition(mediaItem, reason);
	}

	@Override
	public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
		// Throws at once on null metadata, before the super call or any logging.
		Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
		Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
		// Logs the result of a_2.getProductId even when it is null, so a missing id appears in the
		// log as product null.
		AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onMediaMetadataChanged; product " + com.google.android.gms.common.wrappers.a_2.getProductId(mediaMetadata));

		// The same lookup runs a second time here; each null exit below leaves the previous
		// session activity in place.
		String productId = com.google.android.gms.common.wrappers.a_2.getProductId(mediaMetadata);
		if (productId != null) {
			// A null entry for this product ends the update.
			AudioBookEntry br = owner.serviceLocator.findAudioBook(productId);
			if (br != null) {
				// Only an entry whose audio book has a loan id can build the player intent.
				String id = br.audioBook.getLoanId();
				if (id != null) {

					// The intent is built from the loan id, product and player detail of the found
					// entry.
					Intent intent = AudioPlayerIntentFactory.createIntent(AppContext.requireContext(), id, br.product, br.playerDetail);
					AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onMediaMetadataChanged; changing intent to product " + productId);
					// A fixed request code with FLAG_UPDATE_CURRENT makes a matching earlier
					// PendingIntent take the new extras instead of a second one being created; the
					// service's pendingIntentFlags are ORed in as well.
					int requestCode = 99;
					PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.requireContext(), requestCode, intent, PlaybackService.pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT);

					// From now on the session launches this player intent when its activity is
					// opened, for example from the media notification.
					this.mediaSession.setSessionActivity(pendingIntent);
				}
			}
		}
	}


	@Override
	public void onMetadata(@NonNull Metadata metadata) {
		Player.Listener.super.onMetadata(metadata);
	}

	@Override
	public void onPlayWhenReadyChanged(boolean b, int reason) {
		Player.Listener.super.onPlayWhenReadyChanged(b, reason);
	}

	@Override
	public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
		Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
	}

	@Override
	public void onPlaybackStateChanged(@Player.State int i) {
		Player.Listener.super.onPlaybackStateChanged(i);
	}

	@Override
	public void onPlaybackSuppressionReasonChanged(@Player.PlaybackSuppressionReason int playbackSuppressionReason) {
		Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException playbackException) {
		Player.Listener.super.onPlayerError(playbackException);
	}

	@Override
	public void onPlayerErrorChanged(@Nullable PlaybackException playbackException) {
		Player.Listener.super.onPlayerErrorChanged(playbackException);
	}

	@Override
	public void onPlayerStateChanged(boolean b, int i) {
		Player.Listener.super.onPlayerStateChanged(b, i);
	}

	@Override
	public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
		// Playlist metadata is never used to look up a product; only the media metadata callback
		// does that.
		Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
	}

	@Override
	public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, @Player.DiscontinuityReason int reason) {
		Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
	}

	@Override
	public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
		Player.Listener.super.onPositionDiscontinuity(reason);
	}

	@Override
	public void onRenderedFirstFrame() {
		Player.Listener.super.onRenderedFirstFrame();
	}

	@Override
	public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
		Player.Listener.super.onRepeatModeChanged(repeatMode);
	}

	@Override
	public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
		Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
	}

	@Override
	public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
		Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean b) {
		Player.Listener.super.onShuffleModeEnabledChanged(b);
	}

	@Override
	public void onSkipSilenceEnabledChanged(boolean b) {
		Player.Listener.super.onSkipSilenceEnabledChanged(b);
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {
		Player.Listener.super.onSurfaceSizeChanged(width, height);
	}

	@Override
	public void onTimelineChanged(@NonNull Timeline timeline, @Player.TimelineChangeReason int reason) {
		Player.Listener.super.onTimelineChanged(timeline, reason);
	}

	@Override
	public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters trackSelectionParameters) {
		Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
	}

	@Override
	public void onTracksChanged(@NonNull Tracks tracks) {
		Player.Listener.super.onTracksChanged(tracks);
	}

	@Override
	public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
		Player.Listener.super.onVideoSizeChanged(videoSize);
	}

	@Override
	public void onVolumeChanged(float volume) {
		Player.Listener.super.onVolumeChanged(volume);
	}

}
