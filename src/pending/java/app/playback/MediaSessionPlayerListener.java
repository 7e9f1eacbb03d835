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
import androidx.media3.common.g_2;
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

	public final CustomMediaLibrarySessionCallback owner;
	public final MediaSession mediaSession;

	public MediaSessionPlayerListener(CustomMediaLibrarySessionCallback owner, MediaSession mediaSession) {
		this.owner = owner;
		this.mediaSession = mediaSession;
	}


	/**
	 * Every callback except onMediaMetadataChanged only forwards its arguments to g_2 and adds no
	 * behavior of its own.
	 */
	@Override
	public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
		g_2.a(this, audioAttributes);
	}

	@Override
	public void onAudioSessionIdChanged(int audioSessionId) {
		g_2.b(this, audioSessionId);
	}

	@Override
	public void onAvailableCommandsChanged(@NonNull Player.Commands commands) {
		g_2.c(this, commands);
	}

	@Override
	public void onCues(@NonNull CueGroup cueGroup) {
		g_2.d(this, cueGroup);
	}

	@Override
	public void onCues(@NonNull List<Cue> list) {
		g_2.e(this, list);
	}

	@Override
	public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
		g_2.f(this, deviceInfo);
	}

	@Override
	public void onDeviceVolumeChanged(int i, boolean b) {
		g_2.g(this, i, b);
	}

	@Override
	public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
		g_2.h(this, player, events);
	}

	@Override
	public void onIsLoadingChanged(boolean b) {
		g_2.i(this, b);
	}

	@Override
	public void onIsPlayingChanged(boolean b) {
		g_2.j(this, b);
	}

	@Override
	public void onLoadingChanged(boolean b) {
		g_2.k(this, b);
	}

	@Override
	public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
		g_2.l(this, maxSeekToPreviousPositionMs);
	}

	@Override
	public void onMediaItemTransition(MediaItem mediaItem, @Player.MediaItemTransitionReason int reason) {
		g_2.m(this, mediaItem, reason);
	}

	/**
	 * Runs on every metadata change, including repeats for the same product, and rebuilds the
	 * pending intent each time.
	 */
	@Override
	public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
		Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
		g_2.n(this, mediaMetadata);
		// The product id is logged before the null check, so the log may show null.
		AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onMediaMetadataChanged; product " + com.google.android.gms.common.wrappers.a_2.f1(mediaMetadata));

		String productId = com.google.android.gms.common.wrappers.a_2.f1(mediaMetadata);
		// Any missing link leaves the previous session activity in place: no product id, no entry
		// in the service locator, or no loan id on the entry.
		if (productId != null) {
			AudioBookEntry br = owner.serviceLocator.getAudioBookEntry(productId);
			if (br != null) {
				// The player is opened by loan id, so an entry without one is skipped.
				String id = br.audioBook.getLoanId();
				if (id != null) {

					Intent intent = AudioPlayerIntentFactory.createIntent(AppContext.requireContext(), id, br.product, br.playerDetail);
					AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onMediaMetadataChanged; changing intent to product " + productId);
					// A fixed request code 99 with FLAG_UPDATE_CURRENT reuses one PendingIntent
					// and replaces its extras, as long as the new intent matches apart from its
					// extras. The session then opens the latest product rather than the first one.
					int requestCode = 99;
					PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.requireContext(), requestCode, intent, PlaybackService.pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT);

					// Tapping the media notification or a media controller opens this activity.
					this.mediaSession.setSessionActivity(pendingIntent);
				}
			}
		}
	}


	@Override
	public void onMetadata(@NonNull Metadata metadata) {
		g_2.o(this, metadata);
	}

	@Override
	public void onPlayWhenReadyChanged(boolean b, int reason) {
		g_2.p(this, b, reason);
	}

	@Override
	public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
		g_2.q(this, playbackParameters);
	}

	@Override
	public void onPlaybackStateChanged(@Player.State int i) {
		g_2.r(this, i);
	}

	@Override
	public void onPlaybackSuppressionReasonChanged(@Player.PlaybackSuppressionReason int playbackSuppressionReason) {
		g_2.s(this, playbackSuppressionReason);
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException playbackException) {
		g_2.t(this, playbackException);
	}

	@Override
	public void onPlayerErrorChanged(@Nullable PlaybackException playbackException) {
		g_2.u(this, playbackException);
	}

	@Override
	public void onPlayerStateChanged(boolean b, int i) {
		g_2.v(this, b, i);
	}

	@Override
	public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
		g_2.w(this, mediaMetadata);
	}

	@Override
	public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, @Player.DiscontinuityReason int reason) {
		g_2.y(this, oldPosition, newPosition, reason);
	}

	@Override
	public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
		g_2.x(this, reason);
	}

	@Override
	public void onRenderedFirstFrame() {
		g_2.z(this);
	}

	@Override
	public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
		g_2.A(this, repeatMode);
	}

	@Override
	public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
		g_2.B(this, seekBackIncrementMs);
	}

	@Override
	public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
		g_2.C(this, seekForwardIncrementMs);
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean b) {
		g_2.D(this, b);
	}

	@Override
	public void onSkipSilenceEnabledChanged(boolean b) {
		g_2.E(this, b);
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {
		g_2.F(this, width, height);
	}

	@Override
	public void onTimelineChanged(@NonNull Timeline timeline, @Player.TimelineChangeReason int reason) {
		g_2.G(this, timeline, reason);
	}

	@Override
	public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters trackSelectionParameters) {
		g_2.H(this, trackSelectionParameters);
	}

	@Override
	public void onTracksChanged(@NonNull Tracks tracks) {
		g_2.I(this, tracks);
	}

	@Override
	public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
		g_2.J(this, videoSize);
	}

	@Override
	public void onVolumeChanged(float volume) {
		g_2.K(this, volume);
	}

}
