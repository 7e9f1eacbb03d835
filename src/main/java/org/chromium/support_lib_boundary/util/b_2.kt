package org.chromium.support_lib_boundary.util

/** Base of the app's error codes (UserInput, UnknownError). */
abstract class b_2
