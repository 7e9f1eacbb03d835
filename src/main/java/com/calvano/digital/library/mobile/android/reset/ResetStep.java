/*
 * Base class for reset steps that run as AsyncTasks. When a step finishes, its stored continuation
 * is resumed with true whatever the step returned.
 */
package com.calvano.digital.library.mobile.android.reset;

import android.os.AsyncTask;

import app.startup2.StateHolder;

public abstract class ResetStep extends AsyncTask {
    /**
     * This must be set before the task finishes, because onPostExecute dereferences it.
     */
    public StateHolder continuation = null;

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        StateHolder stateHolder = this.continuation;
        Boolean resumeValue = Boolean.TRUE;
        stateHolder.delegate.resumeWith(resumeValue);
    }

    public abstract String getMessage();
}
