/*
 * Declares a final RequestDispatcher implementation with no members; PekoDefaults creates the
 * instance that PermissionRequester stores.
 */
package com.caldetia.peko;

public final class DefaultRequestDispatcher implements RequestDispatcher {

}
