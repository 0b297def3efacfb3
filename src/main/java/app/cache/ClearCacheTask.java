/*
 * Empties an image folder in the background and, when the clearCache flag is set, also clears
 * Glide's disk cache, then reports success or failure to a CacheResultListener on the main thread.
 * runInBackground pads the work to last at least two seconds; an IOException from the folder
 * cleanup yields false, and cancellation always reports false.
 */
package app.cache;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import app.core.BaseApplication;

import logging.Logger;

import mobile.util.FileUtils;

import listeners.CacheResultListener;

public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

    private final Object lock = new Object();
    private final File imageFolder;
    private CacheResultListener listener;
    private boolean clearCache = false;
    private boolean finished;

    public ClearCacheTask(File imageFolder) {
        this.imageFolder = imageFolder;
    }

    private void clearCache() {
        Logger.debug("clearing cache...");

        Glide.get(BaseApplication.getContext()).clearDiskCache();
    }

    private void deleteImageFiles() throws IOException {
        Logger.debug("deleting image files...");

        // A missing folder is not an error: nothing is deleted and the task still returns true.
        if (FileUtils.fileExists(imageFolder)) {
            Logger.debug("cleaning imageFolder: %s", imageFolder);
            FileUtils.cleanDirectory(imageFolder);
        }
    }

    private void notifyResult(Boolean result) {
        Logger.debug("onResult: %b", result);

        synchronized(lock) {
            finished = true;
        }

        if (listener != null) {
            // The listener gets false both for a cancelled task and for an IOException, so it
            // cannot tell the two apart.
            listener.onCacheCleared(result);
        }
    }

    protected Boolean runInBackground(Void... params) {
        try {
            // keep the task running for at least two seconds
            long time = System.currentTimeMillis();

            deleteImageFiles();

            if (clearCache) {
                clearCache();
            }

            long elapsedTime = System.currentTimeMillis() - time;

            // Sleeps for the remainder: if deleting took 500 ms the thread sleeps 1500 ms; at 2000
            // ms or more there is no sleep.
            if (elapsedTime < 2000) {
                try {
                    // An interrupt only cuts the wait short; the task still reports true.
                    Thread.sleep(2000 - elapsedTime);
                } catch (InterruptedException e) {
                    // ignore
                }
            }

            return true;
        } catch (IOException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
            return false;
        }
    }

    protected void finishCancelled(Boolean result) {
        notifyResult(false);
    }

    protected void finishWithResult(Boolean result) {
        notifyResult(result);
    }

    public void setListener(CacheResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishWithResult(result);
    }

    @Override
    protected void onCancelled(Boolean result) {
        finishCancelled(result);
    }
}
