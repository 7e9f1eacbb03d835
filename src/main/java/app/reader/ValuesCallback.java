/*
 * Parses a JavaScript result string of "#"-separated numbers and pairs them by position with the
 * given items. It then resumes the waiting coroutine with a map from item to number. Items whose
 * number is missing or unparsable are left out.
 */
package app.reader;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class ValuesCallback implements ValueCallback<String> {

    public final kotlin.coroutines.Continuation continuation;
    public final List items;

    public ValuesCallback(List list, kotlin.coroutines.Continuation continuation) {
        this.items = list;
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(String object) {
        String str = object;
        // A null result throws here, before the continuation is resumed.
        java.util.Objects.requireNonNull(str);
        // One quote is stripped from each end only when both are present, so "\"12.5#x#3\""
        // becomes 12.5#x#3 and splits into three parts.
        Iterable parts = kotlin.text.StringsKt.split(kotlin.text.StringsKt.removeSurrounding(str, "\""), new String[]{"#"}, false, 0);
        List arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator listIterator = parts.iterator();
        while (listIterator.hasNext()) {
            Double doubleOrNull = kotlin.text.StringsKt.toDoubleOrNull((String) listIterator.next());
            // Unparsable parts, such as "x" above, become -1.0 so the filter below can drop them.
            arrayList.add(Double.valueOf(doubleOrNull != null ? doubleOrNull.doubleValue() : -1.0d));
        }
        // zip stops at the shorter list, so surplus items or surplus numbers are ignored.
        List pairs = kotlin.collections.CollectionsKt.zip(this.items, arrayList);
        List list = new ArrayList();
        Iterator listIterator2 = pairs.iterator();
        while (listIterator2.hasNext()) {
            Object next = listIterator2.next();
            // Skip entries whose value could not be parsed
            if (((Number) ((Pair) next).getSecond()).doubleValue() >= 0.0d) {
                list.add(next);
            }
        }
        // If an item appears twice, toMap keeps its last value.
        Map map = kotlin.collections.MapsKt.toMap(list);
        this.continuation.resumeWith(map);
    }
}
