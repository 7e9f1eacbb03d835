/*
 * Creates one DefaultRequestDispatcher in the static initializer when the class loads;
 * PermissionRequester's constructor reads it from defaultDispatcher.
 */
package com.caldetia.peko;

public final class PekoDefaults {
  public static final DefaultRequestDispatcher defaultDispatcher;

  static {
    defaultDispatcher = new DefaultRequestDispatcher();
  }
}
