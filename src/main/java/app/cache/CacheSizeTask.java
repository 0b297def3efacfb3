/*
 * Measures a folder in the background: the worker thread walks it recursively to count regular
 * files and sum their byte lengths into stats, and notifyResult passes the success flag and stats
 * to the listener on completion or cancellation. onPostExecute and onCancelled run on the main
 * thread, so the listener is called there.
 */
package app.cache;

import android.os.AsyncTask;

import java.io.File;

import mobile.util.FileUtils;

import listeners.CacheResultListener;

import logging.Logger;

public class CacheSizeTask extends AsyncTask<Void, Void, Boolean> {

    private final Object lock = new Object();
    private final File folder;
    private CacheResultListener listener;
    private FolderStats stats;
    private boolean finished;

    public CacheSizeTask(File folder) {
        this.folder = folder;
    }

    private void getFileCount() {
        if (FileUtils.fileExists(folder)) {
            // stats is assigned only after the whole walk returns, so it is either null (folder
            // missing, or an exception) or a complete total, never a partial one.
            stats = measureFolder(folder);
        }
    }

    /**
     * Recurses into subdirectories and adds their counts; entries that are neither directories nor
     * files are skipped. Example: a.txt of 100 bytes plus sub/b.txt of 50 bytes gives 2 files and
     * 150 bytes.
     */
    private FolderStats measureFolder(File folder) {
        File[] files = FileUtils.listFiles(folder);
        long totalBytes = 0;
        int fileCount = 0;

        for (File f: files) {
            if (f.isDirectory()) {
                FolderStats childStats = measureFolder(f);
                fileCount += childStats.getFileCount();
                totalBytes += childStats.getTotalBytes();
            }
            else if (f.isFile()) {
                fileCount++;
                totalBytes += f.length();
            }
        }

        return new FolderStats(fileCount, totalBytes);
    }

    private void notifyResult(Boolean result) {
        Logger.debug("onResult: %b", result);

        synchronized(lock) {
            finished = true;
        }

        if (listener != null) {
            // stats can be null here when the folder did not exist or the walk failed, and a
            // cancelled run reports false.
            listener.onCacheMeasured(result, stats);
        }
    }

    protected Boolean runInBackground(Void... params) {
        try {
            getFileCount();
            return true;
        } catch (Exception e) {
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

    public static class FolderStats {

        private final int fileCount;
        private final long totalBytes;

        public FolderStats(int fileCount, long totalBytes) {
            this.fileCount = fileCount;
            this.totalBytes = totalBytes;
        }

        public int getFileCount() {
            return fileCount;
        }

        public long getTotalBytes() {
            return totalBytes;
        }
    }
}
