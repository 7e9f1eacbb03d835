package app.reader;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import com.typesafe.config.impl.f1_2;

/**
 * Parses a script result of values separated by '#', pairs them by position with items, and
 * resumes the coroutine with the resulting map.
 */
public final class ValuesCallback implements ValueCallback {

    public final kotlin.coroutines.Continuation continuation;
    public final List items;

    public ValuesCallback(List list, kotlin.coroutines.n_2 continuation) {
        this.items = list;
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object object) {
        String str = (String) object;
        f1_2.l(str);
        Iterable parts = kotlin.text.q_2.j1(kotlin.text.q_2.a1(str), new String[]{"#"}, 0, 6);
        List arrayList = new ArrayList(kotlin.collections.w_2.a1(parts, 10));
        Iterator listIterator = parts.iterator();
        while (listIterator.hasNext()) {
            Double doubleOrNull = kotlin.text.o_2.v0((String) listIterator.next());
            // A value that fails to parse becomes -1.0 so the filter below removes it. Real
            // negative values are removed the same way.
            arrayList.add(Double.valueOf(doubleOrNull != null ? doubleOrNull.doubleValue() : -1.0d));
        }
        List pairs = kotlin.collections.z_2.l2(this.items, arrayList);
        List list = new ArrayList();
        Iterator listIterator2 = pairs.iterator();
        while (listIterator2.hasNext()) {
            Object next = listIterator2.next();
            // Skip entries whose value could not be parsed
            if (((Number) ((Pair) next).b).doubleValue() >= 0.0d) {
                list.add(next);
            }
        }
        Map map = kotlin.collections.k0_2.j0(list);
        this.continuation.resumeWith(map);
    }
}
