/*
 * Zooms and pans the first child of a fixed-layout page by drawing it through two matrices and
 * feeding touches back through their inverses. A pinch or double tap changes scaleMatrix through
 * scaleTo, a drag or fling changes translateMatrix through moveTo, and each change goes through
 * updateMatrices so the inverse matrices and drawRect stay in step. computeTranslation runs after
 * a zoom ends so the page stays on screen. ZoomAnimator and FlingAnimator run the animated
 * changes; cancelAnimations stops both before a new gesture takes over.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.reader.fxl.FlingAnimator;
import app.reader.fxl.LayoutBoundsListener;
import app.reader.fxl.LayoutStateNotifier;
import app.reader.fxl.ZoomAnimator;

import java.util.ArrayList;

/**
 * Holds the page(s) of a fixed-layout spread and lets the reader zoom them (pinch, double tap) and
 * pan the zoomed page. The child is drawn through scaleMatrix (zoom around the pivot) and then
 * translateMatrix (the pan position); touches are mapped back through the inverse matrices.
 */
public class R2FXLLayout extends FrameLayout {

    /**
     * The page fragments told when a zoom or a pan starts and ends.
     */
    public ArrayList listeners;

    /**
     * scaleNotifier follows a pinch: begin in onScaleBegin, a notify for each onScale step, then
     * end in onScaleEnd; panNotifier brackets each drag step and each fling.
     */
    public final LayoutStateNotifier scaleNotifier = new LayoutStateNotifier(this);
    public final LayoutStateNotifier panNotifier = new LayoutStateNotifier(this);

    /**
     * The running animators; each new zoom or fling replaces the field after cancelAnimations has
     * stopped the previous one.
     */
    public ZoomAnimator zoomAnimator;
    public FlingAnimator flingAnimator;

    public final Matrix scaleMatrix = new Matrix();
    public final Matrix translateMatrix = new Matrix();
    /**
     * Inverse of translateMatrix: screen points to the zoomed page.
     */
    public final Matrix touchMatrix = new Matrix();
    /**
     * Inverse of scaleMatrix: zoomed page points to page points.
     */
    public final Matrix contentMatrix = new Matrix();
    /**
     * Reused for each touch so mapping a point allocates nothing.
     */
    public final float[] touchPoint = new float[2];
    private final float[] matrixValues = new float[9];

    /**
     * The focus of the last scaleTo; pinch steps and double taps zoom around it, not around the
     * detector's focus.
     */
    public float pivotX;
    public float pivotY;

    public Interpolator zoomInterpolator = new DecelerateInterpolator();

    private final RectF drawRect = new RectF();
    private final RectF viewPortRect = new RectF();

    /**
     * Scale limits and the double-tap animation length; every pinch step and zoomTo is clamped
     * into minScale..maxScale.
     */
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private int zoomDuration = 250;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public R2FXLLayout(Context context) {
        this(context, null);
    }

