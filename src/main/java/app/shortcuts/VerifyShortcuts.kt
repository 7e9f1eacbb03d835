package app.shortcuts

import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

/***
 * Remove invalid shortcut
 */

class VerifyShortcuts(
    private val products: List<LoanInfo>,
    private val repository: ShortcutPublisher
) {

    private val shortcutManager = repository.getShortcutManager()
    suspend operator fun invoke() {

        // With an empty loan list, every shortcut except search is disabled.
        val products = products.map { it.productId }

        val shortcutsList = shortcutManager ?: return
        AppLog.logInfoWithTag("AppShortcuts","Verifying all existing shortcuts")
        val idsToDisable = arrayListOf<String>()
        val idsToEnable = arrayListOf<String>()

        //Maybe also verify if the enabled ones are here?
        val pinnedShortcuts = shortcutsList.pinnedShortcuts
        val shortCuts =  shortcutsList.dynamicShortcuts + pinnedShortcuts
        shortCuts.forEach {
            // A shortcut counts as a current loan when its id ("<format>__<product id>") ends with a
            // loan's product id.
            val isProductCurrentLoan = products.any { currentLoanId ->  it.id.endsWith("__$currentLoanId")  }
            val isSearchShortcut = it.id == "search_shortcut"
            // The search shortcut is never disabled or enabled here.
            if(!isSearchShortcut && !isProductCurrentLoan){
               idsToDisable.add(it.id)
            } else if (isProductCurrentLoan){
                idsToEnable.add(it.id)
            }
        }

        shortcutsList.disableShortcuts(idsToDisable)
        // Disabling covers pinned shortcuts. Removing drops the dynamic copies.
        shortcutsList.removeDynamicShortcuts(idsToDisable)
        // Re-enables shortcuts whose products are on loan again.
        shortcutsList.enableShortcuts(idsToEnable)


    }
}
