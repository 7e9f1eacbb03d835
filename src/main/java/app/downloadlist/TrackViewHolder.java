/*
 * Holds the views of one track row in a RecyclerView and handles taps on it. The constructor looks
 * up the child views once. bindProgress and applyTextStyle then switch flipper children and text
 * appearance from outside state. A tap does one of two things, depending on the TrackListAdapter's
 * selectionMode flag. Outside selection mode it starts, cancels or plays the track according to
 * its DownloadStatus. In selection mode it toggles the row's checkbox and updates the adapter's
 * selectedTracks. In both cases the options menu is refreshed afterwards. The track field must be
 * assigned before a tap or getTrack call, or they throw.
 */
package app.downloadlist;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerRecyclerView;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

import app.analytics.AnalyticsEvent;
import app.analytics.TranslatorList;

import app.tracklist.TrackListAdapter;
import app.tracklist.TrackAction;
import app.tracklist.TrackRowState;
import app.tracklist.TrackSelectionListener;

import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsListener;
import app.download3.CancelReason;

import app.audio.AudioPlayerController;
import app.audio.DownloadTrackCoroutineKt;
import app.audio.PlayTrackCoroutineKt;

import java.util.ArrayList;



import app.playercontroller.PlayerController;
import app.tracklist.TrackListListener;

