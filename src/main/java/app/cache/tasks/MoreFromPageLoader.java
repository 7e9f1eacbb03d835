/*
 * Builds a "more from" page from the local database, and returns null unless the id's connectivity
 * is OFFLINE and the parent entity is cached. For a product parent it tries same-series products
 * first, then products by the same authors, then products sharing a main genre. Each stage is
 * matched on age category, fiction flag and selleVex. The first non-empty list sets the page type,
 * or NONE_AVAILABLE when all are empty. For a performer parent it lists products the performer
 * authored, falling back to narrated ones. SQL failures are logged, not thrown.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.AgeCategory;
import com.calvano.digital.library.mobile.android.entity.model.Genre;
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.ProductAuthor;
import com.calvano.digital.library.mobile.android.entity.model.ProductNarrator;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductTaxonomy;
import com.calvano.digital.library.mobile.android.entity.model.ProductsForMoreFrom;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.analytics.NetworkStatus;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class MoreFromPageLoader extends PolyEntityLoader {
    public final ProductCache cache;

    public MoreFromPageLoader(ProductCache cache) {
        this.cache = cache;
    }

    @Override
    public final PolyEntity collect(Comparable id) {
        // The compound key carries connectivity, parent type, parent id and child product type,
        // and every filter below is read from it.
        CompoundId key = ((CompoundId) id);
        MoreFromPage page = null;

        if (key.field(MoreFromPage.ID.CONNECTIVITY) == NetworkStatus.OFFLINE) {
            MoreFromPage.ParentType parentType = (MoreFromPage.ParentType) key.field(MoreFromPage.ID.PARENT_TYPE);
            // Dispatch is by ordinal: 0 handles a product parent and 1 a performer parent; any
            // other ordinal matches no case and leaves page null.
            switch (parentType.ordinal()) {
                case 0:
                    // parent is a product
                    Comparable parentId1 = key.field(MoreFromPage.ID.PARENT_ID);
                    // getPolyEntities takes a collection, so the single parent id is wrapped in a
                    // one-element list and first() picks its entity; when that is null no page is
                    // built.
                    ArrayList<Comparable> parentIds1 = new ArrayList<>(1);
                    parentIds1.add(parentId1);
                    ProductShort_OLD product = (ProductShort_OLD) cache.getPolyEntities(parentIds1, ProductShort_OLD.class).first();
                    if (product != null) {
                        ProductShort_OLD.SelleVex productType = (ProductShort_OLD.SelleVex) key.field(MoreFromPage.ID.CHILDREN_PRODUCT_TYPE);
                        List<String> productIds = null;
                        // Only products in a series run the series query; for others the list
                        // starts empty, so the author stage runs next.
                        if (product.isInSeries()) {
                            productIds = new LinkedList<>();
                            //series
                            try {
                                Dao<AgeCategory, String> age_dao = cache.getDao2(AgeCategory.class);
                                Dao<ProductShort_OLD, String> prod_dao = cache.getDao2(ProductShort_OLD.class);
                                Dao<ProductTaxonomy, String> tax_dao = cache.getDao2(ProductTaxonomy.class);


                                // Age subquery: it matches categories whose name is LIKE the
                                // parent's age category, so any % or _ in that name act as
                                // wildcards.
                                QueryBuilder<AgeCategory, String> age_sub_query = age_dao.queryBuilder().selectColumns("id");
                                age_sub_query.where().like("name", product.getAgeCategory());
                                // Product subquery for siblings: same selleVex, same fiction flag,
                                // same seriesName, and a different id from the parent.
                                QueryBuilder<ProductShort_OLD, String> prod_sub_query = prod_dao.queryBuilder().selectColumns("fiction");
                                Where<ProductShort_OLD, String> where = prod_sub_query.where();
                                where.eq("selleVex", productType).and().eq("fiction", product.isFiction())
                                        .and().eq("seriesName", product.getSeriesName())
                                        .and().ne("id", product.getId());
                                prod_sub_query.orderBy("positionInSeries", true);

                                // The taxonomy query is joined to both subqueries, and distinct
                                // collapses duplicate product ids that several taxonomy rows for
                                // one product would otherwise produce.
                                QueryBuilder<ProductTaxonomy, String> query = tax_dao.queryBuilder().selectColumns("product_id").distinct();
                                query.where().ne("product_id", product.getId());
                                query.join(age_sub_query);
                                query.join(prod_sub_query);
                                // Only the SQL text of the prepared query is taken and run raw, so
                                // each row is a string array whose first column is product_id.
                                GenericRawResults<String[]> result = prod_dao.queryRaw(query.prepare().getStatement());
                                for (String[] res : result) {
                                    productIds.add(res[0]);
                                }
                            } catch (SQLException e) {
                                // A failure is logged and keeps whatever ids were read before it;
                                // an empty list moves on to the author stage.
                                AppLog.logException(e);
                            }
                        } else {
                            productIds = Collections.emptyList();
                        }
                        ProductsForMoreFrom moreFrom;
                        // Stages run in a fixed order, series, then author, then genre, and the
                        // first one that yields any ids decides the page type.
                        if (productIds.size() > 0) {
                            moreFrom = new ProductsForMoreFrom(productIds, MoreFromPage.Type.SERIES).remove(product.getId());
                        } else {
                            productIds = new LinkedList<>();
                            // Author stage: one raw query per author collects products that share
                            // that performer, the parent's age category, its selleVex and its
                            // fiction flag, excluding the parent. Ids from several authors are
                            // appended to one list, so a product shared by two authors appears
                            // once per author.
                            Dao<ProductAuthor, Integer> auth_dao = cache.getDao2(ProductAuthor.class);
                            Iterable<Performer> authors = product.getAuthors();
                            if (authors != null) {
                                for (Performer author : authors) {
                                    try {
                                        StringBuilder queryBuilder = new StringBuilder();
                                        // The performer id and the fiction flag, written as 1 or
                                        // 0, go into the SQL text. The parent id, the age category
                                        // and the selleVex name are bound to the three ?
                                        // placeholders in that order; String.valueOf turns a null
                                        // age category into the text "null".
                                        queryBuilder.append("SELECT DISTINCT `productauthor`.`product_id` "
                                                + "FROM `productauthor` "
                                                + "INNER JOIN `producttaxonomy` ON `productauthor`.`product_id` = `producttaxonomy`.`product_id` "
                                                + "INNER JOIN `agecategory` ON `producttaxonomy`.`ageCategory_id` = `agecategory`.`id` "
                                                + "INNER JOIN `productShort` ON `producttaxonomy`.`product_id` = `productShort`.`id` "
                                                + "WHERE `performer_id` = ").append(author.getId())
                                                .append(" AND `producttaxonomy`.`product_id` <> ?")
                                                .append(" AND (`agecategory`.`name` LIKE ? ) AND (`productShort`.`selleVex` = ? ) AND (`productShort`.`fiction` = ")
                                                .append(product.isFiction() ? "1" : "0").append(" )");
                                        List<String[]> result = auth_dao.queryRaw(queryBuilder.toString(),
                                                String.valueOf(product.getId()),
                                                String.valueOf(product.getAgeCategory()),
                                                productType.name()).getResults();
                                        for (String[] res : result) {
                                            productIds.add(res[0]);
                                        }
                                    } catch (SQLException e) {
                                        // A failure for one author is logged and the loop
                                        // continues with the next author, so the ids from other
                                        // authors are kept.
                                        AppLog.logException(e);
                                    }
                                }
                            }
                            if (productIds.size() > 0) {
                                // auth
                                moreFrom = new ProductsForMoreFrom(productIds, MoreFromPage.Type.AUTHOR).remove(product.getId());
                            } else {
                                // Genre stage: it gathers the main-genre id of each of the
                                // parent's genres and then looks for other products whose taxonomy
                                // mainGenre_id is among them.
                                productIds = new LinkedList<>();
                                List<Integer> taxons = new LinkedList<>();
                                for (Genre g : product.getGenres()) {
                                    taxons.add(g.getMain().getId());
                                }
                                try {
                                    Dao<AgeCategory, String> age_dao = cache.getDao2(AgeCategory.class);
                                    Dao<ProductShort_OLD, String> prod_dao = cache.getDao2(ProductShort_OLD.class);
                                    Dao<ProductTaxonomy, String> prodtax_dao = cache.getDao2(ProductTaxonomy.class);


                                    QueryBuilder<AgeCategory, String> age_sub_query = age_dao.queryBuilder().selectColumns("id");
                                    age_sub_query.where().like("name", product.getAgeCategory());
                                    // Unlike the series subquery, this one matches only selleVex
                                    // and the fiction flag, so products from any series or author
                                    // can qualify.
                                    QueryBuilder<ProductShort_OLD, String> prod_sub_query = prod_dao.queryBuilder().selectColumns("fiction");
                                    prod_sub_query.where().eq("selleVex", productType).and().eq("fiction", product.isFiction());

                                    QueryBuilder<ProductTaxonomy, String> query = prodtax_dao.queryBuilder().selectColumns("product_id").distinct();
                                    query.where().in("mainGenre_id", taxons).and().ne("product_id", product.getId());
                                    query.join(age_sub_query);
                                    query.join(prod_sub_query);
                                    // Rows come back as string arrays, and the first column is the
                                    // distinct product_id.
                                    List<String[]> result = prodtax_dao.queryRaw(query.prepare().getStatement()).getResults();
                                    for (String[] res : result) {
                                        productIds.add(res[0]);
                                    }
                                } catch (SQLException e) {
                                    AppLog.logException(e);
                                }

                                if (productIds.size() > 0) {
                                    // genre
                                    moreFrom = new ProductsForMoreFrom(productIds, MoreFromPage.Type.GENRE).remove(product.getId());
                                } else {
                                    // When every stage is empty a page is still built, with no ids
                                    // and type NONE_AVAILABLE, so a cached product parent always
                                    // yields a page.
                                    moreFrom = new ProductsForMoreFrom(Collections.<String>emptyList(), MoreFromPage.Type.NONE_AVAILABLE).remove(product.getId());
                                }
                            }
                        }
                        // Type and ids come from whichever stage produced moreFrom, and the page
                        // is then initialised with the request's compound key.
                        page = new MoreFromPage();
                        page.type = moreFrom.getMoreFromType();
                        page.productIds = moreFrom.getProductIds();
                        page.init(key);
                    }
                    break;
                case 1:
                    // parent is a performer
                    Comparable parentId = key.field(MoreFromPage.ID.PARENT_ID);
                    ArrayList<Comparable> parentIds = new ArrayList<>(1);
                    parentIds.add(parentId);
                    Performer performer = (Performer) cache.getPolyEntities(parentIds, Performer.class).first();
                    if (performer != null) {
                        // Performer branch: authorship is checked first, taking product ids from
                        // productauthor rows for this performer whose joined product has the
                        // requested selleVex.
                        ProductShort_OLD.SelleVex productType = (ProductShort_OLD.SelleVex) key.field(MoreFromPage.ID.CHILDREN_PRODUCT_TYPE);
                        // These column names are shared by the author query and the narrator
                        // fallback below.
                        String productIdColumn = "product_id";
                        String performerIdColumn = "performer_id";
                        String selleVexColumn = "selleVex";
                        ProductsForMoreFrom moreFrom;
                        Dao<ProductAuthor, Integer> dao1 = cache.getDao2(ProductAuthor.class);
                        Dao<ProductShort_OLD, String> dao2 = cache.getDao2(ProductShort_OLD.class);
                        try {
                            QueryBuilder<ProductAuthor, Integer> builder1 = dao1.queryBuilder().selectColumns(productIdColumn);
                            QueryBuilder<ProductShort_OLD, String> builder2 = dao2.queryBuilder();
                            builder1.where().eq(performerIdColumn, performer.getId());
                            builder2.where().eq(selleVexColumn, productType);
                            // The join restricts the productauthor rows to products whose selleVex
                            // matches, while only product_id is selected.
                            builder1.join(builder2);
                            String rawSQL = builder1.prepare().getStatement();
                            List<String> ids = new LinkedList<>();
                            GenericRawResults<String[]> result = dao1.queryRaw(rawSQL);
                            for (String[] res : result) {
                                ids.add(res[0]);
                            }
                            // Authored products are tagged PERFORMER, the same type the narrator
                            // fallback uses, so the page type does not show which role matched.
                            moreFrom = new ProductsForMoreFrom(ids, MoreFromPage.Type.PERFORMER);
                        } catch (SQLException e) {
                            AppLog.logException(e);
                            moreFrom = new ProductsForMoreFrom(Collections.<String>emptyList(), MoreFromPage.Type.PERFORMER);
                        }
                        // An empty author list triggers the narrator lookup, including one left
                        // empty by a SQL failure; it repeats the same query shape over
                        // productnarrator.
                        if (moreFrom.getProductIds().isEmpty()) {
                            AppLog.logDebugWithTag("v", "moreFrom Author was empty, trying to load narrator");
                            // productType is read again from the key, where it holds the same
                            // value as before.
                            productType = (ProductShort_OLD.SelleVex) key.field(MoreFromPage.ID.CHILDREN_PRODUCT_TYPE);
                            Dao<ProductNarrator, Integer> dao = cache.getDao2(ProductNarrator.class);
                            Dao<ProductShort_OLD, String> dao3 = cache.getDao2(ProductShort_OLD.class);

                            try {
                                QueryBuilder<ProductNarrator, Integer> builder = dao.queryBuilder().selectColumns(productIdColumn);
                                QueryBuilder<ProductShort_OLD, String> builder3 = dao3.queryBuilder();
                                builder.where().eq(performerIdColumn, performer.getId());
                                builder3.where().eq(selleVexColumn, productType);
                                builder.join(builder3);
                                GenericRawResults<String[]> res = dao.queryRaw(builder.prepare().getStatement());
                                List<String> ids = new LinkedList<>();
                                for (String[] idRow : res) {
                                    ids.add(idRow[0]);
                                }
                                moreFrom = new ProductsForMoreFrom(ids, MoreFromPage.Type.PERFORMER);
                            } catch (SQLException e) {
                                AppLog.logException(e);
                                moreFrom = new ProductsForMoreFrom(Collections.<String>emptyList(), MoreFromPage.Type.PERFORMER);
                            }

                        }
                        // An empty narrator result still builds a PERFORMER page with no ids.
                        page = new MoreFromPage();
                        page.type = moreFrom.getMoreFromType();
                        page.productIds = moreFrom.getProductIds();
                        page.init(key);
                    }
                    break;
            }
        }

        // Null when the request is not offline, the parent type ordinal is neither 0 nor 1, or the
        // parent entity is not cached.
        return page;
    }
}
