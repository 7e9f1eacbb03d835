/*
 * Callback interface with the single method finish(); PermissionRequester keeps one in its
 * callback field, which its constructor leaves unset.
 */
package com.caldetia.peko;

public interface PermissionHost {
  void finish();
}
