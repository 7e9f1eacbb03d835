package app.browse;

import app.di.GuiDataPage;

import com.typesafe.config.impl.f1_2;

public final class SearchKeyword {
    public final String keyword;

    public final boolean keywordFlag;

    public final GuiDataPage listener;

    /**
     * Holds one keyword together with its flag and the page object passed in.
     */
    public SearchKeyword(String keyword, boolean keywordFlag, GuiDataPage listener) {

        f1_2.p(keyword, "keyword");
        this.keyword = keyword;
        this.keywordFlag = keywordFlag;
        this.listener = listener;
    }
}
