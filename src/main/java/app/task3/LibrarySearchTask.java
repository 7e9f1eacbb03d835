/*
 * Searches libraries by a text query and turns the response into a LibraryList of sites. accessWeb
 * builds the search call from the auth component's credentials and runs it through the lease. On
 * success it maps each hit to a site that holds one library and that library's branches, and it
 * logs both the raw names and the parsed sites. The outcome is left in result for callers to read
 * through getResult.
 */
package app.task3;

import app.analytics.ErrorCode;
import app.login5.AuthComponent;
import app.result.ApiResult;
import app.result.ResultStatus;
import app.startup2.ApiResultCallback;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryHits;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LibrarySearchTask extends DataTask {

  public final String query;

  /**
   * Starts as a failure value with code MISC, so a run that never stores a list still reports an
   * error.
   */
  public ApiResult result;

  public LibrarySearchTask(ApiResultCallback callback, String query) {
    super(LibrarySearchTask.class.getSimpleName(), 1, NetworkType2.WEB, callback);
    Intrinsics.checkNotNullParameter(query, "query");
    this.query = query;
    this.result = new ApiResult(ErrorCode.MISC, null, null, 6);
  }

  @Override
  public final ApiResult getResult() {
    return this.result;
  }

  @Override
  public final void setResult(ApiResult data) {
    Intrinsics.checkNotNullParameter(data, "<set-?>");
    this.result = data;
  }

  @Override
  public final Object accessWeb(AuthComponent component, InnerWebCallPerformer lease, kotlin.coroutines.Continuation continuation) {
    retrofit2.Call<LibraryHits> call = component.getCredentials().searchLibraries(this.query);
    Intrinsics.checkNotNullExpressionValue(call, "searchLibraries(...)");
    ApiResult response = lease.performCall(call);
    // A timeout replaces the result with a timeout error and stops with ERROR before any data is
    // read.
    if (response.responseCode == ResultStatus.TIMEOUT) {
      this.result = new ApiResult(new SocketTimeoutException(), null, null, ResultStatus.TIMEOUT, ErrorCode.TIMEOUT, 6);
      return TaskStatus.ERROR;
    }
    LibraryHits libraryHits = (LibraryHits) response.data;
    // When the response carries no data, result keeps its earlier value.
    if (libraryHits != null) {
      AppLog.logInfoWithTag("LIBRARY-DATA", "Raw data from library search:");
      Iterable rawHits = libraryHits.getHits();
      if (rawHits != null) {
        int index = 0;
        for (Object item : rawHits) {
          // Positions are 1-based, so three hits log as "1. name", "2. name" and "3. name".
          int position = index + 1;
          AppLog.logInfoWithTag("LIBRARY-DATA", position + ". " + ((LibraryHits.Hit) item).getLibraryName());
          index = position;
        }
      }

      Iterable hits = libraryHits.getHits();
      List sites = kotlin.collections.CollectionsKt.emptyList();
      if (hits != null) {
        // Presized to the hit count when the hits form a collection, and to 10 otherwise.
        ArrayList mappedSites = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(hits, 10));
        for (LibraryHits.Hit hit : (Iterable<LibraryHits.Hit>) hits) {
          Iterable branchNames = hit.getBranchNames();
          Collection branches;
          if (branchNames != null) {
            ArrayList branchList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(branchNames, 10));
            branches = branchList;
            for (String branchName : (Iterable<String>) branchNames) {
              // Each branch name becomes a Branch with id 0 and a null third value.
              branchList.add(new LibraryList.Branch(0, branchName, null));
            }
          } else {
            branches = kotlin.collections.CollectionsKt.emptyList();
          }
          ArrayList branchCopy = new ArrayList<>(branches);
          String libraryName = hit.getLibraryName();
          // Every site gets exactly one library with id 0, named after the hit's library name, or
          // an empty string when that name is null.
          ArrayList libraries = CollectionsKt.arrayListOf(new LibraryList.Library[] {
              new LibraryList.Library(0, libraryName == null ? "" : libraryName, branchCopy)});
          String partnerName;
          // A null partner name becomes an empty string; the other hit fields pass through
          // unchanged.
          LibraryList.Site site = new LibraryList.Site(hit.getSiteId(), hit.getSiteName(),
              (partnerName = hit.getPartnerName()) == null ? "" : partnerName, hit.getSiteBarcode(),
              hit.getSiteBarcodeHint(), hit.getSitePIN(), hit.getSitePINHint(), hit.getSiteHelpText(),
              hit.getSiteHelpUrl(), hit.getSiteJoinUrl(), hit.getSiteHelpEmail(),
              hit.getLoginStrategies(), libraries);
          mappedSites.add(site);
        }
        sites = mappedSites;
      }

      AppLog.logInfoWithTag("LIBRARY-DATA", "Parsed sites from library search:");
      int index = 0;
      for (Object item : sites) {
        int position = index + 1;
        LibraryList.Site site = (LibraryList.Site) item;
        AppLog.logInfoWithTag("LIBRARY-DATA", position + ". " + site.getSiteName() + " (" + site.getSiteId() + ")");
        index = position;
      }
      // The hasMore flag from the response goes into the list unchanged.
      this.result = new ApiResult(new LibraryList(sites, libraryHits.getHasMore()), null);
    }

    return chooseResult(TaskStatus.FINISH_EXECUTION, TaskStatus.ERROR);
  }
}
