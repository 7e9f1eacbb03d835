/*
 * Checks that ProductDeleteTask, given batches of product ids, deletes those products along with
 * every row in the related, media and availability tables whose product_id matches, and leaves the
 * rest. The test builds an in-memory SQLite database through ORMLite holding products 1 to 3, and
 * rows() adds one child row per product to each child table. The task runs with the batches {1}
 * and {3}. Afterwards each table's surviving product ids must equal the products left, which is
 * just 2.
 */
package app.cache.tasks;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dropping products from the catalogue cache takes their related, media and availability rows with them. */
@RunWith(RobolectricTestRunner.class)
public class ProductDeleteTaskTest {

    /**
     * The id is assigned rather than generated, so the products keep ids 1 to 3, which the child
     * rows' product_id values point at.
     */
    @DatabaseTable(tableName = "product")
    public static class Product {
        @DatabaseField(id = true) long id;
        /**
         * ORMLite needs the no-argument constructor to build Product objects when it reads rows
         * back in queryForAll.
         */
        Product() {}
        Product(long id) { this.id = id; }
    }

    /**
     * Shared base for the three child tables: each subclass gets its own table with a generated
     * rowId and a product_id column.
     */
    public static class Row {
        @DatabaseField(generatedId = true) long rowId;
        @DatabaseField(columnName = "product_id") long productId;
    }

    @DatabaseTable(tableName = "related") public static class Related extends Row {}
    @DatabaseTable(tableName = "media") public static class Media extends Row {}
    @DatabaseTable(tableName = "availability") public static class Availability extends Row {}

    /**
     * Creates the table for type, then inserts three rows with productId 1, 2 and 3, building each
     * row reflectively, so the subclass needs a no-argument constructor.
     */
    private static <T extends Row> Dao<T, Long> rows(ConnectionSource source, Class<T> type) throws Exception {
        TableUtils.createTable(source, type);
        Dao<T, Long> dao = DaoManager.createDao(source, type);
        for (long id = 1; id <= 3; id++) {
            T row = type.getDeclaredConstructor().newInstance();
            row.productId = id;
            dao.create(row);
        }
        return dao;
    }

    /**
     * Gathers the productId of every row in query order; the test ends with one id per table, so
     * order cannot affect the comparison.
     */
    private static List<Long> productIds(Dao<? extends Row, Long> dao) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Row row : dao.queryForAll()) ids.add(row.productId);
        return ids;
    }

    @Test
    public void eachBatchOfProductsGoesWithItsRowsAndTheRestStays() throws Exception {
        // A null path gives an in-memory database, so every run starts with empty tables.
        ConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, Product.class);
        Dao<Product, Long> products = DaoManager.createDao(source, Product.class);
        for (long id = 1; id <= 3; id++) products.create(new Product(id));
        Dao<Related, Long> related = rows(source, Related.class);
        Dao<Media, Long> media = rows(source, Media.class);
        Dao<Availability, Long> availability = rows(source, Availability.class);

        // Two single-id batches; product 2 is in neither, so it and its three child rows must
        // remain.
        new ProductDeleteTask(Arrays.asList(Collections.singletonList(1L), Collections.singletonList(3L)),
                products, related, media, availability).call();

        List<Long> left = new ArrayList<>();
        for (Product p : products.queryForAll()) left.add(p.id);
        assertEquals(Collections.singletonList(2L), left);
        assertEquals(left, productIds(related));
        assertEquals(left, productIds(media));
        assertEquals(left, productIds(availability));
    }
}
