/*
 * Captures one touch on an R2FXLLayout in several coordinate spaces, all computed in the
 * constructor. It stores the raw view point, the point mapped through touchMatrix and then
 * contentMatrix, the mapped point relative to the first child's top-left corner, and that offset
 * as a fraction of the child's size. It also records whether the raw point lies inside the
 * layout's draw rectangle.
 */
package app.reader.fxl;

import android.view.MotionEvent;
import android.view.View;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class TapInfo {
    public final float absX;
    public final float absY;
    public final boolean contentClicked;
    public final MotionEvent event;
    public final float mappedX;
    public final float mappedY;
    public final float percentX;
    public final float percentY;
    public final float relX;
    public final float relY;

    public TapInfo(R2FXLLayout r2FXLLayout, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(r2FXLLayout, "r2FXLLayout");
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        this.event = motionEvent;
        this.absX = motionEvent.getX();
        float y = motionEvent.getY();
        this.absY = y;
        // The layout's shared touchPoint array is used as scratch space. Each new TapInfo
        // overwrites it. The touch matrix is applied first and the content matrix second.
        float[] point = r2FXLLayout.touchPoint;
        point[0] = this.absX;
        point[1] = y;
        r2FXLLayout.touchMatrix.mapPoints(point);
        r2FXLLayout.contentMatrix.mapPoints(point);
        this.mappedX = point[0];
        this.mappedY = point[1];
        // The layout must have a child at index 0. For example, a relX of 150 on a child 300 wide
        // gives a percentX of 0.5. Float division means a zero width gives Infinity, or NaN when
        // relX is also 0.
        View child = r2FXLLayout.getChildAt(0);
        this.relX = point[0] - child.getLeft();
        this.relY = point[1] - child.getTop();
        this.percentX = this.relX / ((float) child.getWidth());
        this.percentY = this.relY / ((float) child.getHeight());
        // The hit test uses the raw absX and absY, not the mapped point.
        this.contentClicked = r2FXLLayout.getDrawRect().contains(this.absX, this.absY);
    }

    public final String toString() {
        // Locale.US keeps a dot as the decimal separator. Coordinates print with no decimals and
        // percentages with two.
        String str = String.format(Locale.US, "TapInfo[ absX:%.0f, absY:%.0f, relX:%.0f, relY:%.0f, percentX:%.2f, percentY:%.2f, contentClicked:%s ]", Arrays.copyOf(new Object[]{Float.valueOf(this.absX), Float.valueOf(this.absY), Float.valueOf(this.relX), Float.valueOf(this.relY), Float.valueOf(this.percentX), Float.valueOf(this.percentY), Boolean.valueOf(this.contentClicked)}, 7));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }
}
