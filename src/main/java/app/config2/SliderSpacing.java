/*
 * Holds one shared ItemMapper, built with 18 and 0 when the class first loads.
 */
package app.config2;

import app.sysavik.ItemMapper;

public abstract class SliderSpacing {
    public static final ItemMapper sliderSpacing = new ItemMapper(18, 0);
}
