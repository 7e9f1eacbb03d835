/*
 * Immutable event value wrapping a list of downloadables; equality, hash code and text all
 * delegate to that list.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AddedDownloadsMessage {
    public final List downloadables;

    /**
     * The caller's list is stored by reference, not copied, so later changes to that list show
     * through this message and alter its hash code.
     */
    public AddedDownloadsMessage(ArrayList downloadables) {
        this.downloadables = downloadables;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AddedDownloadsMessage)) {
            return false;
        }
        AddedDownloadsMessage addedDownloadsMessage = (AddedDownloadsMessage) object;
        if (Intrinsics.areEqual(this.downloadables, addedDownloadsMessage.downloadables)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.downloadables.hashCode();
    }

    @Override
    public String toString() {
        return "AddedDownloadsMessage(downloadables=" + this.downloadables + ")";
    }
}
