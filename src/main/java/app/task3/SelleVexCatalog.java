/*
 * Exposes every SelleVex value as a static list, which the browse preload uses as its loan
 * formats.
 */
package app.task3;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.enums.EnumEntriesKt;

public abstract class SelleVexCatalog {
  public static final kotlin.enums.EnumEntries loanFormats = EnumEntriesKt.enumEntries(ProductShort_OLD.SelleVex.values());
}
