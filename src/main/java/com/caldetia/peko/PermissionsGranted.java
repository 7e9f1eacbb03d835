/*
 * PermissionState carrying the granted collection, which the constructor passes through the Kotlin
 * null check before assigning the final field.
 */
package com.caldetia.peko;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

/**
 * Signals that permissions were granted.
 */
public final class PermissionsGranted extends PermissionState {
  public final Collection grantedPermissions;

  public PermissionsGranted(Collection grantedPermissions) {
    super();
    Collection checkedPermissions = checkGrantedPermissions(grantedPermissions);
    this.grantedPermissions = checkedPermissions;
  }

  /**
   * Returns its argument unchanged; it exists only for the null check, which fails on a null
   * argument, so the field is never assigned null.
   */
  private static  Collection checkGrantedPermissions(Collection grantedPermissions) {
    Intrinsics.checkNotNullParameter(grantedPermissions, "grantedPermissions");

    return grantedPermissions;
  }
}
