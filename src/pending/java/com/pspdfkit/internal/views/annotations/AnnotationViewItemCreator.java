/*
 * Recycler item factory that builds one annotation view kind, fixed by the index given at
 * construction, whenever the recycler asks for a new item. Construction is delegated to static
 * helpers on AnnotationViewsFactoryImpl, each receiving the stored factory.
 */
package com.pspdfkit.internal.views.annotations;

import com.pspdfkit.internal.utilities.recycler.Recycler;

public final class AnnotationViewItemCreator implements Recycler.RecyclableItemCreator {
    public final int index;
    public final AnnotationViewsFactoryImpl factory;

    public AnnotationViewItemCreator(final AnnotationViewsFactoryImpl factory, final int index) {
        this.index = index;
        this.factory = factory;
    }

    @Override
    public final Object create() {
        // Index mapping: 0 sound, 1 redaction, 2 icon, 3 sound annotation, 4 rendered redaction;
        // any other value, such as 7 or -1, falls to a shape view.
        switch (index) {
            case 0:return AnnotationViewsFactoryImpl.createSoundView(factory);
            case 1:return AnnotationViewsFactoryImpl.createRedactionAnnotationView(factory);
            case 2: return AnnotationViewsFactoryImpl.createIconView(factory);
            case 3: return AnnotationViewsFactoryImpl.createSoundAnnotationView(factory);
            case 4: return AnnotationViewsFactoryImpl.createRenderedRedactionView(factory);
            default: return AnnotationViewsFactoryImpl.createShapeView(factory);
        }
    }
}
