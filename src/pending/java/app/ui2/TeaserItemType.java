package app.ui2;

import com.typesafe.config.impl.f1_2;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
 * mapping.
 */
public enum TeaserItemType {
    ProductTeaserItem,
    AuthorTeaserItem,
    SeriesTeaserItem,
    CampaignItem;

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
}
