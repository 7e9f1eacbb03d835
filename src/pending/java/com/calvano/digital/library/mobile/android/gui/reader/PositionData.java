/*
 * Holds a reading position: a required chapter href, a required PositionPath and an optional text
 * sample. The object is assembled through PositionDataBuilder and passed between Android
 * components as a Parcelable. The builder fills one instance from setters or from a JSON object,
 * and build() checks the required fields before returning that same instance. Parceling writes the
 * href, the path and the sample in that order and reads them back through the builder, so the same
 * checks run again.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import common.Preconditions;
import common.Strings;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionData implements Parcelable {
    private String chapterHref;
    private PositionPath path;
    private String textSample;

    public static class PositionDataBuilder {
        /**
         * The builder fills this single instance in place and build() returns it rather than a
         * copy, so setter calls made after build() still change the returned object.
         */
        private PositionData data;

        PositionDataBuilder() {
            data = new PositionData();
        }

        public PositionData build() {
            // The required fields are checked only here, so setters and readJson may be called in
            // any order beforehand; textSample may stay null.
            Preconditions.checkState(!Strings.isEmpty(data.chapterHref));
            Objects.requireNonNull(data.path);
            return data;
        }

        public PositionDataBuilder setChapterHref(String chapterHref) {
            Preconditions.checkArgument(!Strings.isEmpty(chapterHref));
            data.chapterHref = chapterHref;
            return this;
        }

        public PositionDataBuilder readJson(JSONObject json) throws JSONException {
            Objects.requireNonNull(json);
            // Each key is applied only if it is present and not JSON null, so readJson can be
            // mixed with setters, and values already set survive when a key is absent.
            if (!json.isNull("chapterHref")) {
                String tmpChapterHref = json.getString("chapterHref");
                Preconditions.checkArgument(!Strings.isEmpty(tmpChapterHref));
                data.chapterHref = tmpChapterHref;
            }

            if (!json.isNull("path")) {
                String source = json.getString("path");
                // the path may arrive wrapped in quotes
                if (source.startsWith("\"")) {
                    source = source.substring(1);
                }

                // At most one quote is removed from each end, so a value like "[...]" wrapped in
                // quotes becomes [...] before it is parsed as a JSON array of nodes.
                if (source.endsWith("\"")) {
                    source = source.substring(0, source.length() - 1);
                }

                PositionPath.PositionPathBuilder positionPathBuilder = new PositionPath.PositionPathBuilder();
                JSONArray jsonArray = new JSONArray(source);
                positionPathBuilder.readJson(jsonArray);
                PositionPath tmpPath = positionPathBuilder.build();
                Objects.requireNonNull(tmpPath);
                data.path = tmpPath;
            }

            if (!json.isNull("textSample")) {
                String tmpTextSample = json.getString("textSample");
                data.textSample = tmpTextSample;
            }

            return this;
        }

        public PositionDataBuilder setPath(PositionPath path) {
            Objects.requireNonNull(path);
            data.path = path;
            return this;
        }

        public PositionDataBuilder setTextSample(String textSample) {
            data.textSample = textSample;
            return this;
        }
    }

    public static PositionDataBuilder builder() {
        return new PositionDataBuilder();
    }

    public String getChapterHref() {
        return chapterHref;
    }

    public String getTextSample() {
        return textSample;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read sequentially, so this order of href, path and sample must match the
        // read order in createFromParcel.
        dest.writeString(chapterHref);
        dest.writeParcelable(path, flags);
        dest.writeString(textSample);
    }

    public static final Creator<PositionData> CREATOR = new Creator<PositionData>() {
        @Override
        public PositionData createFromParcel(Parcel in) {
            PositionData.PositionDataBuilder builder = new PositionData.PositionDataBuilder();
            // Going through the builder means an empty chapter href or a null path in the parcel
            // throws instead of producing an incomplete object.
            builder.setChapterHref(in.readString());
            builder.setPath((PositionPath) in.readParcelable(PositionData.class.getClassLoader()));
            builder.setTextSample(in.readString());
            return builder.build();
        }

        @Override
        public PositionData[] newArray(int size) {
            return new PositionData[size];
        }
    };
}
