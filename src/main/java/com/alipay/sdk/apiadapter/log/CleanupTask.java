/*
 * Runnable that calls LogCleaner.reportAndPurge for one cleaner and writes any exception from it
 * to the log through LogWriter.logThrowable.
 */
package com.alipay.sdk.apiadapter.log;

public final class CleanupTask implements Runnable {
    public final LogCleaner cleaner;

    public CleanupTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        try {
            LogCleaner.reportAndPurge(this.cleaner);
        } catch (Exception e) {
            LogWriter.logThrowable(e);
        }
    }
}
