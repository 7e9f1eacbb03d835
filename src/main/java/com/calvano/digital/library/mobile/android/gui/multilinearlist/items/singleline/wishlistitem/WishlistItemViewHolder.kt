/*
 * Holds one wishlist row and shows its context menu from the cover image. The menu closes when a
 * PopupDismissEvent is posted on the default EventBus. Bus registration follows the optional
 * LifecycleOwner: the holder registers on resume and unregisters on pause. The attach listener
 * also drops the lifecycle observer and bus registration when the row leaves the window. popupMenu
 * keeps the last menu shown, so the dismiss handler can reach it. With a null owner, the holder
 * never registers and so never receives dismiss events.
 */
package com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.wishlistitem

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding
import app.product3.PopupDismissEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.startup2.ConnectivityChecker
import app.wishlist7.WishlistItemData

class WishlistItemViewHolder
    (
    val binding: ProductListBinding,
    owner: LifecycleOwner?
) : RecyclerView.ViewHolder(binding.rootView as ProductListItemView), DefaultLifecycleObserver {

    // Replaced on every showContextMenu call, so only the most recently shown menu can be
    // dismissed by an event.
    var popupMenu: PopupMenu? = null

    init {
        owner?.lifecycle?.addObserver(this)
        // A row only follows the owner while it is attached, so holders dropped by the list are
        // not kept by the lifecycle or the event bus.
        owner?.let { o ->
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // When the owner is already resumed, the lifecycle replays its events to the
                    // newly added observer, so onResume runs at once and the row registers on the
                    // bus on reattach.
                    o.lifecycle.addObserver(this@WishlistItemViewHolder)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    o.lifecycle.removeObserver(this@WishlistItemViewHolder)
                    // Removing the observer delivers no onPause, so the bus registration is
                    // dropped here as well. The guard keeps a detach before any resume from
                    // unregistering an unregistered subscriber.
                    if (EventBus.getDefault().isRegistered(this@WishlistItemViewHolder)) {
                        EventBus.getDefault().unregister(this@WishlistItemViewHolder)
                    }
                }
            })
        }
    }

    // from DefaultLifecycleObserver
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The guard matters because EventBus throws when the same subscriber is registered twice,
        // and onResume can run again after reattach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    // Builds a fresh menu anchored to the cover image on each call. The remove entry's title is
    // redrawn in the theme's warning colour, and item clicks go to the listener carried by the
    // row's data.
    fun showContextMenu(wishlistItemData: WishlistItemData) {
        val context = binding.coverImageView.context
        popupMenu = PopupMenu(context, binding.coverImageView)
        popupMenu!!.inflate(R.menu.wishlist_entry_menu)
        popupMenu!!.menu.findItem(R.id.menu_item_list_remove).isVisible = true
        val item = popupMenu!!.menu.findItem(R.id.menu_item_list_remove)
        context?.let {
            val text = context.getString(R.string.app_remove_title)
            val sb = SpannableString(text)
            // The span covers the whole title, from 0 to its length, so every character takes the
            // warning colour.
            sb.setSpan(
                ForegroundColorSpan(ConnectivityChecker.resolveColor(context, R.attr.app_warning_text)),
                0,
                sb.length,
                0
            )
            item.title = sb
        }
        popupMenu!!.setOnMenuItemClickListener(wishlistItemData.onContextMenuClickListener)
        popupMenu!!.show()
    }

    // MAIN_ORDERED delivers on the main thread through a queue, so the menu is touched only on the
    // UI thread, even when the event is posted from elsewhere.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDismissEvent(event: PopupDismissEvent) {
        // Null until a menu has been shown, in which case the event does nothing.
        popupMenu?.dismiss()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
