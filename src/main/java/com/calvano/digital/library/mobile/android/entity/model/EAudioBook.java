/*
 * Holds an audiobook's tracks under its loan id, which doubles as the primary key. ORMLite loads
 * the track rows eagerly in trackNumber order.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class EAudioBook extends PolyEntity<String> {
    @DatabaseField(id = true, canBeNull = false)
    String id;
    @ForeignCollectionField(orderColumnName = "trackNumber", eager = true)
    Collection<Track> sortedTracks;
    /**
     * Not a database column, so it is lost when the book is read back from the database.
     */
    private String productId;

    public EAudioBook() {
        id = null;
    }

    public EAudioBook(String id, String productId) {
        this.id = id;
        this.productId = productId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getLoanId() {
        return this.id;
    }

    public void setLoanId(String loanId) {
        this.id = loanId;
    }

    /**
     * Returns a new list on each call, empty when no tracks are loaded, so callers may change it
     * without touching the ORM collection.
     */
    public List<Track> getSortedTracks() {
        if (sortedTracks == null || sortedTracks.isEmpty()) {
            return new LinkedList<>();
        }
        return new LinkedList<>(sortedTracks);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("[");
        for (Track track : getSortedTracks()) {
            stringBuilder.append(track.toString());
            stringBuilder.append(", ");
        }
        String s = stringBuilder.toString();
        // Drops the trailing separator: tracks A and B give [A, B], and no tracks give [].
        if (s.endsWith(", ")) {
            s = stringBuilder.substring(0, stringBuilder.length() - 2);
        }
        s = s + "]";
        return "EAudioBook{" +
                "id='" + id + '\'' +
                ", sortedTracks=" + s +
                '}';
    }
}
