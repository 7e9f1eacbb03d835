/*
 * Contract for executing a Retrofit Call and wrapping its outcome in an ApiResult, with secure and
 * plain variants beside the general one.
 */
package app.login5;

import app.result.ApiResult;

import retrofit2.Call;

public interface WebCallPerformer {
	public ApiResult performCall(Call call);
	
	public ApiResult performSecureCall(Call call);
	
	public ApiResult performPlainCall(Call call);

}
