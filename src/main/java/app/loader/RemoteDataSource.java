/*
 * Serves entities as a cache tier backed by the web service rather than local storage. initLoaders
 * and initDefaults register a loader per entity class, and those loaders call back into getApi and
 * executeCall to run requests. getPolyEntities and fetchEntity wrap the base lookup so that
 * network and service failures come back as error results. The API and the response handler are
 * looked up through the dependency graph of the current environment on every call instead of being
 * held in fields.
 */
package app.loader;

import android.support.wearable.complications.CacheResultBuilder;

import app.context.SessionStoreImpl;
import app.cache.store.AbstractEntityCache;
import app.cache.store.Freshness;
import app.cache.store.NullTreatment;
import app.cache.store.SingletonLoader;
import app.cache.store.SingletonNullTreatment;
import app.access.CacheResult;
import app.access.SingletonResult;
import app.analytics.ApiException;
import app.analytics.ErrorCode;
import app.data.JwsManager;
import app.data.LibraryApi;
import app.log.AppLog;
import app.loan.model2.AppRuntimeException;
import app.credentials.CredentialsProvider;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.RawContentUrlHead;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import dagger.hilt.EntryPoints;
import com.google.common.collect.ImmutableMap;

import retrofit2.Call;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Data source for the web service. This class is essentially a wrapper for the LibraryApi web service interface.
 * Writing to the server is not supported.
 */
public final class RemoteDataSource extends AbstractEntityCache {
    public static final int DEFAULT_MODE = 0;
    public final String etagHeader = "ETag";
    public final String contentLengthHeader = "Content-Length";
    /**
     * Its environment() is the context from which the API and the response handler are resolved.
     */
    public final JwsManager dataStore;
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Starts unset and is cleared again by reset.
     */
    public ImmutableMap unavailabilityTypes = null;

