/*
 * Concrete PermissionsFailure whose constructor null-checks the denied list through the Kotlin
 * intrinsic before the superclass stores it.
 */
package com.caldetia.peko;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Signals that one or more permissions were denied.
 */
public final class PermissionsDenied extends PermissionsFailure {
  public PermissionsDenied(List deniedPermissions, int kind) {
    super(checkDeniedPermissions(deniedPermissions));

  }

  /**
   * A static helper lets the null check run inside the super(...) argument, because Java requires
   * that call first; the list comes back unchanged.
   */
  private static  List checkDeniedPermissions(List deniedPermissions) {
    Intrinsics.checkNotNullParameter(deniedPermissions, "deniedPermissions");

    return deniedPermissions;
  }
}
