/*
 * Stores one page of product ids for a browse scope under a given availability filter, either
 * parsed from a search response or built by hand. Its key is a CompoundId of scope, filter and
 * page index. init() unpacks that id into plain columns and a joined string key, and getId()
 * rebuilds it lazily for rows loaded from the database. FilteredScopeId builds the same ids page
 * by page, so callers can walk through a scope's pages.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.PageableId;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.ProductPage;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.google.common.collect.Lists;
import com.google.common.base.Joiner;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import app.log.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrowseItemScopePage extends PolyEntity<CompoundId<BrowseItemScopePage.ID>> implements ProductPage, Serializable {
    static final String TAG = "BrowseItemScopePage";

    /**
     * String form of the compound id: the three fields joined by one separator character. It is
     * set only in init().
     */
    @DatabaseField(id = true)
    protected String id;

    @DatabaseField
    protected int scopeId;

    @DatabaseField
    protected int pageIndex;

    @DatabaseField
    protected AvailabilityFilter filter;

    @SerializedName("totalHits")
    @DatabaseField
    private Integer productCount;

    @SerializedName("hits")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> productIds;

    /**
     * Not a database column, so it is null on loaded rows until getId() rebuilds it from the three
     * stored columns.
     */
    private CompoundId<ID> browseItemScopePageId;

    public BrowseItemScopePage() {
    }

    /**
     * The product ids are copied into a new list, so later changes to the caller's list do not
     * reach this page.
     */
    public BrowseItemScopePage(Integer scopeId, AvailabilityFilter availability, Integer pageIndex, List<String> productIds,
                               Integer totalResultsWithoutFloors) {
        this.productIds = Lists.newArrayList(productIds);
        this.productCount = totalResultsWithoutFloors;
        init(createId(scopeId, availability, pageIndex));
    }

    @Override
    public CompoundId<ID> getId() {
        if (this.browseItemScopePageId == null) {
            this.browseItemScopePageId = createId(this.scopeId, this.filter, this.pageIndex);
        }
        return browseItemScopePageId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    @Override
    public Integer getPageSize() {
        // Fixed at 100 ids per page, whatever number of hits is stored.
        return 100;
    }

    @Override
    public List<String> getProductIds() {
        // A page parsed without a hits array logs a message and yields an empty list instead of
        // null.
        if (productIds == null) {
            AppLog.reportMessageWithTag(TAG, "ProductIds are missing! Returning empty list");
            return Collections.emptyList();
        } else {
            return productIds;
        }
    }

    @Override
    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(Class<E> entityClazz) {
        // Product ids serve as keys for both product classes and are cast unchecked to the
        // caller's id type.
        if (ProductDetail.class.equals(entityClazz) || ProductShort_OLD.class.equals(entityClazz)) {
            //noinspection unchecked
            return (List<EID>) (List<?>) getProductIds();
        }
        return super.getRelatedEntityIds(entityClazz);
    }

    public Integer getScopeId() {
        return scopeId;
    }

    public static CompoundId<ID> createId(int scopedId, AvailabilityFilter filter, int page) {
        return new CompoundId<>(scopedId, filter, page);
    }

    @Override
    public BrowseItemScopePage init(CompoundId<ID> id) {
        this.browseItemScopePageId = id;
        // Joiner uses each field's string form and throws NullPointerException on a null field, so
        // a null filter fails here.
        this.id = Joiner.on('\ueeee').join(Arrays.asList(id.FIELDS));
        this.scopeId = (Integer) id.field(ID.SCOPE);
        this.filter = (AvailabilityFilter) id.field(ID.AVAILABILITY_FILTER);
        this.pageIndex = (Integer) id.field(ID.PAGE);
        return this;
    }

    @Override
    public ExpiryInterval_OLD entityExpiryInterval() {
        // A null filter throws NullPointerException at the switch. An enum value not listed
        // reaches the default and throws.
        switch (filter) {
            case ONLINE_AVAILABLE:
                return ExpiryInterval_OLD.THIRTY_SECONDS;
            case OFFLINE_AVAILABLE:
                return ExpiryInterval_OLD.TEN_MINUTES;
            case ALL:
                return ExpiryInterval_OLD.DAY;
            default:
                throw new RuntimeException("Filter is broken.");
        }
    }

    @Override
    public Integer getTotalCount() {
        // May be null when the response had no totalHits.
        return productCount;
    }

    public enum ID {
        SCOPE, AVAILABILITY_FILTER, PAGE
    }

    /**
     * Fixes scope and filter so that page(n) yields the same id createId would, letting a pager
     * request page 0, 1, 2 and so on.
     */
    public static class FilteredScopeId implements PageableId<BrowseItemScopePage, CompoundId<ID>> {

        final int scopeId;
        final AvailabilityFilter filter;

        public FilteredScopeId(int scopeId, AvailabilityFilter filter) {
            this.scopeId = scopeId;
            this.filter = filter;
        }

        @Override
        public CompoundId<ID> page(int page) {
            return createId(scopeId, filter, page);
        }

        @Override
        public Class<BrowseItemScopePage> pageableEntityClass() {
            return BrowseItemScopePage.class;
        }
    }
}
