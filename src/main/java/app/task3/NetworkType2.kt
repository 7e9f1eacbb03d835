package app.task3

/**
 * Where a data task reads its data from: the local store first (ANY), only the local store
 * (LOCAL), only the web (WEB), or nowhere, writing the given data only (PERSIST_ONLY).
 */
enum class NetworkType2 {
    ANY,
    LOCAL,
    WEB,
    PERSIST_ONLY
}
