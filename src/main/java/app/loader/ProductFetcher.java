/*
 * Fetches product entities from the web service, with one of four behaviours picked by the variant
 * number given at construction. Variants 0, 1 and 3 load many items at once: they join the
 * requested ids with commas into a single request and wrap what comes back in a CacheResult built
 * from the requested keys. Variant 2 loads a single modification update by id. It first blocks to
 * obtain the login details, whose site scopes the request. Each entry point defers to the
 * PolyEntityLoader default for the variants it does not handle.
 */
package app.loader;

import android.support.wearable.complications.CacheResultBuilder;

import app.access.CacheResult;
import app.account.AuthRepositoryHolder;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.analytics.ApiException;
import app.analytics.ErrorCode;
import app.cache.store.PolyEntityLoader;
import app.context.AppComponent;
import app.context.AppContext;
import app.data.LibraryApi;
import app.geofence.ProductListParser;
import app.log.AppLog;
import app.loan.model2.AppRuntimeException;
import app.mapping.ProductDetailMapper;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.FullDetails;
import com.google.common.base.Preconditions;
import com.google.common.base.Joiner;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dagger.hilt.android.EntryPointAccessors;

import org.json.JSONException;

public final class ProductFetcher extends PolyEntityLoader {

    /**
     * 0 short records, 1 full details, 2 modification update, 3 availabilities; RemoteDataSource
     * registers each under a matching entity class.
     */
    public final int variant;
    public final RemoteDataSource service;

    public ProductFetcher(RemoteDataSource remoteDataSource, int i) {
        this.variant = i;
        this.service = remoteDataSource;
    }

