/*
 * DiffUtil callback for BaseModel2 lists. Items match by id, or by the objects themselves when the
 * id is null, and contents match through the model's own isSameItem.
 */
package app.dispatch;

import androidx.recyclerview.widget.DiffUtil;

import navigation.model.BaseModel2;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldObject, Object newObject) {
        BaseModel2 oldItem = (BaseModel2) oldObject;
        BaseModel2 newItem = (BaseModel2) newObject;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.isSameItem(newItem);
    }

    @Override
    public final boolean areItemsTheSame(Object oldObject, Object newObject) {
        BaseModel2 oldItem = (BaseModel2) oldObject;
        BaseModel2 newItem = (BaseModel2) newObject;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // compare by id, or by the item itself when it has none
        String oldId = oldItem.getId();
        // Example: ids "a" and "a" match, and two null ids compare the items with equals. A null
        // id against id "a" compares the old item with the string "a".
        Object oldKey = oldId != null ? oldId : oldItem;
        String newId = newItem.getId();
        return Intrinsics.areEqual(oldKey, newId != null ? newId : newItem);
    }
}
