/*
 * Loads performer details for a list of ids, first from the local entity cache and then, when
 * needed, from the web in batches, and writes what the web returned back to the cache. readDb
 * decides whether the cache alone answers the request, accessWeb fetches performers and fills
 * state, and writeDb persists the collection held in state.data. The phases share data only
 * through the state field, which getResult and setResult also expose, so writeDb relies on
 * accessWeb having stored a performer collection there.
 */
package app.kraken.tasks;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PerformerDetails;

import app.access.EntitySource;
import app.access.EntityAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import app.json.TaskContext;

import app.task3.TaskStatus;
import app.task3.TaskObserver;
import app.task3.NetworkType2;
import app.task3.InnerWebCallPerformer;
import app.task3.DataTask;

import app.result.ApiResult;
import app.result.ResultStatus;
import app.log.AppLog;
import app.login5.AuthComponent;

public final class GetPerformerKrakenTask extends DataTask {

    // Params
    public final List<Long> performerIds;

    // State
    public ApiResult state = new ApiResult(false, null);

    // DB access
    public final EntityAccess cache = EntityAccess.getInstance();

    public GetPerformerKrakenTask(NetworkType2 from, TaskObserver observer, ArrayList<Long> performerIds) {
        super("GetPerformerKrakenTask", 1, from, observer);
        this.performerIds = performerIds;
    }

    // === DB ===

    @Override
    public Object readDb(TaskContext tc, Continuation continuation) {
        // Cached performers are keyed by int ids
        ArrayList<Integer> keys = new ArrayList<>(performerIds.size());
        for (Number id : performerIds) {
            keys.add((int) id.longValue());
        }
        Collection<Performer> list = cache.get(Performer.class, keys, EntitySource.ANY).entitiesById.values();
        // A null collection from the cache is treated like an empty one, which the check below
        // then sends to the web.
        List<Performer> forShow = (list != null) ? CollectionsKt.toList(list) : CollectionsKt.emptyList();
        // Served from DB only if the list is not empty and every item is fully loaded
        boolean fullyCached = !forShow.isEmpty();
        for (Performer performer : forShow) {
            if (!performer.fullyLoaded) {
                fullyCached = false;
                break;
            }
        }
        if (fullyCached) {
            // ... and every requested performer was found
            if (performerIds.size() == forShow.size()) {
                // Cache hit: the cached performers become the result and FINISH_EXECUTION ends the
                // task before any web access. For example, 3 ids with 3 fully loaded cached
                // performers finish here, while 2 found out of 3 fall through.
                state = new ApiResult(forShow, null);
                return TaskStatus.FINISH_EXECUTION;
            }
        }
        // Otherwise - continue to web call
        state = new ApiResult(ResultStatus.NOT_IN_DB, null, forShow, 2);
        return TaskStatus.SHOULD_CONTINUE;
    }

    @Override
    public Object writeDb(TaskContext tc, Continuation continuation) {
        Collection<Performer> data = (Collection<Performer>) state.data;
        // Throws NullPointerException when no data was left in state, before anything is written
        // to the cache.
        Objects.requireNonNull(data);
        cache.putEntities(data, Performer.class);
        return chooseResult(TaskStatus.SHOULD_CONTINUE, TaskStatus.ERROR);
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
        var result = new ArrayList<>();

        var ids = performerIds;

        // Performers are requested in batches of at most 999 ids
        var perfGroups = CollectionsKt.chunked(ids, 999);
        for (var group : perfGroups) {
            // For example, 2500 ids become batches of 999, 999 and 502, each joined with commas
            // and no length limit (limit -1).
            var call = component.getCredentials().getPerformerDetails(CollectionsKt.joinToString(group, ",", "", "", -1, "...", null));
            var partialResult = access.performCall(call);
            // On the first failed batch the error text is logged and ERROR is returned at once, so
            // later batches are never requested and state holds only this batch's performers,
            // which may be null, not those gathered from earlier batches.
            if (!partialResult.ok) {
                AppLog.reportMessage(partialResult.errorText);
                PerformerDetails details = (PerformerDetails) partialResult.data;
                Iterable<PerformerDetails.Performer> partialPerformers = (details == null) ? null : details.getPerformers();

                Collection<Object> performers = null;
                if (partialPerformers != null) {
                    performers = new ArrayList<>();
                    for (PerformerDetails.Performer item : partialPerformers) {
                        performers.add(item.withLoaded(true));
                    }
                }
                this.state = new ApiResult(partialResult, performers);
                return TaskStatus.ERROR;
            } else {
                PerformerDetails details = (PerformerDetails) partialResult.data;
                Iterable<PerformerDetails.Performer> partialPerformers = (details == null) ? null : details.getPerformers();

                // A successful batch with no body or no performers adds nothing, so the result can
                // end up shorter than performerIds.
                Collection<Object> performers = new ArrayList<>();
                if (partialPerformers != null) {
                    performers = new ArrayList<>();
                    for (PerformerDetails.Performer item : partialPerformers) {
                        performers.add(item.withLoaded(true));
                    }
                }

                result.addAll(performers);
                this.state = new ApiResult(partialResult, result);
            }
        }

        // The final result is built from the last batch's state and the full accumulated list,
        // which is what writeDb stores; with no ids at all, no batch runs and the state left by
        // readDb is wrapped instead.
        this.state = new ApiResult(this.state, result);
        return chooseResult(TaskStatus.SHOULD_CONTINUE, TaskStatus.ERROR);
    }
}
