/*
 * Fetches a single library site by its id through the web call performer and stores it as the
 * task's result. Until a site arrives, the result is a NOT_FOUND error built in the constructor.
 * setResult and getResult read and write that same field, so an outside write before accessWeb
 * runs is overwritten only if a site comes back.
 */
package app.task3;

import app.analytics.ErrorCode;
import app.login5.AuthComponent;
import app.result.ApiResult;
import app.startup2.LibrarySiteCallback;

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;

import retrofit2.Call;

public final class GetLibrariesTask extends DataTask {
    public final String siteId;
    public ApiResult result;

    @Override
    public final Object accessWeb(AuthComponent authComponent, InnerWebCallPerformer webCallPerformer, kotlin.coroutines.Continuation continuation) {
        final Call<LibraryList.Site> call = authComponent.getCredentials().getLibrary(siteId);

        final LibraryList.Site site = (LibraryList.Site) webCallPerformer.performCall(call).data;

        // A null site, such as a failed call, leaves result as it was, which by default is the
        // NOT_FOUND error from the constructor.
        if(site != null) {
            result = new ApiResult(site, null);
        }

        return chooseResult(TaskStatus.FINISH_EXECUTION, TaskStatus.ERROR);
    }

    public GetLibrariesTask(LibrarySiteCallback callback, String siteId) {
        super("GetLibrariesKrakenTask", 1, NetworkType2.WEB, callback);

        this.siteId = siteId;
        this.result = new ApiResult(ErrorCode.NOT_FOUND, null, null, 6);
    }

    @Override
    public final ApiResult getResult() {
        return result;
    }

    @Override
    public final void setResult(ApiResult result) {
        this.result = result;
    }
}
