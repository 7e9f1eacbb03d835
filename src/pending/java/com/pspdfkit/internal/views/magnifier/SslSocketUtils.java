/*
 * Turns on TLS session tickets for an SSL socket through Android's platform SSLSockets helper.
 */
package com.pspdfkit.internal.views.magnifier;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class SslSocketUtils {
  public static void enableSessionTickets(SSLSocket socket) {
    SSLSockets.setUseSessionTickets(socket, true);
  }
}
