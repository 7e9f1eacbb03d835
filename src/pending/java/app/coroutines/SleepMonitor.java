package app.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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
import androidx.media3.common.text.CueGroup;

import app.log.AppLog;
import app.playback.ExtendedExoPlayer;
import app.playback.ExtendedPlayer;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.internal.f_2;
import kotlinx.coroutines.internal.w_2;
import kotlinx.coroutines.q0_2;

import messages.SleepTimerFinishedMessage;

/**
 * One sleep-timer session. It is created active, queues its timeout at construction and stays
 * active until cancel. Its own Player.Listener callbacks take no action; the track-end handling
 * lives in SleepPlayerListener, which is built last in the constructor.
 */
public final class SleepMonitor implements Player.Listener {
    public final ExtendedPlayer player;
    public final SleepTimerType type;
    /**
     * Logged at activation; the handler post below does not use it as its delay.
     */
    public final long duration;
    public final String label;
    public final f_2 scope;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
     * builds the monitor.
     */
    public final Handler handler;
    /**
     * elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock changes do
     * not shift the start.
     */
    public final long startTime;
    public final androidx.browser.trusted.d_2 timeoutRunnable;
    public boolean active;
    public final SleepPlayerListener listener;

    /**
     * Starts at once: records the start time, queues the timeout and marks itself active.
     * onTimeout is used only inside the timeout runnable.
     */
    public SleepMonitor(final ExtendedExoPlayer player, final SleepTimerType type, final long duration, final String label, final Function0 onTimeout) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.player = player;
        this.type = type;
        this.duration = duration;
        this.label = label;
        // Loads the dispatchers holder before building the main-thread scope.
        final q0_2 dispatchers = q0_2.a;
        this.scope = org.chromium.support_lib_boundary.util.b_2.c(w_2.a);
        this.handler = new Handler(Looper.getMainLooper());
        this.startTime = SystemClock.elapsedRealtime();
        // Built once and kept in a field, because removeCallbacks matches the same instance both
        // here and in cancel.
        this.timeoutRunnable = new androidx.browser.trusted.d_2(this, onTimeout, 27);
        AppLog.reportMessageWithTag("SleepMonitor", "SleepMonitor; activating with type " + type.name() + " delay " + duration);
        this.handler.removeCallbacks(this.timeoutRunnable);
        // Even with a zero delay the runnable waits for a later main-loop turn. When the monitor
        // is built on the main thread, active and listener are already set by the time it runs.
        this.handler.postDelayed(this.timeoutRunnable, 0L);
        this.active = true;
        this.listener = new SleepPlayerListener(this);
    }

    /**
     * Unqueues the timeout if it has not yet run and stops Track pausing. removeCallbacks on a
     * runnable that is not queued does nothing, so calling this twice has the same effect as
     * calling it once.
     */
    public final void cancel() {
        AppLog.reportMessageWithTag("SleepMonitor", "SleepMonitor; deinit");
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.active = false;
    }

    /**
     * Acts only while a Track timer is active: it posts SleepTimerFinishedMessage on the playback
     * event bus, then launches PauseOnTrackChangeTask in this monitor's scope. Callers in
     * SleepPlayerListener pause the player before calling here.
     */
    public final void pauseOnTrackChange() {
        if (this.type == SleepTimerType.Track && this.active) {
            AppLog.logDebugWithTag("SleepMonitor", "onEvents Sleep Timer new track. Pause Playback");
            PlaybackService.eventBus.post(new SleepTimerFinishedMessage());
            PauseOnTrackChangeTask task = new PauseOnTrackChangeTask(this, null);
            org.chromium.support_lib_boundary.util.b_2.Q(this.scope, null, null, task, 3);
        }
    }

    /**
     * The remaining callbacks only call the matching g_2 method; this class itself does not react
     * to playback.
     */
    @Override
    public final void onAudioAttributesChanged(final AudioAttributes attributes) {
        g_2.a(this, attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(final int audioSessionId) {
        g_2.b(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(final Player.Commands commands) {
        g_2.c(this, commands);
    }

    @Override
    public final void onCues(final CueGroup group) {
        g_2.d(this, group);
    }

    @Override
    public final void onDeviceInfoChanged(final DeviceInfo info) {
        g_2.f(this, info);
    }

    @Override
    public final void onDeviceVolumeChanged(final int volume, final boolean muted) {
        g_2.g(this, volume, muted);
    }

    @Override
    public final void onEvents(final Player player, final Player.Events events) {
        g_2.h(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(final boolean isLoading) {
        g_2.i(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        g_2.j(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading) {
        g_2.k(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(final long positionMs) {
        g_2.l(this, positionMs);
    }

    @Override
    public final void onMediaItemTransition(final MediaItem item, final int reason) {
        g_2.m(this, item, reason);
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata metadata) {
        g_2.n(this, metadata);
    }

    @Override
    public final void onMetadata(final Metadata metadata) {
        g_2.o(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        g_2.p(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        g_2.q(this, parameters);
    }

    /**
     * The ended state is acted on in SleepPlayerListener, not here.
     */
    @Override
    public final void onPlaybackStateChanged(final int state) {
        g_2.r(this, state);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(final int reason) {
        g_2.s(this, reason);
    }

    @Override
    public final void onPlayerError(final PlaybackException error) {
        g_2.t(this, error);
    }

    @Override
    public final void onPlayerErrorChanged(final PlaybackException error) {
        g_2.u(this, error);
    }

    @Override
    public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
        g_2.v(this, playWhenReady, state);
    }

    @Override
    public final void onPlaylistMetadataChanged(final MediaMetadata metadata) {
        g_2.w(this, metadata);
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
        g_2.x(this, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        g_2.z(this);
    }

    @Override
    public final void onRepeatModeChanged(final int repeatMode) {
        g_2.A(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(final long incrementMs) {
        g_2.B(this, incrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(final long incrementMs) {
        g_2.C(this, incrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean enabled) {
        g_2.D(this, enabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(final boolean enabled) {
        g_2.E(this, enabled);
    }

    @Override
    public final void onSurfaceSizeChanged(final int width, final int height) {
        g_2.F(this, width, height);
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final int reason) {
        g_2.G(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(final TrackSelectionParameters parameters) {
        g_2.H(this, parameters);
    }

    @Override
    public final void onTracksChanged(final Tracks tracks) {
        g_2.I(this, tracks);
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize size) {
        g_2.J(this, size);
    }

    @Override
    public final void onVolumeChanged(final float volume) {
        g_2.K(this, volume);
    }

    @Override
    public final void onCues(final List cues) {
        g_2.e(this, cues);
    }

    @Override
    public final void onPositionDiscontinuity(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int reason) {
        // Automatic transitions are acted on in SleepPlayerListener; this override only forwards.
        g_2.y(this, oldPosition, newPosition, reason);
    }
}
