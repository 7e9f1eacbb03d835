/*
 * Holds a link URL and an external flag, built with LinkDataBuilder from JSON or setters and
 * parceled as a string followed by one byte. setUrl turns a null URL into an empty string, and
 * fromJson does the same for any URL it reads. Only build passes !w_2.b(url) to o_2.l.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sb.o_2;
import sb.w_2;

public class LinkData implements Parcelable {
    private String url;
    private boolean external;

    
    /**
     * Each builder owns one LinkData, and build returns that same object, so later setter calls
     * change the instance already handed out.
     */
    public static class LinkDataBuilder {
        private LinkData link;

        LinkDataBuilder() {
            link = new LinkData();
        }

        public LinkData build() {
            o_2.l(!w_2.b(link.url));
            return link;
        }

        public LinkDataBuilder setExternal(boolean external) {
            link.external = external;
            return this;
        }

        public LinkDataBuilder fromJson(JSONObject o) throws JSONException {
            Objects.requireNonNull(o);

            // A key that is absent or JSON null leaves its field as it was. For example,
            // {"url":"a.html"} keeps external false on a fresh builder.
            if (!o.isNull("url")) {
                String url = o.getString("url");
                link.url = url != null ? url : "";
            }

            if (!o.isNull("external")) {
                boolean isExternal = o.getBoolean("external");
                link.external = isExternal;
            }

            return this;
        }

        public LinkDataBuilder setUrl(String url) {
            link.url = (url != null) ? url : "";
            return this;
        }
    }

    public static LinkDataBuilder builder() {
        return new LinkDataBuilder();
    }

    public boolean isExternal() {
        return external;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        // The flag is written as byte 1 or 0 and read back by comparing with 1. The reads in
        // createFromParcel must stay in this order: string first, then byte.
        parcel.writeByte((byte) (external ? 1 : 0));
    }

    public static final Creator<LinkData> CREATOR = new Creator<LinkData>() {
        @Override
        public LinkData createFromParcel(Parcel parcel) {
            LinkDataBuilder builder = LinkData.builder();
            // A null string read from the parcel becomes "" through setUrl before build sees it.
            builder.setUrl(parcel.readString());
            builder.setExternal(parcel.readByte() == 1);
            return builder.build();
        }

        @Override
        public LinkData[] newArray(int i) {
            return new LinkData[i];
        }
    };
}
