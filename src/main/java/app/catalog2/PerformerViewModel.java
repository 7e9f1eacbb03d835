/*
 * ViewModel that turns a loaded Performer into a PerformerDetailsData and publishes it, wrapped in
 * a ModelResult, on a lazily created LiveData.
 */
package app.catalog2;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callback.PerformerDetailRepository;
import app.callback.PerformerLoader;
import app.enums.ModelResult;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerType;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

import javax.inject.Inject;

import kotlin.Lazy;

public final class PerformerViewModel extends ViewModel {

    /**
     * Created on first getValue() by LiveDataFactory.eightFactory; postPerformerDetails casts the
     * result to MutableLiveData.
     */
    public final Lazy performerLiveData;

    public final PerformerLoader loader;
    public final PerformerDetailRepository detailsLoader;
    public PerformerDetailsParams params;


    @Inject
    public PerformerViewModel() {
        super();

        this.performerLiveData = LazyKt.lazy(LiveDataFactory.eightFactory);
        this.loader = new PerformerLoader();
        this.detailsLoader = new PerformerDetailRepository();
    }

    /**
     * Static, and it must run on the main thread, since it uses setValue rather than postValue.
     */
    public static final void postPerformerDetails(PerformerViewModel vm, Performer performer, PerformerType performerType) {
        Uri websiteUri = null;
        // A website string that Uri.parse rejects is swallowed, leaving websiteUri null instead of
        // failing the whole post.
        if (performer.getWebsite() != null) {
            try {
                websiteUri = Uri.parse(performer.getWebsite().toString());
            } catch (Exception e) {
            }
        }

        MutableLiveData liveData = (MutableLiveData) vm.performerLiveData.getValue();
        Number id = performer.getId();
        // Id and name must be non-null, or checkNotNullExpressionValue throws. A non-null name is
        // what PerformerDetailsData.hashCode relies on.
        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
        int performerId = id.intValue();
        String name = performer.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        String biography = performer.getBiography();
        URL imageUrl = performer.getImageUrl();
        liveData.setValue(new ModelResult(new PerformerDetailsData(performerId, name, biography, websiteUri, imageUrl, performerType), null, 2));
    }
}
