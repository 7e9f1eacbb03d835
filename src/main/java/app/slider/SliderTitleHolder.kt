package app.slider

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravato.BorrowBoxLibrary.R

/**
 * Slider row of a magazine: its cover inside a sized box and its title below.
 */
class SliderTitleHolder(val container: View) : RecyclerView.ViewHolder(container) {
    val titleText: TextView = container.findViewById(R.id.titleTxt)
    val boundingBox: LinearLayout = container.findViewById(R.id.imageViewBoundingBox)
    val coverImage: ImageView = container.findViewById(R.id.productItemImageView)
    val imageCallback = ImageLoadCallback(this, 1)
}
