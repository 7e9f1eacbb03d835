package epub

/**
 * The kinds of reader files the local server serves besides the book itself, each under its own
 * folder (in the assets, in the app's files and in the request path).
 */
enum class DownloadItem(val dirName: String) {
    Script("scripts"),
    Style("styles"),
    Font("fonts"),
    Image("images")
}