public final class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Assigned from outside after construction; getTrack throws while this is still null.
     */
    public Track track;
    public final Context context;
    /**
     * onClick casts this to AudioPlayerController, so any other implementation fails with
     * ClassCastException on a tap.
     */
    public final PlayerController listener;
    /**
     * onClick casts this to TrackListAdapter and reads its selection fields directly.
     */
    public final TrackListListener deleteInterface;
    /**
     * May be null; onClick skips the onTrackClicked notification in that case.
     */
    public final AudioPlayerActivity activity;
    public final CheckBox deleteCheckBox;
    public final TextView trackTitleText;
    public final TextView downloadProgressText;
    public final ViewFlipper downloadDurationFlipper;
    public final ViewFlipper progressTitleFlipper;
    public final TextView durationText;
    public final ProgressBar progressBar;
    public final TextView totalSizeText;

    public TrackViewHolder(Context context, PlayerController listener, TrackListListener deleteInterface, View itemView,
            AudioPlayerActivity activity) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.deleteInterface = deleteInterface;
        this.activity = activity;
        // The whole row is the click target; taps anywhere on it reach onClick.
        itemView.setOnClickListener(this);
        deleteCheckBox = (CheckBox) itemView.findViewById(R.id.deleteCheckBox);
        trackTitleText = (TextView) itemView.findViewById(R.id.trackTitleTextView);
        downloadProgressText = (TextView) itemView.findViewById(R.id.downloadProgressTextView);
        downloadDurationFlipper = (ViewFlipper) itemView.findViewById(R.id.durationDownloadViewFlipper);
        progressTitleFlipper = (ViewFlipper) itemView.findViewById(R.id.progressTitleViewFlipper);
        durationText = (TextView) itemView.findViewById(R.id.durationTextView);
        ImageView downloadImage = (ImageView) itemView.findViewById(R.id.downloadImageView);
        ImageView retryImage = (ImageView) itemView.findViewById(R.id.retryImageView);
        ImageView pauseImage = (ImageView) itemView.findViewById(R.id.pauseImageView);
        ImageView cancelImage = (ImageView) itemView.findViewById(R.id.cancelImageView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.downloadProgressBar);
        totalSizeText = (TextView) itemView.findViewById(R.id.totalSizeTextView);
    }

    /**
     * The Kotlin helper always throws UninitializedPropertyAccessException naming "track", so the
     * following throw only ends the path and never runs.
     */
    public final Track getTrack() {
        Track current = track;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("track");
            throw null;
        }
        return current;
    }

    /**
     * trackAction.getState() and rowState.getState() are used directly as child indexes of the two
     * flippers. visibility is a View visibility constant such as View.GONE, applied to the
     * progress text. Each view is null-checked because findViewById returns null when the layout
     * lacks that id.
     */
    public final void bindProgress(TrackAction trackAction, TrackRowState rowState, int visibility) {
        ViewFlipper flipper = this.downloadDurationFlipper;
        if (flipper != null) {
            flipper.setVisibility(View.VISIBLE);
        }
        if (flipper != null) {
            flipper.setDisplayedChild(trackAction.getState());
        }
        ViewAnimator titleFlipper = progressTitleFlipper;
        if (titleFlipper != null) {
            titleFlipper.setDisplayedChild(rowState.getState());
        }
        View progressText = this.downloadProgressText;
        if (progressText != null) {
            progressText.setVisibility(visibility);
        }
    }

    /**
     * All three text views get the same style resource. Unlike bindProgress, a missing view here
     * throws NullPointerException instead of being skipped.
     */
    public final void applyTextStyle(TrackTextStyle styleType) {
        TextView title = this.trackTitleText;
        Intrinsics.checkNotNull(title);
        TextViewCompat.setTextAppearance(title, styleType.getStyleResId());
        TextView duration = this.durationText;
        Intrinsics.checkNotNull(duration);
        TextViewCompat.setTextAppearance(duration, styleType.getStyleResId());
        TextView totalSize = this.totalSizeText;
        Intrinsics.checkNotNull(totalSize);
        TextViewCompat.setTextAppearance(totalSize, styleType.getStyleResId());
    }

    @Override
    public final void onClick(View view) {
        TrackListAdapter adapter = (TrackListAdapter) deleteInterface;
        // Read once to choose the action branch. It is read again further down, so a mode change
        // made during onTrackClicked or the actions still decides whether the selection logic
        // runs.
        boolean deleteMode = adapter.selectionMode;
        AppCompatActivity appCompatActivity = null;
        if (!deleteMode) {
            AudioPlayerActivity activity = this.activity;
            if (activity != null) {
                activity.onTrackClicked();
            }
            DownloadStatus downloadStatus = getTrack().getDownloadStatus();
            // The cases switch on the raw ordinal, so they follow DownloadStatus's declaration
            // order; reordering that enum changes which branch a status takes.
            int ordinal = downloadStatus.ordinal();
            java.util.List emptyParams = kotlin.collections.CollectionsKt.emptyList();
            PlayerController playerController = listener;
            switch (ordinal) {
                case 0:
                case 6:
                case 7:
                    {
                        // Logs the single-download event with no parameters. It then launches
                        // downloadTrack in a fresh scope on the immediate main dispatcher, which
                        // is bound to no lifecycle, so nothing here cancels it when the row or
                        // activity goes away.
                        BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IPLAYER_DOWNLOAD_SINGLE.eventName,
                                new TranslatorList(emptyParams));
                        Track track = getTrack();
                        AudioPlayerController controller = (AudioPlayerController) playerController;
                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain().getImmediate()),
                                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DownloadTrackCoroutineKt.downloadTrack(controller, track, continuation));
                        break;
                    }
                case 2:
                case 1:
                case 3:
                case 4:
                    {
                        // Logs the single-pause event. The cancel itself runs only when the
                        // controller has an activity; otherwise the tap only logs.
                        BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IPLAYER_PAUSE_SINGLE.eventName,
                                new TranslatorList(emptyParams));
                        Downloadable downloadable = getTrack();
                        AudioPlayerController controller = (AudioPlayerController) playerController;
                        AudioPlayerActivity playerActivity = controller.getActivity();
                        if (playerActivity != null) {
                            AutoDownloadsController autoDownloads = (AutoDownloadsController) AudioPlayerController.getDownloadController();
                            String loanId = downloadable.getLoanId();
                            CancelReason reason = CancelReason.USER_INTERACTION;
                            // Cancels by loan id with USER_INTERACTION as the reason. A second
                            // cancelDownload call then receives the activity and the track's own
                            // id.
                            autoDownloads.cancelDownload(loanId, reason);
                            com.google.firebase.heartbeatinfo.e_2.cancelDownload(playerActivity, downloadable.getId());
                        }
                        break;
                    }
                case 8:
                    {
                        Track track = getTrack();
                        AudioPlayerController controller = (AudioPlayerController) playerController;
                        AudioPlayerActivity playerActivity = controller.getActivity();
                        if (playerActivity != null) {
                            // launchWhenResumed starts playTrack only while the activity is at
                            // least resumed; it suspends below that state and is cancelled when
                            // the lifecycle is destroyed.
                            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(playerActivity);
                            if (lifecycleScope != null) {
                                lifecycleScope.launchWhenResumed((scope, continuation) -> PlayTrackCoroutineKt.playTrack(controller, track, continuation));
                            }
                        }
                        break;
                    }
                // Any other ordinal does nothing in the action branch; the options menu is still
                // invalidated below.
                default:
                    break;
            }
        }
        if (adapter.selectionMode) {
            CompoundButton checkBox = this.deleteCheckBox;
            // Only tracks with progress above 0 can be toggled; a tap on a track with progress 0
            // leaves the checkbox unchanged.
            if (checkBox != null && getTrack().getProgress() > 0) {
                // The box is flipped first, and its new state then decides whether the track is
                // added to or removed from the selection.
                checkBox.setChecked(!checkBox.isChecked());
                Downloadable downloadable = getTrack();
                boolean checked = checkBox.isChecked();
                // When the track's file id equals adapter.currentFileId and the adapter is not
                // paused, the checkbox still flips but selectedTracks and the callback are left
                // untouched.
                if (!Intrinsics.areEqual(downloadable.getFileId(), adapter.currentFileId) || adapter.paused) {
                    ArrayList selected = adapter.selectedTracks;
                    // add does not check for duplicates, and ArrayList.remove drops only the first
                    // equal element; alternating checkbox states keep these calls paired.
                    if (checked) {
                        selected.add(downloadable);
                    } else {
                        selected.remove(downloadable);
                    }
                    TrackSelectionListener selectionListener = adapter.callback;
                    if (selectionListener != null) {
                        // The callback receives the selected count against the selectable count,
                        // for example 2 and 5 after two of five selectable tracks are checked; it
                        // must be an AudioPlayerRecyclerView or the cast fails.
                        int size = selected.size();
                        int total = adapter.getSelectableCount();
                        ((AudioPlayerRecyclerView) selectionListener).onSelectionChanged(size, total);
                    }
                }
            }
        }
        // Runs in both modes, so the menu is rebuilt after any tap when the context is an
        // AppCompatActivity; other contexts skip it.
        Context ctx = context;
        if (ctx instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) ctx;
        }
        if (appCompatActivity != null) {
            appCompatActivity.invalidateOptionsMenu();
        }
    }
}
