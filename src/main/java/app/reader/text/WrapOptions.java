/*
 * Value type holding a wrap type, a MIME type and a title. Equality, hash and text form are all
 * built from these three fields.
 */
package app.reader.text;

import kotlin.jvm.internal.Intrinsics;

public final class WrapOptions {
    public final WrapType type;
    public final String mime;
    public final String title;

    public WrapOptions(WrapType type, String mime, String title) {
        // A null type throws at construction, which hashCode relies on.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.mime = mime;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WrapOptions)) {
            return false;
        }
        WrapOptions o = (WrapOptions) obj;
        WrapType otherType = o.type;
        // Enum constants are singletons, so identity comparison is enough here; mime and title use
        // null-tolerant equality.
        if (this.type != otherType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, o.mime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, o.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (31·type + mime)·31 + title, which equals 961·type + 31·mime +
        // title. A null title adds 0, and int overflow simply wraps.
        int result = this.type.hashCode() * 31;
        int withMime = (result + this.mime.hashCode()) * 31;
        return (this.title == null ? 0 : this.title.hashCode()) + withMime;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append("WrapOptions(type=").append(this.type).append(", mime=").append(this.mime).append(", title=").append(this.title).append(")");
        return builder.toString();
    }
}
