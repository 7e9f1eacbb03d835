/*
 * Models an audio book loan as a set of tracks ordered by track number, with queries on download
 * state, durations and saved playback progress. Tracks come in through the list constructor or
 * from a Parcel, and every query reads the same sortedTracks set, so its comparator sets both the
 * order and which tracks are kept. Download state comes from each track's downloadStatus, from the
 * sticky ActiveDownloadMessage on the download service bus, and from the current downloads list.
 * Playback progress comes from a ProgressStore obtained through the Hilt entry point at
 * construction.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import dagger.hilt.android.EntryPointAccessors

import app.context.AppContext
import app.download.ActiveDownloadMessage
import app.flow.ProgressStore
import android.os.Parcel
import android.os.Parcelable
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import java.util.TreeSet

/**
 * An audio book and its tracks
 */
class AudioBook(
    /**
     * Loan ID for this audio book
     */
    val loanId: String?,

    val productId: String?,
) : Parcelable {

    /**
     * Resolved eagerly in every constructor, including when unparcelling, so the application
     * context must already be available.
     */
    private val progressRepository : ProgressStore =
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
         as AppComponent).progressRepositoryProvider.get() as ProgressStore

    // Ordered by track number; tracks sharing a track number are kept only once
    val sortedTracks: TreeSet<Track> = sortedSetOf(Comparator<Track> { track, track1 ->
        if (track.trackNumber < track1.trackNumber) -1
        else if (track.trackNumber > track1.trackNumber) 1
        else 0
    })

    constructor(loanId: String, productId: String, tracks: List<Track>) : this(loanId, productId) {
        sortedTracks.addAll(tracks)
    }

    /**
     * Reads loanId, then productId, then the track list, matching the order used by writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        val tracks = ArrayList<Track>()
        parcel.readList(tracks, Track::class.java.classLoader)
        sortedTracks.addAll(tracks)
    }

    /// Tracks

    fun isValid() : Boolean = sortedTracks.size > 0

    fun getTrack(trackNumber: Int): Track? {
        return sortedTracks.find { track -> track.trackNumber == trackNumber }
    }

    fun getTrack(fileId: String): Track? {
        return sortedTracks.find { track -> track.fileId == fileId }
    }

    /**
     * Sums the durations of tracks ordered before the one with fileId; for example, tracks of 100,
     * 200 and 300 with the third requested give 300. An unknown fileId sums every track.
     */
    fun getProgressInSecUntilTrack(fileId: String): Long {
        val trackSet: List<Track> =
            sortedTracks.toMutableList().takeWhile { track ->
                track.fileId != fileId
            }

        return trackSet.sumOf { track -> track.duration }
    }

    val trackCount : Int
        get() = sortedTracks.size

    //// AvailableTracks

    fun areTracksAvailable(): Boolean {
        return this.sortedTracks.any { it.downloadStatus == DownloadStatus.FINISHED }
    }

    /**
     * Compares the number of finished tracks with the total. An empty book counts as downloaded
     * here, just as it does in isCompletelyDownloaded.
     */
    fun isAudioBookDownloaded() : Boolean {
        return (this.getAvailableTrackNumbers().size == this.trackCount)
    }

    fun isCompletelyDownloaded(): Boolean {
        return sortedTracks.all { track ->
            track.downloadStatus == DownloadStatus.FINISHED
        }
    }

    /**
     * Because the set is ordered, this is the finished track with the highest number.
     */
    fun getLastAvailableTrack(): Track? {
        return sortedTracks.findLast { track ->
            track.downloadStatus == DownloadStatus.FINISHED
        }
    }

    fun getAvailableTrackNumbers(): List<Int> {
        return getAvailableTracks().map { it.trackNumber }
    }

    fun getFirstAvailableTrack(): Track? {
        return sortedTracks.firstOrNull { track ->
            track.downloadStatus == DownloadStatus.FINISHED
        }
    }

    fun getAvailableTracks(): List<Track> {
        return sortedTracks.filter { track ->
            track.downloadStatus == DownloadStatus.FINISHED
        }
    }

    /**
     * Gives the finished track with the highest number below trackNumber, or null when there is
     * none; for example, with tracks 1, 3 and 5 finished, trackNumber 5 gives 3.
     */
    fun getPreviousAvailableTrack(trackNumber: Int): Track? {
        return sortedTracks.filter { track ->
            track.downloadStatus == DownloadStatus.FINISHED &&
            track.trackNumber < trackNumber
        }.takeIf {
            it.isNotEmpty()
        }?.last()
    }

    /**
     * Gives the first finished track numbered above trackNumber; for example, with tracks 1, 3 and
     * 5 finished, trackNumber 3 gives 5.
     */
    fun getNextAvailableTrack(trackNumber: Int) : Track? {
        return sortedTracks.find { track ->
            track.downloadStatus == DownloadStatus.FINISHED &&
            track.trackNumber > trackNumber
        }
    }

    fun isDownloading() : Boolean {
        // With no sticky event the left side is null, so this is true only when loanId is also
        // null.
        return DownloadService.eventBus.getStickyEvent(ActiveDownloadMessage::class.java)
            ?.downloadable?.loanId == this.loanId
    }

    val durationInSec: Long
        get() = sortedTracks.sumOf { it.duration }

    fun isAudioBookEnqueuedOrDownloading(): Boolean {
        // A null downloads list is treated as empty, which gives false.
        val currentDownloadables = (com.google.firebase.heartbeatinfo.e_2.getDownloads() ?: listOf<Downloadable>()) as List<Downloadable>
        return currentDownloadables.any { downloadable -> downloadable.loanId == this.loanId }
    }

    /**
     * Null unless the active download belongs to this loan and is itself a Track.
     */
    val currentDownloadingTrackOfAudioBook
        get(): Track? =
            DownloadService.eventBus.getStickyEvent(ActiveDownloadMessage::class.java)
                ?.downloadable?.let { if (it.loanId == this.loanId) it else null } as? Track

    /**
     * Null when there is no productId; otherwise it is whatever the store holds for that product.
     */
    suspend fun getLastPlaybackPosition(): Progress? {
        return productId?.let {
            progressRepository.getProgressByProductId(it)
        }
    }

    /**
     * For example, three tracks with two finished print sortedTracks=3 and a count for each
     * status.
     */
    override fun toString(): String {
        return "AudioBook{ id='$loanId', sortedTracks=${sortedTracks.size} status=${
            this.sortedTracks.groupBy { it.downloadStatus }.mapValues { it.value.size }
        } }"
    }

    /// Parcelable Stuff

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the tracks as a plain list in track-number order, which the Parcel constructor reads
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loanId)
        parcel.writeString(productId)
        parcel.writeList(sortedTracks.toMutableList())
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<AudioBook> {
        override fun createFromParcel(parcel: Parcel): AudioBook {
            return AudioBook(parcel)
        }

        override fun newArray(size: Int): Array<AudioBook?> {
            return arrayOfNulls(size)
        }
    }
}