    public R2FXLLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutBoundsListener(this));
    }

    /**
     * scaleTo always gives both axes the same factor, so the X scale stands for both.
     */
    public float getScale() {
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The pan position is the negated translation: posX 100 means the page is drawn shifted 100 px
     * left.
     */
    public float getPosX() {
        translateMatrix.getValues(matrixValues);
        return -matrixValues[Matrix.MTRANS_X];
    }

    public float getPosY() {
        translateMatrix.getValues(matrixValues);
        return -matrixValues[Matrix.MTRANS_Y];
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public int getZoomDuration() {
        return zoomDuration;
    }

    /**
     * The screen rectangle the child is drawn in at the current zoom and pan.
     */
    public RectF getDrawRect() {
        return drawRect;
    }

    /**
     * Recomputes the inverse matrices and the drawn rectangle after either matrix changed.
     */
    public void updateMatrices() {
        scaleMatrix.invert(contentMatrix);
        translateMatrix.invert(touchMatrix);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            drawRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        } else {
            drawRect.set(0, 0, getWidth(), getHeight());
        }
        // Scale first, then translate, the same order dispatchDraw applies them in.
        scaleMatrix.mapRect(drawRect);
        translateMatrix.mapRect(drawRect);
        viewPortRect.set(0, 0, getWidth(), getHeight());
    }

    /**
     * The pan position that keeps the zoomed page on screen: centred along an axis where it is
     * smaller than the view, otherwise held so no empty space shows past its edges.
     */
    public static PointF computeTranslation(R2FXLLayout layout) {
        RectF page = new RectF();
        View child = layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
        if (child != null) {
            page.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        } else {
            page.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        layout.scaleMatrix.mapRect(page);
        // Only the scale is applied here, so the result is an absolute pan position that moveTo
        // can use directly.
        return new PointF(
                clampAxis(page.left, page.right, layout.getWidth(), layout.getPosX()),
                clampAxis(page.top, page.bottom, layout.getHeight(), layout.getPosY()));
    }

    private static float clampAxis(float start, float end, float viewSize, float position) {
        float size = end - start;
        if (size <= viewSize) {
            // The page fits along this axis, so it is centred: a page spanning 0..300 in a 400 px
            // view gives -50, which moves it right by 50 to span 50..350.
            return start - (viewSize - size) / 2f;
        }
        // The page is larger than the view, so the position is held between its two edges: a page
        // spanning -100..700 in a 400 px view gives a position from -100 (left edge at 0) to 300
        // (right edge at 400).
        return Math.max(start, Math.min(position, end - viewSize));
    }

    public void moveTo(float posX, float posY) {
        translateMatrix.setTranslate(-posX, -posY);
        updateMatrices();
        invalidate();
    }

    /**
     * Pans by the given distance. With clamp set the page stays on screen; returns true when the
     * clamp stopped the move short.
     */
    public boolean moveBy(float dx, float dy, boolean clamp) {
        float targetX = getPosX() + dx;
        float targetY = getPosY() + dy;
        if (!clamp) {
            moveTo(targetX, targetY);
            return false;
        }
        // computeTranslation reads the current position, so the unclamped move has to be applied
        // first for the comparison to see the target.
        moveTo(targetX, targetY);
        PointF bounded = computeTranslation(this);
        // Exact float comparison; any difference from the target counts as hitting an edge.
        boolean clamped = bounded.x != targetX || bounded.y != targetY;
        if (clamped) {
            moveTo(bounded.x, bounded.y);
        }
        return clamped;
    }

    public void scaleTo(float scale, float focusX, float focusY) {
        pivotX = focusX;
        pivotY = focusY;
        // setScale with a pivot replaces the whole scale, so each call sets an absolute zoom
        // rather than adding to the previous one.
        scaleMatrix.setScale(scale, scale, focusX, focusY);
        updateMatrices();
        invalidate();
    }

    /**
     * Sets the zoom at once, around the centre of the view, and brings the page back on screen.
     */
    public void zoomTo(float scale) {
        cancelAnimations();
        float clamped = Math.max(minScale, Math.min(maxScale, scale));
        scaleTo(clamped, getWidth() / 2f, getHeight() / 2f);
        PointF translation = computeTranslation(this);
        moveTo(translation.x, translation.y);
    }

    private void animateZoom(float targetScale, float focusX, float focusY) {
        cancelAnimations();
        ZoomAnimator animator = new ZoomAnimator(this);
        zoomAnimator = animator;
        animator.animateTo(getScale(), targetScale, focusX, focusY);
        ViewCompat.postOnAnimation(this, animator);
    }

    private void cancelAnimations() {
        if (zoomAnimator != null) {
            // The zoom animator is marked cancelled before finishAnimation, so it can tell an
            // interrupted zoom from one that completed.
            zoomAnimator.cancelled = true;
            zoomAnimator.finishAnimation();
        }
        if (flingAnimator != null && !flingAnimator.finished) {
            flingAnimator.scrollerHolder.scroller.forceFinished(true);
            flingAnimator.finished = true;
            // Closes the panNotifier update that onFling opened.
            panNotifier.endUpdate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an unzoomed page has its pivot recentred on the new size; a zoomed page keeps its
        // matrix so the zoom is not lost.
        if (getScale() == 1.0f) {
            pivotX = w / 2f;
            pivotY = h / 2f;
            scaleMatrix.setScale(1.0f, 1.0f, pivotX, pivotY);
        }
        updateMatrices();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Concatenating translate and then scale draws a child point p at translate(scale(p)); the
        // touch mapping below undoes these in the opposite order.
        canvas.concat(translateMatrix);
        canvas.concat(scaleMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Children get the touch at the page point under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchPoint[0] = ev.getX();
        touchPoint[1] = ev.getY();
        // Screen point back through the pan, then through the zoom, giving the point on the
        // unzoomed child.
        touchMatrix.mapPoints(touchPoint);
        contentMatrix.mapPoints(touchPoint);
        MotionEvent mapped = MotionEvent.obtain(ev);
        mapped.setLocation(touchPoint[0], touchPoint[1]);
        // The detectors get the raw screen event, because pinch and pan work in screen
        // coordinates; only the children get the mapped copy.
        boolean consumedByGestures = scaleDetector.onTouchEvent(ev);
        // The detector runs before the || so it always sees the event.
        consumedByGestures = gestureDetector.onTouchEvent(ev) || consumedByGestures;
        boolean zoomed = getScale() > minScale;
        boolean handled = super.dispatchTouchEvent(mapped);
        mapped.recycle();
        // While the page is zoomed or a pinch is under way the touch counts as consumed even if no
        // child handled it.
        return handled || consumedByGestures || zoomed || scaleDetector.isInProgress();
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            cancelAnimations();
            scaleNotifier.beginUpdateAndNotify();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply the current scale: at 2.5 a factor of 1.4 gives 3.5, which is
            // clamped to 3.0.
            float scale = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
            scaleTo(scale, pivotX, pivotY);
            scaleNotifier.notifyListeners();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // After a pinch the page may sit off-centre or show empty space, so the pan is brought
            // back within bounds.
            PointF translation = computeTranslation(R2FXLLayout.this);
            moveTo(translation.x, translation.y);
            scaleNotifier.endUpdateAndNotify();
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // With the default limits this toggles between 1 and 2: a zoomed page goes back to 1,
            // an unzoomed one goes to 2.
            float target = getScale() > minScale ? minScale : Math.min(maxScale, minScale * 2f);
            animateZoom(target, pivotX, pivotY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // An unzoomed page does not pan, and panning stops during a pinch, so both gestures
            // never move the page at once.
            if (getScale() <= minScale || scaleDetector.isInProgress()) {
                return false;
            }
            panNotifier.beginUpdate();
            // GestureDetector gives the previous minus the current finger position, so a leftward
            // drag gives a positive distanceX, which raises posX and moves the page left with the
            // finger.
            moveBy(distanceX, distanceY, true);
            panNotifier.endUpdate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (getScale() <= minScale) {
                return false;
            }
            cancelAnimations();
            FlingAnimator animator = new FlingAnimator(R2FXLLayout.this, getContext());
            flingAnimator = animator;
            // The scroller runs on the translation (the negated pan position), so its steps
            // are the pan's steps with the sign FlingAnimator expects.
            int startX = (int) -getPosX();
            int startY = (int) -getPosY();
            // lastX and lastY start at the fling's start point, so the animator's first step is
            // measured from where the page is now.
            animator.lastX = startX;
            animator.lastY = startY;
            // The scroller gets no bounds, so the fling itself does not stop at the page edges.
            animator.scrollerHolder.scroller.fling(startX, startY, (int) velocityX, (int) velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // This update stays open while the fling runs; cancelAnimations ends it when a later
            // gesture interrupts the fling.
            panNotifier.beginUpdate();
            ViewCompat.postOnAnimation(R2FXLLayout.this, animator);
            return true;
        }
    }
}