    public RemoteDataSource(JwsManager dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Walks the node tree in place and flips the sign of the scope id on every node whose type is
     * campaignBannerGroup and that has a scope id, for example 42 becomes -42. A second pass flips
     * it back, a null list does nothing, and children are visited whether or not their parent
     * matched.
     */
    public static void negateCampaignScopeIds(List<BrowseItemNode> browseItemNodes) {

        if (browseItemNodes != null) {

            List<String> campaignGroups = Arrays.asList("campaignBannerGroup");

            for (BrowseItemNode browseItemNode : browseItemNodes) {
                if (browseItemNode.getType() != null && browseItemNode.getScopeId().isPresent() && campaignGroups.contains(browseItemNode.getType())) {
                    int positiveScopeId = (Integer) browseItemNode.getScopeId().get();
                    // Negating Integer.MIN_VALUE overflows back to itself, so that id keeps its
                    // sign.
                    int negativeScopeId = positiveScopeId * -1;
                    browseItemNode.setScopeId(negativeScopeId);
                }

                if (browseItemNode.getChildren() != null && browseItemNode.getChildren().size() > 0) {
                    negateCampaignScopeIds(browseItemNode.getChildren());
                }
            }
        }

    }

    /**
     * Static, but reads the given instance's dataStore; the cast fails with ClassCastException if
     * the entry point is not a SessionStoreImpl.
     */
    public static LibraryApi getApi(RemoteDataSource remoteDataSource) {
        return ((SessionStoreImpl) EntryPoints.get(remoteDataSource.dataStore.environment(), CredentialsProvider.class)).libraryApi;
    }

    @Override
    public final CacheResult getPolyEntities(Collection collection, Class cls) {

        try {
            // the lookup below throws IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            // IOException and AppRuntimeException from the base lookup become a result in which
            // every requested key is denied with WEBSERVICE_ERROR; other exceptions propagate.
            return super.getPolyEntities(collection, cls);
        } catch (IOException e) {
            AppLog.reportMessageWithTag("o", "Get Failed: " + e.getLocalizedMessage());
            CacheResultBuilder builder = new CacheResultBuilder(collection);
            builder.denied = collection;
            builder.error = ErrorCode.WEBSERVICE_ERROR;
            return builder.build();
        } catch (AppRuntimeException e2) {
            AppLog.reportMessageWithTag("o", "Get Failed: " + e2.getLocalizedMessage());
            CacheResultBuilder builder = new CacheResultBuilder(collection);
            builder.denied = collection;
            builder.error = ErrorCode.WEBSERVICE_ERROR;
            return builder.build();
        }
    }

    @Override
    public final void initLoaders() {
        this.nullTreatment = NullTreatment.DENIED;
        this.freshness = Freshness.FRESH;

        // The variant number picks the request and parsing branch in ProductFetcher, so each
        // entity class must be paired with its matching number: 0 ProductShort_OLD, 1
        // ProductDetail, 2 ProductModificationUpdate, 3 Availability.
        ProductFetcher fetcher = new ProductFetcher(this, 0);

        polyLoaders.put(ProductShort_OLD.class, fetcher);
        polyLoaders.put(ProductDetail.class, new ProductFetcher(this, 1));
        polyLoaders.put(ProductModificationUpdate.class, new ProductFetcher(this, 2));
        polyLoaders.put(Availability.class, new ProductFetcher(this, 3));
        polyLoaders.put(Performer.class, new PerformerFetcher(this));
        polyLoaders.put(PerformerDetail.class, new PerformerDetailLoader(this));
        polyLoaders.put(SearchResultPage.class, new SearchResultPageLoader(this));
        polyLoaders.put(BrowseItemScopePage.class, new BrowseItemScopePageLoader(this));
        polyLoaders.put(MoreFromPage.class, new MoreFromPageLoader(this));
        polyLoaders.put(LoanHistoryPart.class, new LoanHistoryLoader(this));
        polyLoaders.put(RawContentUrlHead.class, new RawContentUrlHeadLoader(this));
    }

    @Override
    public final void initDefaults() {
        this.singletonNullTreatment = SingletonNullTreatment.DENIED;

        // Each of these singleton classes gets its own SingletonEntityLoader number, 0, 1 or 2,
        // while AllUnavailabilities has a dedicated loader.
        singletonLoaders.put(BrowseItemHierarchy.class, new SingletonEntityLoader(this, 0));
        singletonLoaders.put(MyLoans.class, new SingletonEntityLoader(this, 1));
        singletonLoaders.put(AllUnavailabilities.class, new UnavailabilitiesLoader(this));
        singletonLoaders.put(AllProductIds.class, new SingletonEntityLoader(this, 2));
    }

    public final SingletonResult fetchEntity(Class cls) {

        try {
            // the loader throws IOException and ApiException without declaring them
            if (false) {
                throw (IOException) null;
            }
            AppLog.logDebugWithTag("l", "Trying to get the " + cls.getSimpleName());
            // The loader is looked up by class, and the current singletonNullTreatment is copied
            // onto it on every fetch so that a later change to the setting is applied.
            SingletonLoader loader = singletonLoaders.get(cls);
            loader.nullTreatment = singletonNullTreatment;
            SingletonResult singletonResult;
            try {
                if (false) {
                    throw (ApiException) null;
                }
                singletonResult = loader.loadResult();
            } catch (ApiException e) {
                // An ApiException from the loader becomes MISC, while IOException and
                // AppRuntimeException become WEBSERVICE_ERROR after being logged.
                singletonResult = new SingletonResult(ErrorCode.MISC);
            }
            return singletonResult;
        } catch (IOException e) {
            AppLog.reportMessageWithTag("o", "Get Failed: " + e.getLocalizedMessage());
            return new SingletonResult(ErrorCode.WEBSERVICE_ERROR);
        } catch (AppRuntimeException aWse) {
            AppLog.reportMessageWithTag("o", "Get Failed: " + aWse.getLocalizedMessage());
            return new SingletonResult(ErrorCode.WEBSERVICE_ERROR);
        }
    }

    /**
     * Resolved from the environment on each call, like getApi.
     */
    public final CallResponseHandler getResponseParser() {
        return ((SessionStoreImpl) EntryPoints.get(this.dataStore.environment(), CredentialsProvider.class)).responseHandler;
    }

    public final <T> T executeCall(Call<T> call) {
        // getClass fails fast with NullPointerException when no handler is available; the call
        // itself goes through the static executeOrThrow.
        getResponseParser().getClass();

        // The unchecked cast trusts the Call's type parameter; IOException and ApiException leave
        // this method undeclared, which is why callers add never-taken throws before catching
        // them.
        return (T) CallResponseHandler.executeOrThrow(call);
    }

    /**
     * Drops what this tier holds between sessions: the unavailability index and the pooled
     * connections. The database reset calls it after the database file is deleted.
     */
    public final void reset() {
        unavailabilityTypes = null;
        // evictAll closes the idle pooled connections of httpClient.
        httpClient.connectionPool().evictAll();
    }

    @Override
    public final void store(Collection collection, Class type) {
        // Every write is rejected with IllegalArgumentException, whatever the collection or type.
        throw new IllegalArgumentException("You can't write to the server yet (in the future, it might be possible to write things like the display name to the server, but not now)");
    }

    @Override
    public final boolean accepts(Class type) {
        // Reports false for every type.
        return false;
    }
}
