/*
 * Immutable insets where each adjustment returns a new instance built from a value measured off
 * the current one.
 */
package app.pager;

public final class Insets2 {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    public final Insets2 extendBottom(ZoneMeasureFunction get) {
        int lastBottomInt3 = this.bottom;
        // the measure function is applied to this instance
        int addBottomInt4 = ((Number)get.invoke(this)).intValue();
        // Example: bottom 10 and a measure of 5 give a new bottom of 15; left, top and right are
        // copied unchanged.
        int newBottomInt = lastBottomInt3 + addBottomInt4;
        int top = this.top, right = this.right;

        return new Insets2(this.left, top, right, newBottomInt);
    }

    public final Insets2 shiftLeft(ZoneMeasureFunction measure) {
        // The measured amount is subtracted, so left 20 with amount 8 gives 12.
        int amount = ((Number)measure.invoke(this)).intValue();
        return new Insets2(this.left - amount, this.top, this.right, this.bottom);
    }
}
