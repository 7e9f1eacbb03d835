package app.toc;

import app.pager.Side;

// Maps Side constants to the case numbers used by switch statements.
public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$app$view$Side;

    static {
        int[] ordinals = new int[Side.values().length];
        try {
            // Catching NoSuchFieldError keeps class initialisation working if a constant is
            // missing. Sides with no mapping stay 0.
            ordinals[Side.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Side.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$view$Side = ordinals;
    }
}
