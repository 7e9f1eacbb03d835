/*
 * Records a path as an ordered list of nodes, each a nullable name with an index, and carries it
 * between Android components as a Parcelable. The outer class writes its nodes as one parcelable
 * array, and each Node writes and reads its own two fields. The same list can be rendered as a
 * JSON array of objects, which toString uses as its text form.
 */
package com.calvano.digital.library.mobile.android.readium2.utils

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PositionPath() : Parcelable {

    /**
     * One step of the path: a nullable name plus an integer position.
     */
    class Node(val localName: String?, val index: Int) : Parcelable {
        /**
         * Reads the string first and the int second, the same order writeToParcel writes them;
         * swapping either side would corrupt every node.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(localName)
            dest.writeInt(index)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Node> {
            override fun createFromParcel(parcel: Parcel): Node {
                return Node(parcel)
            }

            override fun newArray(size: Int): Array<Node?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Mutable and public, so callers build the path by adding nodes in order; that order is kept
     * in both JSON and parcels.
     */
    val nodes = mutableListOf<Node>()

    /**
     * Builds one object per node, e.g. a node ("p", 2) becomes {"localName":"p","index":2};
     * org.json drops the localName key when it is null.
     */
    fun toJsonArray(): JSONArray {
        val jsonArray = JSONArray()
        nodes.forEach {
            jsonArray.put(JSONObject().put("localName", it.localName).put("index", it.index))
        }
        return jsonArray
    }

    override fun toString(): String {
        // Falls back to the default Object text if JSON building throws.
        return try {
            toJsonArray().toString()
        } catch (e: JSONException) {
            super.toString()
        }
    }

    constructor(parcel: Parcel) : this() {
        // The non-null assertion throws if the parcel holds a null array where the node array is
        // expected; each element is cast back to Node.
        nodes.addAll(parcel.readParcelableArray(Node::class.java.classLoader)!!.map { it as Node })
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nodes are written with Node's own writeToParcel, so the parcel constructor above must
        // read them with Node's class loader.
        dest.writeParcelableArray(nodes.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PositionPath> {
        override fun createFromParcel(parcel: Parcel): PositionPath {
            return PositionPath(parcel)
        }

        override fun newArray(size: Int): Array<PositionPath?> {
            return arrayOfNulls(size)
        }
    }
}
