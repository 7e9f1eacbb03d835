package com.caldetia.peko;

import com.typesafe.config.impl.f1_2;

import java.util.Collection;

/**
 * Signals that permissions were granted.
 */
public final class PermissionsGranted extends PermissionState {
  public final Collection grantedPermissions;

  /**
   * Stored by reference, so later changes the caller makes to the collection show through here.
   */
  public PermissionsGranted(Collection grantedPermissions) {
    super();
    Collection checkedPermissions = checkGrantedPermissions(grantedPermissions);
    this.grantedPermissions = checkedPermissions;
  }

  private static  Collection checkGrantedPermissions(Collection grantedPermissions) {
    f1_2.p(grantedPermissions, "grantedPermissions");

    return grantedPermissions;
  }
}
