/*
 * Holds a shared AtomicLong, starting at -2, as an f_2 implementation.
 */
package com.mikepenz.fastadapter.utils;

import com.mikepenz.fastadapter.f_2;

import java.util.concurrent.atomic.AtomicLong;

public final class a_2 implements f_2 {
    public final AtomicLong b = new AtomicLong(-2L);
}
