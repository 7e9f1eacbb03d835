/*
 * Filters the items of a c_2 adapter against a text constraint. On the first non-empty constraint
 * it copies the list b of a_3.c into this filter's b, and when d is set it returns only the copied
 * items that d accepts. An empty or null constraint returns that copy and clears b. publishResults
 * hands any non-null result list to a_3.b with false.
 */
package com.mikepenz.fastadapter.adapters;

import android.widget.Filter;

import com.mikepenz.fastadapter.e_2;
import com.mikepenz.fastadapter.g_2;
import com.typesafe.config.impl.f1_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import util.Casts;

public final class b_2 extends Filter {
  /**
   * Snapshot taken on the first non-empty filter; it is null while no filter is active, and a
   * later empty constraint returns it.
   */
  public ArrayList b;

  public final c_2 a_3;

  public CharSequence c;

  /**
   * Predicate given each item and the constraint; when it is null, a non-empty constraint returns
   * a_3.c's list unfiltered.
   */
  public Function2 d;

  public b_2(c_2 itemAdapter) {
    c_2 checkedAdapter = checkItemAdapter(itemAdapter);

    this.a_3 = checkedAdapter;
  }

  private static  c_2 checkItemAdapter(c_2 itemAdapter) {
    f1_2.p(itemAdapter, "itemAdapter");

    return itemAdapter;
  }

  @Override
  public final Filter.FilterResults performFiltering(CharSequence constraint) {
    final FilterResults results = new FilterResults();
    // With no snapshot and no constraint there is nothing to filter or restore, so the results
    // keep null values, which publishResults ignores.
    if (this.b == null) {
      if (constraint == null || constraint.length() == 0) {
        return results;
      }
    }

    e_2 fastAdapter = this.a_3.a_3;
    if (fastAdapter != null) {
      Collection extensions = fastAdapter.f.values();
      f1_2.n(extensions, "extensionsCache.values");

      Iterator extensionIterator = ((Iterable)extensions).iterator();
      if (extensionIterator.hasNext()) {
        Casts.failCast(extensionIterator.next());
        throw null;
      }
    }

    this.c = constraint;
    ArrayList filteredList = this.b;
    com.mikepenz.fastadapter.utils.b_2 itemList = this.a_3.c;
    if (filteredList == null) {
      filteredList = new ArrayList(((com.mikepenz.fastadapter.utils.c_2)itemList).b);
      this.b = filteredList;
    }

    if (constraint != null) {
      if (constraint.length() != 0) {
        Function2 predicate = this.d;
        List list;
        if (predicate != null) {
          ArrayList matches = new ArrayList();
          list = matches;
          Iterator itemIterator = filteredList.iterator();

          while(itemIterator.hasNext()) {
            Object item = itemIterator.next();
            // A null Boolean returned from d would fail unboxing with NullPointerException.
            if ((Boolean)predicate.invoke((g_2)item, constraint)) {
              matches.add(item);
            }
          }
        } else {
          // Without a predicate, the result is the live list of a_3.c, not the snapshot in b.
          list = ((com.mikepenz.fastadapter.utils.c_2)itemList).b;
        }

        results.values = list;
        results.count = list.size();
        return results;
      }
    }

    // Example: the filter "ab" snapshots [p, q, r] and yields [p, r]; a later empty filter finds b
    // set, returns [p, q, r] and clears b.
    List allItems = filteredList;
    results.values = allItems;
    results.count = filteredList.size();
    this.b = null;
    return results;
  }

  @Override
  public final void publishResults(CharSequence constraint, FilterResults results) {
    f1_2.p(results, "results");

    // Null values, as from the early return, leave the adapter untouched.
    if (results.values != null) {
      List list = (List)results.values;

      this.a_3.b(list, false);
    }
  }
}
