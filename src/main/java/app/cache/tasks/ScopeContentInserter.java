/*
 * Writes one page of a browse scope's product ids into the scopecontent table, one raw INSERT per
 * product. It runs as a Callable and uses the DAO from the owning ScopeWriter's ProductCache
 * helper. Only pages whose availability filter is ALL are written, the same test
 * AllAvailabilityFilter applies, and an SQLException from any insert escapes call().
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class ScopeContentInserter implements Callable {
    public final ScopeWriter owner;
    public final BrowseItemScopePage scope;

    public ScopeContentInserter(ScopeWriter scopeWriter, BrowseItemScopePage browseItemScopePage) {
        this.owner = scopeWriter;
        this.scope = browseItemScopePage;
    }

    @Override
    public final Object call() throws SQLException {
        BrowseItemScopePage browseItemScopePage = this.scope;
        // A page with any other availability filter inserts nothing and returns null.
        if (browseItemScopePage.getId().field(BrowseItemScopePage.ID.AVAILABILITY_FILTER) == AvailabilityFilter.ALL) {
            int size = browseItemScopePage.getProductIds().size();
            int scopeId = browseItemScopePage.getScopeId();
            for (int i = 0; i < size; i++) {
                String[] strArr = new String[3];
                strArr[0] = Integer.toString(scopeId);
                // scopeIndex is the product's absolute position across pages. For example, page
                // index 2 with page size 20 gives the product at i = 3 the index 43.
                strArr[1] = Integer.toString((browseItemScopePage.getPageIndex() * browseItemScopePage.getPageSize().intValue()) + i);
                strArr[2] = browseItemScopePage.getProductIds().get(i);
                Dao d = this.owner.cacheHelper.getHelper().getDao(ProductShort_OLD.class);
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO ");
                sb.append("scopecontent");
                sb.append("(");
                sb.append("scopeId");
                sb.append(", ");
                sb.append("scopeIndex");
                sb.append(", ");
                sb.append("productId");
                sb.append(") values(?,?,?)");
                // Values are bound as string parameters, and with an empty product list the loop
                // writes no rows.
                d.executeRaw(sb.toString(), strArr);
            }
        }
        return null;
    }
}
