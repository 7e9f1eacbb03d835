/*
 * Restores a PositionPath from a Parcel by reading back a Node array with PositionPath's class
 * loader and appending each node to the node list of a fresh path.
 */
package com.calvano.digital.library.mobile.android.readium2.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelCompat;

import java.util.ArrayList;
import java.util.List;

public final class PositionPathCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        PositionPath.Node[] nodes = ParcelCompat.readParcelableArray(source, PositionPath.class.getClassLoader(),
                PositionPath.Node.class);
        PositionPath path = new PositionPath();
        // Nodes keep their parcel order, and an empty array yields a path with no nodes.
        for (PositionPath.Node node : nodes) {
            List pathNodes = path.getNodes();
            pathNodes.add(node);
        }
        return path;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new PositionPath[size];
    }
}
