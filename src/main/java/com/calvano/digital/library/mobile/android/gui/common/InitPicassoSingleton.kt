/*
 * Builds a Picasso instance that downloads through an OkHttp client with an on-disk HTTP cache and
 * a network interceptor, logs each failed image load, and installs it as the global singleton.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import app.access.StorageDirs
import app.log.AppLog
import app.login5.PassThroughInterceptor

object InitPicassoSingleton {
suspend fun init(ctx: Context) {

  val cacheInterceptor = PassThroughInterceptor()
  val client =
    OkHttpClient.Builder()
      .cache(StorageDirs.createHttpCache(ctx))
      .addNetworkInterceptor(cacheInterceptor)
      .build()

  val picasso =
    Picasso.Builder(ctx)
      .downloader(OkHttp3Downloader(client))
      .listener { _, uri, e -> AppLog.logDebugExceptionWithTag("Picasso", "Image load failed: $uri", e) }
      .build()
  // Picasso throws if a singleton already exists, so this can succeed at most once per process.
  Picasso.setSingletonInstance(picasso)
}
}
