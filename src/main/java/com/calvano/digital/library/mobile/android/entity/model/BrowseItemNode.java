/*
 * Holds one node of a browse tree, parsed from JSON and stored by ORMLite. Parsing fills children
 * with full nested nodes. init() then reduces them to childrenIds and drops the list, so only ids
 * reach the database column. The cache layer follows those ids through getRelatedEntityIds to load
 * child nodes as separate entities.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.DefaultResults;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrowseItemNode extends PolyEntity<Integer> implements Serializable {

    public static final String INTENT_ID = "INTENT_BROWSE_ITEM_NODE_ID";

    /**
     * Primary key. init() on the parent copies each child's id into the parent's childrenIds.
     */
    @DatabaseField(id = true)
    public int id;

    /**
     * Used in Json parsing, stored as childrenIds
     */
    @SerializedName("children")
    private List<BrowseItemNode> children;

    /**
     * Array of children ids, filled from children by init().
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> childrenIds;

    @DatabaseField
    private int contentId;

    @DatabaseField
    private Marker marker;

    @DatabaseField
    private Integer scopeId;

    @DatabaseField
    private int productCount;

    @DatabaseField
    protected String name;

    @DatabaseField
    protected String type;

    private List<ProductShort_OLD> firstProductPageSubset;

    /**
     * Absent while childrenIds is null, for example on a freshly parsed node before init() has
     * run.
     */
    public Optional getChildNodeIds() {
        return Optional.fromNullable(childrenIds);
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Returns null after init(), because init() clears the parsed list.
     */
    public List<BrowseItemNode> getChildren() {
        return children;
    }

    public int getContentId() {
        return contentId;
    }

    public String getLocalizedName() {
        return DefaultResults.localizedName(name);
    }

    public Optional getMarker() {
        return Optional.fromNullable(marker);
    }

    public String getName() {
        return name;
    }

    @Override
    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(Class<E> entityClazz) {
        if (entityClazz.equals(BrowseItemNode.class)) {
            if (this.childrenIds != null) {
                //noinspection unchecked
                return (List<EID>) (List<?>) this.childrenIds;
            } else {
                return new ArrayList<>();
            }
        }
        return super.getRelatedEntityIds(entityClazz);
    }

    public Optional getScopeId() {
        return Optional.fromNullable(scopeId);
    }

    public int getProductCount() {
        return productCount;
    }

    public String getType() {
        return type;
    }

    /**
     * Call after JSON parsing and before storing. A node with three parsed children of ids 4, 7
     * and 9 ends with childrenIds [4, 7, 9] and children null. A second call does nothing, since
     * children is already null.
     */
    public void init() {
        if (this.children != null) {
            childrenIds = new ArrayList<>(children.size());
            for (BrowseItemNode node : children) {
                this.childrenIds.add(node.id);
            }
            this.children = null;
        }
    }

    public void setScopeId(Integer scopeId) {
        this.scopeId = scopeId;
    }

    public List<BrowseItemNode> unsafeChildren() {
        return children;
    }

    @Nullable
    public Integer unsafeGetScopeId() {
        return scopeId;
    }

    @NonNull
    @Override
    public String toString() {
        return getName();
    }

    public enum Marker {
        ANDROID_SPECIAL, BY_CATEGORY, BY_GENRE, FEATURED_PAGE
    }
}
