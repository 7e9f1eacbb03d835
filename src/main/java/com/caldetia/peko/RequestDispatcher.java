/*
 * Interface with no methods; DefaultRequestDispatcher implements it, and PermissionRequester
 * stores one as its requestDispatcher.
 */
package com.caldetia.peko;

public interface RequestDispatcher {
}
