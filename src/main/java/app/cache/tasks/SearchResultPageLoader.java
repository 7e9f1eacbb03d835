/*
 * Answers an offline search page from the local database, and returns null for any other network
 * state. It gathers ids of products whose author name, title or narrator name matches the query
 * text, optionally only those counted as available, and merges them into one sorted set. It then
 * keeps those with the requested selleVex, capped at 100. Page 0 carries the ids, while every page
 * reports the same productCount.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.ProductAuthor;
import com.calvano.digital.library.mobile.android.entity.model.ProductNarrator;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;

import app.analytics.NetworkStatus;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class SearchResultPageLoader extends PolyEntityLoader {
    public final ProductCache cache;

    public SearchResultPageLoader(ProductCache cache) {
        this.cache = cache;
    }

    @Override
    public final PolyEntity collect(Comparable id) {
        SearchResultPage result = null;
        SearchResultPage.PageQuery key = (SearchResultPage.PageQuery) id;
        SearchResultPage.Query query = key.query;

        // Only offline queries are answered here; any other state returns null.
        if (query.state == NetworkStatus.OFFLINE) {
            List<String> results = null;
            // The logged pattern only shows the upper-cased text wrapped in % wildcards; the
            // queries below get their parameters from ProductCache.likePatterns.
            AppLog.logInfoWithTag("v", "searchForProductsBlocking - Formatted query string: " + String.format("%%%s%%", query.q.toUpperCase()));
            // A TreeSet drops duplicates when one product matches as author, title and narrator,
            // and keeps the ids in ascending string order.
            Set<String> productIds = new TreeSet<>();

            /*
             *   Authors
             */
            String sql = query.availableOnly ? "SELECT product_id FROM productauthor "+
                    "INNER JOIN performer ON productauthor.performer_id=performer.id " +
                    "LEFT JOIN availability ON productauthor.product_id=availability.id " +
                    "WHERE coalesce(availability.availabilityType, 'AVAILABLE') = 'AVAILABLE' " +
                    "AND (UPPER(performer.name) LIKE ? OR UPPER(performer.name) LIKE ?)" :
                    "SELECT product_id FROM productauthor INNER JOIN performer ON productauthor.performer_id=performer.id WHERE UPPER(performer.name) LIKE ? OR UPPER(performer.name) LIKE ?";
            // In availableOnly mode the LEFT JOIN with coalesce counts a product with no
            // availability row as AVAILABLE. Each query has two ? placeholders, both filled from
            // likePatterns(query.q), and is compared against the upper-cased name.
            productIds.addAll(ProductCache.queryDistinctIds(
                    cache.getDao2(ProductAuthor.class),
                    sql, ProductCache.likePatterns(query.q)
            ));

            /*
             *   Products
             */
            sql = query.availableOnly ? "SELECT productshort.id FROM productshort " +
                    "LEFT JOIN availability ON productshort.id=availability.id " +
                    "WHERE coalesce(availability.availabilityType, 'AVAILABLE') = 'AVAILABLE' " +
                    "AND (UPPER(productShort.title) LIKE ? OR UPPER(productShort.title) LIKE ?)" :
                    "SELECT id FROM productShort WHERE UPPER(productShort.title) LIKE ? OR UPPER(productShort.title) LIKE ?";
            // The title search uses the same two placeholders and the same availability rule as
            // the author search.
            productIds.addAll(ProductCache.queryDistinctIds(
                    cache.getDao2(ProductShort_OLD.class),
                    sql, ProductCache.likePatterns(query.q)
            ));

            /*
             *   Narrators
             */
            sql = query.availableOnly ? "SELECT product_id FROM productnarrator " +
                    "INNER JOIN performer ON productnarrator.performer_id=performer.id " +
                    "LEFT JOIN availability ON productnarrator.product_id=availability.id " +
                    "WHERE coalesce(availability.availabilityType, 'AVAILABLE') = 'AVAILABLE' " +
                    "AND (UPPER(performer.name) LIKE ? OR UPPER(performer.name) LIKE ?)" :
                    "SELECT product_id FROM productnarrator INNER JOIN performer ON productnarrator.performer_id=performer.id WHERE UPPER(performer.name) LIKE ? OR UPPER(performer.name) LIKE ?";
            // The narrator search mirrors the author search over productnarrator.
            productIds.addAll(ProductCache.queryDistinctIds(
                    cache.getDao2(ProductNarrator.class),
                    sql, ProductCache.likePatterns(query.q)
            ));


            // The merged ids are quoted and joined into a literal IN list; for example, ids a and
            // b give 'a','b'.
            Iterator<String> iter = productIds.iterator();
            StringBuilder idsString = new StringBuilder("'");
            Joiner.on("','").appendTo(idsString, iter);
            idsString.append("'");

            // The final query applies the selleVex filter, with the enum name placed into the SQL
            // text, and the 100-row cap. With no ORDER BY, the database decides which matches fall
            // within the cap.
            sql = "SELECT id FROM productShort WHERE `productShort`.`selleVex` = '"+query.selleVex.name()+"' AND "
                    +"`productShort`.`id` IN ("+idsString.toString()+") "
                    +"LIMIT 100";

            Dao<ProductShort_OLD, String> prod_dao = cache.getDao2(ProductShort_OLD.class);
            // The capped ids are sorted again, so the page lists them in ascending string order.
            Set<String> ids = new TreeSet<>();
            ids.addAll(ProductCache.queryDistinctIds(prod_dao, sql));

            AppLog.logInfoWithTag("v", "searchForProductsBlocking - Found " + ids.size() + " products.");
            results = ImmutableList.copyOf(ids);
            result = new SearchResultPage();
            // productCount is the size of this capped list, so it is at most 100.
            result.productCount = results.size();
            result.searchQuery = key;
            // All matches fit on page 0; a later page index gets an empty id list but the same
            // productCount.
            if (key.pageIndex == 0) {
                result.productIds = results;
            }
            else {
                result.productIds = Collections.<String>emptyList();
            }
        }

        return result;
    }
}
