package app.wishlist

/**
 * The wishlist size as sent with the IWISHLIST_BUCKET event: exact up to 10, then the lower step of
 * 10 up to 100, then "100+". The exact size goes with the event as COUNT.
 */
internal fun bucketFor(count: Int): String = when {
    count <= 10 -> count.toString()
    count < 100 -> (count - count % 10).toString()
    else -> "100+"
}
