package app.slider

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravato.BorrowBoxLibrary.R

/**
 * Slider row of one magazine issue: its cover inside a sized box and the issue line below.
 */
class SliderIssueHolder(val container: View) : RecyclerView.ViewHolder(container) {
    val issueText: TextView = container.findViewById(R.id.issueDateTxt)
    val boundingBox: LinearLayout = container.findViewById(R.id.imageViewBoundingBox)
    val coverImage: ImageView = container.findViewById(R.id.productItemImageView)
    val imageCallback = ImageLoadCallback(this, 2)
}
