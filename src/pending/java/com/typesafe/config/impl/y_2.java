/*
 * Keeps its own copy of a list and reports the concatenation of every element's b() collection, in
 * list order.
 */
package com.typesafe.config.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class y_2 extends b_2 {

    public final ArrayList a;

    public y_2(List list) {
        this.a = new ArrayList(list);
    }

    @Override
    public final Collection b() {
        ArrayList flattened = new ArrayList();
        // Each element must be an a_2, or the loop's cast fails.
        for (a_2 v : (ArrayList<a_2>) a) flattened.addAll(v.b());
        return flattened;
    }
}
