package app.reader.toc

import android.widget.TextView

/**
 * Row tag of the search result list: keeps the row's text view so a recycled row is not looked up
 * again.
 */
class ViewHolder {
    private var text: TextView? = null

    fun setTextView(textView: TextView?) {
        text = textView
    }

    fun getTextView(): TextView? = text
}
