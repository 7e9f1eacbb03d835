package com.caldetia.peko;

import com.typesafe.config.impl.f1_2;

import java.util.List;

/**
 * Signals that one or more permissions were denied.
 */
public final class PermissionsDenied extends PermissionsFailure {
  public PermissionsDenied(List deniedPermissions, int kind) {
    // Checked in a static helper because nothing may run before super(); the list is passed on as
    // is.
    super(checkDeniedPermissions(deniedPermissions));

  }

  private static  List checkDeniedPermissions(List deniedPermissions) {
    f1_2.p(deniedPermissions, "deniedPermissions");

    return deniedPermissions;
  }
}
