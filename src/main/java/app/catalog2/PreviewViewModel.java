/*
 * ViewModel behind a product preview button. It listens to player state changes and rewrites the
 * PreviewState of the PreviewButtonState held in LiveData, and openReader emits a navigation event
 * to an EPUB or PDF reader. The LiveData holders are Lazy and are created on first access.
 * productShort, availability and productDetail are mutable fields that must be filled before
 * openReader can navigate.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.banner.ProductDetailLoader;
import app.callback.ProductShortLoader;
import app.context.AppContext;
import app.enums.Event;
import app.format.PreviewListener;
import app.player.PlayerState;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

import kotlin.Lazy;

public final class PreviewViewModel extends ViewModel implements PreviewListener
{

    /**
     * Holds the current PreviewButtonState and is created by LiveDataFactory.sevenFactory on the
     * first getValue().
     */
    public final Lazy previewLiveData;
    public final ProductShortLoader previewRepository;
    public final ProductDetailLoader actionUseCase;

    /**
     * Carries Event-wrapped OpenEvent values for navigation.
     */
    public final Lazy navigationLiveData;
    public final Lazy loaderLazy;

    public ProductShort_OLD productShort;
    public Availability availability;
    public String productId;
    public ProductDetail productDetail;


    @Inject
    public PreviewViewModel() {
        super();

        this.previewLiveData = LazyKt.lazy(LiveDataFactory.sevenFactory);
        this.navigationLiveData = LazyKt.lazy(LiveDataFactory.fiveFactory);
        this.loaderLazy = LazyKt.lazy(LiveDataFactory.fourFactory);
        this.previewRepository = new ProductShortLoader(AppContext.requireContext());
        this.actionUseCase = new ProductDetailLoader(AppContext.requireContext());
    }

    public final MutableLiveData getPreviewLiveData() {
        return (MutableLiveData)this.previewLiveData.getValue();
    }

    @Override
    public final void onPlayerStateChanged(PlayerState state) {
        Intrinsics.checkNotNullParameter(state, "previewState");
        switch (state) {
            case STOPPED:
                // Each case builds a fresh copy with withPreviewState and calls setValue, which
                // must happen on the main thread.
                PreviewButtonState data = (PreviewButtonState)this.getPreviewLiveData().getValue();
                if (data != null) {
                    this.getPreviewLiveData().setValue(PreviewButtonState.withPreviewState(data, PreviewState.READY));
                }
                break;
            case LOADING:
                data = (PreviewButtonState)this.getPreviewLiveData().getValue();
                if (data != null) {
                    this.getPreviewLiveData().setValue(PreviewButtonState.withPreviewState(data, PreviewState.LOADING));
                }
                break;
            case PLAYING:
                data = (PreviewButtonState)this.getPreviewLiveData().getValue();
                if (data != null) {
                    this.getPreviewLiveData().setValue(PreviewButtonState.withPreviewState(data, PreviewState.PAUSE));
                }
                break;
            case PAUSED:
                data = (PreviewButtonState)this.getPreviewLiveData().getValue();
                if (data != null) {
                    this.getPreviewLiveData().setValue(PreviewButtonState.withPreviewState(data, PreviewState.READY));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Navigates only when productShort and availability are set and productDetail has the format
     * ePub or PDF; otherwise no event is sent. Either way, the button state, if there is one, is
     * reset to READY.
     */
    public final void openReader() {

        if (productShort != null && this.availability != null){
            ProductDetail detail = this.productDetail;
            // A null productDetail yields a null format, which matches neither ePub nor PDF, so no
            // event fires.
            if ((detail != null ? detail.getFormat() : null) == ProductShort_OLD.Format.ePub) {
                MutableLiveData navigation = (MutableLiveData)this.navigationLiveData.getValue();
                OpenEventType open = OpenEventType.EPUB_READER;
                ProductShort_OLD prd = this.productShort;
                // checkNotNull re-reads the fields, which the outer check has already found
                // non-null.
                Intrinsics.checkNotNull(prd);
                Availability avail = this.availability;
                Intrinsics.checkNotNull(avail);
                OpenEvent openEvent = new OpenEvent(open, prd, avail);
                // For example, an ePub product posts Event(OpenEvent(EPUB_READER, product,
                // availability)).
                navigation.setValue(new Event(openEvent));
            } else {
                detail = this.productDetail;
                if ((detail != null ? detail.getFormat() : null) == ProductShort_OLD.Format.PDF) {
                    MutableLiveData navigation = (MutableLiveData)this.navigationLiveData.getValue();
                    OpenEventType open = OpenEventType.PDF_READER;
                    ProductShort_OLD prd = this.productShort;
                    Intrinsics.checkNotNull(prd);
                    Availability avail = this.availability;
                    Intrinsics.checkNotNull(avail);
                    OpenEvent openEvent = new OpenEvent(open, prd, avail);
                    navigation.setValue(new Event(openEvent));
                }
            }
        }

        // Runs even when no navigation happened, so the button leaves LOADING or PAUSE and shows
        // READY.
        PreviewButtonState data = (PreviewButtonState)this.getPreviewLiveData().getValue();
        if (data != null) {
            this.getPreviewLiveData().setValue(PreviewButtonState.withPreviewState(data, PreviewState.READY));
        }

    }
}
