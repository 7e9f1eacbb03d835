package app.context

/**
 * Where an opened book lies: its root (the zip file or the unpacked folder), the package
 * document's path inside it and the container's MIME type ("application/epub+zip" for a zip).
 */
class ProgressSink @JvmOverloads constructor(
    @JvmField var rootPath: String = "",
    @JvmField var rootFilePath: String = "",
    @JvmField var mimetype: String = "",
    @JvmField var version: Double? = null
)
