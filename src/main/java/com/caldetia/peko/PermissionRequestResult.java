/*
 * Pairs a raw granted list and a raw denied list in final fields, stored as given with no copying
 * or null check; PermissionRequester reads denied.
 */
package com.caldetia.peko;

import java.util.List;

public final class PermissionRequestResult {
  public final List granted;

  public final List denied;

  public PermissionRequestResult(List granted, List denied) {
    this.granted = granted;
    this.denied = denied;
  }
}
