/*
 * Immutable holder for magazine data: an optional latest issue plus reading-now and back-issue
 * lists, with data-class equals, hashCode and toString over those three fields.
 */
package app.loans3;

import com.google.common.base.Optional;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MyMagazinesData {
    public final Optional latestIssue;
    public final List readingNow;
    public final List backIssues;

    /**
     * All three arguments must be non-null, or checkNotNullParameter throws; the lists are stored
     * as given.
     */
    public MyMagazinesData(Optional latestIssue, List readingNow, List backIssues) {
        Intrinsics.checkNotNullParameter(latestIssue, "latestIssue");
        Intrinsics.checkNotNullParameter(readingNow, "readingNow");
        Intrinsics.checkNotNullParameter(backIssues, "backIssues");
        this.latestIssue = latestIssue;
        this.readingNow = readingNow;
        this.backIssues = backIssues;
    }

    /**
     * Back issues alone do not count. With no latest issue and an empty readingNow list, this is
     * false even if backIssues has entries.
     */
    public final boolean hasContent() {
        return this.latestIssue.isPresent() || !this.readingNow.isEmpty();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyMagazinesData)) {
            return false;
        }
        MyMagazinesData myMagazinesData = (MyMagazinesData) obj;
        if (!Intrinsics.areEqual(this.latestIssue, myMagazinesData.latestIssue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.readingNow, myMagazinesData.readingNow)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backIssues, myMagazinesData.backIssues)) {
            return false;
        }
        return true;
    }

    /**
     * Equivalent to (latestIssue*31 + readingNow)*31 + backIssues.
     */
    @Override
    public final int hashCode() {
        return this.backIssues.hashCode() + (this.latestIssue.hashCode() * 31 + this.readingNow.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        Optional latestIssue = this.latestIssue;
        List readingNow = this.readingNow;
        List backIssues = this.backIssues;
        return "MyMagazinesData(latestIssue=" + latestIssue + ", readingNow=" + readingNow + ", backIssues=" + backIssues + ")";
    }
}
