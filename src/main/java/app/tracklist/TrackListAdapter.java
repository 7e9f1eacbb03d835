/*
 * Feeds a RecyclerView with one row per Track, showing title, duration, download progress and
 * size. Each row follows either download state or, in selection mode, a checkbox for picking
 * tracks. currentFileId and paused mark which row is playing or paused. selectedTracks holds the
 * picks, which getTotalSizeMb and getSelectableCount summarise. Each row's TrackViewHolder gets
 * this adapter as its listener.
 */
package app.tracklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioPlayerController;
import app.downloadlist.TrackTextStyle;
import app.downloadlist.TrackViewHolder;

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

import app.playercontroller.PlayerController;

public final class TrackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TrackListListener {
    public final AudioPlayerActivity activity;
    public final Context context;
    /**
     * Compared with each track's file id to find the row of the current player file. If no track
     * matches, every row binds as neither playing nor paused.
     */
    public String currentFileId;
    public final PlayerController controller;
    /**
     * Only meaningful for the row matching currentFileId. It makes that row paused instead of
     * playing.
     */
    public boolean paused;
    /**
     * When true, onBindViewHolder takes the checkbox branch and returns before the download-status
     * switch.
     */
    public boolean selectionMode;
    /**
     * Matched with contains, so membership depends on Track equality.
     */
    public final ArrayList<Track> selectedTracks = new ArrayList<>();
    public TrackSelectionListener callback;
    /**
     * Starts empty, so getItemCount is 0 until a list is assigned.
     */
    public List<Track> tracks = EmptyList.INSTANCE;

