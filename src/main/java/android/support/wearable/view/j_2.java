package android.support.wearable.view;

/**
 * A holder of up to three values that the app uses in several roles. As an activity starter
 * (j_2(activity, fragment, kind)) b is the activity and c the fragment that start a screen, either
 * may be null, and d an optional context. As an entity request (j_2(client, type, query)) d is the
 * client, b the entity class and c the paged query. Loaders also fill b, c and d with their partial
 * results (a product, then its authors and narrators).
 */
public final class j_2 {
    /** What the holder was built for: the starter's caller kind, or -1 for an entity request. */
    public final int a;
    public Object b;
    public Object c;
    public Object d;

    public j_2() {
        this.a = 0;
    }

    public j_2(Object activity, Object fragment, int kind) {
        this.a = kind;
        this.b = activity;
        this.c = fragment;
    }

    public j_2(Object client, Class<?> type, Object query) {
        this.a = -1;
        this.d = client;
        this.b = type;
        this.c = query;
    }
}
