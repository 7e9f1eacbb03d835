/*
 * Concrete subclass of c_2 that forwards the mapper function to c_2's constructor and adds nothing
 * else.
 */
package com.mikepenz.fastadapter.adapters;

import kotlin.jvm.functions.Function1;

public final class a_2 extends c_2 {
  public a_2( Function1 mapper) {
    super(mapper);
  }
}
