package android.support.wearable.complications;

import java.util.Collection;
import java.util.List;

import app.access.CacheResult;

/** Readable form of m_2: fresh and outdated entities of a query for the given ids. */
public final class CacheResultBuilder {
    private final m_2 builder;
    public List fresh;
    public List outdated;

    public CacheResultBuilder(Collection ids) {
        this.builder = new m_2(ids);
    }

    public void markDenied() {
        builder.g();
    }

    public CacheResult build() {
        builder.d = fresh;
        builder.c = outdated;
        return builder.f();
    }
}
