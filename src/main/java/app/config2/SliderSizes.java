/*
 * Holds one shared CardItemMapper, built with 17 when the class first loads.
 */
package app.config2;

import sysavik.CardItemMapper;

public abstract class SliderSizes {
    public static final CardItemMapper sliderSize = new CardItemMapper(17);
}
