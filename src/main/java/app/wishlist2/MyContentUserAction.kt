/*
 * Fetches login details through the fragment's user repository; the cast throws unless it is a
 * LoginRepository.
 */
package app.wishlist2

import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment

class MyContentUserAction(
    val fragment: MyContentFragment,
) {
    suspend operator fun invoke(): Unit {
        (fragment.userRepository as LoginRepository).fetchLoginDetails()
    }
}
