/*
 * Opens a magazine issue from its cover. On API level 25 and above it first updates a shortcut for
 * the product, then asks AppContextUtils.startReader to open the loan. It finishes the activity
 * when that succeeds and resets the cover to its default face when it fails.
 */
package app.magazine

import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.geofence.AppContextUtils
import app.shortcuts.ShortcutPublisher
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

suspend fun openMagazineCoroutine(
	activity: FragmentActivity, product: ProductShort_OLD, intent: Intent, loaner: PrintMedia, fragment: EMagazineCoverFragment
) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
		ShortcutPublisher(activity).updateShortcut(product)
	}
	if (AppContextUtils.startReader(activity, intent, loaner.loanId, ProductShort_OLD.SelleVex.MagazineIssue)) {
		activity.finish()
	} else {
		fragment.showDefault()
	}
}
