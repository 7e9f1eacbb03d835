/*
 * Loads one "more from" page for a parent entity from the remote API. The CompoundId carries
 * connectivity, parent id and type, child product type, page, limit and seed. The parent and child
 * types are serialized with the response parser's Gson and passed through NameFormatter before
 * going into the request.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.google.common.base.Preconditions;

import app.analytics.NetworkStatus;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import app.loader.NameFormatter;

public final class MoreFromPageLoader extends PolyEntityLoader {

    public final RemoteDataSource api;

    public MoreFromPageLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public PolyEntity collect(@NonNull Comparable id_) {
        CompoundId id = (CompoundId) id_;
        // The id must say ONLINE; otherwise checkState throws IllegalStateException before any
        // request is made.
        Preconditions.checkState(id.field(MoreFromPage.ID.CONNECTIVITY) == NetworkStatus.ONLINE);


        Comparable parentId = id.field(MoreFromPage.ID.PARENT_ID);
        MoreFromPage.ParentType parentType = (MoreFromPage.ParentType) id.field(MoreFromPage.ID.PARENT_TYPE);
        int page = (Integer) id.field(MoreFromPage.ID.PAGE);
        int limit = (Integer) id.field(MoreFromPage.ID.LIMIT);
        // parentType and parentId must be non-null here, since both are dereferenced for the log
        // line.
        AppLog.logInfo("Fetching moreFrom_" + parentType.name() + " page " + page + " with max. " + limit + " results on page for " + parentId.toString());
        // The offset is page times limit, so page 3 with limit 10 requests offset 30. The seed is
        // passed through unchanged, so the same id always asks the server with the same seed.
        return api.executeCall(RemoteDataSource.getApi(api).getMoreFromPage(NameFormatter.format(api.getResponseParser().gson.toJson(parentType), 1, 1),
                parentId,
                NameFormatter.format(api.getResponseParser().gson.toJson(((ProductShort_OLD.SelleVex) id.field(MoreFromPage.ID.CHILDREN_PRODUCT_TYPE))), 1, 1),
                page * limit,
                limit,
                (Integer) id.field(MoreFromPage.ID.SEED)));
    }

}
