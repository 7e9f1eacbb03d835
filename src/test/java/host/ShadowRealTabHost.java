package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part for TabHost. Robolectric's own TabHost and TabSpec shadows keep added tabs in a list and
 * put no tab views in the TabWidget, so code that reaches a tab's indicator view
 * (TabWidget.getChildTabViewAt) finds none. These shadows implement nothing: TabHost's own code runs,
 * as on a device. Named in the @Config of the tests that open a popup with tabs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
