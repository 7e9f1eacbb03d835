/*
 * Serializable product key built from a LanguagePriority type, a set of formats, tags, a name,
 * code, label and region, all public and mutable. equals and hashCode look at the same six fields,
 * so a key whose fields change after it is put in a hashed collection can no longer be found
 * there.
 */
package app.loan.model2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.common.collect.ImmutableMap;

import app.config3.LanguagePriority;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;

public final class ProductKey implements Serializable {
    private static final long serialVersionUID = -6381618049179929406L;

    public LanguagePriority type;
    public HashSet formats;
    public ImmutableMap tags;
    public String name;
    public String code;
    public String label;

    public String region;

    public final boolean isMagazine() {
        // Throws NullPointerException when formats is null; true only when the set holds the
        // Magazine constant itself.
        return formats.contains(ProductShort_OLD.SelleVex.Magazine);
    }

    // tags are not part of equality
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;

        if (o != null) {
            Class otherClass = o.getClass();
            if (ProductKey.class == otherClass) {
                ProductKey other = (ProductKey)o;
                // formats and name must be non-null on this side or this throws; type is compared
                // by reference, and code, label and region are compared null-safely.
                if (this.formats.equals(other.formats) && this.name.equals(other.name) && this.type == other.type && Objects.equals(this.code, other.code) && Objects.equals(this.label, other.label)) {
                    if (Objects.equals(this.region, other.region)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the six fields equals compares, so equal keys always hash alike; null
        // code, label or region hash without error.
        return Objects.hash(this.formats, this.name, this.type, this.code, this.label, this.region);
    }
}
