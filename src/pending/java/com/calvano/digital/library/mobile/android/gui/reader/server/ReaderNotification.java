/*
 * An Intent subclass that carries task and command strings as fields, plus at most one payload
 * stored under the extra key "notificationData". The builder sets the shared command-notification
 * action and requires a non-empty task and command. It adds both as categories, so filters built
 * by NotificationReceiver can match on them. Task and command travel in a Parcel after the
 * Intent's own contents, through writeToParcel and CREATOR.
 */
package com.calvano.digital.library.mobile.android.gui.reader.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import common.Preconditions;
import common.Strings;
import common.ToStringUtil;
import logging.AppLogger;

/**
 * <p/>
 * Helper class, extending {@link Intent} that simplifies communication between components, by
 * supplying a set of added object types. Can be used along with {@link NotificationReceiver} to
 * communicate between components.
 * <p/>
 * Simplest way to use this is to use the built in Builder.
 * <p/>
 * <pre>
 * ReaderNotification n =
 * new ReaderNotificationBuilder().setTask(READER_TASK).setCommand(SHOW_COMMAND).build();
 * LocalBroadcastManager.getInstance(context).sendBroadcast(n);
 * </pre>
 * <p/>
 * To receive these notifications, see {@link NotificationReceiver}
 */
public class ReaderNotification extends Intent {


  public static class ReaderNotificationBuilder {
    private ReaderNotification n;

    ReaderNotificationBuilder() {
      n = new ReaderNotification();
      // The action must equal the one in NotificationReceiverBuilder's filter, or registered
      // receivers will not match.
      this.n.setAction("com.bravato.BorrowBoxLibrary.COMMAND_NOTIFICATION");
    }

    public ReaderNotification build() {
      // Task and command are added as categories only here, so both setters must be called before
      // build.
      Preconditions.checkState(!Strings.isNullOrEmpty(n.task), "fail 1");
      Preconditions.checkState(!Strings.isNullOrEmpty(n.command), "fail 2");
      n.addCategory(n.task);
      n.addCategory(n.command);
      n.addFlags(Intent.FLAG_FROM_BACKGROUND);
      return n;
    }

    public ReaderNotificationBuilder setCommand(String c) {
      Preconditions.checkArgument(!Strings.isNullOrEmpty(c));
      n.command = c;
      return this;
    }

    /**
     * Only Boolean, Integer, Long, Float, Double, String and Parcelable payloads are stored; null
     * and any other type are not stored, and getNotificationData then returns null. For example,
     * setNotificationData(5) stores an int extra that reads back as Integer 5.
     */
    public ReaderNotificationBuilder setNotificationData(Object data) {
      // Values will be null if nothing is added
      if (data == null) {
        AppLogger.log("ReaderNotificatoion: Builder() : data = null");
      } else {
        AppLogger
            .log("ReaderNotificatoion: Builder() : data = " + data.getClass().getName());
      }
      if (data instanceof Boolean) {
        n.putExtra("notificationData", (boolean) data);
      } else if (data instanceof Integer) {
        n.putExtra("notificationData", (int) data);
      } else if (data instanceof Long) {
        n.putExtra("notificationData", (long) data);
      } else if (data instanceof Float) {
        n.putExtra("notificationData", (float) data);
      } else if (data instanceof Double) {
        n.putExtra("notificationData", (double) data);
      } else if (data instanceof String) {
        n.putExtra("notificationData", (String) data);
      } else if (data instanceof Parcelable) {
        n.putExtra("notificationData", (Parcelable) data);
      }

      return this;
    }

    public ReaderNotificationBuilder setTask(String task) {
      Preconditions.checkArgument(!Strings.isNullOrEmpty(task));
      n.task = task;
      return this;
    }
  }

  public static final Creator<ReaderNotification> CREATOR = new Creator<ReaderNotification>() {
    @Override public ReaderNotification createFromParcel(Parcel in) {
      ReaderNotification n = new ReaderNotification();
      // The Intent's own data is read first, then task, then command, matching the write order in
      // writeToParcel.
      n.readFromParcel(in);
      n.task = in.readString();
      n.command = in.readString();
      return n;
    }

    @Override public ReaderNotification[] newArray(int size) {
      return new ReaderNotification[size];
    }
  };

  public String getCommand() {
    return command;
  }

  /**
   * Return notification data.
   *
   * @return notification data.
   */
  public Object getNotificationData() {
    // Returns null when the intent has no extras or no payload key.
    Object data = null;
    Bundle extras = getExtras();
    if (extras != null) {
      data = extras.get("notificationData");
    }
    return data;
  }

  public String getTask() {
    return task;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The superclass must be written first, because CREATOR reads the Intent part before task and
    // command.
    super.writeToParcel(out, flags);
    out.writeString(task);
    out.writeString(command);
  }

  @Override
  public String toString() {
    // An absent payload is shown as an empty string.
    String notificationData = getNotificationData() != null ? getNotificationData().toString() : "";
    ToStringUtil.Helper s = ToStringUtil.toStringHelper(ReaderNotification.class);
    s.add("task", task);
    s.add("command", command);
    s.add("notificationData", notificationData);
    return s.toString();
  }

  private String task;

  private String command;
}
