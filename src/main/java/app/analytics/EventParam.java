/*
 * Lists analytics parameters, each constant carrying the exact string key that getEvent returns.
 */
package app.analytics;

public enum EventParam {
    ERROR_CODE("error_code"),
    LOGIN_TYPE("login_type"),
    /**
     * The key differs from the constant name here: "path", not "error_path"; LOCATION_API likewise
     * maps to "location_api_missing".
     */
    ERROR_PATH("path"),
    ERROR_MESSAGE("message"),
    BUCKET("bucket"),
    COUNT("count"),
    GOOGLE_TRANSLATE_INSTALLED("gt_app_installed"),
    SELECTED_WORD_COUNT("translation_word_count"),
    WEBVIEW_VERSION("webview_version"),
    LOCATION_API("location_api_missing"),
    URL("url"),
    PAGES("pages"),
    PAGES_EXCEEDED("pagesExceeded"),
    FILESIZE("fileSize"),
    FILESIZE_EXCEEDED("fileSizeExceeded"),
    PRODUCT_ID("product_id"),
    SUCCESS_METHOD("success_method"),
    METHODS("methods"),
    LOAN_ID("loan_id"),
    SOURCE("source"),
    REFLOW_AVAILABILITY("pdf_reflow_availability"),
    LAST_OPENED_FORMAT("last_opened_format"),
    ;

    /**
     * Keys mix snake_case and camelCase (pagesExceeded, fileSize), so each must be copied exactly
     * rather than derived from the constant name.
     */
    private final String event;

    EventParam(String event) {
        this.event = event;
    }

    public final String getEvent() {
        return event;
    }
}
