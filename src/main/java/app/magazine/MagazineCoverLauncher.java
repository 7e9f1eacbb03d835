/*
 * Opens the cover activity for an issue, using a shared-element transition from the tapped cover
 * where the platform allows it. The constructor prepares the transition options once. openIssue
 * checks connectivity, builds an intent from loaded print media or from preload data, and runs the
 * opening step on the main thread in a non-cancellable context. When offline it shows a toast and
 * opens nothing.
 */
package app.magazine;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import kotlin.jvm.internal.Intrinsics;

import app.analytics.CompatFlags;
import app.analytics.NetworkUtils;
import app.catalog.ResultDispatcher;
import sysavik.AudioPlayerIntentFactory;
import app.product2.PrintMediaPreloadData;
import app.startup2.ConnectivityChecker;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MagazineCoverLauncher {
	public final PrintMediaPreloadData eMagazineData;
	public final ProductShort_OLD productShort;
	public final Context context;
	public final CoverView coverView;
	public final ActivityOptionsCompat transitionOptions;
	public final ResultDispatcher resultDispatcher;
	public Progress progress;

	public MagazineCoverLauncher(PrintMediaPreloadData eMagazineData, ProductShort_OLD productShortOLD, FragmentActivity context, CoverView cover) {
		Intrinsics.checkNotNullParameter(productShortOLD, "productShortOLD");
		this.eMagazineData = eMagazineData;
		productShort = productShortOLD;
		this.context = context;
		coverView = cover;
		Window window = context.getWindow();
		ActivityOptionsCompat activityOptionsCompat = null;
		// The cover's transition name and the shared-element name given to the animation are the
		// same product id; below Marshmallow or with no cover, transitionOptions stays null.
		if (CompatFlags.isAtLeastMarshmallow && cover != null) {
			AppLog.logDebugWithTag("EMPC", "Begin scene transition");
			cover.setTransitionName(productShortOLD.id);
			activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, cover, productShortOLD.id);
		}
		transitionOptions = activityOptionsCompat;
		resultDispatcher = new ResultDispatcher(this, 7);
	}

	/**
	 * Returns Unit when the work finished without suspending or the device is offline, and
	 * COROUTINE_SUSPENDED when the work will resume later through continuation.
	 */
	public static final Object openIssue(MagazineCoverLauncher launcher, PrintMedia printMedia, Continuation continuation) {
		launcher.getClass();
		boolean online = NetworkUtils.connectionVerified;
		boolean isOnline = ConnectivityChecker.isOnline();
		Object unit = Unit.INSTANCE;
		Context context = launcher.context;
		if (isOnline) {
			ProductShort_OLD productShortOLD = launcher.productShort;
			Intent intent;
			// When media is already loaded, the activity receives the media itself, the product
			// summary and a false download-immediately flag. CLEAR_TOP with SINGLE_TOP reuses an
			// existing instance and closes any activities above it, so no new copy is stacked.
			if (printMedia != null) {
				AudioPlayerIntentFactory factory = EMagazineCoverActivity.Companion;
				Intrinsics.checkNotNullParameter(context, "context");
				Intrinsics.checkNotNullParameter(productShortOLD, "productShort");
				intent = new Intent(context, EMagazineCoverActivity.class);
				intent.putExtra("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EMAGAZINE", printMedia);
				factory.getExtraProductShort();
				intent.putExtra("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PRODUCTSHORT", (Parcelable) productShortOLD);
				factory.getExtraDownloadImmediately();
				intent.putExtra("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_DOWNLOAD_IMMEDIATELY", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				AudioPlayerIntentFactory factory = EMagazineCoverActivity.Companion;
				// Without media, the intent is built from the preload data instead.
				intent = AudioPlayerIntentFactory.newIntent(context, launcher.eMagazineData, productShortOLD, false);
			}
			final Intent coverIntent = intent;
			// NonCancellable lets the opening step run to its end even if the caller is cancelled,
			// and the main dispatcher runs it on the UI thread.
			kotlin.coroutines.CoroutineContext coroutineContext = kotlinx.coroutines.NonCancellable.INSTANCE.plus(Dispatchers.getMain());
			Object result = kotlinx.coroutines.BuildersKt.withContext(coroutineContext, (scope, cont) -> new OpenCoverCoroutine(launcher, coverIntent).invoke(cont), continuation);
			CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
			// Example: a suspended call returns COROUTINE_SUSPENDED, so the first test is false
			// and the second copies it into unit; any other result becomes Unit, and the second
			// test is then false.
			if (result != suspended) {
				result = unit;
			}
			if (result == suspended) {
				unit = result;
			}
		} else {
			// Duration 0 is Toast.LENGTH_SHORT.
			ToastHelper.INSTANCE.showToast(context, 2132083102, 0);
		}
		return unit;
	}

}
