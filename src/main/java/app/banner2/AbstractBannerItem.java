/*
 * Abstract base that lets banner entries be handled as TimestampedItem values.
 */
package app.banner2;

import app.di.TimestampedItem;

public abstract class AbstractBannerItem implements TimestampedItem {
}
