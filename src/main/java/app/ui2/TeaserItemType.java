/*
 * Four teaser item kinds, with $ENTRIES caching them as Kotlin EnumEntries.
 */
package app.ui2;


public enum TeaserItemType {
    ProductTeaserItem,
    AuthorTeaserItem,
    SeriesTeaserItem,
    CampaignItem;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