    @Override
    public final PolyEntity collect(Comparable comparable) throws ApiException {
        // Only variant 2 handles single keys; every other variant goes to the superclass collect.
        switch (variant) {
            case 2:
                // Keys for this variant must be Long.
                Long productId = (Long) comparable;
                RemoteDataSource remoteDataSource = this.service;
                LibraryApi api = RemoteDataSource.getApi(remoteDataSource);
                // Calling getClass here fails fast with NullPointerException if no response
                // handler is available.
                remoteDataSource.getResponseParser().getClass();
                AuthRepositoryHolder holder = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).authRepositoryHolder();
                // The lambda adapts the suspending getLoginDetails call to the block that
                // runBlocking expects, ignoring the coroutine scope.
                Function2 loadLogin = (Function2<CoroutineScope, Continuation<Object>, Object>) (scope, continuation) -> holder.getLoginDetails(continuation);
                // blocks until the login details are available
                LoginDetails loginDetails;
                try {
                    loginDetails = (LoginDetails) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, loadLogin);
                } catch (InterruptedException e) {
                    // Interruption is rethrown as an unchecked IllegalStateException, so the
                    // method declares no checked exception for it.
                    throw new IllegalStateException(e);
                }
                // The site from the login details is sent with the id; executeCall throws
                // ApiException on a failed call, which collect declares.
                return remoteDataSource.executeCall(api.getProductModificationUpdate(loginDetails.getSite(), productId));
            default:
                super.collect(comparable);
                throw null;
        }
    }

    @Override
    public final CacheResult collectAll(AbstractCollection abstractCollection) throws ApiException {
        LinkedList linkedList;
        ErrorCode errorCode;
        boolean failed;
        int i = this.variant;
        RemoteDataSource remoteDataSource = this.service;
        switch (i) {
            case 0:
                String tag = "o";
                AppLog.logDebugWithTag(tag, "Trying to get ProductShorts through JSON");
                Preconditions.checkState(!false, "This stopwatch is already running.");
                // Start time for the duration logged after parsing.
                long nanoTime = System.nanoTime();
                try {
                    // the calls below throw these checked exceptions without declaring them
                    if (false) {
                        throw (IOException) null;
                    }
                    if (false) {
                        throw (JSONException) null;
                    }
                    // Ids are joined into one comma-separated value, for example [12, 34] becomes
                    // "12,34"; ApiException from executeCall is not among the catches below and
                    // leaves collectAll.
                    com.google.gson.JsonElement json = remoteDataSource.executeCall(RemoteDataSource.getApi(remoteDataSource).getShortDetailsRaw(Joiner.on(',').join(abstractCollection)));
                    List parseProductShorts = ProductListParser.parseProductShorts(json);
                    // The parsed list is copied into a LinkedList, which is both counted for the
                    // log and stored as the fresh data.
                    linkedList = new LinkedList(parseProductShorts);
                    // Elapsed nanoseconds are truncated to whole milliseconds for the log, for
                    // example 1,999,999 ns is reported as 1.
                    long convert = TimeUnit.MILLISECONDS.convert(System.nanoTime() - nanoTime, TimeUnit.NANOSECONDS);
                    AppLog.logDebugWithTag(tag, "Got " + linkedList.size() + " ProductShorts through JSON in " + convert + " milliseconds total.");
                    CacheResultBuilder builder = new CacheResultBuilder(abstractCollection);
                    // The parsed list is the fresh part of the result; markDenied is called before
                    // build here and in variant 3, but not in variant 1.
                    builder.fresh = linkedList;
                    builder.markDenied();
                    return builder.build();
                } catch (AppRuntimeException e) {
                    // Each failure kind is logged with its own text and yields a result with error
                    // MISC and no fresh list set.
                    AppLog.reportMessageWithTag("o", "Parsing JSON failed because of WS: " + e.getLocalizedMessage());
                    CacheResultBuilder builder2 = new CacheResultBuilder(abstractCollection);
                    builder2.error = ErrorCode.MISC;
                    return builder2.build();
                } catch (IllegalStateException e2) {
                    AppLog.reportMessageWithTag("o", "Parsing JSON failed because of Illegal state: " + e2.getLocalizedMessage());
                    CacheResultBuilder builder3 = new CacheResultBuilder(abstractCollection);
                    builder3.error = ErrorCode.MISC;
                    return builder3.build();
                } catch (IOException e3) {
                    AppLog.reportMessageWithTag("o", "Parsing JSON failed because of IO: " + e3.getLocalizedMessage());
                    CacheResultBuilder builder4 = new CacheResultBuilder(abstractCollection);
                    builder4.error = ErrorCode.MISC;
                    return builder4.build();
                } catch (JSONException e4) {
                    // Each comma in the JSON message gets a line break after it in the log.
                    AppLog.reportMessageWithTag("o", "Parsing JSON failed because of JSON: " + e4.getLocalizedMessage().replace(",", ",\n"));
                    CacheResultBuilder builder5 = new CacheResultBuilder(abstractCollection);
                    builder5.error = ErrorCode.MISC;
                    return builder5.build();
                }
            case 1:
                // Collects only the details that mapped successfully and is put into the result
                // even when a later step fails.
                ArrayList arrayList = new ArrayList();
                try {
                    // the call below throws IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    List fullDetails1 = (List) remoteDataSource.executeCall(RemoteDataSource.getApi(remoteDataSource).getFullDetails(Joiner.on(',').join(abstractCollection)));
                    // Each item is mapped on its own: a JsonParseException is logged and skips
                    // only that item, and a null mapping result is dropped without a log.
                    for (int index = 0; index < fullDetails1.size(); index++) {
                        try {
                            FullDetails fullDetails2 = (FullDetails) fullDetails1.get(index);
                            ProductDetailMapper productDetailMapper = new ProductDetailMapper();
                            ProductDetail productDetail = productDetailMapper.toProductDetail(fullDetails2);
                            if (productDetail != null) {
                                AppLog.logInfoWithTag("o", "getProductDetailsList - parsed " + productDetail);
                                arrayList.add(productDetail);
                            }
                        } catch (com.google.gson.JsonParseException e5) {
                            AppLog.reportExceptionWithTag("o", "Parsing JSON failed because of JSON: ", e5);
                        }
                    }
                    // failed records whether the request or the loop failed. Items added before
                    // such a failure still go into the result next to the MISC code.
                    failed = false;
                } catch (AppRuntimeException e6) {
                    AppLog.reportMessageWithTag("o", "Failed retrieving productDetail from webservice: " + e6);
                    failed = true;
                } catch (IllegalStateException e7) {
                    AppLog.reportExceptionWithTag("o", "Failed retrieving productDetail from webservice: ", e7);
                    failed = true;
                } catch (IOException e8) {
                    AppLog.reportExceptionWithTag("o", "Failed retrieving productDetail from webservice: ", e8);
                    failed = true;
                }
                // When every item is skipped, fresh is an empty list and error stays null, the
                // same as for an empty response.
                CacheResultBuilder builder6 = new CacheResultBuilder(abstractCollection);
                builder6.fresh = arrayList;
                if (failed) {
                    errorCode = ErrorCode.MISC;
                } else {
                    errorCode = null;
                }
                builder6.error = errorCode;
                return builder6.build();
            case 3:
                // This branch catches nothing, so every exception from the request or the cast
                // leaves collectAll.
                List availabilities = (List) remoteDataSource.executeCall(RemoteDataSource.getApi(remoteDataSource).getAvailabilities(Joiner.on(',').join(abstractCollection)));
                for (Availability availability : (List<Availability>) availabilities) {
                    // Each availability is initialised with its own id before it is returned as
                    // fresh data.
                    availability.init(availability.getId());
                }
                CacheResultBuilder builder7 = new CacheResultBuilder(abstractCollection);
                builder7.fresh = availabilities;
                builder7.markDenied();
                return builder7.build();
            default:
                // Variant 2 and any unknown variant use the superclass bulk load.
                return super.collectAll(abstractCollection);
        }
    }
}
