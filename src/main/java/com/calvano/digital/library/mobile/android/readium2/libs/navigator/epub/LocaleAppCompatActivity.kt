package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub

/**
 * Base of the reader screens (EPUB and PDF). Its Hilt base holds the activity component manager
 * that the readers below share.
 */
abstract class LocaleAppCompatActivity : Hilt_LocaleAppCompatActivity()