    public TrackListAdapter(Context context, AudioPlayerController controller, AudioPlayerActivity activity) {
        this.context = context;
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Each selected file is rounded up to whole MiB before summing. Two files of 1,500,000 bytes
     * give 2 + 2 = 4, not the 3 that rounding their total would give.
     */
    public final int getTotalSizeMb() {
        Iterator<Track> it = selectedTracks.iterator();
        int totalMb = 0;
        while (it.hasNext()) {
            totalMb += (int) Math.ceil(it.next().getFileSize() / 1048576.0d);
        }
        return totalMb;
    }

    /**
     * Tracks that can join the selection: those with progress, except the current file while it
     * plays.
     */
    public final int getSelectableCount() {
        int count = 0;
        for (Track track : tracks) {
            // This is the same test that leaves a row's checkbox enabled in selection mode:
            // progress above 0 and not the playing row.
            if (track.getProgress() > 0 && (!Intrinsics.areEqual(track.getFileId(), currentFileId) || paused)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        Track track = this.tracks.get(position);
        // At most one of isPaused and isPlaying is true, and only for the current file. Paused
        // with a matching id gives isPaused; a matching id while not paused gives isPlaying.
        boolean isPaused = Intrinsics.areEqual(track.getFileId(), this.currentFileId) && this.paused;
        boolean isPlaying = Intrinsics.areEqual(track.getFileId(), this.currentFileId) && !isPaused;
        // This base style is overridden later for rows with progress in selection mode.
        if (track.getDownloadStatus() == DownloadStatus.FINISHED) {
            trackViewHolder.applyTextStyle(TrackTextStyle.StyleDownloaded);
        } else {
            trackViewHolder.applyTextStyle(TrackTextStyle.StyleNotReady);
        }
        TextView textView = trackViewHolder.durationText;
        if ((isPaused || isPlaying) && textView != null) {
            TextViewCompat.setTextAppearance(textView, R.style.RegularTextMedium);
        }
        TextView textView2 = trackViewHolder.trackTitleText;
        if (textView2 != null) {
            textView2.setText(track.getTrackTitle());
        }
        if (textView != null) {
            long duration = track.getDuration();
            // The first field is duration / 60 and is not capped. For example, 125 gives "02:05"
            // and 3725 gives "62:05".
            String str = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(duration / 60), Long.valueOf(duration % 60)}, 2));
            Intrinsics.checkNotNullExpressionValue(str, "format(...)");
            textView.setText(str);
        }
        ProgressBar progressBar = trackViewHolder.progressBar;
        if (progressBar != null) {
            // The float cast keeps partial progress from truncating to 0. For example, 2,621,440
            // of 10,485,760 bytes gives 25.
            progressBar.setProgress((int) ((float) track.getProgressBytes() / track.getFileSize() * 100.0f));
        }
        TextView textView3 = trackViewHolder.downloadProgressText;
        Context context = this.context;
        if (textView3 != null) {
            // Both byte counts are divided by 1048576 (2^20), so the resource string receives MiB
            // as floats.
            textView3.setText(context.getString(2132082909, Float.valueOf(track.getProgressBytes() / 1048576.0f), Float.valueOf(track.getFileSize() / 1048576.0f)));
        }
        TextView textView4 = trackViewHolder.totalSizeText;
        if (textView4 != null) {
            // Rounded up the same way as getTotalSizeMb, so a row's size adds up to the selection
            // total.
            textView4.setText(context.getString(2132082851, Integer.valueOf((int) Math.ceil(track.getFileSize() / 1048576.0d))));
        }
        // A recycled holder is pointed at the track it now shows on every bind.
        trackViewHolder.track = track;
        boolean selection = this.selectionMode;
        CheckBox checkBox = trackViewHolder.deleteCheckBox;
        // This branch always returns, so the download-status switch runs only outside selection
        // mode.
        if (selection) {
            boolean isSelected = this.selectedTracks.contains(track);
            // Only tracks with some progress get a usable checkbox; the others take the branch
            // further down.
            if (track.getProgress() > 0) {
                ViewFlipper viewFlipper = trackViewHolder.downloadDurationFlipper;
                ViewAnimator viewAnimator = trackViewHolder.progressTitleFlipper;
                if (isPlaying) {
                    if (viewFlipper != null) {
                        // INVISIBLE keeps the row's space, so the layout does not shift when
                        // the playing track loses its flipper.
                        viewFlipper.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (viewFlipper != null) {
                        viewFlipper.setVisibility(View.VISIBLE);
                    }
                    if (viewFlipper != null) {
                        // SIZE shows the row's size in place of an action while selecting.
                        viewFlipper.setDisplayedChild(TrackAction.SIZE.getState());
                    }
                }
                if (viewAnimator != null) {
                    // PLAYING takes precedence over PAUSED, which takes precedence over TITLE.
                    viewAnimator.setDisplayedChild((isPlaying ? TrackRowState.PLAYING : isPaused ? TrackRowState.PAUSED : TrackRowState.TITLE).getState());
                }
                if (checkBox != null) {
                    checkBox.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
                }
                if (checkBox != null) {
                    checkBox.setEnabled(!isPlaying);
                }
                if (checkBox != null) {
                    // The box is neither clickable nor focusable. Its check state changes only
                    // here on rebind, from selectedTracks.
                    checkBox.setClickable(false);
                }
                if (checkBox != null) {
                    checkBox.setFocusable(false);
                }
                if (textView3 != null) {
                    textView3.setVisibility(View.GONE);
                }
                if (checkBox != null) {
                    checkBox.setChecked(isSelected);
                }
                // Selectable rows get the downloaded style even when their download is not
                // FINISHED.
                trackViewHolder.applyTextStyle(TrackTextStyle.StyleDownloaded);
                return;
            }
            // A row with no progress cannot be selected: its checkbox is removed and only the
            // title shows.
            ViewFlipper viewFlipper2 = trackViewHolder.downloadDurationFlipper;
            if (viewFlipper2 != null) {
                viewFlipper2.setVisibility(View.INVISIBLE);
            }
            ViewAnimator viewAnimator2 = trackViewHolder.progressTitleFlipper;
            if (viewAnimator2 != null) {
                viewAnimator2.setDisplayedChild(TrackRowState.TITLE.getState());
            }
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
            if (checkBox != null) {
                checkBox.setEnabled(false);
            }
            if (textView3 != null) {
                textView3.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Outside selection mode the checkbox is hidden on every row, including recycled ones.
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
        switch (track.getDownloadStatus()) {
            case UNTOUCHED:
            case CANCELED:
            case FAILED:
                // With some progress, an untouched, canceled or failed track offers RETRY with the
                // progress view. With none, it offers DOWNLOAD with the title.
                if (track.getProgress() <= 0) {
                    trackViewHolder.bindProgress(TrackAction.DOWNLOAD, TrackRowState.TITLE, 8);
                    break;
                } else {
                    trackViewHolder.bindProgress(TrackAction.RETRY, TrackRowState.PROGRESS, 0);
                    break;
                }
            case PREPARING:
                trackViewHolder.bindProgress(TrackAction.CANCEL, TrackRowState.DOWNLOADING, 8);
                break;
            case QUEUED:
            case PAUSED:
                trackViewHolder.bindProgress(TrackAction.CANCEL, TrackRowState.PREPARING, 8);
                break;
            case DOWNLOADING:
                trackViewHolder.bindProgress(TrackAction.PAUSE, TrackRowState.PROGRESS, 0);
                break;
            case DOWNLOADED:
                trackViewHolder.bindProgress(TrackAction.DURATION, TrackRowState.PROGRESS, 8);
                break;
            case FINISHED:
                // A finished track shows its duration, and the row state follows the playing or
                // paused check above.
                trackViewHolder.bindProgress(TrackAction.DURATION, isPlaying ? TrackRowState.PLAYING : isPaused ? TrackRowState.PAUSED : TrackRowState.TITLE, 8);
                break;
            // Any other status leaves the flippers as the recycled holder last had them.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.audioplayer_tracklist_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        return new TrackViewHolder(this.context, this.controller, this, viewInflate, this.activity);
    }
}
