package app.sync3

/**
 * A wish list page the repository fills (WishListFragment); the repository casts it back to the
 * fragment.
 */
interface LoanSpec
