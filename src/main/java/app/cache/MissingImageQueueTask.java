/*
 * Builds a download queue of images that are missing or damaged on disk. queueMissingImages reads
 * each distinct filename and size from the entity_image table, maps each to a file under
 * imageFolder, and adds the ones that need fetching to pendingDownloads, stopping at maxDownloads
 * when that is positive. On normal completion the queue goes to the DownloadsListener on the main
 * thread; a cancelled run reports false, which skips the listener.
 */
package app.cache;

import android.os.AsyncTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.service.model.Download;

import app.core.BaseApplication;

import app.support.AssetUtils;
import app.support.ContentPaths;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import listeners.DownloadsListener;

import mobile.util.FileUtils;

import logging.Logger;

public class MissingImageQueueTask extends AsyncTask<Void, Void, Boolean> {

    private final Object lock = new Object();
    private final File imageFolder;
    /**
     * Filled on the worker thread and read by notifyResult afterwards; this same list object is
     * handed to the listener.
     */
    private List pendingDownloads = new ArrayList<>();
    private int maxDownloads;
    private DownloadsListener listener;
    private boolean finished;

    public MissingImageQueueTask(File imageFolder, int maxDownloads) {
        this.imageFolder = imageFolder;
        this.maxDownloads = maxDownloads;
    }

    /**
     * Failures are logged, not thrown, so one undeletable file does not stop the scan; the
     * download is queued either way.
     */
    private void deleteQuietly(File imageFile) {
        try {
            FileUtils.deleteFile(imageFile);
        } catch (Exception e) {
            Logger.warnWithCause(e, "Error deleting file: %s", e.getMessage());
        }
    }

    private List loadDownloadsFromDb() {
        try {
            // Each row is a filename and its size as strings; distinct drops repeated pairs and
            // rows come back in _id order.
            Iterable<String[]> itr = getDatabaseHelper().getEntityImageDao()
                    .queryRaw("select distinct filename, file_size from entity_image order by _id");

            List downloads = new ArrayList();

            for (String[] values : itr) {
                downloads.add(new Download(values[0], Integer.valueOf(values[1])));
            }

            return downloads;
        } catch (SQLException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
        }

        // A query error leaves an empty list, so nothing is queued yet the task still reports
        // true.
        return new ArrayList();
    }

    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    private void notifyResult(Boolean result) {
        Logger.debug("onResult: %b", result);

        synchronized(lock) {
            finished = true;
        }

        // Only a true result reaches the listener; a cancelled run produces no callback.
        if (result) {
            if (listener != null) {
                listener.onDownloadsQueued(pendingDownloads);
            }
        }
    }

    private void queueMissingImages() {
        List<Download> activeDownloads = loadDownloadsFromDb();

        for (Download download : activeDownloads) {
            String imagePath = ContentPaths.getImagePath(download.getPath());

            // Paths that AssetUtils.isAssetPathValid accepts are skipped without any disk check.
            if (AssetUtils.isAssetPathValid(imagePath)) {
                continue;
            }

            File imageFile = new File(imageFolder, ContentPaths.resolvePath(imagePath));

            Logger.verbose("imageFile: %s", imageFile.getPath());

            // Per file: present with matching size, or present with size 0 or less (unknown), is
            // kept; present with another size is deleted and queued; absent is queued.
            if (FileUtils.isExistingFile(imageFile)) { // File exists
                if (download.getFileSize() > 0) { // Image size is known
                    if (imageFile.length() == download.getFileSize()) {
                        Logger.verbose("image found: %s", imagePath);
                        continue;
                    }

                    Logger.warn("stored image is incorrect size, deleting: %s", imagePath);
                    deleteQuietly(imageFile);
                }
                else {
                    Logger.verbose("image found: %s", imagePath);
                    continue;
                }
            }

            Logger.verbose("queuing download: %s", imagePath);

            pendingDownloads.add(download);

            // A limit of 0 or below means no limit; with maxDownloads 3 the loop stops right after
            // the third queued item.
            if (maxDownloads > 0 && pendingDownloads.size() >= maxDownloads) {
                Logger.debug("reached max download count: %d", maxDownloads);
                break;
            }
        }
    }

    protected Boolean runInBackground(Void... params) {
        queueMissingImages();
        return true;
    }

    protected void finishCancelled(Boolean result) {
        notifyResult(false);
    }

    protected void finishWithResult(Boolean result) {
        notifyResult(result);
    }

    public void setListener(DownloadsListener listener) {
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
    protected void onCancelled() {
        notifyResult(false);
    }

    @Override
    protected void onCancelled(Boolean result) {
        finishCancelled(result);
    }
}
