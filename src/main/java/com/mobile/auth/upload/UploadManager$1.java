package com.mobile.auth.upload;

// Swallows uncaught exceptions of the worker thread.
class UploadManager$1 implements Thread.UncaughtExceptionHandler {
    final UploadManager manager;

    UploadManager$1(UploadManager manager) {
        this.manager = manager;
    }

    /**
     * Empty body: nothing is logged or rethrown here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
