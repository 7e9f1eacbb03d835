/*
 * Loads short product records for a list of string ids from the entity cache and, when any is
 * missing, through a single web request, keeping results in the order the ids were requested.
 * readDb records either a cache hit or a NOT_IN_DB result in state but always returns
 * SHOULD_CONTINUE, unlike a task that stops on a hit. accessWeb replaces state with the parsed web
 * response, and writeDb stores state.data in the cache. sortByRequestedIds orders both the cached
 * and the web results.
 */
package app.kraken.tasks;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.gson.JsonElement;

import app.access.EntitySource;
import app.access.EntityAccess;

import app.geofence.ProductListParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import app.json.TaskContext;

import app.login5.AuthComponent;

import app.task3.TaskStatus;
import app.task3.TaskObserver;
import app.task3.NetworkType2;
import app.task3.InnerWebCallPerformer;
import app.task3.DataTask;

import app.result.ApiResult;
import app.result.ResultStatus;

public final class GetProductShortsKrakenTask extends DataTask {

    // Params
    public final List<String> productIds;

    // State
    public ApiResult state = new ApiResult(false, null);

    // DB access
    public final EntityAccess cache = EntityAccess.getInstance();

    public GetProductShortsKrakenTask(int defaults, NetworkType2 from, List<String> productIds) {
        // Bit 2 of defaults selects NetworkType2.ANY instead of from, and no observer is attached;
        // for example defaults 2 or 3 gives ANY, while 0 or 1 keeps from.
        this((defaults & 2) != 0 ? NetworkType2.ANY : from, null, productIds);
    }

    public GetProductShortsKrakenTask(NetworkType2 from, TaskObserver observer, List<String> productIds) {
        super("GetProductShortsKrakenTask", 1, from, observer);
        this.productIds = productIds;
    }

    // === DB ===

    @Override
    public Object readDb(TaskContext tc, Continuation continuation) {
        Collection<ProductShort_OLD> list = cache.get(ProductShort_OLD.class, productIds, EntitySource.ANY).entitiesById.values();
        Collection<ProductShort_OLD> result = (list != null) ? list : CollectionsKt.emptyList();
        // A hit needs as many cached entries as requested ids; a null or empty cache result always
        // counts as a miss.
        if ((result.isEmpty()) || (result.size() != productIds.size())) {
            // Miss - at least one item is not in cache
            state = new ApiResult(ResultStatus.NOT_IN_DB, null, result, 2);
        } else {
            // Hit - all from cache
            state = new ApiResult(sortByRequestedIds(result), null);
        }
        return TaskStatus.SHOULD_CONTINUE;
    }

    @Override
    public Object writeDb(TaskContext tc, Continuation continuation) {
        var data = (Collection<ProductShort_OLD>) state.data;
        cache.putEntities(data, ProductShort_OLD.class);
        return chooseResult(TaskStatus.SHOULD_CONTINUE, TaskStatus.ERROR);
    }

    /**
     * Walks productIds in order and appends the first product whose id equals each one, so ids
     * with no match are skipped and a repeated id adds the same product again; for example ids [b,
     * a, c] with loaded {a, b} give [b, a].
     */
    public ArrayList<ProductShort_OLD> sortByRequestedIds(Collection<ProductShort_OLD> result) {

        var orderedResult = new ArrayList<ProductShort_OLD>();
        // Sort loaded items by requested items order
        for (var productId : productIds) {
            for (var product : result) {
                if (Objects.equals(product.id, productId)) {
                    orderedResult.add(product);
                    break;
                }
            }
        }
        return orderedResult;
    }

    // === Network ===

    @Override
    public ApiResult getResult() {
        return state;
    }

    @Override
    public void setResult(ApiResult apiResult) {
        this.state = apiResult;
    }

    @Override
    public Object accessWeb(AuthComponent component, InnerWebCallPerformer access, Continuation continuation) {

        // All ids go into one comma-joined request with no batching, and a null body yields an
        // empty list instead of being parsed.
        var call = component.getCredentials().getShortDetailsRaw(CollectionsKt.joinToString(productIds, ",", "", "", -1, "...", null));
        var partialResult = access.performCall(call);
        var body = (JsonElement) partialResult.data;
        Collection<ProductShort_OLD> partialList = (body != null) ? ProductListParser.parseProductShorts(body) : CollectionsKt.emptyList();
        state = new ApiResult(partialResult, sortByRequestedIds(partialList));
        return chooseResult(TaskStatus.SHOULD_CONTINUE, TaskStatus.ERROR);
    }
}
