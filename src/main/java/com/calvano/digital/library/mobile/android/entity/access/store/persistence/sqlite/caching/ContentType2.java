/*
 * Maps a node's type string to a known content kind, falling back to UNKNOWN.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import android.text.TextUtils;

public enum ContentType2
{

    UNKNOWN("unknown"),
    CAMPAIGN("campaignBannerGroup");

    String type;


    private ContentType2(final String type)
    {
        this.type = type;
    }


    /**
     * Null or empty gives UNKNOWN; otherwise the constant whose string matches ignoring case wins,
     * so "CAMPAIGNBANNERGROUP" gives CAMPAIGN and "banner" gives UNKNOWN.
     */
    public static ContentType2 fromType(final String type)
    {
        if (TextUtils.isEmpty(type))
        {
            return ContentType2.UNKNOWN;
        }

        for (final ContentType2 genre : ContentType2.values())
        {
            if (genre.type.equalsIgnoreCase(type))
            {
                return genre;
            }
        }

        return ContentType2.UNKNOWN;
    }

}
