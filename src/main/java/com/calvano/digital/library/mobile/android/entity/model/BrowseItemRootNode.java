package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of a browse tree, one per loan format. The JSON "selleVex" is the key. The JSON "id" is
 * only parsed into an unused field.
 */
public class BrowseItemRootNode extends PolyEntity<ProductShort_OLD.SelleVex> implements Serializable {

    @SerializedName("id")
    private String dontCareAboutThisButHaveToDeclareItForParser;

    @DatabaseField
    private String name;

    @DatabaseField(id = true)
    @SerializedName("selleVex")
    private ProductShort_OLD.SelleVex id;

    /**
     * Used in Json parsing, stored as childrenIds
     */
    private List<BrowseItemNode> children;


    /**
     * Array of children ids, filled from children by init().
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> childrenIds;

    @Override
    public ProductShort_OLD.SelleVex getId() {
        return id;
    }

    @Override
    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(Class<E> entityClazz) {
        // Unlike BrowseItemNode, this returns childrenIds as it is, so the result is null before
        // init() or when no children were parsed.
        if (entityClazz.equals(BrowseItemNode.class)) {
            //noinspection unchecked
            return (List<EID>) (List<?>) childrenIds;
        }
        return super.getRelatedEntityIds(entityClazz);
    }

    /**
     * Same flattening as BrowseItemNode.init(). Afterwards internalGetChildren() and
     * unsafeGetChildren() see null.
     */
    public void init() {
        if (children != null) {
            childrenIds = new ArrayList<>(children.size());
            for (BrowseItemNode node : children) {
                this.childrenIds.add(node.id);
            }
            this.children = null;
        }
    }

    public Optional internalGetChildren() {
        return Optional.fromNullable(children);
    }

    public List<Integer> getChildNodeIds() {
        return childrenIds;
    }

    public List<BrowseItemNode> unsafeGetChildren() {
        return children;
    }
}
