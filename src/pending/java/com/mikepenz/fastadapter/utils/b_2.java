package com.mikepenz.fastadapter.utils;

/**
 * Base class holding a reference to a {@link com.mikepenz.fastadapter.e_2}.
 */
public abstract class b_2 {
	/**
	 * Public and mutable. It stays null until a caller assigns it.
	 */
	public com.mikepenz.fastadapter.e_2 a;
}
