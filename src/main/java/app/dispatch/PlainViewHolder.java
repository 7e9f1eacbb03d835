/*
 * Minimal RecyclerView holder that wraps the given view and adds no state of its own.
 */
package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
   public PlainViewHolder(View view) {
      super(view);
   }
}
