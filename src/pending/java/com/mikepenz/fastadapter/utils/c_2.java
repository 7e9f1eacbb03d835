package com.mikepenz.fastadapter.utils;

import java.util.List;

/**
 * Holds a list.
 */
public final class c_2 extends b_2 {
	/**
	 * Raw list with no checked element type. It is null until assigned.
	 */
	public List b;
}
