/*
 * Defines string key constants, each built at runtime from this object's simple name plus a fixed
 * suffix. FILE_PATH_EXTRA, for example, is "ExtraKeys.EXTRA_FILE_PATH".
 */
package app.extras

object ExtraKeys {
    /**
     * Each value is computed once, when the object is first initialised.
     */
    val ENCRYPTION_KEY_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_ENCRYPTION_KEY"

    val ENCRYPTION_IV_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_ENCRYPTION_IV"

    val PRODUCT_ID_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_PRODUCT_ID"

    val LOAN_ID_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_LOAN_ID"

    val FILE_ID_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_FILE_ID"

    val FILE_PATH_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_FILE_PATH"

    val DOWNLOAD_STATUS_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_DOWNLOAD_STATUS"

    val DURATION_EXTRA = "${ExtraKeys::class.simpleName}.EXTRA_DURATION"
}
