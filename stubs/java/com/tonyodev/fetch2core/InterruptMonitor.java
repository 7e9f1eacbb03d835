// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: tells a
// downloader whether the download it serves was cancelled.
package com.tonyodev.fetch2core;

public interface InterruptMonitor {
    boolean isInterrupted();
}
