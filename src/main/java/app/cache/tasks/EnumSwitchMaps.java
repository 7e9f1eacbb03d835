/*
 * Lookup tables that turn enum ordinals into small case numbers. Each array is sized to its enum's
 * current value count and filled once when the class loads, so a listed constant's ordinal gives
 * 1, 2 or 3 and any other ordinal gives 0.
 */
package app.cache.tasks;

import app.access.CacheStatus;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;

/**
 * Ordinal lookup tables used by switches over enum values.
 */
public abstract class EnumSwitchMaps {
  public static final int[] $SwitchMap$app$access$RetrievalStatus = new int[CacheStatus.values().length];
  public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$util$AvailabilityFilter;
  public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$MoreFromPage$ParentType;

  static {
    // Each fill has its own try, so a constant that no longer exists at run time raises
    // NoSuchFieldError, leaves only its own slot at 0, and lets the other fills still run.
    try {
      $SwitchMap$app$access$RetrievalStatus[CacheStatus.DENIED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$app$access$RetrievalStatus[CacheStatus.RETRIEVED_FRESH.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    // For example, if OFFLINE_AVAILABLE has ordinal k, entry k is set to 2, whatever its position
    // in the enum.
    $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$util$AvailabilityFilter = new int[AvailabilityFilter.values().length];
    try {
      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$util$AvailabilityFilter[AvailabilityFilter.ALL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$util$AvailabilityFilter[AvailabilityFilter.OFFLINE_AVAILABLE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$util$AvailabilityFilter[AvailabilityFilter.ONLINE_AVAILABLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$MoreFromPage$ParentType = new int[MoreFromPage.ParentType.values().length];
    try {
      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$MoreFromPage$ParentType[MoreFromPage.ParentType.PRODUCT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$MoreFromPage$ParentType[MoreFromPage.ParentType.PERFORMER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
