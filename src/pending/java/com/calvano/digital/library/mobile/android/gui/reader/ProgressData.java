/*
 * Holds a reading position as chapter href, chapter index, chapter count and page within the
 * chapter, and turns it into the fraction of the chapter already read. Validated instances come
 * from ProgressDataBuilder. Its setters, readJson and the Parcelable CREATOR all write into one
 * ProgressData, which build checks and stamps with creationDate. toProgress converts a position
 * into a Progress for a given id. compareTo orders positions by chapter, then by page rescaled
 * between chapters with different page counts.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

import common.Preconditions;
import common.Strings;
import common.ToStringHelper;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress given as a chapter plus a 1-based page within it. creationDate is not compared in
 * equals, written to the parcel or printed by toString.
 */
public class ProgressData implements Serializable, Parcelable, Comparable<ProgressData> {
    /**
     * Serializable identity; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5036667675089715490L;

    private String chapterHref;
    private int currentChapter;
    private int numChapters;
    private int currentPage;
    private int pagesInChapter;
    /**
     * Set by build or readJson. The public constructors and setters leave it null, and toProgress
     * then falls back to the current time.
     */
    private DateTime creationDate;

    public static ProgressDataBuilder builder() {
        return new ProgressDataBuilder();
    }

    /**
     * Skips all builder checks. Fields start as null and 0, so getProgressFraction returns 0 until
     * pagesInChapter is set.
     */
    public ProgressData() {
    }

    /**
     * Copies all six fields, including creationDate, which equals, hashCode and toString ignore.
     * Joda DateTime is immutable, so sharing the reference between copies is fine.
     */
    public ProgressData(ProgressData other) {
        this.chapterHref = other.chapterHref;
        this.numChapters = other.numChapters;
        this.currentPage = other.currentPage;
        this.currentChapter = other.currentChapter;
        this.pagesInChapter = other.pagesInChapter;
        this.creationDate = other.creationDate;
    }

    public float getProgressFraction() {
        // Pages are 1-based. Page 3 of 10 gives 0.2. Page 0 would give -0.1, which is clamped to
        // 0. A chapter with 0 pages gives 0.
        float chapterProgress = (pagesInChapter != 0) ? ((float) (currentPage - 1)) / pagesInChapter : 0.f;
        return Math.max(chapterProgress, 0.f);
    }

    public String getChapterHref() {
        return chapterHref;
    }

