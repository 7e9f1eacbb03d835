/*
 * Observer for account-update tasks, where kind selects the target: 0 email, 1 name, 2 library
 * newsletter, 3 publisher newsletter, and any other value the profile load. For kinds 0 to 3,
 * onTaskCompleted writes the fragment's pending value into the matching preference, closes the
 * loading dialog and calls onPreferenceSaved. For the same kinds, onTaskResult shows an error
 * dialog for result.errorType and closes the loading dialog. The pending text or checked flags
 * must be stored on the fragment before the task finishes, since both callbacks read them back.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.analytics.ErrorCode;
import app.dialog.ErrorDialogBuilder;
import app.dialog.LoadingDialog;
import app.proto.UserProfile;
import app.result.ApiResult;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;

public final class AccountResultHandler extends TaskObserver {
   /**
    * Picks the branch in both callbacks; any value outside 0 to 3 takes the profile branch.
    */
   public final int kind;
   public final AccountFragment fragment;

   public AccountResultHandler(AccountFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onTaskResult(ApiResult result) {
      switch(kind) {
      case 0: {
         AccountFragment fragment = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         // The email branch reads the second pending text. When that text is null nothing runs, so
         // the loading dialog stays open.
         String pendingText = fragment.getPendingSecondText();
         if (pendingText != null) {
            Context context = fragment.getContext();
            // The action handed to the dialog carries the pending text and kind 0, so it refers
            // back to the same email change.
            AccountActionLambda action = new AccountActionLambda(fragment, pendingText, 0);
            ErrorCode error = result.errorType;
            Dialog dialog = new ErrorDialogBuilder(context, error, action).buildDialog();
            // buildDialog() can return null, in which case no dialog is shown but the loading dialog is
            // still dismissed.
            if (dialog != null) {
               dialog.show();
            }
            LoadingDialog loadingDialog = fragment.getLoadingDialog();
            if (loadingDialog != null) {
               loadingDialog.dismiss();
            }
         }
         return;
      }
      case 1: {
         AccountFragment fragment1 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         // The name branch mirrors the email branch but reads the first pending text and uses kind
         // 1.
         String pendingText = fragment1.getPendingFirstText();
         if (pendingText != null) {
            Context context = fragment1.getContext();
            AccountActionLambda action = new AccountActionLambda(fragment1, pendingText, 1);
            ErrorCode error = result.errorType;
            Dialog dialog = new ErrorDialogBuilder(context, error, action).buildDialog();
            if (dialog != null) {
               dialog.show();
            }
            LoadingDialog loadingDialog = fragment1.getLoadingDialog();
            if (loadingDialog != null) {
               loadingDialog.dismiss();
            }
         }
         return;
      }
      case 2: {
         AccountFragment fragment2 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         // The newsletter branches have no pending-value guard, so every call builds the error
         // dialog and closes the loading dialog.
         Context context = fragment2.getContext();
         // The toggle action is keyed by 2 for the library newsletter and by 3 for the publisher
         // one.
         AccountToggleLambda action = new AccountToggleLambda(fragment2, 2);
         ErrorCode error = result.errorType;
         Dialog dialog = new ErrorDialogBuilder(context, error, action).buildDialog();
         if (dialog != null) {
            dialog.show();
         }
         LoadingDialog loadingDialog = fragment2.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }
         return;
      }
      case 3: {
         AccountFragment fragment3 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         Context context = fragment3.getContext();
         AccountToggleLambda action = new AccountToggleLambda(fragment3, 3);
         ErrorCode error = result.errorType;
         Dialog dialog = new ErrorDialogBuilder(context, error, action).buildDialog();
         if (dialog != null) {
            dialog.show();
         }
         LoadingDialog loadingDialog = fragment3.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }
         return;
      }
      default: {
         AccountFragment fragment4 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         FragmentActivity activity = fragment4.getActivity();
         // The message appears only while an activity is attached and not finishing and a pending
         // action exists; otherwise the result is dropped without notice.
         if (activity != null && !activity.isFinishing() && fragment4.getPendingAction() != null) {
            String message = activity.getString(2132083658);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            fragment4.showMessage(message);
         }
         return;
      }
      }
   }

   @Override
   public final void onTaskCompleted(ApiResult result) {
      switch(this.kind) {
      case 0: {
         AccountFragment fragment = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         // On email success, the second pending text becomes both the stored text and the visible
         // summary of the email preference.
         EditTextPreference textPreference = fragment.getEmailPreference();
         if (textPreference != null) {
            textPreference.setText(fragment.getPendingSecondText());
         }

         Preference summaryPreference = fragment.getEmailPreference();
         if (summaryPreference != null) {
            summaryPreference.setSummary(fragment.getPendingSecondText());
         }

         // The loading dialog is closed before onPreferenceSaved, which runs whether or not the
         // preference was found.
         LoadingDialog loadingDialog = fragment.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }

         AccountFragment.onPreferenceSaved(fragment);
         return;
      }
      case 1: {
         AccountFragment fragment1 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         EditTextPreference textPreference = fragment1.getNamePreference();
         // On name success, the first pending text is written to the text and the summary,
         // mirroring the email branch.
         if (textPreference != null) {
            textPreference.setText(fragment1.getPendingFirstText());
         }

         Preference summaryPreference = fragment1.getNamePreference();
         if (summaryPreference != null) {
            summaryPreference.setSummary(fragment1.getPendingFirstText());
         }

         LoadingDialog loadingDialog = fragment1.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }

         AccountFragment.onPreferenceSaved(fragment1);
         return;
      }
      case 2: {
         AccountFragment fragment2 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         TwoStatePreference switchPreference = fragment2.getLibraryNewsletterPreference();
         if (switchPreference != null) {
            // The library newsletter switch takes the first pending checked flag; the publisher
            // branch below takes the second.
            switchPreference.setChecked(fragment2.getPendingFirstChecked());
         }

         LoadingDialog loadingDialog = fragment2.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }

         AccountFragment.onPreferenceSaved(fragment2);
         return;
      }
      case 3: {
         AccountFragment fragment3 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         TwoStatePreference switchPreference = fragment3.getPublisherNewsletterPreference();
         if (switchPreference != null) {
            switchPreference.setChecked(fragment3.getPendingSecondChecked());
         }

         LoadingDialog loadingDialog = fragment3.getLoadingDialog();
         if (loadingDialog != null) {
            loadingDialog.dismiss();
         }

         AccountFragment.onPreferenceSaved(fragment3);
         return;
      }
      default: {
         AccountFragment fragment4 = this.fragment;
         Intrinsics.checkNotNullParameter(result, "result");
         // The profile branch expects result.data to be a UserProfile; any other type throws
         // ClassCastException before bindProfile runs.
         UserProfile profile = (UserProfile)result.data;
         fragment4.bindProfile(profile);
         return;
      }
      }
   }
}
