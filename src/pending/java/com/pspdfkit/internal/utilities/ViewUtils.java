package com.pspdfkit.internal.utilities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.R;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;

public class ViewUtils {

    private static final String LOG_TAG = "PSPDFKit.Internal.ViewUtils";

    /**
     * Amount in dp by which touchable rects are expanded in all directions.
     */
    private static final int TOUCH_RECT_SIZE_INCREASE_DP = 10;

    /**
     * Clears the focus of the currently focused view in the activity behind the given view.
     *
     * @param view The view whose activity is used.
     * @return True if a focused view was found and its focus was cleared.
     */
    @UiThread
    public static boolean clearCurrentFocus(View view) {
        // The thread check sits outside the try, so whatever it raises is not caught below.
        Modules.getThreading().ensureUiThread("clearCurrentFocus() must be called from the UI thread.");
        try {
            // getActivity throws when no activity is behind the view; that case lands in the catch
            // and the method returns false.
            View currentFocus = getActivity(view).getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                return true;
            }
        } catch (Exception e) {
            PdfLog.i(LOG_TAG, "Awaiting for safe closing failed and the exception was ignored.");
        }
        return false;
    }

    /**
     * Dispatches a touch event to a child view. The child view must be a direct child view
     * of the parent view, meaning that its parent must be the view on which this function is called.
     *
     * @param view       The view to pass the touch event to.
     * @param touchEvent The touch event to dispatch.
     * @return The result from the child view's dispatchTouchEvent's call.
     */
    @UiThread
    public static boolean dispatchTouchToChildView(@NonNull View view, @NonNull MotionEvent touchEvent) {
        if (view.getParent() != null) {
            // Claiming the gesture on ACTION_DOWN keeps the parent from intercepting the rest of
            // it.
            if (touchEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Dispatch the event to the top child view.
            float offsetX = -view.getLeft();
            // Moves the event from the parent's coordinates into the child's: with the child's
            // left at 40, an x of 100 becomes 60.
            float offsetY = -view.getTop();
            // The offset is undone after dispatch, because the caller still owns this event
            // object.
            touchEvent.offsetLocation(offsetX, offsetY);
            boolean consumed = view.dispatchTouchEvent(touchEvent);
            // Revert translation on the event object.
            touchEvent.offsetLocation(-offsetX, -offsetY);
            return consumed;
        } else {
            return false;
        }
    }

    /**
     * Will tint all compound drawables.
     *
     * @param textView The text view to tint the drawables of.
     * @param color    The color to tint the drawables to.
     */
    public static void tintCompoundDrawablesWithIntrinsicBounds(@NonNull TextView textView, @ColorInt int color) {
        // Relative order is start, top, end, bottom, which the setter below takes in the same
        // positions.
        Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(textView);
        for (int i = 0; i < drawables.length; ++i) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                // The tinted wrapper replaces the original in the array, so the view ends up
                // holding wrapped drawables.
                drawables[i] = tintDrawable(drawable, color);
            }
        }
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @NonNull
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // Callers must use the returned wrapper, not the argument, for the tint to apply on every
        // supported API level.
        Drawable compatDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(compatDrawable, color);
        return compatDrawable;
    }

    @NonNull
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color, @Nullable PorterDuff.Mode mode) {
        Drawable compatDrawable = tintDrawable(drawable, color);
        DrawableCompat.setTintMode(compatDrawable, mode);
        return compatDrawable;
    }

    @NonNull
    public static Drawable tintDrawable(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList) {
        Drawable compatDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(compatDrawable, colorStateList);
        return compatDrawable;
    }

    /**
     * Tints the view's background drawable and sets the result as its background.
     *
     * @param view  The view to set the background on.
     * @param color The color to set.
     */
    @SuppressWarnings("deprecation")
    public static void tintView(@NonNull View view, @ColorInt int color) {
        // The view must already have a background; the tinted wrapper replaces it.
        ViewCompat.setBackground(view, tintDrawable(view.getBackground(), color));
    }

    /**
     * Tints the image view's drawable and sets the result as the view's background.
     * @param view The view to get the drawable from and set the background to.
     * @param color The color to set.
     */
    public static void tintViewDrawable(@NonNull ImageView view, @ColorInt int color) {
        // The image's drawable becomes the background; the image content itself is left as it was.
        ViewCompat.setBackground(view, tintDrawable(view.getDrawable(), color));
    }

    /**
     * @return True if the supplied point hit isn't within a bounds of touch slop.
     */
    public static boolean slopThresholdHit(@NonNull Context context, @NonNull Point point1, @NonNull Point point2) {
        return slopThresholdHit(context, point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean slopThresholdHit(@NonNull Context context, int x1, int y1, int x2, int y2) {
        // Straight-line distance: (0, 0) and (6, 8) are 10 px apart. Only a distance strictly
        // greater than the slop counts as a hit.
        double distance = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        return distance > ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param context The context to use.
     * @param dp      The DP value to be transformed into pixels.
     * @return The transformed pixel value.
     */
    public static int dpToPx(@NonNull Context context, int dp) {
        // The cast truncates: 15 dp at density 1.5 is 22.5 px, returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @param context The context to use.
     * @param dp      The DP value to be transformed into pixels.
     * @return The transformed pixel value.
     */
    public static float dpToPx(@NonNull Context context, float dp) {
        return dpToPx(context.getResources().getDisplayMetrics(), dp);
    }

    /**
     * @param displayMetrics The display metrics to use.
     * @param dp             The DP value to be transformed into pixels.
     * @return The transformed pixel value.
     */
    public static float dpToPx(@NonNull DisplayMetrics displayMetrics, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * @param context The context to use.
     * @param sp      The SP value to be transformed into pixels.
     * @return The transformed pixel value.
     */
    public static int spToPx(@NonNull Context context, float sp) {
        // Includes the user's font scale; the cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * @param pixels The pixel value to be transformed into DP.
     * @param context The context to use.
     * @return The transformed DP value.
     */
    public static float pxToDp(float pixels, Context context) {
        // The float cast avoids integer division, so 240 dpi gives 1.5 rather than 1. At 480 dpi,
        // 90 px is 30 dp.
        float dpi = (float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return pixels / dpi;
    }

    /**
     * @param pixels The pixel value to be transformed into SP.
     * @param context The context to use.
     * @return The transformed SP value.
     */
    public static float pxToSp(float pixels, Context context) {
        // scaledDensity includes the user's font scale, so the same pixels give fewer sp with
        // larger fonts.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return pixels / scaledDensity;
    }

    /**
     * Sets the background to specified color, with rounded corners over specified corners.
     *
     * @param view  The view to set the background to.
     * @param color The color to set.
     * @param radii An array of radii to use for the corners, each radii is the radius of the corresponding corner.
     */
    @SuppressWarnings("deprecation")
    public static void setRoundedCornersBackground(@NonNull View view, @ColorInt int color, @NonNull float[] radii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The array needs eight values, an x and y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        shape.setCornerRadii(radii);
        shape.setColor(color);
        ViewCompat.setBackground(view, shape);
    }

    /**
     * Sets the padding to the specified size.
     *
     * @param view      View which should get its padding changed.
     * @param context   Context to obtain the right dimension values from.
     * @param dimension The reference to the dimension value.
     */
    public static void setPadding(@NonNull View view, @NonNull Context context, @DimenRes int dimension) {
        int padding = context.getResources().getDimensionPixelOffset(dimension);
        view.setPadding(padding, padding, padding, padding);
    }


    /**
     * Sets the background to specified color for alert dialogs including insets.
     *
     * @param dialog      Dialog to set the background to.
     * @param color       The color to set.
     * @param radius      The radius to use for the corners.
     */
    public static void setAlertDialogBackground(@NonNull Dialog dialog, @ColorInt int color, float radius) {
        Window window = dialog.getWindow();

        // A dialog without a window has nothing to style, so this returns quietly.
        if (window == null) {
            return;
        }

        Context context = dialog.getContext();

        int inset = context.getResources().getDimensionPixelOffset(R.dimen.pspdf__alert_dialog_inset);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);

        // The shape is drawn inset by the dimension on every side, leaving a margin inside the
        // window.
        InsetDrawable insetDrawable = new InsetDrawable(shape, inset, inset, inset, inset);

        window.setBackgroundDrawable(insetDrawable);
    }

    /**
     * @param recipient The potential recipient for the motion event.
     * @param event     The motion event itself, must be in the same coordinate space as recipient.
     * @return true if the event can have recipient as target, false otherwise.
     */
    public static boolean isInView(@NonNull View recipient, @NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Left and top are inclusive and right and bottom exclusive, so a point on a shared edge
        // belongs to one neighbour only. The bounds are in parent coordinates, which is why the
        // event must be too.
        return x >= recipient.getLeft()
                && x < recipient.getRight()
                && y >= recipient.getTop()
                && y < recipient.getBottom();
    }

    /**
     * Checks whether the layout direction of the context's configuration is right-to-left.
     *
     * @param context Context to check, may be null.
     * @return True if the context is not null and its layout direction is right-to-left.
     */
    public static boolean isLayoutDirectionRtl(@Nullable Context context) {
        if (context != null) {
            int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the layout direction of a view to left-to-right.
     *
     * @param view View to set layout direction to.
     */
    public static void setLayoutDirectionLtr(@NonNull View view) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Helper method for obtaining activity from the view's context.
     *
     * @param view The reference view to get activity from.
     * @return An activity behind provided view.
     * @throws IllegalStateException If the activity can not be obtained from the view.
     */
    @NonNull
    public static Activity getActivity(@NonNull View view) {
        Activity activity = getActivity(view.getContext());

        if (activity != null) {
            return activity;
        }

        throw new IllegalStateException("Can't retrieve activity from view context.");
    }

    /**
     * Helper method for getting Activity from given context.
     *
     * @param context Context to get activity from.
     * @return Activity if the context is or wraps an activity, or null if no activity is found.
     */
    @Nullable
    public static Activity getActivity(@NonNull Context context) {
        // Unwraps through getBaseContext() until an Activity turns up, and gives null at the first
        // context that is not a ContextWrapper.
        for (Context pointedContext = context; pointedContext instanceof ContextWrapper; pointedContext = ((ContextWrapper) pointedContext).getBaseContext()) {
            if (pointedContext instanceof Activity) {
                return (Activity) pointedContext;
            }
        }
        return null;
    }

    /**
     * Helper method for obtaining fragment manager from the given context.
     *
     * @param context Context to get fragment manager from.
     * @return Fragment manager for provided context or null if no fragment manager is found.
     */
    @Nullable
    public static FragmentManager getFragmentManager(@NonNull Context context) {
        Activity activity = getActivity(context);

        // Only FragmentActivity hosts have a support fragment manager; a plain Activity, or no
        // activity, gives null.
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            return null;
        }
    }

    /**
     * Helper method for obtaining fragment manager from the view's context.
     *
     * @param view The reference view to get fragment manager from.
     * @return Fragment manager behind provided view.
     * @throws IllegalStateException If the fragment manager can not be obtained from the view.
     */
    @NonNull
    public static FragmentManager requireFragmentManager(@NonNull View view) {
        Activity activity = getActivity(view.getContext());

        // A null activity also fails this check and throws.
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new IllegalStateException("Can't retrieve fragment manager from view context.");
        }
    }

    /**
     * Returns a ready-to-add scrim drawable.
     */
    @NonNull
    public static GradientDrawable getViewShadowDrawable(GradientDrawable.Orientation orientation) {
        // Fades from grey at alpha 70 of 255 to fully transparent along the orientation.
        return new GradientDrawable(orientation, new int[]{Color.argb(70, 80, 80, 80), 0});
    }

    /**
     * @return The default duration of a {@link ValueAnimator}.
     */
    public static long getDefaultValueAnimatorDuration() {
        // Reads the default from a throwaway animator, so the value tracks ValueAnimator's own
        // default.
        return new ValueAnimator().getDuration();
    }

    //region View Compatibility Code.

    /**
     * Get the given drawable from resources.
     *
     * @param context           The context to get resources object to load the drawable.
     * @param drawableId        The drawable resource id.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static Drawable getDrawable(Context context, int drawableId) {
        //If the resources id is 0, we are probably trying to get a drawable from an empty source,
        // thus we will return null.
        if (drawableId == 0) {
            return null;
        }

        // AppCompatResources also loads vector drawables on older API levels.
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);

        if (drawable == null) {
            return null;
        }

        // mutate() gives this drawable its own state, so later tinting does not change other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();

        // Wrapped so DrawableCompat tinting works on the result.
        return DrawableCompat.wrap(drawable);
    }

    /**
     * Get the given drawable from resources, tinted with the given color.
     *
     * @param context           The context to get resources object to load the drawable.
     * @param drawableId        The drawable resource id.
     * @param colorId           The tint color.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static Drawable getDrawable(Context context, int drawableId, int colorId) {
        //If the resources id is 0, we are probably trying to get a drawable from an empty source,
        // thus we will return null.
        if (drawableId == 0) {
            return null;
        }

        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);

        if (drawable == null) {
            return null;
        }

        drawable = drawable.mutate();

        // colorId goes straight to setTint, so it is used as a color value, not looked up as a
        // resource.
        return tintDrawable(drawable, colorId);
    }

    /**
     * Add the footer to the list view. When the footer is not selectable, a selectable
     * empty filler view is added before it.
     *
     * @param list                      List view to add the footer to.
     * @param footer                    Footer element to add to the list.
     * @param animateFooterRemoval      Whether the footer is selectable.
     */
    public static void addListViewFooter(@NonNull ListView list, @NonNull View footer, boolean animateFooterRemoval) {
        // The flag decides whether the footer is selectable. When it is not, a zero-height
        // selectable filler is added first and so sits above the footer.
        if (!animateFooterRemoval) {
            View fillingFooter = new View(list.getContext());
            // create correct layout for the new view
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            fillingFooter.setLayoutParams(params);
            list.addFooterView(fillingFooter, null, true);
        }
        list.addFooterView(footer, null, animateFooterRemoval);
    }

    /**
     * Animate the background change of the view.
     *
     * @param view                      View to change the background to.
     * @param newBackground             Background drawable.
     * @param durationInMilliseconds    Animation duration in milliseconds.
     */
    public static void animateBackgroundChange(@NonNull View view, @NonNull Drawable newBackground, int durationInMilliseconds) {
        Drawable oldBackground = view.getBackground();
        if (oldBackground == null) {
            // TransitionDrawable needs two layers; a transparent first layer makes the new
            // background fade in from nothing.
            oldBackground = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
        transitionDrawable.startTransition(durationInMilliseconds);
        ViewCompat.setBackground(view, transitionDrawable);
    }

    /**
     * Ensures the given rect's width and height fulfil the given minimum size requirements.
     * If the given rect does not have at least the given minimum size, the rect will be expanded
     * on each side to ensure it has the minimum size.
     *
     * @param rect The rect to check. If modified, this method will make the rect wider and/or taller,
     *             but won't change its center position.
     * @param minimumTouchableSize The size the rect must have at a minimum.
     */
    public static void ensureMinimumSize(@NonNull RectF rect, @NonNull Size minimumTouchableSize) {
        // Never shrinks; a side already at or above the minimum is left alone. Example: width 20
        // with minimum 48 gives a difference of 28, so each side moves out by 14 and the center
        // stays put.
        final float widthDiff = minimumTouchableSize.width - rect.width();
        if (widthDiff > 0) {
            // Expand to the left and right.
            rect.left = rect.left - (widthDiff / 2);
            rect.right = rect.right + (widthDiff / 2);
        }

        final float heightDiff = minimumTouchableSize.height - rect.height();
        if (heightDiff > 0) {
            // Expand to the top and bottom.
            rect.top = rect.top - (heightDiff / 2);
            rect.bottom = rect.bottom + (heightDiff / 2);
        }
    }

    /**
     * Rounds the given rect out and expands it on each side by {@link #TOUCH_RECT_SIZE_INCREASE_DP} dp.
     */
    @NonNull
    public static Rect ensureTouchableRect(@NonNull Context context, @NonNull RectF rect) {
        // Uses the truncating int conversion; at density 2 this is 20 px on each side.
        final int sizeIncrease = dpToPx(context, TOUCH_RECT_SIZE_INCREASE_DP);

        Rect touchableRect = new Rect();
        // roundOut floors left and top and ceils right and bottom, so the integer rect covers the
        // whole float rect: (10.2, 5.7, 30.1, 20.5) becomes (10, 5, 31, 21). After growing, the
        // rect may reach negative coordinates.
        rect.roundOut(touchableRect);
        touchableRect.left -= sizeIncrease;
        touchableRect.right += sizeIncrease;
        touchableRect.top -= sizeIncrease;
        touchableRect.bottom += sizeIncrease;

        return touchableRect;
    }

    /**
     * Runs the given code block once, the next time the view has been laid out.
     */
    public static void runOnceOnGlobalLayout(@NonNull View view, @NonNull ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The observer is fetched from the view again because the one seen at registration
                // can be replaced once the view attaches. Removing before the call means layouts
                // triggered by the listener do not call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }

    /**
     * Runs the given code block once before the view has been drawn.
     */
    public static void runOnceOnPreDraw(View view, ViewTreeObserver.OnPreDrawListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // Removed before the callback so it fires only once. Its return value is passed
                // on, and false cancels the current draw pass.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return listener.onPreDraw();
            }
        });
    }
}
