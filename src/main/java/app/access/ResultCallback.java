/*
 * Runnable that is given an ErrorCode in result before run is called.
 */
package app.access;

import app.analytics.ErrorCode;

public abstract class ResultCallback implements Runnable {

    public ErrorCode result;

}
