package app.format

import java.io.File

internal class ReadPreviewFileCoroutine(private val owner: PreviewDownloadTask) {
  /**
   * Loads the downloaded preview file with pdfbox.
   * @return the loaded document, or null if no file path is set.
   */
  suspend operator fun invoke(): Any? =
    owner.filePath?.run {
      // There is no dispatcher switch here, so the load runs on the caller's context.
      com.tom_roush.pdfbox.pdmodel.PDDocument.load(
        File(this),
        com.tom_roush.pdfbox.io.MemoryUsageSetting.setupTempFileOnly()
      )
    }
}
