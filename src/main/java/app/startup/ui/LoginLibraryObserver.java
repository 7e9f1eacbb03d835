/*
 * Observes three kinds of LiveData values for the login screen, chosen by the action code given at
 * construction. Code 0 takes library search results and turns them into a snackbar, a loading view
 * or a rebuilt suggestion list. It then opens the drop-down and makes an accessibility
 * announcement when rows exist. Code 1 takes one-shot session states and drives the progress
 * dialog, analytics, a Remote Config fetch and the error dialogs. Any other code asks the fragment
 * to start a session check.
 */
package app.startup.ui;

import kotlin.collections.CollectionsKt;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsProperty;
import app.analytics.ErrorCode;
import app.dialog.LoadingDialog;
import app.geofence.AppContextUtils;
import app.home.LoginViewModel;
import app.log.AppLog;
import app.login4.LoginLibraryAdapter;
import app.once.OneShotValue;
import app.startup2.Cancelled;
import app.startup2.CodedError;
import app.startup2.Expired;
import app.startup2.LoggedIn;
import app.startup2.LoggedOut;
import app.startup2.SessionLoader;
import app.startup2.Timeout;
import app.startup2.Unauthorized;
import app.startup2.WebServiceError;
import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.FilteredLibraryList;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult;
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.heartbeatinfo.e_2;
import kotlin.reflect.g0_2;

public final class LoginLibraryObserver implements Observer {
    /**
     * Fixes which value type onChanged expects. A value of the wrong type fails its cast in the
     * matching branch.
     */
    public final int action;
    public final LoginFragment fragment;

