/*
 * Bridges task-observer callbacks to a suspended coroutine, resuming the held continuation at most
 * once. The shared completed flag means the first reacting callback wins and all later ones are
 * ignored. In mode 0 the target is a CustomizationRepository: it gets a OneShotValue posted to its
 * live data, false with a failure result or true with Boolean.TRUE. In mode 1 the target is a
 * LoginRepository: a result error resumes with a failure, while success hands the continuation to
 * a RegisterUserContinuation coroutine.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.log.AppLog;
import app.network.HttpResponseException;
import app.once.OneShotValue;
import app.result.ApiResult;
import app.result.ResultStatus;
import app.startup2.LoginRepository;
import app.startup2.RegisterUserContinuation;
import app.task3.BaseTask;
import app.task3.TaskObserver;




public final class TaskCompletionCallback extends TaskObserver {
	/**
	 * Mode and target must match: mode 0 casts the target to CustomizationRepository and mode 1 to
	 * LoginRepository, so a mismatched pair throws ClassCastException when a callback reacts.
	 */
	public TaskCompletionCallback(final Object target, final CancellableContinuation continuation, int mode) {
		super();
		this.mode = mode;
		this.target = target;
		this.continuation = continuation;
	}

	@Override
	public final void onTaskQueued(final BaseTask task) {
		switch (mode) {
			case 0:
				if (!this.completed) {
					this.completed = true;
					((CustomizationRepository) this.target).getLiveData().postValue(new OneShotValue(false));
					final Exception e = task.getResult().exception;
					// When the task result carries no exception, the failure is an
					// IllegalStateException built from its errorText.
					final Object result = ResultKt.createFailure(e == null ? new IllegalStateException(task.getResult().errorText) : e);
					this.continuation.resumeWith(result);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onTaskResult(final ApiResult updateUserResult) {
		switch (mode) {
			case 1:
				if (!completed) {
					this.completed = true;
					// A BAD_REQUEST response wraps the whole ApiResult in an
					// HttpResponseException. Any other code uses the result's exception, or falls
					// back to an IllegalStateException with errorText.
					if (updateUserResult.responseCode == ResultStatus.BAD_REQUEST) {
						Continuation newUserContinuation = continuation;
						Object failure = ResultKt.createFailure(new HttpResponseException(updateUserResult));
						newUserContinuation.resumeWith(failure);
					} else {
						Exception e = updateUserResult.exception;
						Object failure = ResultKt.createFailure(e == null ? new IllegalStateException(updateUserResult.errorText) : e);
						Continuation newUserContinuation = continuation;
						newUserContinuation.resumeWith(failure);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onTaskStarted(final BaseTask task) {
		switch (mode) {
			case 0:
				if (!this.completed) {
					this.completed = true;
					((CustomizationRepository) this.target).getLiveData().postValue(new OneShotValue(false));
					final Exception e = task.getResult().exception;
					final Object failure = ResultKt.createFailure(e == null ? new IllegalStateException(task.getResult().errorText) : e);
					this.continuation.resumeWith(failure);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onTaskCompleted(final ApiResult taskResult) {
		switch (mode) {
			case 1:
				if (!this.completed) {
					this.completed = true;
					AppLog.logInfo("UpdateUserDetails succeeded");
					// The continuation is not resumed here. It is passed, with the LoginRepository
					// target, to a RegisterUserContinuation launched on a fresh IO-dispatched
					// scope. Because completed is already true, a later onTaskResult is ignored.
					BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterUserContinuation((LoginRepository) target, continuation, null));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onTaskInterrupted(final BaseTask task) {
		switch (mode) {
			case 0:
				if (!this.completed) {
					this.completed = true;
					((CustomizationRepository) this.target).getLiveData().postValue(new OneShotValue(true));
					continuation.resumeWith(Boolean.TRUE);
				}
				break;
			default:
				break;
		}
	}

	public final CancellableContinuation continuation;
	// Selects which callbacks react: 0 for task callbacks, 1 for result callbacks.
	public final int mode;
	public final Object target;

	// Ensures the continuation is resumed only once.
	public boolean completed = false;

}
