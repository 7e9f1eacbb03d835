/*
 * Pairs a publication with its container as a value object whose equality, hash and text form use
 * both fields.
 */
package app.epub2;

import kotlin.jvm.internal.Intrinsics;

import app.container.Container;
import app.epub.PublicationContainer;

public final class PubBox {
    public PublicationContainer publication;
    public Container container;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PubBox)) {
            return false;
        }

        PubBox pubBox = (PubBox) object;
        // areEqual treats two nulls as equal, so two boxes with both fields unset compare equal.
        if (!Intrinsics.areEqual(this.publication, pubBox.publication)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.container, pubBox.container)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Needs both fields set, since hashCode is called on each; multiplying by 31 keeps the
        // publication hash from simply adding to the container hash.
        return this.container.hashCode() + (this.publication.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PubBox(publication=" + this.publication + ", container=" + this.container + ")";
    }
}
