/*
 * Touch listener tied to one ViewHolder and one listener. On each touch it reads the adapter
 * stored in the holder's item-view tag. It goes on only when the holder has a valid adapter
 * position and FastAdapter returns a non-null item for it. It then looks at the values of
 * adapter.f. The method returns false, so the touch is never consumed here.
 */
package com.mikepenz.fastadapter.utils;

import app.context.CommonUtils;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

import java.util.Iterator;

/**
 * An implementation of the {@link View.OnTouchListener} for a <code>ViewHolder</code>
 */
public final class e_2 implements View.OnTouchListener {
	
	public final RecyclerView.ViewHolder a_3;
	public final com.mikepenz.fastadapter.listeners.a_2 b;

	public e_2(RecyclerView.ViewHolder viewHolder, com.mikepenz.fastadapter.listeners.a_2 listener) {
		this.a_3 = viewHolder;
		this.b = listener;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// The tag is read from the holder's own itemView, not from v. A missing tag or a tag of
		// another type leaves adapter null, and the listener does nothing.
		Object tag = a_3.itemView.getTag(R.id.fastadapter_item_adapter);
		com.mikepenz.fastadapter.e_2 adapter = tag instanceof com.mikepenz.fastadapter.e_2 ? (com.mikepenz.fastadapter.e_2) tag : null;

		if (adapter != null) {
			int pos = a_3.getAdapterPosition();
			// getAdapterPosition returns NO_POSITION while the holder is unbound or its position
			// is pending a layout pass.
			if (pos != RecyclerView.NO_POSITION) {
				Object item = com.mikepenz.fastadapter.FastAdapter.getHolderAdapterItem(a_3);
				if (item != null) {
					com.mikepenz.fastadapter.d_2 touchHook = (com.mikepenz.fastadapter.d_2) b;

					Iterator hooksIterator = adapter.f.values().iterator();
					if (hooksIterator.hasNext()) {
						// any entry in the adapter's map ends the touch handling with an exception
						CommonUtils.requireNull(hooksIterator.next());
						throw null;
					}
				}
			}
		}
		// Returning false lets the view's other touch handling still run.
		return false;
	}
}
