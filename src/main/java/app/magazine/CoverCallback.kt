/*
 * A no-argument callback whose action is fixed by the code it is built with. Codes 0 and 1
 * relaunch the download of the controller's printMedia. Any other code requires the listener to be
 * an EMagazineCoverFragment, or the cast throws.
 */
package app.magazine

import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment

class CoverCallback(private val presenter:EMagazineCoverController, private val callbackCode:Int) : () -> Unit
        {
            override fun invoke() {
                when (callbackCode) {
                    ON_DOWNLOAD_CONFIRMED, ON_REFLOW_DOWNLOAD_CONFIRMED ->EMagazineCoverController.relaunchDownload(
                            presenter,
                            presenter.printMedia
                    )
                    else -> // any other code closes the hosting activity
                        presenter.getListener()?.apply {
                            (this as EMagazineCoverFragment).requireActivity().finish()
                        }
                }
            }
            
            companion object {
                /**
                 * ToggleDownloadCoroutine passes 0 and DownloadCoroutine passes 1, and both codes
                 * take the same relaunch branch.
                 */
                private const val ON_DOWNLOAD_CONFIRMED = 0
                private const val ON_REFLOW_DOWNLOAD_CONFIRMED = 1
            }
        }
