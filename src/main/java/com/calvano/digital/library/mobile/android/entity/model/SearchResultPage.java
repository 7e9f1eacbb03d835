/*
 * Models one cached page of search hits that holds only product IDs, the total hit count and a
 * suggestion, all parsed from JSON. A Query describes the search (network state, text, format,
 * availability filter) and produces one PageQuery key per page index. init stores that key and
 * getId returns it, so it is each page's cache identity. A page's equality, hash and expiry all
 * depend on its PageQuery, so init must run before any of them is used. Static helpers build and
 * read the broadcast Intent that is sent when the search term changes.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.content.Intent;

import app.analytics.NetworkStatus;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.cache.PageableId;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.ProductPage;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A page of search results.
 * <b>NOTE:</b> the page holds only the IDs of the matching products.
 *
 */
public class SearchResultPage
	extends PolyEntity<SearchResultPage.PageQuery>
	implements ProductPage, Serializable {

	public static final String TAG = SearchResultPage.class.getSimpleName();

	/**
	 * Shorthand factory; the query text ends up in Query.q.
	 */
	public static Query query(NetworkStatus state, String query, ProductShort_OLD.SelleVex selleVex, boolean available) {
		return new Query(state, query, selleVex, available);
	}

	// search
	public static final String	SEARCH_TERM_CHANGED_BROADCAST	= "SEARCH_TERM_CHANGED_BROADCAST";
	public static final String	CONTENT_FILTER_AVAILABLE_ONLY	= "CONTENT_FILTER_AVAILABLE_ONLY";
	public static final String	SELECTED_LOAN_FORMAT			= "SELECTED_LOAN_FORMAT";
	private static final String	SEARCH_TERM_CHANGED_INTENT_QUERY= "SEARCH_TERM_CHANGED_INTENT_QUERY";

	/**
	 * The query text is stored under a private key, so receivers read it back through
	 * getBroadcastQuery, while the availability flag and the format use the public keys.
	 */
	public static  Intent createBroadcastIntent(String query, boolean contentFilter, ProductShort_OLD.SelleVex selleVex){
		Intent intent = new Intent(SearchResultPage.SEARCH_TERM_CHANGED_BROADCAST);
		intent.putExtra(SearchResultPage.SEARCH_TERM_CHANGED_INTENT_QUERY, query);
		intent.putExtra(SearchResultPage.CONTENT_FILTER_AVAILABLE_ONLY, contentFilter);
		intent.putExtra(SELECTED_LOAN_FORMAT, selleVex);
		return intent;
	}

	public static String getBroadcastQuery(Intent intent){
	   return intent.getStringExtra(SEARCH_TERM_CHANGED_INTENT_QUERY);
	}

	public static class PageQuery
		implements Comparable, Serializable {

		public final Query	query;
		public final int	pageIndex;

		public PageQuery(Query query, int pageIndex) {
			this.query = query;
			this.pageIndex = pageIndex;
		}

		@Override
		public int compareTo(Object another) {
			if (this == another) {
				return 0;
			}
			if (!(another instanceof PageQuery)) {
				throw new ClassCastException("SearchQueries can only be compared to other search queries");
			}

			PageQuery rhs = (PageQuery) another;
			return Integer.compare(hashCode(), rhs.hashCode());
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof PageQuery)) {
				return false;
			}
			PageQuery rhs = (PageQuery) o;
			if (pageIndex != rhs.pageIndex) {
				return false;
			}
			// The same Query instance, or a null query on both sides, counts as equal once the
			// page indexes match.
			if (query == rhs.query) {
				return true;
			}
			if (query == null || rhs.query == null) {
				return false;
			}
			return query.availableOnly == rhs.query.availableOnly
				&& Objects.equals(query.state, rhs.query.state)
				&& Objects.equals(query.selleVex, rhs.query.selleVex)
				&& Objects.equals(query.q, rhs.query.q);
		}

		@Override
		public int hashCode() {
			// Mixes the same four fields that equals compares, so equal keys hash alike; with a
			// null query the hash is just the page index, e.g. page 3 gives 3.
			int result = pageIndex;
			if (query != null) {
				result = 31 * result + Objects.hashCode(query.state);
				result = 31 * result + Objects.hashCode(query.q);
				result = 31 * result + Objects.hashCode(query.selleVex);
				result = 31 * result + (query.availableOnly ? 1 : 0);
			}
			return result;
		}
	}

	public static class Query
		implements PageableId<SearchResultPage, PageQuery>, Serializable {

		public final NetworkStatus			state;
		public final String					q;
		public final ProductShort_OLD.SelleVex	selleVex;
		public final boolean				availableOnly;

		public Query(NetworkStatus state, String q, ProductShort_OLD.SelleVex selleVex, boolean availableOnly) {
			this.state = state;
			this.q = q;
			this.selleVex = selleVex;
			this.availableOnly = availableOnly;
		}

		@Override
		public Class<SearchResultPage> pageableEntityClass() {
			return SearchResultPage.class;
		}

		@Override
		public PageQuery page(int index) {
			return new PageQuery(this, index);
		}
	}

	@SerializedName("hits")
	public List<String> productIds;

	@SerializedName("totalHits")
	public int		productCount;

	@SerializedName("suggest")
	public String	suggest;

	public PageQuery searchQuery;

	@Override
	public List<String> getProductIds() {
		// Never returns null: a response without "hits" logs a report and yields an empty
		// immutable list.
		List<String> productIds = this.productIds;
		if (productIds == null) {
			AppLog.reportMessageWithTag(TAG, "ProductIds are missing! Returning empty list");
			productIds = Collections.emptyList();
		}
		return productIds;
	}

	@Override
	public Integer getPageSize() {
		// Fixed paging size, whatever number of IDs this page actually holds.
		return 50;
	}

	@Override
	public Integer getTotalCount() {
		return productCount;
	}

	@Override
	public SearchResultPage init(PageQuery pageQuery) {
		this.searchQuery = pageQuery;
		return this;
	}

	@Override
	public PageQuery getId() {
		return this.searchQuery;
	}

	@Override
	public ExpiryInterval_OLD entityExpiryInterval() {
		// Online searches filtered to available titles expire after thirty seconds, and other
		// online searches and all offline searches after ten minutes; any other state falls back
		// to the parent's interval.
		switch (searchQuery.query.state){
		case ONLINE:
			if (searchQuery.query.availableOnly) return ExpiryInterval_OLD.THIRTY_SECONDS;
			else return ExpiryInterval_OLD.TEN_MINUTES;
		case OFFLINE:
			return ExpiryInterval_OLD.TEN_MINUTES;
		default:
			return super.entityExpiryInterval();
		}
	}

	@Override
	public int hashCode() {
		return this.searchQuery.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SearchResultPage)) {
			return false;
		}
		SearchResultPage other = (SearchResultPage) obj;
		// Two pages are equal when their PageQuery keys are equal, whatever hits they hold.
		if (!this.getId().equals(other.getId())) {
			return false;
		}
		return true;
	}
}
