/*
 * Immutable EventBus event carrying a web view id, a page URL and an item id. Equality compares
 * all three fields. Only webViewId is required to be non-null, and itemId may be null.
 */
package app.reader;


import kotlin.jvm.internal.Intrinsics;

public final class OnSmilItemClicked {
    public final String itemId;
    public final String uri;
    public final String webViewId;

    public OnSmilItemClicked(String webViewId, String uri, String itemId) {
        // Only webViewId is checked here; uri and itemId are stored as given.
        Intrinsics.checkNotNullParameter(webViewId, "webViewId");
        this.webViewId = webViewId;
        this.uri = uri;
        this.itemId = itemId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnSmilItemClicked)) {
            return false;
        }
        OnSmilItemClicked onSmilItemClicked = (OnSmilItemClicked) obj;
        // Intrinsics.areEqual treats two nulls as equal, so events with a null uri or itemId still
        // compare by value.
        return Intrinsics.areEqual(this.webViewId, onSmilItemClicked.webViewId) && Intrinsics.areEqual(this.uri, onSmilItemClicked.uri) && Intrinsics.areEqual(this.itemId, onSmilItemClicked.itemId);
    }

    public final int hashCode() {
        // A null itemId contributes 0, so hashing accepts a null itemId. Like equals,
        // the hash draws on all three fields.
        return (this.itemId == null ? 0 : this.itemId.hashCode()) + (this.webViewId.hashCode() * 31 + this.uri.hashCode()) * 31;
    }

    public final String toString() {
        String webViewId = this.webViewId;
        String uri = this.uri;
        // Null fields print as the text null.
        return "OnSmilItemClicked(webViewId=" + webViewId + ", uri=" + uri + ", itemId=" + this.itemId + ")";
    }
}
