/*
 * Base broadcast receiver that turns incoming ReaderNotification intents into calls to
 * handleNotification with their task, command and typed payload. The nested builder produces an
 * IntentFilter for the same command-notification action that ReaderNotification's builder sets,
 * plus the chosen categories. A broadcast with the force-unregister action removes the receiver
 * from LocalBroadcastManager instead of dispatching. Other intents that are not ReaderNotification
 * instances are logged and ignored.
 */
package com.calvano.digital.library.mobile.android.gui.reader.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.Preconditions;
import common.Strings;
import logging.AppLogger;

/**
 * Helper class that simplifies creation of BroadcastReceivers that handle {@link ReaderNotification}
 * notifications.
 * <p/>
 * To use, derive a class from this and implement the abstract handleNotification method with the
 * notification arguments you need. Then register it using the IntentFilter builder
 * {@link NotificationReceiver.NotificationReceiverBuilder}.
 * <p/>
 * <pre>
 * IntentFilter i =
 * new NotificationReceiverBuilder()
 * .addCategory(READER_NOTIFICATION).addCategory(HTML_COMMAND)
 * .build();
 * </pre>
 */
public abstract class NotificationReceiver<T> extends BroadcastReceiver {
  // ======================
  // Public class definitions.

  public static class NotificationReceiverBuilder {

    /**
     * Created in the constructor and returned as-is by build, so categories added after build also
     * change the filter already handed out.
     */
    private IntentFilter f;

    NotificationReceiverBuilder() {
      f = new IntentFilter("com.bravato.BorrowBoxLibrary.COMMAND_NOTIFICATION");
    }

    /**
     * Behaves identically to addCategory.
     */
    public NotificationReceiverBuilder addCategoryCompat(String category) {
      Preconditions.checkArgument(!Strings.isNullOrEmpty(category));
        f.addCategory(category);
      return this;
    }

    public NotificationReceiverBuilder addCategory(String category) {
      Preconditions.checkArgument(!Strings.isNullOrEmpty(category));
      f.addCategory(category);
      return this;
    }

    public IntentFilter build() {
      return f;
    }
  }

  // ======================
  // Protected methods.

  @Override
  public void onReceive(Context context, Intent i) {
    AppLogger.log(
        "NotificationReceiver: onReceive() | forceUnregister = "
            + ("com.bravato.BorrowBoxLibrary.FORCE_UNREGISTER".equals(i.getAction())));
    // Unregistering goes through LocalBroadcastManager, so this path applies to receivers
    // registered there.
    if ("com.bravato.BorrowBoxLibrary.FORCE_UNREGISTER".equals(i.getAction())) {
      LocalBroadcastManager.getInstance(context)
          .unregisterReceiver(this);
    } else {
      // Plain Intent objects are skipped without calling handleNotification, even when their
      // action and categories match.
      boolean b = i instanceof ReaderNotification;
      AppLogger.log(
          "NotificationReceiver: onReceive() | (intent instanceof ReaderNotification) = " + b);
      if (b) {
        ReaderNotification notification = (ReaderNotification) i;
        String task = notification.getTask();
        String command = notification.getCommand();
        // Stays null when no payload was attached or the cast fails; handleNotification is still
        // called in both cases.
        T data = null;
        try {
          data = (T) notification.getNotificationData();
        } catch (ClassCastException cce) {
          AppLogger.warn("NotificationReceiver",
              "failed to retrieve data from notification: " + cce.getMessage());
          AppLogger.error("NotificationReceiver", "", cce);
        }
        AppLogger.debug("NotificationReceiver",
            "received notification: " + notification);
        handleNotification(task, command, data);
      }
    }
  }

  /**
   * Subclasses receive the task and command strings and a payload that may be null.
   */
  protected abstract void handleNotification(String task, String command, T data);
}
