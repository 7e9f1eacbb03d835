/*
 * Abstract, memberless base for permission outcomes; PendingPermission, PermissionsGranted and
 * PermissionsFailure extend it.
 */
package com.caldetia.peko;

public abstract class PermissionState {
}
