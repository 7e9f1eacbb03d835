/*
 * Turns loan, reservation and instant-borrow outcomes into alert dialogs shown on the given
 * Context. Each of the three suspend functions reads the outcome's type and switches on it. For
 * each handled type it checks that the outcome is the expected subtype before reading its product,
 * counts, texts or frequency; on a mismatch it logs through AppLog.reportMessage and shows
 * nothing. Most dialogs are built with StyledAlertDialogBuilder inside run or apply, then created
 * and shown at once, with button presses routed to listener objects built from small integer codes
 * or from a request or action object. No state is kept between calls, and types that no branch
 * lists fall into an empty else and show nothing.
 */
package app.dialog

import android.text.TextUtils
import android.content.Context
import app.catalog.DialogButtonClickListener
import app.catalog.ui.DialogClickListener
import app.changepassword.AccessChecker
import app.context.AppContext
import app.enums.ConfirmSubscription
import app.enums.ConfirmSubscriptionOutcome
import app.enums.DialogOutcome
import app.enums.InstantBorrowOutcomeType
import app.enums.LoanCountOutcome
import app.enums.LoanMessageOutcome
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductCountOutcome
import app.enums.ProductFlagOutcome
import app.enums.ProductOutcome
import app.enums.ProductOutcomeBase
import app.enums.ProductTextOutcome
import app.enums.SubscriptionMessageOutcome
import app.enums.SubscriptionOutcome
import app.geofence.isIssueExpired
import app.log.AppLog
import app.ui.holder.LoanSwitchMaps
import app.loan.LoanType
import app.magazine.MagazineDialogClickListener
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.Format
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.ReleaseFrequency
import com.bravato.BorrowBoxLibrary.R
import com.google.firebase.heartbeatinfo.e_2
import kotlinx.coroutines.coroutineScope

object LoanDialogs {

