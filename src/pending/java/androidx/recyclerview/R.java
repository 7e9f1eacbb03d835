package androidx.recyclerview;

public final class R {
    private R() {
    }
    public static final class attr {
        public static final int recyclerViewStyle;
        public static final int fastScrollEnabled = 2130969424;
        public static final int fastScrollHorizontalThumbDrawable = 2130969425;
        public static final int fastScrollHorizontalTrackDrawable = 2130969426;
        public static final int fastScrollVerticalThumbDrawable = 2130969427;
        public static final int fastScrollVerticalTrackDrawable = 2130969428;
        public static final int layoutManager = 2130969600;
        public static final int reverseLayout = 2130970436;
        public static final int spanCount = 2130970514;
        public static final int stackFromEnd = 2130970530;
        static {
            recyclerViewStyle = 2130970427;

        }

        private attr() {
        }
    }
    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165463;
        public static final int fastscroll_margin = 2131165464;
        public static final int fastscroll_minimum_range = 2131165465;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165473;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165474;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165475;

        private dimen() {
        }
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131427920;

        private id() {
        }
    }
    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        static {
            RecyclerView = new int[] { 16842948, 16842987, 16842993, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969600, 2130970436, 2130970514, 2130970530 };

        }

        private styleable() {
        }
    }
}
