/*
 * Collects lists from a flow for LibsSupportFragment. Each emitted List is mapped element by
 * element through the adapter's d function, null results are dropped, and the items that remain go
 * to adapter.b with true.
 */
package com.mikepenz.aboutlibraries.ui;

import com.mikepenz.fastadapter.adapters.c_2;
import com.mikepenz.fastadapter.g_2;
import com.typesafe.config.impl.f1_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class b_2 implements FlowCollector {
  public final LibsSupportFragment a;

  @Override
  public final Object emit( Object value, Continuation continuation) {
    // An unchecked cast, so an emitted value that is not a List fails here with
    // ClassCastException.
    List items = (List) value;
    c_2 adapter = this.a.a;
    f1_2.p(items, "items");

    Collection mapped = new ArrayList();

    Iterator iterator = items.iterator();

    g_2 item;
    // Order is kept: for [x, y, z] where d returns null for y, mapped becomes [d(x), d(z)].
    while(iterator.hasNext()) {
      Object element = iterator.next();
      item = (g_2) adapter.d.invoke(element);
      if (item != null) {
        mapped.add(item);
      }
    }

    adapter.b((List) mapped, true);
    return Unit.INSTANCE;
  }

  public b_2(LibsSupportFragment fragment) {
    this.a = fragment;
  }
}
