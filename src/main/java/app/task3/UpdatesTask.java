/*
 * Fetches the list of updatable login information when the device is online and stores the
 * response as result. An offline run ends with FINISH_EXECUTION and a false "Not connected" result
 * rather than with ERROR.
 */
package app.task3;

import app.analytics.NetworkUtils;
import app.login5.AuthComponent;
import app.result.ApiResult;
import app.startup2.ConnectivityChecker;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.analytics.ErrorCode;

public final class UpdatesTask extends DataTask {
   /**
    * Starts as a MISC failure, so a task that never completes the call reports an error.
    */
   public ApiResult result = new ApiResult(ErrorCode.MISC, null, null, 6);

   public UpdatesTask(TaskObserver taskCallback) {
      super("GetUpdatesKrakenTask", 1, NetworkType2.WEB, taskCallback);
      this.setMaxFailures(0);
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
   public final Object accessWeb(AuthComponent authToken, InnerWebCallPerformer web, kotlin.coroutines.Continuation continuation) {
      boolean connectionVerified = NetworkUtils.connectionVerified;
      if (!ConnectivityChecker.isOnline()) {
         this.result = new ApiResult(false, "Not connected");
         return TaskStatus.FINISH_EXECUTION;
      } else {
         retrofit2.Call<List<LoginInformation.Updatable>> call = authToken.getCredentials().getUpdates();
         Intrinsics.checkNotNullExpressionValue(call, "getUpdates(...)");
         this.setResult(web.performCall(call));
         // A response whose ok flag is false makes the step return ERROR; the response is stored
         // either way, so callers can read the failure.
         return this.result.ok ? TaskStatus.FINISH_EXECUTION : TaskStatus.ERROR;
      }
   }
}
