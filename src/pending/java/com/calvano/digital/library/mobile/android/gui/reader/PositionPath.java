/*
 * Represents a position in a document as an ordered list of nodes, each holding a local name and
 * an index, and carries it through JSON and Android parcels. The builder adds nodes either from a
 * JSON array of objects or from a Node array, and build() returns the same instance it filled.
 * toString renders the nodes as a JSON array of localName/index objects. Parceling writes the
 * nodes as a Parcelable array and rebuilds the path through the builder.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import common.Preconditions;
import common.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PositionPath implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nodes go out as one Parcelable array, which CREATOR reads back with
        // readParcelableArray and copies into a Node array.
        dest.writeParcelableArray(nodes.toArray(new Node[nodes.size()]), flags);
    }

    public static class PositionPathBuilder {
        private PositionPath path;

        PositionPathBuilder() {
            path = new PositionPath();
        }

        public PositionPath build() {
            Objects.requireNonNull(path.nodes);
            return path;
        }

        /**
         * Each element must be a JSON object with a non-empty localName; otherwise the check
         * throws, and any nodes added for earlier elements stay in the path.
         */
        public PositionPathBuilder readJson(JSONArray json) throws JSONException {
            for (int i=0; i<json.length(); i++) {
                JSONObject nodeJson = json.getJSONObject(i);
                // the index is read but nodes are always created with index 0
                if (!nodeJson.isNull("index")) {
                    nodeJson.getInt("index");
                }

                String localName = null;
                if (!nodeJson.isNull("localName")) {
                    localName = nodeJson.getString("localName");
                }
                Preconditions.checkArgument(!Strings.isEmpty(localName));

                Node node = new Node(localName, 0);
                path.nodes.add(node);
            }
            return this;
        }

        /**
         * A null array or a null element is rejected, but elements before a null one have already
         * been added by then.
         */
        public PositionPathBuilder addNodes(Node[] nodes) {
            Objects.requireNonNull(nodes);
            for (Node node : nodes) {
                path.nodes.add(Objects.requireNonNull(node));
            }
            return this;
        }
    }

    public static class Node implements Parcelable {
        private String localName;
        private int index;

        public Node(String localName, int index) {
            this.localName = localName;
            this.index = index;
        }

        public Node(Node other) {
            this(other.localName, other.index);
        }

        /**
         * Produces an object with the keys localName and index, for example
         * {"localName":"p","index":3}; readJson reads the same keys.
         */
        public JSONObject toJson() throws JSONException {
            return (new JSONObject()).put("localName", localName).put("index", index);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the string and then the int, the same order createFromParcel below reads them
         * back in.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(localName);
            dest.writeInt(index);
        }

        public static final Parcelable.Creator<Node> CREATOR = new Parcelable.Creator<Node>() {
            @Override
            public Node createFromParcel(Parcel in) {
                return new Node(in.readString(), in.readInt());
            }

            @Override
            public Node[] newArray(int size) {
                return new Node[size];
            }
        };
    }

    private List<Node> nodes;

    public PositionPath() {
        nodes = new ArrayList<>(8);
    }

    public void addNode(String localName, int index) {
        nodes.add(new Node(localName, index));
    }

    public Node removeLast() {
        // Removes and returns the final node; on an empty path ArrayList.remove(-1) throws
        // IndexOutOfBoundsException.
        return nodes.remove(nodes.size() - 1);
    }

    @Override
    public String toString() {
        // If building the JSON fails, the default Object representation is returned instead of
        // passing the exception on.
        try {
            JSONArray json = new JSONArray();
            for (Node node : nodes) {
                json.put(node.toJson());
            }
            return json.toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    public PositionPath(PositionPath other) {
        // Each node is copied into a new Node in a new list, so adding or removing nodes on one
        // path does not affect the other.
        nodes = new ArrayList<>(other.nodes.size());
        for (int i = 0; i < other.nodes.size(); ++i) {
            nodes.add(new Node(other.nodes.get(i)));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PositionPath> CREATOR = new Parcelable.Creator<PositionPath>() {
        @Override
        public PositionPath createFromParcel(Parcel in) {
            PositionPath.PositionPathBuilder builder = new PositionPath.PositionPathBuilder();
            Parcelable[] parcelables = in.readParcelableArray(PositionPath.class.getClassLoader());
            // readParcelableArray returns a Parcelable[], which cannot be cast to Node[] directly
            Node[] nodes = parcelables != null ? Arrays.copyOf(parcelables, parcelables.length, Node[].class) : null;
            // If the parcel held no array, nodes is null and addNodes throws.
            builder.addNodes(nodes);
            return builder.build();
        }

        @Override
        public PositionPath[] newArray(int size) {
            return new PositionPath[size];
        }
    };
}
