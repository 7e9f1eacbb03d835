package app.login5;

import app.result.ApiResult;

import retrofit2.h_2;

/**
 * Three entry points that each take a call and give back an ApiResult.
 */
public interface WebCallPerformer {
	public ApiResult performCall(h_2 call);
	
	public ApiResult performSecureCall(h_2 call);
	
	public ApiResult performPlainCall(h_2 call);

}
