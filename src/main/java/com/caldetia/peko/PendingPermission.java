/*
 * Creates a PermissionState once, in the static initializer, and publishes it as PENDING for all
 * readers.
 */
package com.caldetia.peko;

public final class PendingPermission extends PermissionState {
  public static final PendingPermission PENDING;

  static {
    PendingPermission instance = new PendingPermission();
    PENDING = instance;
  }
}
