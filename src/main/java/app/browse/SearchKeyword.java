/*
 * Holds a search keyword with a flag and a GuiDataPage listener. Only the keyword is null-checked,
 * so listener may be null.
 */
package app.browse;

import kotlin.jvm.internal.Intrinsics;
import app.di.GuiDataPage;


public final class SearchKeyword {
    public final String keyword;

    public final boolean keywordFlag;

    public final GuiDataPage listener;

    public SearchKeyword(String keyword, boolean keywordFlag, GuiDataPage listener) {

        Intrinsics.checkNotNullParameter(keyword, "keyword");
        this.keyword = keyword;
        this.keywordFlag = keywordFlag;
        this.listener = listener;
    }
}
