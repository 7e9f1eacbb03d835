/*
 * Runnable that is given a CacheResult and an error callback before it runs.
 */
package app.access;

public abstract class CacheCallback implements Runnable {

    public CacheResult result;

    public ResultCallback callback;
}
