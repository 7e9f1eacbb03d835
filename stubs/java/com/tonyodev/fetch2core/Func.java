// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: a callback
// taking one result.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
