/*
 * Publishes and updates launcher shortcuts for products, running the work on the Default
 * dispatcher. publishDynamicShortcuts and updateShortcut return at once below API 25 (Android
 * 7.1). Otherwise they hand this publisher to ClearAppShortcuts or UpdateLatestShortcut, while
 * buildProductShortcut assembles one ShortcutInfo per product.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import androidx.core.content.ContextCompat

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.startup.StartUpActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShortcutPublisher constructor(val context: Context) {
    suspend fun publishDynamicShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return

        withContext(Dispatchers.Default) {
            ClearAppShortcuts(this@ShortcutPublisher)()
        }
    }

    private suspend fun loadIcon(p: ProductShort_OLD): Icon {
        return withContext(Dispatchers.Default){
            ProductIconLoader(p,this@ShortcutPublisher)()
            }
    }


    suspend fun buildProductShortcut(p: ProductShort_OLD): ShortcutInfo {
        // The id joins the SelleVex name and product id with two underscores, so a Book with id 42
        // gets Book__42.
        val builder = ShortcutInfo.Builder(context, "${p.selleVex.name}__${p.id}")
        ShortcutHelper.applyShortLabel(builder, p.title)
        ShortcutHelper.applyLongLabel(builder, p.title)
        val pic: Icon = loadIcon(p)
        builder.setIcon(pic)
        // Audiobooks get rank 1, books and magazines are marked long-lived, and any other type
        // keeps the builder defaults.
        when(p.selleVex) {
            SelleVex.Audiobook -> builder.setRank(1)
            SelleVex.Book -> builder.setLongLived(true)
            SelleVex.Magazine -> builder.setLongLived(true)
            else -> {}
        }

        val intent = Intent(context, StartUpActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // CLEAR_TOP with SINGLE_TOP reuses an existing StartUpActivity at the top of the stack
        // instead of starting a new copy.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        // The product id travels to StartUpActivity in the show_product_shortcut extra.
        intent.putExtra("show_product_shortcut", p.id)

        builder.setIntent(intent)
        return builder.build()
    }


    suspend fun updateShortcut(p: ProductShort_OLD) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return

        withContext(Dispatchers.Default) {
            UpdateLatestShortcut(this@ShortcutPublisher, p)()
        }
    }

    /**
     * Returns null when the system service is unavailable.
     */
    fun getShortcutManager(): ShortcutManager? {
        return ContextCompat.getSystemService(context, ShortcutManager::class.java)
    }
}
