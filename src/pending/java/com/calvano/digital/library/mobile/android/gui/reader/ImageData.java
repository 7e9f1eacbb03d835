/*
 * Holds one image source string, built with ImageDataBuilder from JSON or a setter and passed
 * through Android parcels as that single string. setSrc and fromJson pass !w_2.b(value) to o_2.b
 * before storing the value, and build passes the stored src the same way to o_2.l.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sb.o_2;
import sb.w_2;

public class ImageData implements Parcelable {
    private String src;

    
    /**
     * Each builder owns one ImageData, and build returns that same object. Setting a value after
     * build therefore changes the instance already handed out.
     */
    public static class ImageDataBuilder {
        private ImageData image;

        ImageDataBuilder() {
            image = new ImageData();
        }

        public ImageData build() {
            o_2.l(!w_2.b(image.src));
            return image;
        }

        public ImageDataBuilder fromJson(JSONObject o) throws JSONException {
            Objects.requireNonNull(o);
            // A missing or JSON-null imgSrc leaves src as it was, which is null on a fresh
            // builder.
            if (!o.isNull("imgSrc")) {
                String imgSrc = o.getString("imgSrc");
                o_2.b(!w_2.b(imgSrc));
                image.src = imgSrc;
            }
            return this;
        }

        public ImageDataBuilder setSrc(String src) {
            o_2.b(!w_2.b(src));
            image.src = src;
            return this;
        }
    }

    public static ImageDataBuilder builder() {
        return new ImageDataBuilder();
    }

    public String getSrc() {
        return src;
    }

    @Override
    public String toString() {
        return src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(src);
    }

    /**
     * Rebuilds through the builder, so a value read from a parcel goes through the same setSrc and
     * build calls as a newly built one.
     */
    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel parcel) {
            ImageDataBuilder builder = ImageData.builder();
            builder.setSrc(parcel.readString());
            return builder.build();
        }

        @Override
        public ImageData[] newArray(int i) {
            return new ImageData[i];
        }
    };
}
