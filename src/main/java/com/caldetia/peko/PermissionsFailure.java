/*
 * Abstract PermissionState that stores a denied collection, set once by the constructor;
 * PermissionsDenied null-checks the list before passing it in.
 */
package com.caldetia.peko;

import java.util.Collection;
import java.util.List;

public abstract class PermissionsFailure extends PermissionState {
  /**
   * Typed as the wider Collection, so readers must cast before indexing into it.
   */
  public final Collection deniedPermissions;

  public PermissionsFailure(List deniedPermissions) {
    super();
    this.deniedPermissions = deniedPermissions;

  }
}
