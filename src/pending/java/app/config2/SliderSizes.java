package app.config2;

import app.sysavik.ItemMapper;

public abstract class SliderSizes {
    /**
     * A single shared instance serves the whole process.
     */
    public static final ItemMapper sliderSize = new ItemMapper(17, 0);
}