    public LoginLibraryObserver(LoginFragment loginFragment, int action) {
        this.action = action;
        this.fragment = loginFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Holds the string resource id chosen for the web-service or unauthorized error dialog in
        // case 1.
        int num;
        switch (this.action) {
            case 0:
                LibraryResult libraryResult = (LibraryResult) value;
                LoginUseCase loginUseCase = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                AppLog.logInfoWithTag("LIBRARY-DATA", "Observed library list: " + libraryResult);
                // resetSuggestions runs for every result type, before the branch below looks at
                // the result.
                this.fragment.resetSuggestions();
                if (libraryResult instanceof LibraryResult.Error) {
                    String message = ((LibraryResult.Error) libraryResult).getMessage();
                    FragmentLoginBinding fragmentLoginBinding = this.fragment.getBinding();
                    FrameLayout frameLayout = null;
                    if (fragmentLoginBinding != null) {
                        frameLayout = fragmentLoginBinding.snackbarContainer;
                    }
                    // Any snackbar already held by the fragment is dismissed first, so a new error
                    // replaces it rather than stacking. This happens even when there is no
                    // container for a new one.
                    Snackbar snackbar = this.fragment.getSnackbar();
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                    if (frameLayout != null) {
                        LoginFragment loginFragment = this.fragment;
                        // The new snackbar shows the error message for LENGTH_LONG. It is stored
                        // on the fragment so that the next error can dismiss it.
                        Snackbar make = Snackbar.make(frameLayout, message, Snackbar.LENGTH_LONG);
                        loginFragment.setSnackbar(make);
                        if (make != null) {
                            make.show();
                        }
                    }
                } else if (Intrinsics.areEqual(libraryResult, LibraryResult.Loading.INSTANCE)) {
                    FragmentLoginBinding fragmentLoginBinding2 = this.fragment.getBinding();
                    View root = fragmentLoginBinding2 != null ? fragmentLoginBinding2.loadingView : null;
                    if (root != null) {
                        root.setVisibility(View.VISIBLE);
                    }
                } else if (libraryResult instanceof LibraryResult.Success) {
                    AppLog.logInfoWithTag("LIBRARY-DATA", "Library list success listed:");
                    LibraryResult.Success success = (LibraryResult.Success) libraryResult;
                    // index counts rows for the log, and lineNumber is one ahead of it. So the
                    // first library is logged as "1. Name (siteId)" and the third as "3. Name
                    // (siteId)".
                    int index = 0;
                    for (Object library : success.getList().getLibraries()) {
                        int lineNumber = index + 1;
                        // index turns negative only if the int counter overflows after
                        // Integer.MAX_VALUE rows. In that case throwIndexOverflow throws instead
                        // of logging a wrapped number.
                        if (index >= 0) {
                            LoginLibraryFilterResult loginLibraryFilterResult = (LoginLibraryFilterResult) library;
                            AppLog.logInfoWithTag("LIBRARY-DATA", lineNumber + ". " + loginLibraryFilterResult.getLibraryName() + " (" + loginLibraryFilterResult.getSiteId() + ")");
                            index = lineNumber;
                        } else {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                    }
                    LoginLibraryAdapter loginLibraryAdapter = this.fragment.autoCompleteAdapter;
                    if (loginLibraryAdapter != null) {
                        FilteredLibraryList list = success.getList();
                        Intrinsics.checkNotNullParameter(list, "libraryList");
                        // Change notifications are switched off during clear and the adds. The
                        // list is then refreshed once by notifyDataSetChanged at the end, not
                        // after every row.
                        loginLibraryAdapter.setNotifyOnChange(false);
                        loginLibraryAdapter.clear();
                        for (LoginLibraryFilterResult loginLibraryFilterResult2 : list.getLibraries()) {
                            loginLibraryAdapter.add(loginLibraryFilterResult2);
                        }
                        // A trailing null entry marks an extra row. It follows the libraries when
                        // more results exist, or stands alone when the list is empty. hasMore is
                        // tested first, so an empty list that has more pending gets the hasMore
                        // flag, not noResults. Example: zero libraries with hasMore false sets
                        // noResults and leaves a single null entry.
                        if (list.getHasMore()) {
                            loginLibraryAdapter.hasMore = true;
                            loginLibraryAdapter.add(null);
                        } else if (list.getLibraries().isEmpty()) {
                            loginLibraryAdapter.noResults = true;
                            loginLibraryAdapter.add(null);
                        }
                        loginLibraryAdapter.notifyDataSetChanged();
                    } else {
                        // An unset adapter throws UninitializedPropertyAccessException, abandoning
                        // the rebuild.
                        Intrinsics.throwUninitializedPropertyAccessException("autoCompleteAdapter");
                        throw null;
                    }
                }
                // This part runs after every case 0 result, errors and loading included, whenever
                // the adapter holds rows and the fragment is visible.
                LoginLibraryAdapter loginLibraryAdapter2 = this.fragment.autoCompleteAdapter;
                if (loginLibraryAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoCompleteAdapter");
                    throw null;
                } else if (loginLibraryAdapter2.getCount() > 0 && this.fragment.isVisible()) {
                    FragmentLoginBinding fragmentLoginBinding3 = this.fragment.getBinding();
                    AutoCompleteTextView autoCompleteTextView;
                    if (!(fragmentLoginBinding3 == null || (autoCompleteTextView = fragmentLoginBinding3.autoCompleteText) == null)) {
                        autoCompleteTextView.showDropDown();
                    }
                    Context context = this.fragment.getContext();
                    // With an accessibility service enabled, one announcement is made on the
                    // field. Its string is picked by noResults: the first id when the flag is
                    // false, the second when it is true.
                    if (context != null && AppContextUtils.isAccessibilityServiceEnabled(context)) {
                        LoginLibraryAdapter loginLibraryAdapter3 = this.fragment.autoCompleteAdapter;
                        if (loginLibraryAdapter3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("autoCompleteAdapter");
                            throw null;
                        } else if (!loginLibraryAdapter3.noResults) {
                            FragmentLoginBinding fragmentLoginBinding4 = this.fragment.getBinding();
                            View instantAutoCompleteTextView2 = null;
                            if (fragmentLoginBinding4 != null) {
                                instantAutoCompleteTextView2 = fragmentLoginBinding4.autoCompleteText;
                            }
                            if (instantAutoCompleteTextView2 != null) {
                                instantAutoCompleteTextView2.announceForAccessibility(context.getString(2132082805));
                            }
                        } else {
                            FragmentLoginBinding fragmentLoginBinding5 = this.fragment.getBinding();
                            View instantAutoCompleteTextView3 = null;
                            if (fragmentLoginBinding5 != null) {
                                instantAutoCompleteTextView3 = fragmentLoginBinding5.autoCompleteText;
                            }
                            if (instantAutoCompleteTextView3 != null) {
                                instantAutoCompleteTextView3.announceForAccessibility(context.getString(2132082804));
                            }
                        }
                    }
                }
                return;
            case 1:
                OneShotValue oneShotValue = (OneShotValue) value;
                LoginUseCase loginUseCase2 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // The value is taken through takeOnce with LoggedOut.INSTANCE as its argument. The
                // result is cast to SessionLoader, and a result of any other type throws
                // ClassCastException here.
                SessionLoader state = (SessionLoader) oneShotValue.takeOnce(LoggedOut.INSTANCE);
                // Only the simple class name is logged, for example "Login state: LoggedIn".
                AppLog.logInfo("Login state: " + state.getClass().getSimpleName());
                if (state instanceof LoggedOut) {
                    // progressDialog must be assigned before a LoggedOut, Cancelled or CodedError
                    // state arrives, or each of those branches throws
                    // UninitializedPropertyAccessException. The LoggedIn branch never reads it.
                    LoadingDialog loadingDialog = this.fragment.progressDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                } else if (state instanceof Cancelled) {
                    AppLog.logInfo("Progress of logging in...");
                    LoadingDialog loadingDialog2 = this.fragment.progressDialog;
                    if (loadingDialog2 != null) {
                        loadingDialog2.show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                } else if (state instanceof LoggedIn) {
                    // After a login, the site-id and user-id analytics events are tracked against
                    // the application instance before any other work.
                    BaseApplication application = BaseApplication.Companion.getInstance();
                    BaseApplication.Companion.trackEvent(application, AnalyticsProperty.SITEID);
                    BaseApplication.Companion.trackEvent(application, AnalyticsProperty.USERID);
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance(...)");
                    // fetch(0L) sets a minimum fetch interval of zero seconds, so cached Remote
                    // Config values do not hold back a network fetch. LoginConfigFetchListener
                    // receives the config and the fragment when the task completes. The fetch is
                    // not awaited, so the fields below are cleared straight away.
                    remoteConfig.fetch(0L).addOnCompleteListener(new LoginConfigFetchListener(remoteConfig, this.fragment));
                    LoginViewModel loginViewModel = this.fragment.getLoginViewModel();
                    // The saved search, PIN and barcode are all set to empty strings once the
                    // login succeeds.
                    loginViewModel.setLastSearch("");
                    loginViewModel.setLastPin("");
                    loginViewModel.setLastBarcode("");
                } else if (state instanceof CodedError) {
                    LoadingDialog loadingDialog3 = this.fragment.progressDialog;
                    if (loadingDialog3 != null) {
                        // The dialog is dismissed before the code is examined, so it closes even
                        // for a code type that has no dialog of its own.
                        loadingDialog3.dismiss();
                        CodedError codedError = (CodedError) state;
                        g0_2 code = codedError.code;
                        // Timeout shows a dialog built from two string ids under the tag
                        // LOGIN_ERROR and reports a message through AppLog. It then launches
                        // MissingLibraryReporter once the fragment is resumed.
                        if (code instanceof Timeout) {
                            e_2.newDialogFragment(2132083712, 2132083711, null, null, null, null).show(this.fragment.getChildFragmentManager(), "LOGIN_ERROR");
                            AppLog.reportMessage("This library doesn't exist. Should not happen with current validation functions.");
                            LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> new MissingLibraryReporter(this.fragment).report(continuation));
                        } else if (code instanceof Expired) {
                            // Expired calls BuildersKt.launch with CoroutineStart.DEFAULT rather
                            // than launchWhenResumed. So checkLoginStatus is scheduled at once,
                            // without waiting for the resumed state, and no dialog is shown.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> this.fragment.getLoginViewModel().checkLoginStatus(continuation));
                        } else if (code instanceof WebServiceError) {
                            // The error type maps to one of three string ids: one for
                            // NO_INTERNET_CONNECTION, one for WEBSERVICE_ERROR, and a fallback for
                            // any other or a null type. The CodedError message goes in as the
                            // fourth argument.
                            ErrorCode errorCode = ((WebServiceError) code).errorType;
                            if (errorCode != null) {
                                switch (errorCode) {
                                    case NO_INTERNET_CONNECTION:
                                        num = 2132083102;
                                        break;
                                    case WEBSERVICE_ERROR:
                                        num = 2132083160;
                                        break;
                                    default:
                                        num = 2132083093;
                                        break;
                                }
                            } else {
                                num = 2132083093;
                            }
                            e_2.newDialogFragment(num, null, null, codedError.message, null, null).show(this.fragment.getChildFragmentManager(), "LOGIN_ERROR");
                        } else if (code instanceof Unauthorized) {
                            // ErrorCode.MISC is set here, so the switch reaches its default
                            // branch. An Unauthorized code therefore always gets string id
                            // 2132083093, together with the error message.
                            ErrorCode errorCode2 = ErrorCode.MISC;
                            if (errorCode2 != null) {
                                switch (errorCode2) {
                                    case NO_INTERNET_CONNECTION:
                                        num = 2132083102;
                                        break;
                                    case WEBSERVICE_ERROR:
                                        num = 2132083160;
                                        break;
                                    default:
                                        num = 2132083093;
                                        break;
                                }
                            } else {
                                num = 2132083093;
                            }
                            e_2.newDialogFragment(num, null, null, codedError.message, null, null).show(this.fragment.getChildFragmentManager(), "LOGIN_ERROR");
                        }
                        // After the dismissal, every CodedError is logged with its message,
                        // including one whose code matched none of the branches.
                        AppLog.logInfo("Error: " + codedError.message);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                }
                return;
            default:
                // The value is cast to Boolean, which throws for any other non-null type. The
                // session check then starts whether the value is true, false or null.
                Boolean bool2 = (Boolean) value;
                LoginUseCase loginUseCase3 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.startSessionCheck();
                return;
        }
    }
}
