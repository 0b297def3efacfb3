/*
 * Runs as a foreground IntentService that downloads every item in the session cache to an images
 * directory and tracks progress in one notification. onHandleIntent blocks in downloadAll, which
 * polls every 200 ms until the run is finished. Meanwhile a single producer thread fills a bounded
 * queue, first from the pending list and then from the retry list, and ten consumer threads fetch
 * each item over HTTP and report success or failure. Connectivity broadcasts and the cellular
 * preference drive checkConnectivity, which starts, pauses or resumes the work; a cancel broadcast
 * ends the run. The counter and list updates made by the worker threads go through methods
 * synchronized on the service.
 */
package com.belbeza.lucid.mobile.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belbeza.lucid.mobile.app.service.model.Download;

import app.support.ContentPaths;
import app.support.TimeUtils;

import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.IconResIds;
import app.core.StringIds;

import app.session.SessionCache;

import storage.StorageUtils;
import app.util.NetworkStatus;
import prefs.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import mobile.util.IoUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 *  Downloads the images listed in the session cache, using one producer
 *  thread and a pool of consumer threads, and shows the progress in a
 *  notification. Downloads pause while no suitable network is available.
 */

public class DownloadService extends IntentService {

    /**
     * A failed download goes back on the retry list while its retry count is below this; at the
     * limit it counts as failed.
     */
    private final static int MAX_RETRY_COUNT = 3;
    private final static int MAX_CONSUMERS = 10;
    /**
     * The queue holds at most one waiting item per consumer, so the producer blocks in put once
     * ten items are waiting.
     */
    private final static int MAX_QUEUE_SIZE = MAX_CONSUMERS;

    /**
     * Poll interval for the thread waiting on completion, and for the producer while it is paused
     * or has no item to hand out.
     */
    private final static long SLEEP_TIME_MS = 200L;

    private final OkHttpClient client;

    private List pendingDownloads, retryDownloads;
    private PreferenceListener preferenceListener;
    private BlockingQueue queue;
    private ConnectivityReceiver connectivityReceiver;
    private BroadcastReceiver cancelReceiver;
    private String callerPackage;

    private ExecutorService producerExecutor, consumerExecutor;

    /**
     * lastReportedProgress holds the progress count last shown while running, so an unchanged
     * count is not posted again; resetState sets it to -1 so the first update always shows.
     */
    private int nextIndex, completedCount, failedCount, lastReportedProgress;
    private boolean paused, started, stopped, cancelled;
    /**
     * startTimeMillis and downloadedBytes feed the remaining-time estimate; totalSize is read from
     * the session cache at the start of each run.
     */
    private long downloadedBytes, totalSize, startTimeMillis;

    /**
     * Sentinel matched by identity in Consumer, so it is never passed to downloadFile.
     */
    private static final Download POISON_PILL = new Download("", -1);

