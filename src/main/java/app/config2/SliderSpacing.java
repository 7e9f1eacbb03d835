package app.config2;

import sysavik.CardItemMapper;

public abstract class SliderSpacing {
    /**
     * A single shared instance serves the whole process.
     */
    public static final CardItemMapper sliderSpacing = new CardItemMapper(18);
}
