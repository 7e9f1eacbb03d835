package app.context;

import dagger.hilt.android.internal.lifecycle.h_2;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds one ModelProvider per view model id, 0 to 18. Kind 1 routes each one to the view model
 * switch in ModelProvider.get().
 */
public final class ViewModelFactories implements h_2, GeneratedComponent {
    public final ModelProvider modelProvider0;
    public final ModelProvider modelProvider1;
    public final ModelProvider modelProvider2;
    public final ModelProvider modelProvider3;
    public final ModelProvider modelProvider4;
    public final ModelProvider modelProvider5;
    public final ModelProvider modelProvider6;
    public final ModelProvider modelProvider7;
    public final ModelProvider modelProvider8;
    public final ModelProvider modelProvider9;
    public final ModelProvider modelProvider10;
    public final ModelProvider modelProvider11;
    public final ModelProvider modelProvider12;
    public final ModelProvider modelProvider13;
    public final ModelProvider modelProvider14;
    public final ModelProvider modelProvider15;
    public final ModelProvider modelProvider16;
    public final ModelProvider modelProvider17;
    public final ModelProvider modelProvider18;

    /**
     * Passes itself as owner. Only kind 0 casts owner, so these providers never cast it.
     */
    public ViewModelFactories(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
        // Each id must match a case in ModelProvider.get(). An id outside 0–18 fails with
        // AssertionError when get() runs, not at construction.
        this.modelProvider0 = new ModelProvider(appComponent, activityRetainedComponent, this, 0, 1);
        this.modelProvider1 = new ModelProvider(appComponent, activityRetainedComponent, this, 1, 1);
        this.modelProvider2 = new ModelProvider(appComponent, activityRetainedComponent, this, 2, 1);
        this.modelProvider3 = new ModelProvider(appComponent, activityRetainedComponent, this, 3, 1);
        this.modelProvider4 = new ModelProvider(appComponent, activityRetainedComponent, this, 4, 1);
        this.modelProvider5 = new ModelProvider(appComponent, activityRetainedComponent, this, 5, 1);
        this.modelProvider6 = new ModelProvider(appComponent, activityRetainedComponent, this, 6, 1);
        this.modelProvider7 = new ModelProvider(appComponent, activityRetainedComponent, this, 7, 1);
        this.modelProvider8 = new ModelProvider(appComponent, activityRetainedComponent, this, 8, 1);
        this.modelProvider9 = new ModelProvider(appComponent, activityRetainedComponent, this, 9, 1);
        this.modelProvider10 = new ModelProvider(appComponent, activityRetainedComponent, this, 10, 1);
        this.modelProvider11 = new ModelProvider(appComponent, activityRetainedComponent, this, 11, 1);
        this.modelProvider12 = new ModelProvider(appComponent, activityRetainedComponent, this, 12, 1);
        this.modelProvider13 = new ModelProvider(appComponent, activityRetainedComponent, this, 13, 1);
        this.modelProvider14 = new ModelProvider(appComponent, activityRetainedComponent, this, 14, 1);
        this.modelProvider15 = new ModelProvider(appComponent, activityRetainedComponent, this, 15, 1);
        this.modelProvider16 = new ModelProvider(appComponent, activityRetainedComponent, this, 16, 1);
        this.modelProvider17 = new ModelProvider(appComponent, activityRetainedComponent, this, 17, 1);
        this.modelProvider18 = new ModelProvider(appComponent, activityRetainedComponent, this, 18, 1);
    }
}