    public DownloadService() {
        super("LucidDownloadService");
        // One client serves every request from all the consumer threads.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The null checks keep each receiver and listener registered at most once per service
        // instance.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            final IntentFilter connectionFilter = new IntentFilter();
            connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, connectionFilter);
        }

        if (cancelReceiver == null) {
            cancelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ((intent != null) &&
                            intent.getAction().equals("lucidmobile.service.download.action.CANCEL")) {
                        Logger.info("cancelling downloads...");
                        // Only sets the flag; isFinished then reports true, which ends both the
                        // wait in downloadAll and the producer loop.
                        cancelled = true;
                    }
                }
            };
            final IntentFilter connectionFilter = new IntentFilter();
            connectionFilter.addAction("lucidmobile.service.download.action.CANCEL");
            connectionFilter.addCategory(Intent.CATEGORY_DEFAULT);
            registerReceiver(cancelReceiver, connectionFilter);
        }

        if (preferenceListener == null) {
            preferenceListener = new PreferenceListener();
            // A change to the cellular setting re-runs checkConnectivity, so allowing or
            // forbidding metered networks can pause or resume a run.
            Preferences.getInstance().addListener("download_using_cellular", preferenceListener);
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy...");

        super.onDestroy();

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }

        if (preferenceListener != null) {
            Preferences.getInstance().removeListener(preferenceListener);
        }
    }

    /**
     * Downloads the images held in the session cache when the intent carries the download action.
     *
     * @param intent - an Intent with req'd action & extras.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // IntentService calls this on its worker thread, and the call stays in downloadAll until
        // the run ends; once all intents are handled the service stops itself.
        if ((intent != null) &&
                intent.getAction().equals("lucidmobile.service.download.action.DOWNLOAD")) {

            // grab session cached items...
            if (!SessionCache.getInstance().hasItems()) {
                // Without cached items there is nothing to download, and the service returns
                // before any notification is posted.
                Logger.warning("download data not found...");
                return;
            }

            // the caller's package prefixes the notification channel id...
            callerPackage = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);

            // only needed on API 26 +
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above a notification needs an existing channel, so the channel,
                // whose id depends on callerPackage set above, is made before startForeground
                // posts on it.
                createNotificationChannel();
            }

            // run in the foreground while downloading
            startForeground(1,
                    new NotificationCompat.Builder(BaseApplication.getContext(), getChannelId())
                            .setOngoing(true)
                            .setSmallIcon(IconResIds.notificationIcon)
                            .setPriority(0)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE)
                            .build());

            downloadAll();
        }
    }

    private void resumeDownloads() {
        Logger.debug("resumeDownloads...");
        try {
            // Clearing the flag lets the producer take items again on its next loop, and the
            // notification switches from the paused text back to progress.
            paused = false;
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Writes the whole byte array to the file, creating missing parent directories first, and
     * returns the number of bytes written; errors are logged and rethrown so downloadFile counts
     * the item as failed.
     */
    private int saveImageToFile(File file, byte[] data) throws IOException {

        Logger.verbose("saveImageToFile: %s", file);

        FileOutputStream out = null;
        try {
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            out = new FileOutputStream(file);
            out.write(data);

            return data.length;

        } catch (IOException e) {
            Logger.logError(e, "Error writing image: %s", e.getMessage());
            throw e;
        } finally {
            IoUtils.closeSilently(out);
        }
    }

    /**
     * Synchronized because the broadcast receiver, the preference listener and downloadAll all
     * call it; without that, two calls could both see started as false and start two sets of
     * workers.
     */
    private synchronized void checkConnectivity() {

        Logger.debug("checkConnectivity...");

        // check network availability & metered status...
        boolean connectedToInternet = NetworkStatus.getInstance().isConnected();
        if (!isCellularDownloadAllowed()) {
            // With cellular downloads disallowed, only an unmetered connection counts, so a
            // metered mobile connection then leads to a pause.
            connectedToInternet = NetworkStatus.getInstance().isUnmeteredConnected();
        }

        if (connectedToInternet) {
            // Starting happens once per run, on the first check that finds a usable network; later
            // checks only resume or pause.
            if (!started) {
                // starting...
                startDownloads();
            } else if (isPaused()) {
                // resuming...
                resumeDownloads();
            }
        } else if (!isFinished()) {
            // pausing...
            pauseDownloads();
        }
    }

    private void createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final String channelId = getChannelId();

            // Register the downloads notification channel
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // recreate the channel if it already exists...
            if (notificationManager.getNotificationChannel(channelId) != null) {
                // A channel's sound, lights and importance cannot be changed once it exists, so
                // deleting it first lets the settings below take effect.
                notificationManager.deleteNotificationChannel(channelId);
            }

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId,
                    "BaseImage Downloads",
                    importance);

            channel.setDescription("BaseImage download progress");
            // Silences the channel so the frequent progress updates post without sound, lights or
            // vibration.
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);

            notificationManager.createNotificationChannel(channel);
        }
    }

    private void downloadAll() {

        Logger.debug("download...");

        // Copies the cached items so the run works on its own list; the session cache is cleared
        // in the finally block whether the run ends normally or is interrupted.
        pendingDownloads = new ArrayList<>(SessionCache.getInstance().getItems());
        retryDownloads = new ArrayList<>();
        totalSize = SessionCache.getInstance().getTime();

        try {
            // reset state before downloading...
            resetState();

            // check immediately for connectivity...
            checkConnectivity();

            // wait until the downloads are done...
            while (!isFinished()) {
                // The calling thread only waits here, while the workers and the cancel receiver
                // decide when isFinished becomes true. If no usable network ever appears, the loop
                // keeps waiting until the run is cancelled.
                sleepMillis(SLEEP_TIME_MS);
            }

            // shut down the workers...
            onFinished();

        } catch (InterruptedException e) {
            Logger.logException(e);
        } finally {
            // clear session cache when done...
            SessionCache.getInstance().clear();
        }
    }

    private void downloadFile(Download download) {

        Logger.debug("downloadFile: %s", download.getPath());

        // The remote URL comes from the item's expansion path, and the local file from its
        // resolved path under the images directory.
        Request request =
                new Request.Builder()
                .url(ContentPaths.getExpansionPath(download.getPath()))
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                final String path = ContentPaths.resolvePath(download.getPath());
                final File file = new File(getImageDirectory(), path);
                // The whole body is read into memory before writing, so each in-flight download
                // holds its full image in memory.
                final int writeBytes = saveImageToFile(file, response.body().bytes());

                onDownloadSuccess(download, writeBytes);

            } else {
                Logger.warn("Failure: %s, code: %d",
                        response.request().url(),
                        response.code());

                response.close();
                // Non-success responses are closed and take the same retry path as I/O errors.
                onDownloadFailed(download);
            }

        } catch (IOException e) {
            Logger.logError(e, "Exception: %s", e.getMessage());

            // Covers network errors and failed writes from saveImageToFile alike, so either one
            // sends the item to the retry list or to the failure count.
            onDownloadFailed(download);
        }
    }

    private File getImageDirectory() {

        // large screens keep their images in a separate directory...

        if (isLargeScreen()) {
            return StorageUtils.getExternalDir(BaseApplication.getContext(), "images");
        } else {
            return StorageUtils.getInternalDir(BaseApplication.getContext(), "images");
        }
    }

    private Download getDownloadAt(int index) {
        // Returns null for an index outside the list; nextDownload checks the bound before
        // calling.
        if ((index >= 0) && (index < pendingDownloads.size())) {
            return (Download) pendingDownloads.get(index);
        }
        return null;
    }

    private boolean isLargeScreen() {
        return getResources().getBoolean(BoolResIds.largeScreen);
    }

    private int getDownloadCount() {
        return pendingDownloads != null ? pendingDownloads.size() : 0;
    }

    private String getChannelId() {
        // Appends .channel_downloads to the caller's package name, or to the service's own prefix
        // when the intent had no package extra; the same id serves the channel and every
        // notification.
        return callerPackage != null ? callerPackage
                .concat(".channel_downloads") :
                "lucidmobile.service.notifications"
                    .concat(".channel_downloads");
    }

    private boolean isCellularDownloadAllowed() {
        return Preferences.getInstance().getBoolean("download_using_cellular",
                false);
    }

    private boolean isFinished() {
        if (cancelled) return true;
        // An empty list counts as finished at once, since 0 >= 0; with 20 downloads, 17 completed
        // and 3 failed also ends the run.
        return completedCount + failedCount >= getDownloadCount();
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Hands out each pending item once in list order, then serves retries first in, first out,
     * raising each retry count as it goes. Returns null when both are exhausted while earlier
     * items are still in flight; the producer then sleeps and asks again, because a failure may
     * yet add a retry.
     */
    private synchronized Download nextDownload() {
        if (nextIndex < getDownloadCount()) {
            Download download = getDownloadAt(nextIndex++);
            Logger.debug("next: %s", download.getPath());
            return download;

        } else if (retryDownloads.size() > 0) {
            Download download = (Download) retryDownloads.remove(0);
            download.incrementRetryCount();
            Logger.debug("retry: %s", download.getPath());
            return download;
        }
        return null;
    }

    private void pauseDownloads() {
        Logger.debug("pauseDownloads...");
        try {
            paused = true;
        } finally {
            postProgressNotification();
        }
    }

    private void postProgressNotification() {

        Logger.verbose("postProgressNotification...");

        final int totalCount = getDownloadCount();
        final int progressCount = completedCount + failedCount;

        Logger.debug("progress, total: %d, downloads: %d, failures: %d",
                totalCount,
                completedCount,
                failedCount);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(BaseApplication.getContext(),
                        getChannelId())
                    .setSmallIcon(IconResIds.notificationIcon)
                    .setPriority(0)
                    .setCategory(NotificationCompat.CATEGORY_PROGRESS);

        if (isFinished()) {
            // setProgress(0, 0, false) removes the progress bar from the final notification.
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(totalCount, progressCount, false);
        }

        Notification notification;

        if (isFinished()) {

            // Cancelled and completed runs share the same summary of how many items succeeded and
            // how many failed.
            final int titleStringId = cancelled ?
                    StringIds.downloadCancelled : StringIds.downloadComplete;

            builder.setContentTitle(getString(titleStringId));
            builder.setContentText(getString(StringIds.downloadSummary,
                    completedCount,
                    failedCount));

            notification = builder.build();

        } else {

            if (isPaused()) {

                // The Cancel action broadcasts the action that cancelReceiver listens for; from
                // Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE
                // there.
                final Intent cancelIntent = new Intent("lucidmobile.service.download.action.CANCEL");
                final int id = 2001;

                final PendingIntent cancelPendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    cancelPendingIntent = PendingIntent.getBroadcast(
                            this,
                            id,
                            cancelIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                } else {
                    cancelPendingIntent = PendingIntent.getBroadcast(
                            this,
                            id,
                            cancelIntent,
                            0);
                }

                builder.setContentTitle(getString(StringIds.downloadPaused));
                builder.setContentText(getString(StringIds.downloadPausedText));
                builder.addAction(IconResIds.cancelIcon,
                        getString(StringIds.cancel),
                        cancelPendingIntent);

            } else {

                // While running, a post is skipped when no item has finished since the last one;
                // paused and finished states always post.
                if (lastReportedProgress == progressCount) {
                    return;
                }

                lastReportedProgress = progressCount;
                final String remainingTime = getRemainingTimeText();

                // totalCount is above zero here, since a zero count would have made isFinished
                // true; for example, 7 finished of 20 gives 35 percent.
                final int percentComplete =
                        (int) ((float) progressCount / totalCount * 100.00f);

                builder.setContentTitle(getString(StringIds.downloading));
                builder.setContentText(getString(StringIds.downloadProgress,
                        remainingTime,
                        percentComplete));
            }

            notification = builder.build();
        }

        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE))
                .notify(1, notification);
    }

    /**
     * Runs before the first connectivity check of each run, so counters and flags from an earlier
     * intent do not carry over.
     */
    private void resetState() {

        downloadedBytes = 0L;
        startTimeMillis = -1L;

        started = stopped = paused = cancelled = false;
        lastReportedProgress = -1;

        nextIndex = completedCount = failedCount = 0;
    }

    synchronized public void onDownloadFailed(Download download) {

        Logger.warning("onDownloadFailed: %s", download.getPath());
        try {
            // Once an item's retry count has reached MAX_RETRY_COUNT, it is no longer requeued and
            // instead adds one to failedCount.
            if (download.getRetryCount() < MAX_RETRY_COUNT) {

                retryDownloads.add(download);
            } else {
                failedCount++;
            }
        } finally {
            postProgressNotification();
        }
    }

    synchronized public void onDownloadSuccess(Download download, int bytes) {

        Logger.debug("onDownloadSuccess: %s, bytes: %d",
                download.getPath(),
                bytes);

        try {
            // Only successful items add to downloadedBytes, which the remaining-time estimate
            // divides by.
            completedCount++;
            downloadedBytes += bytes;
        } finally {
            postProgressNotification();
        }
    }

    synchronized public void onFinished() {

        Logger.debug("onFinished...");

        try {
            // Clearing the lists drops the download count to zero, so the final notification shows
            // the finished state. shutdown lets running and queued tasks end on their own: the
            // producer puts the poison pill once isFinished holds, and items already queued ahead
            // of it are still fetched.
            pendingDownloads.clear();
            retryDownloads.clear();

            if (producerExecutor != null) {
                producerExecutor.shutdown();
            }
            if (consumerExecutor != null) {
                consumerExecutor.shutdown();
            }

        } finally {
            postProgressNotification();
        }
    }

    private String getRemainingTimeText() {
        if (completedCount > 0) {

            final long elapsedTimeMillis = TimeUtils.now() - startTimeMillis;

            // This is elapsed milliseconds per downloaded byte: 10,000 ms over 2,000,000 bytes
            // gives 0.005, so with totalSize 8,000,000 the projected total is 40,000 ms, leaving
            // 30,000 ms.
            final float fractionComplete = (float) elapsedTimeMillis / downloadedBytes;

            final long totalProjectedTimeMillis = (long) (fractionComplete * totalSize);
            final long remainingTimeMillis = totalProjectedTimeMillis - elapsedTimeMillis;

            return TimeUtils.formatDuration(getResources(), remainingTimeMillis);
        }
        // No estimate is shown until at least one download has completed.
        return "";
    }

    private void startDownloads() {
        Logger.debug("startDownloads...");

        try {
            paused = false;
            started = true;
            startTimeMillis = TimeUtils.now();

            // A fresh queue and fresh executors are built here, and checkConnectivity's started
            // check keeps this to once per run.
            queue = new ArrayBlockingQueue(MAX_QUEUE_SIZE);

            producerExecutor = Executors.newSingleThreadExecutor(
                    new PriorityThreadFactory());

            // One producer and ten consumers share the queue: the producer fills it from
            // nextDownload while the consumers drain it.
            producerExecutor.submit(new Producer(0, queue));

            consumerExecutor = Executors.newFixedThreadPool(MAX_CONSUMERS,
                    new PriorityThreadFactory());

            for (int id = 0; id < MAX_CONSUMERS; id++) {
                consumerExecutor.submit(new Consumer(id, queue));
            }

        } finally {
            postProgressNotification();
        }
    }

    private void sleepMillis(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("onReceive: %s", intent);

            // Every connectivity change re-evaluates whether to start, pause or resume.
            if ((intent != null) &&
                    intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                checkConnectivity();
            }
        }
    }

    private class PreferenceListener implements Preferences.OnChangeListener {

        @Override
        public void onPreferenceChanged(String key) {

            Logger.debug("onPreferenceChanged: %s", key);

            if ("download_using_cellular".equals(key)) {
                checkConnectivity();
            }
        }
    }

    private class Producer implements Runnable {

        private final BlockingQueue queue;
        private final int producerId;

        public Producer(int producerId, BlockingQueue queue) {
            this.producerId = producerId;
            this.queue = queue;
        }

        @Override
        public void run() {
            try {

                while (!isFinished()) {

                    // While paused, the producer stops handing out work, but items already in the
                    // queue are still taken and downloaded by consumers.
                    if (!isPaused()) {
                        Download download = nextDownload();
                        if (download != null) {

                            Logger.verbose("producing: %s", download.getPath());
                            queue.put(download);

                        } else {
                            // No item is ready yet; failures still in flight may add retries, so
                            // the loop waits instead of ending.
                            sleepMillis(SLEEP_TIME_MS);
                        }
                    } else {
                        sleepMillis(SLEEP_TIME_MS);
                    }
                }
                // The pill goes in behind any items still queued, so consumers finish those before
                // stopping.
                queue.put(POISON_PILL);

            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
    }

    private class Consumer implements Runnable {

        private final BlockingQueue queue;
        private final int consumerId;

        public Consumer(int consumerId, BlockingQueue queue) {
            this.consumerId = consumerId;
            this.queue = queue;
        }

        @Override
        public void run() {
            try {

                while (true) {
                    Download download = (Download) queue.take();
                    if (download != POISON_PILL) {

                        Logger.verbose("consumer[%d] next: %s",
                                consumerId,
                                download.getPath());

                        downloadFile(download);
                    } else {
                        // Putting the pill back lets each other consumer take it in turn, so one
                        // pill stops the whole pool.
                        queue.add(POISON_PILL);
                        Logger.debug("consumer[%d] terminating...", consumerId);
                        break;
                    }
                }

            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
    }

    private class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Producer and consumer threads run at the highest thread priority.
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }
}
