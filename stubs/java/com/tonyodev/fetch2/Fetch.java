// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: queues and runs
// downloads over HTTP and reports their events to the listeners.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

import java.util.List;

public interface Fetch {
    boolean isClosed();

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch remove(int id);

    Fetch remove(int id, Func<Download> func, Func<Error> func2);

    Fetch removeAll();

    Fetch cancelAll();

    Fetch cancelAll(Func<List<Download>> func, Func<Error> func2);

    Fetch cancelGroup(int id, Func<List<Download>> func, Func<Error> func2);

    void close();

    final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return new FetchImpl(fetchConfiguration);
        }
    }
}
