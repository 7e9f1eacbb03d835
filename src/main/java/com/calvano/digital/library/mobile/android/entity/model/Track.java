/*
 * Describes one audiobook track stored in the "tracks" table, linked to its EAudioBook by a
 * foreign key and placed in the playlist by track number. Besides the download state it inherits
 * from Downloadable, it keeps a display look for the track list. That look is recomputed each time
 * the download status is set through this class. Parcels append the track's own fields after
 * whatever the parent writes.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.download2.DownloadLook;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Represents an audio playlist track
 *
 */
@DatabaseTable(tableName = "tracks")
@Deprecated
public class Track
    extends Downloadable
{
    @DatabaseField(foreign=true, foreignAutoRefresh = true)
    EAudioBook eAudioBook; // foreign key

    /**
     * Not a database field; it starts as nothing downloaded and changes only through
     * setDownloadStatus.
     */
    DownloadLook tracklistItemLook = DownloadLook.NOTHING_DOWNLOADED;

    @DatabaseField
	int	   trackNumber;			// order in playlist
	@DatabaseField
	long     duration;
	@DatabaseField
	String   trackTitle;

    /**
     * Only this constructor sets the priority; the parcel constructor does not call setPriority.
     */
    public Track() {
        setPriority(100);
    }

	private void determineTrackListItemLook() {
		switch (downloadStatus) {
			case UNTOUCHED:
				tracklistItemLook = DownloadLook.NOTHING_DOWNLOADED;
				break;
			case ADDED:
				tracklistItemLook = DownloadLook.DOWNLOAD_SCHEDULED;
				break;
			case PAUSED:
				// A paused download with some bytes fetched shows as resumable, while one paused
				// before any bytes arrived looks untouched; statuses not listed here leave the
				// look as it was.
				if (progressBytes>0)
					tracklistItemLook = DownloadLook.DOWNLOAD_SCHEDULED_FOR_RESUME;
				else
					tracklistItemLook = DownloadLook.NOTHING_DOWNLOADED;
				break;
			case DOWNLOADING:
				tracklistItemLook = DownloadLook.DOWNLOADING;
				break;
			case FINISHED:
				tracklistItemLook = DownloadLook.DOWNLOAD_COMPLETE_PLAYBACK_STOPPED;
				break;
		}
	}

	@Override
	public void setDownloadStatus(DownloadStatus status) {
		// The parent runs first so that downloadStatus already holds the new value when the look
		// is derived.
		super.setDownloadStatus(status);
		determineTrackListItemLook();
	}

    @Override
    @NonNull
    public String toString() {
        return "NewAmazingTrack{" +
                "trackTitle='" + trackTitle + '\'' +
                ", trackNumber=" + trackNumber +
                ", duration=" + duration +
                '}';
    }

	public int getTrackNumber() {
        return trackNumber;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    // * * * Parcelable-Related * * *

    public Track(Parcel in) {
        // The parent's fields come first in the parcel, then the number, duration and title,
        // matching writeToParcel.
        super(in);
        this.trackNumber = in.readInt();
        this.duration = in.readLong();
        this.trackTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.trackNumber);
        dest.writeLong(this.duration);
        dest.writeString(this.trackTitle);
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

}