    /**
     * Handles borrow outcomes. Product, text and message are resolved once up front by trying
     * ProductOutcome first and ProductOutcomeBase second, so any branch using them sees null when
     * the outcome is neither type. Branches needing other fields cast the outcome again
     * themselves.
     */
    suspend fun showEventDialog(context: Context, outcome: LoanOutcome) {
        val type = outcome.type
        // Product outcomes carry the product and its text; a failed borrow carries its message as
        // the secondary text, a failed reservation as the text.
        val product = (outcome as? ProductOutcome)?.product ?: (outcome as? ProductOutcomeBase)?.product
        val text = (outcome as? ProductOutcome)?.text ?: (outcome as? ProductOutcomeBase)?.text
        val message = (outcome as? ProductOutcome)?.secondaryText ?: (outcome as? ProductOutcomeBase)?.text

        when (type) {
            LoanOutcomeType.LOAN_SUCCESSFUL -> {
                // Without a product nothing is shown and the mismatch is logged instead; with one,
                // the text is asserted non-null with !! before it reaches the factory.
                if (product != null) {
                    // A fresh instance is created for each dialog and handed to the factory
                    // together with the product and text.
                    val heartbeatInfo = e_2()
                    LoanErrorDialogFactory(context, product, text!!, heartbeatInfo).showLoanDialog().show()
                } else {
                    AppLog.reportMessage("Received LOAN_SUCCESSFUL but there was no product short in event($type)")
                }
            }
            LoanOutcomeType.NO_CREDITS_BUT_ALREADY_SUBSCRIBED -> {
                // Only SubscriptionOutcome carries the message this dialog needs. LoanType.BORROW
                // here contrasts with LoanType.RESERVE in the reservation path, which builds the
                // same factory.
                if (outcome is SubscriptionOutcome) {
                    AlreadySubscribedDialogFactory(context, LoanType.BORROW).buildDialog(outcome.message).show()
                } else {
                    AppLog.reportMessage("Received NO_CREDITS_BUT_ALREADY_SUBSCRIBED dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.NO_CREDITS -> {
                // Reads nothing from the outcome, so it is shown whatever the outcome's subtype.
                NotEnoughCreditsDialogFactory(context).buildDialog().show()
            }
            LoanOutcomeType.CONFIRM_LOAN -> {
                // creditInfo, count, product and the subscription name are bundled into one
                // LoanRequest. The dialog reads its data back from that request, and the same
                // request goes to both buttons and the cancel listener, so all three act on
                // identical data.
                if (outcome is LoanCountOutcome) {
                    val creditInfo = outcome.creditInfo
                    val count = outcome.count
                    val product = outcome.product
                    val subscriptionName = outcome.message
                    val request = LoanRequest(context, creditInfo, count, product, subscriptionName)
                    StyledAlertDialogBuilder(request.context).run {
                        val product = request.product
                        val format = product?.format

                        // The prefix is only added for PDF books. Any other format or SelleVex
                        // gives an empty string, which the TextUtils.isEmpty check below drops so
                        // the message gets no leading space.
                        val formatString = if (format == Format.PDF && product?.selleVex == SelleVex.Book) {
                            AppContext.getString2(2132083055)
                        } else {
                            ""
                        }

                        val selleVex = product?.selleVex
                        // The loan format is looked up by enum ordinal, so reordering SelleVex
                        // changes which branch runs. A null selleVex falls back to -1, which
                        // takes the plain count branch below.
                        val loanSwitch = selleVex?.let { LoanSwitchMaps.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[it.ordinal] } ?: -1

                        // This count comes from request.requestCode, not from the outer count. It
                        // both picks the plural form and fills its format argument, so for 3 the
                        // message reads in its plural form with 3 substituted.
                        val count = request.requestCode

                        // Only these loan formats show the subscription title and issue details
                        if (loanSwitch != 1 && loanSwitch != 2) {
                            setTitle(2132083057)
                            // The message is the optional prefix plus a space, followed by the
                            // count message. For a PDF book with count 1 the result is the prefix,
                            // a space, then the singular form with 1 filled in.
                            setMessage(
                                (if (!TextUtils.isEmpty(formatString)) formatString + " " else "") +
                                    AppContext.getQuantityStringFormatted(R.plurals.app_dialog_confirmLoan_message, count, count)
                            )
                        } else {
                            // request.label supplies the title when present. When it is null, the
                            // title falls back to the same fixed title the other branch uses.
                            val formats = request.label
                            if (formats == null) {
                                setTitle(2132083057)
                            } else {
                                setTitle(formats)
                            }
                            // For an expired issue a fixed string replaces the count message,
                            // whatever the count is.
                            val renewMessage = if (product?.isIssueExpired() == true) {
                                AppContext.getString2(2132083052)
                            } else {
                                AppContext.getQuantityStringFormatted(R.plurals.app_dialog_confirmLoan_message, count, count)
                            }
                            // The formatted label line is appended only when a label exists and
                            // releaseFrequency is not ONCE. A null product also passes that test,
                            // because null is not equal to ONCE. trimIndent strips the shared
                            // indentation and the blank first and last lines, so the result is
                            // renewMessage, a newline, then the formatted label line.
                            val message = if (formats != null && product?.releaseFrequency != ReleaseFrequency.ONCE) {
                                """
                        $renewMessage
                        ${AppContext.getStringFormatted(2132083154, formats)}
                        """.trimIndent()
                            } else {
                                renewMessage
                            }
                            setMessage(message)
                        }
                        // Both buttons use RenewClickListener on the same request, told apart by 0
                        // for negative and 1 for positive. Cancelling passes 0 to CancelListener,
                        // the same code as the negative button.
                        setNegativeButton(2132083017, RenewClickListener(request, 0))
                        setPositiveButton(2132083053, RenewClickListener(request, 1))
                        setOnCancelListener(CancelListener(request, 0))
                    }.create().show()
                } else {
                    AppLog.reportMessage("Received CONFIRM_LOAN dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.ALREADY_LOANED -> {
                // If either product or its title is null, the platform's unknownName string is
                // used, so the formatted message always gets an argument.
                val title = product?.title ?: context.getString(android.R.string.unknownName)
                // MyLoansNavigator gets 0 here and 1 in the ALREADY_RESERVED branch. In both
                // branches the negative and positive buttons use listener codes 0 and 1 on the
                // same context object.
                val returnContext = ReturnDialogContext(context, MyLoansNavigator(context, 0))
                StyledAlertDialogBuilder(returnContext.context).run {
                    setTitle(2132082988)
                    // Formats through the builder's own context, whereas ALREADY_RESERVED formats
                    // through AppContext.getStringFormatted.
                    setMessage(this.context.getString(2132082987, title))
                    setNegativeButton(2132082986, BooleanChoiceListener(returnContext, 0))
                    setPositiveButton(2132082985, BooleanChoiceListener(returnContext, 1))
                }.create().show()
            }
            LoanOutcomeType.ALREADY_RESERVED -> {
                val title = product?.title ?: context.getString(android.R.string.unknownName)
                val loanContext = LoanDialogContext(context, MyLoansNavigator(context, 1))
                StyledAlertDialogBuilder(loanContext.context).run {
                    setTitle(2132082992)
                    setMessage(AppContext.getStringFormatted(2132082991, title))
                    setNegativeButton(2132082990, ChoiceListener(loanContext, 0))
                    setPositiveButton(2132082989, ChoiceListener(loanContext, 1))
                }.create().show()
            }
            LoanOutcomeType.LOAN_UNSUCCESSFUL -> {
                // The title is fixed, and the message resolved at the top may be null when the
                // outcome is neither product type; it is passed through as is.
                TitleMessageDialog(context, context.getString(2132083015), message, null).buildDialog().show()
            }
            LoanOutcomeType.CONFIRM_SUBSCRIPTION -> {
                // The outcome must be a ConfirmSubscription carrying a non-null frequency. Both
                // ways of failing log the same message.
                if (outcome is ConfirmSubscription) {
                    val frequency = outcome.frequency
                    val details = outcome.message
                    val confirmAction = outcome.confirmAction
                    if (frequency != null) {
                        when (frequency) {
                            // A one-off release gets only a fixed message and a single neutral
                            // button with code 15. The details and confirmAction are not attached
                            // on this path.
                            ReleaseFrequency.ONCE -> {
                                StyledAlertDialogBuilder(context).run {
                                    setMessage(2132083054)
                                    setNeutralButton(2132083018, DialogButtonClickListener(15))
                                }.create().show()
                            }
                            else -> {
                                // Every other frequency goes to LoanConfirmDialogFactory with the
                                // details and confirmAction, using borrow wording.
                                LoanConfirmDialogFactory(context).buildLoanDialog(LoanType.BORROW, frequency, details, confirmAction).show()
                            }
                        }
                    } else {
                        AppLog.reportMessage("Received CONFIRM_SUBSCRIPTION dialog type in wrong event($type)")
                    }
                } else {
                    AppLog.reportMessage("Received CONFIRM_SUBSCRIPTION dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.SUBSCRIBE_AND_LOAN_SUCCESSFUL -> {
                // Needs a LoanMessageOutcome whose text and product are both non-null. Otherwise
                // it logs and shows nothing.
                if (outcome is LoanMessageOutcome) {
                    val text = outcome.text
                    val product = outcome.product
                    val flag = outcome.flag
                    val subscriptionTitle = outcome.message
                    if (text != null && product != null) {
                        StyledAlertDialogBuilder(context).run {
                            // The subscription title is preferred, with the product title as the
                            // fallback.
                            setTitle(subscriptionTitle ?: product.title)
                            val confirmMessage = this.context.getString(2132083086)
                            // The when lists true and false with no else, so flag is a non-null
                            // Boolean. True yields the borrow string formatted with the
                            // subscription title, then a period, a newline and the confirm
                            // message. False passes the confirm message as the second argument of
                            // another format string.
                            val subscriptionInfo = when (flag) {
                                true -> {
                                    val borrow = this.context.getString(2132083157, subscriptionTitle)
                                    "$borrow.\n$confirmMessage"
                                }
                                false -> {
                                    val reserve = this.context.getString(2132083156, this.context.getString(2132083155), confirmMessage)
                                    reserve
                                }
                            }
                            setMessage(subscriptionInfo)
                            // The listener receives the builder itself together with text and
                            // product. The negative button uses a plain DialogButtonClickListener
                            // with code 20.
                            setPositiveButton(2132083087, SubscribeAndLoanClickListener(0, this, text, product))
                            setNegativeButton(2132083084, DialogButtonClickListener(20))
                        }.create().show()
                    } else {
                        AppLog.reportMessage("Received SUBSCRIBE_AND_LOAN_SUCCESSFUL dialog type in wrong event($type)")
                    }
                } else {
                    AppLog.reportMessage("Received SUBSCRIBE_AND_LOAN_SUCCESSFUL dialog type in wrong event($type)")
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the same outcome types with reservation wording, but expects different subtypes at
     * each branch. Product and text are read straight from ProductOutcomeBase, not resolved
     * through ProductOutcome.
     */
    suspend fun showReservationEventDialog(context: Context, outcome: ProductOutcomeBase) {
        val type = outcome.type
        val product = outcome.product
        val text = outcome.text

        when (type) {
            LoanOutcomeType.LOAN_SUCCESSFUL -> {
                // ReservationSuccessDialog holds the context, null, the product title and text2.
                // The builder below uses its context and reads title and text back from it.
                if (outcome is ProductTextOutcome && product != null) {
                    val title = product.title
                    val text2 = outcome.text2
                    val dialog = ReservationSuccessDialog(
                        context,
                        null,
                        title,
                        text2
                    )
                    StyledAlertDialogBuilder(dialog.context).run {
                        setTitle(2132083122)
                        val dialogTitle = dialog.title
                        val dialogText = dialog.text
                        // When text2 is present the two-argument string is used, otherwise the
                        // one-argument string. The subscribe-and-loan branch below reuses this
                        // same pair.
                        setMessage(
                            if (dialogText != null) {
                                AppContext.getStringFormatted(2132083120, dialogTitle, dialogText)
                            } else {
                                AppContext.getStringFormatted(2132083121, dialogTitle)
                            }
                        )
                        // Offers only a single positive button, with code 2.
                        setPositiveButton(2132083018, MagazineDialogClickListener(2))
                    }.create().show()
                } else {
                    AppLog.reportMessage("Received LOAN_SUCCESSFUL dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.NO_CREDITS_BUT_ALREADY_SUBSCRIBED -> {
                if (outcome is SubscriptionMessageOutcome) {
                    AlreadySubscribedDialogFactory(context, LoanType.RESERVE).buildDialog(outcome.message).show()
                } else {
                    AppLog.reportMessage("Received NO_CREDITS_BUT_ALREADY_SUBSCRIBED dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.NO_CREDITS -> {
                NotEnoughCreditsDialogFactory(context).buildDialog().show()
            }
            LoanOutcomeType.CONFIRM_LOAN -> {
                // A ProductCountOutcome without a product shows nothing and logs nothing, unlike
                // the subtype mismatch, which logs.
                if (outcome is ProductCountOutcome) {
                    val product = outcome.product
                    if (product != null) {
                        val format = product.format
                        val selleVex = product.selleVex

                        // Two ActionTask objects wrap the same outcome with 0 and 1. The positive
                        // button uses the first, while the negative button and cancelling share
                        // the second, so cancelling runs the same task as declining.
                        val action = ActionTask(outcome, 0)
                        val action2 = ActionTask(outcome, 1)
                        StyledAlertDialogBuilder(context).run {
                            // Uses the same PDF-book prefix rule as the borrow path, here computed
                            // inside the builder scope.
                            val formatString = if (format == Format.PDF && selleVex == SelleVex.Book) {
                                AppContext.getString2(2132083055)
                            } else {
                                ""
                            }
                            setTitle(2132083066)
                            val count = outcome.count
                            setMessage(
                                (if (!TextUtils.isEmpty(formatString)) formatString + " " else "") +
                                    AppContext.getQuantityStringFormatted(R.plurals.app_dialog_confirmReservation_message, count, count)
                            )
                            setPositiveButton(2132083064, ActionClickListener(1, action))
                            setNegativeButton(2132083017, ActionClickListener(2, action2))
                            setOnCancelListener(ActionCancelListener(0, action2))
                        }.create().show()
                    }
                } else {
                    AppLog.reportMessage("Received CONFIRM_LOAN dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.LOAN_UNSUCCESSFUL -> {
                // The message is ProductOutcomeBase.text, which may be null; the title is a fixed
                // reservation-failure string.
                TitleMessageDialog(context, context.getString(2132083119), text, null).buildDialog().show()
            }
            LoanOutcomeType.CONFIRM_SUBSCRIPTION -> {
                if (outcome is ConfirmSubscriptionOutcome) {
                    val frequency = outcome.frequency
                    val message = outcome.message
                    val confirmAction = outcome.confirmAction
                    if (frequency != null) {
                        when (frequency) {
                            ReleaseFrequency.ONCE -> {
                                StyledAlertDialogBuilder(context).run {
                                    setMessage(2132083054)
                                    setNeutralButton(2132083018, DialogButtonClickListener(15))
                                }.create().show()
                            }
                            else -> {
                                // Same rule as the borrow path, except that LoanType.RESERVE
                                // selects reservation wording in the factory.
                                LoanConfirmDialogFactory(context).buildLoanDialog(LoanType.RESERVE, frequency, message, confirmAction).show()
                            }
                        }
                    } else {
                        AppLog.reportMessage("Received CONFIRM_SUBSCRIPTION dialog type in wrong event($type)")
                    }
                } else {
                    AppLog.reportMessage("Received CONFIRM_SUBSCRIPTION dialog type in wrong event($type)")
                }
            }
            LoanOutcomeType.SUBSCRIBE_AND_LOAN_SUCCESSFUL -> {
                if (outcome is ProductFlagOutcome) {
                    val product = outcome.product
                    val text = outcome.text2
                    val message = outcome.message
                    val flag = outcome.flag
                    if (product != null) {
                        StyledAlertDialogBuilder(context).run {
                            setTitle(message ?: product.title)
                            // isNullOrBlank treats text2 of only whitespace as missing, unlike the
                            // null-only test in this function's LOAN_SUCCESSFUL branch.
                            val subscriptionInfo = if (text.isNullOrBlank()) {
                                this.context.getString(2132083121, product.title)
                            } else {
                                this.context.getString(2132083120, product.title, text)
                            }
                            // True puts the borrow string, formatted with message (which may be
                            // null), then a newline and subscriptionInfo; unlike the borrow path,
                            // no period is added. False formats subscriptionInfo in as the second
                            // argument.
                            val info = when (flag) {
                                true -> {
                                    val borrow = this.context.getString(2132083157, message)
                                    "$borrow\n$subscriptionInfo"
                                }
                                false -> this.context.getString(2132083156, this.context.getString(2132083155), subscriptionInfo)
                            }
                            setMessage(info)
                            // Only a positive button, with code 21, is offered. The borrow path
                            // instead offers subscribe and decline buttons.
                            setPositiveButton(2132083018, DialogButtonClickListener(21))
                        }.create().show()
                    } else {
                        AppLog.reportMessage("Received SUBSCRIBE_AND_LOAN_SUCCESSFUL dialog type in wrong event($type)")
                    }
                } else {
                    AppLog.reportMessage("Received SUBSCRIBE_AND_LOAN_SUCCESSFUL dialog type in wrong event($type)")
                }
            }
            else -> {}
        }
    }

    /**
     * Handles instant-borrow outcomes. The outcome supplies an optional dismiss listener and a
     * format string, which only the APP_VERSION_TOO_OLD branch uses.
     */
    suspend fun showBorrowDialog(context: Context, outcome: DialogOutcome) {
        val type = outcome.type
        val onDismissListener = outcome.onDismissListener
        val formatString = outcome.formatString

        when (type) {
            InstantBorrowOutcomeType.APP_VERSION_TOO_OLD -> {
                // formatString is handed to FileFormatDialogs, which builds the whole dialog.
                FileFormatDialogs.createFormatErrorDialog(context, formatString).show()
            }
            InstantBorrowOutcomeType.INSTANT_BORROW -> {
                // A new AccessChecker is created for each dialog and given to the positive
                // button's listener together with code 6.
                val accessChecker = AccessChecker(context)
                val dialog = StyledAlertDialogBuilder(context).apply {
                    setTitle(2132083627)
                    setMessage(2132083624)
                    setNegativeButton(2132083017, MagazineDialogClickListener(1))
                    setPositiveButton(2132083625, DialogClickListener(accessChecker, 6))
                    // The dismiss listener is attached only when the outcome supplies one.
                    if (onDismissListener != null) {
                        setOnDismissListener(onDismissListener)
                    }
                }
                // apply returns the builder, so create and show run here, after all the setters.
                dialog.create().show()
            }
            InstantBorrowOutcomeType.NOT_ENOUGH_STORAGE -> {
                // The chained form compiles only because each setter returns the builder. The
                // single positive button uses code 16.
                StyledAlertDialogBuilder(context)
                    .setTitle(2132083104)
                    .setMessage(2132083103)
                    .setPositiveButton(2132083018, DialogButtonClickListener(16))
                    .create()
                    .show()
            }
            else -> {}
        }
    }
}