    public int getNumChapters() {
        return numChapters;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPagesInChapter() {
        return pagesInChapter;
    }

    /**
     * None of these setters repeat the builder's range checks, so negative values can be stored
     * through them.
     */
    public void setCurrentChapter(int tmpCurrentChapter) {
        currentChapter = tmpCurrentChapter;
    }

    public void setChapterHref(String chapterHref) {
        this.chapterHref = chapterHref;
    }

    public void setNumChapters(int numChapters) {
        this.numChapters = numChapters;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPagesInChapter(int pagesInChapter) {
        this.pagesInChapter = pagesInChapter;
    }

    /**
     * creationDate is converted to epoch seconds. It is used only when set and later than 1000 ms,
     * otherwise the current time is used. The later argument is the current time in milliseconds.
     */
    public Progress toProgress(String id) {
        // Seconds come from integer division: a creationDate of 5,500 ms gives 5. One of 800 ms is
        // not above 1000, so the current time is used instead.
        return new Progress(id, ProductShort_OLD.SelleVex.Book,
                (creationDate != null && creationDate.getMillis() > 1000L) ? creationDate.getMillis() / 1000 : System.currentTimeMillis() / 1000,
                chapterHref, getProgressFraction(), null, null,
                System.currentTimeMillis(), false);
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected before the identity check, so x.equals(null) is false even though this
        // is non-null.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof ProgressData) {
            ProgressData other = (ProgressData)obj;
            boolean result = true;
            // Null-safe comparison: two null hrefs count as equal.
            result &= (chapterHref != null) ? chapterHref.equals(other.chapterHref) : (other.chapterHref == null);
            result &= (currentChapter == other.currentChapter);
            result &= (numChapters == other.numChapters);
            result &= (currentPage == other.currentPage);
            result &= (pagesInChapter == other.pagesInChapter);
            return result;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the five fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(chapterHref, currentChapter, numChapters, currentPage, pagesInChapter);
    }

    @Override
    public String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(ProgressData.class);
        helper.add("chapterHref", chapterHref);
        helper.add("currentChapter", currentChapter);
        helper.add("numChapters", numChapters);
        helper.add("currentPage", currentPage);
        helper.add("pagesInChapter", pagesInChapter);
        return helper.toString();
    }

    @Override
    public int compareTo(ProgressData o) {
        // A null argument sorts before every instance.
        if (o == null) {
            return 1;
        } else if (currentChapter != o.currentChapter) {
            // The builder keeps chapter indexes non-negative, so this subtraction cannot overflow
            // for built instances.
            return currentChapter - o.currentChapter;
        } else { // chapters are equal
            int p, p1;
            // map the position of the chapter with fewer pages onto the chapter with more pages
            // and compare it with the current page there.
            if (pagesInChapter > o.pagesInChapter) {
                p1 = currentPage;
                // Other is on page 2 of 4 (fraction 0.25) and this chapter has 10 pages:
                // floor(0.25 * 10) + 1 = 3. Against this page 3 the result is 0.
                p = (int)Math.floor(o.getProgressFraction() * pagesInChapter) + 1;
            } else {
                // Also taken when both page counts are equal. If o has 0 pages the product is 0,
                // so p1 is 1.
                p1 = (int)Math.floor(getProgressFraction() * o.pagesInChapter) + 1;
                p = o.currentPage;
            }
            // Positive when this position is further into the chapter than o.
            return p1 - p;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in createFromParcel. creationDate is not written, so the
        // rebuilt object gets a fresh creation time from build.
        dest.writeString(chapterHref);
        dest.writeInt(currentChapter);
        dest.writeInt(numChapters);
        dest.writeInt(currentPage);
        dest.writeInt(pagesInChapter);
    }

    /**
     * Android finds the unparceling factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<ProgressData> CREATOR = new Parcelable.Creator<ProgressData>() {
        @Override
        public ProgressData createFromParcel(Parcel in) {
            // Rebuilding through the builder repeats its argument checks, so a parcel holding an
            // empty href or negative counts fails here.
            ProgressDataBuilder builder = new ProgressDataBuilder();
            builder.setChapterHref(in.readString());
            builder.setCurrentChapter(in.readInt());
            builder.setNumChapters(in.readInt());
            builder.setCurrentPage(in.readInt());
            builder.setPagesInChapter(in.readInt());
            // build assigns a new creationDate, because the parcel never carries one.
            return builder.build();
        }

        @Override
        public ProgressData[] newArray(int size) {
            return new ProgressData[size];
        }
    };

    public int getCurrentChapter() {
        return currentChapter;
    }

    public static class ProgressDataBuilder {
        /**
         * The only instance this builder touches. build returns it without copying, so builder
         * calls made after build still change the returned object.
         */
        private ProgressData data;

        ProgressDataBuilder() {
            data = new ProgressData();
        }

        /**
         * Fills creationDate with the current time only when it is still unset.
         */
        public ProgressData build() {
            // Needed because readJson can leave chapterHref unset when the JSON lacks it. A
            // builder that never received an href fails here.
            Preconditions.checkState(!Strings.isEmpty(data.chapterHref));
            Preconditions.checkState(data.currentChapter >= 0);
            Preconditions.checkState(data.numChapters >= 0);
            Preconditions.checkState(data.currentPage >= 0);
            Preconditions.checkState(data.pagesInChapter >= 0);
            // Keeps a creationDate already set by readJson.
            if (data.creationDate == null) {
                data.creationDate = DateTime.now();
            }
            return data;
        }

        public ProgressDataBuilder setChapterHref(String chapterHref) {
            Preconditions.checkArgument(!Strings.isEmpty(chapterHref));
            data.chapterHref = chapterHref;
            return this;
        }

        public ProgressDataBuilder setCurrentChapter(int currentChapter) {
            Preconditions.checkArgument(currentChapter >= 0);
            data.currentChapter = currentChapter;
            return this;
        }

        public ProgressDataBuilder setCurrentPage(int currentPage) {
            Preconditions.checkArgument(currentPage >= 0);
            data.currentPage = currentPage;
            return this;
        }

        /**
         * Missing or null keys keep their current values, except two. creationDate is always
         * reset, either from the epoch milliseconds in the JSON or to now. currentPage is always
         * set, becoming 1 when absent or negative.
         */
        public ProgressDataBuilder readJson(JSONObject json) throws JSONException {
            Objects.requireNonNull(json);
            // org.json reports a missing key and an explicit JSON null both as isNull, so both
            // leave the field unchanged.
            if (!json.isNull("chapterHref")) {
                String tmpChapterHref = json.getString("chapterHref");
                Preconditions.checkArgument(!Strings.isEmpty(tmpChapterHref));
                data.chapterHref = tmpChapterHref;
            }
            if (!json.isNull("numChapters")) {
                // getInt throws JSONException if the value cannot be read as a number.
                int tmpNumChapters = json.getInt("numChapters");
                Preconditions.checkArgument(tmpNumChapters >= 0);
                data.numChapters = tmpNumChapters;
            }
            if (!json.isNull("currentChapter")) {
                int tmpCurrentChapter = json.getInt("currentChapter");
                Preconditions.checkArgument(tmpCurrentChapter >= 0);
                data.currentChapter = tmpCurrentChapter;
            }
            if (!json.isNull("pagesInChapter")) {
                int tmpPagesInChapter = json.getInt("pagesInChapter");
                Preconditions.checkArgument(tmpPagesInChapter >= 0);
                data.pagesInChapter = tmpPagesInChapter;
            }
            if (!json.isNull("creationDate")) {
                // Read as epoch milliseconds, which is the unit the Joda DateTime(long)
                // constructor takes.
                DateTime creationDate = new DateTime(json.getLong("creationDate"));
                data.creationDate = creationDate;
            } else {
                data.creationDate = DateTime.now();
            }
            // Default used when currentPage is absent, null or negative.
            int page = 1;
            if (!json.isNull("currentPage")) {
                // A negative page becomes 1 instead of failing the setCurrentPage check.
                if (json.getInt("currentPage") >= 0) {
                    page = json.getInt("currentPage");
                    setCurrentPage(page);
                } else {
                    setCurrentPage(page);
                }
            } else {
                setCurrentPage(page);
            }

            return this;
        }

        public ProgressDataBuilder setNumChapters(int numChapters) {
            Preconditions.checkArgument(numChapters >= 0);
            data.numChapters = numChapters;
            return this;
        }

        public ProgressDataBuilder setPagesInChapter(int pagesInChapter) {
            Preconditions.checkArgument(pagesInChapter >= 0);
            data.pagesInChapter = pagesInChapter;
            return this;
        }
    }
}
