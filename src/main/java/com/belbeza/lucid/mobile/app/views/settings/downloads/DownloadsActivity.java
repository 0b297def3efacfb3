/*
 * Screen with three settings rows that downloads images into an images directory, sets whether
 * downloads may use cellular data, and deletes saved images. Row clicks reach onViewClicked
 * through the adapter. Downloading first checks the download service and storage access, asking
 * for write permission when scoped storage is on. It then runs ImageDownloader behind a progress
 * dialog, stores the resulting list and total size in the shared DownloadQueue instance, and asks
 * for confirmation. Deleting first counts the saved images, then confirms and runs ImageDeleter.
 * Each confirm dialog carries a request code that onDialogResult maps back to the step it
 * approves.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import helpers.DialogUtils;
import helpers.PermissionHelper;
import prefs.Preferences;
import helpers.ServiceUtils;
import helpers.SnackbarUtils;
import storage.StorageUtils;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.model.Download;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;

import listeners.DialogResultListener;
import listeners.ListCallback;
import listeners.MenuItemListener;
import listeners.TaskCallback;

import tasks.ImageDeleter;
import tasks.ImageDownloader;
import tasks.LocalImageCounter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import queue.DownloadQueue;

import dialogs.ConfirmDialogFragment;
import dialogs.ProgressDialogFragment;

import app.core.App;
import app.core.FeatureKeys;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.PathUtils;
import util.PermissionUtils;
import utils.ViewHelper;

import base.BaseActivity;

import common.CollectionUtils;
import common.TextUtils;

import logging.Logger;

public class DownloadsActivity extends BaseActivity implements DialogResultListener, MenuItemListener {
    @BindView(ResourceIds.CONTAINER)
    ViewGroup mContainer;
    @BindView(ResourceIds.RECYCLER_VIEW)
    RecyclerView mRecyclerView;
    @BindView(ResourceIds.TOOLBAR)
    Toolbar mToolbar;

    private boolean hasStoragePermission = false;
    private SettingsAdapter settingsAdapter;
    private String title;

    /**
     * Switches between external and internal storage on the same scoped-storage flag the rest of
     * the screen uses, so downloader, counter and deleter all work on one directory.
     */
    private File getImagesDir() {
        File imagesDir;

        if (usesScopedStorage()) {
            imagesDir = StorageUtils.getExternalDir(App.getContext(), "images");
        } else {
            imagesDir = StorageUtils.getInternalDir(App.getContext(), "images");
        }

        return imagesDir;
    }

    /**
     * Runs on each resume and re-reads the cellular preference (false when unset), so the toggle
     * row matches what is stored; rows are ordered download, cellular toggle, remove.
     */
    private void refreshSettings() {
        // This key must equal the one in onViewClicked, since it names both the preference and the
        // row.
        final String KEY_PREF_CELLULAR = "download_using_cellular";
        List<SettingsItem> items = new ArrayList<>();
        Preferences preferences = Preferences.getInstance();
        boolean useCellular = preferences.getBoolean(KEY_PREF_CELLULAR, false);

        items.add(
                createActionItem("download_images")
        );

        items.add(
                createToggleItem(KEY_PREF_CELLULAR, useCellular)
        );

        items.add(
                createActionItem("remove_images")
        );

        settingsAdapter.setItems(items);
    }

    /**
     * Name and hint come from string resources looked up by key, e.g. key download_images reads
     * settings_download_images_name and settings_download_images_hint.
     */
    private SettingsItem createActionItem(String key) {
        SettingsItem item = new SettingsItem(key);
        String prefix = "settings_" + key;

        // view type 1: action
        item.setViewType(1);
        item.setName(PermissionUtils.getStringByKey(prefix + "_name"));
        item.setHint(PermissionUtils.getStringByKey(prefix + "_hint"));

        return item;
    }

    private SettingsItem createToggleItem(String key, boolean value) {
        SettingsItem item = new SettingsItem(key);
        String prefix = "settings_" + key;

        // view type 3: toggle
        item.setViewType(3);
        // Booleans are stored as 1 or 0 because the adapter checks the switch only for value 1.
        item.setValue(value ? 1 : 0);
        item.setName(PermissionUtils.getStringByKey(prefix + "_name"));
        item.setHint(PermissionUtils.getStringByKey(prefix + "_hint"));

        return item;
    }

    private void setupToolbar() {
        ActionBar actionBar;

        setSupportActionBar(mToolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.y(true);
        }
    }

    private boolean usesScopedStorage() {
        // Read from a boolean resource on each call rather than cached.
        return getResources().getBoolean(FeatureKeys.SCOPED_STORAGE);
    }

    // ----- public methods -----

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();

        return true;
    }

    public void cancelDownloads() {
        Logger.v("onCancelDownloads...");

        // Cancelling is only a broadcast with the cancel action; the contents of DownloadQueue are
        // not cleared here.
        Intent intent = new Intent();
        intent.setAction("lucidmobile.service.download.action.CANCEL");
        sendBroadcast(intent);
    }

    /**
     * Called after onDownloadList fills the queue.
     */
    public void confirmDownload() {
        Bundle bundle;
        ConfirmDialogFragment dialogFragment;
        String availableSpace, downloadCount, message, message2, title, totalSize, warning;
        long availableBytes, totalBytes;

        Logger.v("confirmDownload...");

        // The checks run in order. A busy queue shows the in-use message, an empty queue only
        // logs, and a running download service shows the already-running message. Only after all
        // three are sizes compared and a confirm dialog shown.
        if (DownloadQueue.getInstance().isBusy()) {
            title = getString(StringIds.DOWNLOAD_IN_USE_TITLE);
            message = getString(StringIds.DOWNLOAD_IN_USE_MESSAGE);
            message2 = getString(StringIds.DOWNLOAD_IN_USE_HINT);

            showMessageDialog(title, message, message2);
        } else if (!DownloadQueue.getInstance().hasQueued()) {
            Logger.w("downloads not processed?");
        } else if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            title = getString(StringIds.DOWNLOADS_TITLE);
            message = getString(StringIds.DOWNLOAD_ALREADY_RUNNING);

            showMessageDialog(title, message);
        } else {
            totalBytes = DownloadQueue.getInstance().getTotalSize();
            availableBytes = StorageUtils.getAvailableSpace(
                    usesScopedStorage() ? StorageUtils.getExternalDir(this, "images") : StorageUtils.getInternalDir(this, "images")
            );

            Logger.v("available space (kb): %d", availableBytes);

            // E.g. totalBytes 104857600 gives 100.00 MB, while availableBytes is divided by 1024
            // once, so 204800 shows as 200.00 MB.
            totalSize = String.format("%.2f MB", (totalBytes / 1024f) / 1024f);
            availableSpace = String.format("%.2f MB", availableBytes / 1024f);

            Logger.v("total size: %s", totalSize);
            Logger.v("available space: %s", availableSpace);

            // both sides in kb
            if ((totalBytes / 1024f) > (availableBytes * .90f)) {
                // Reached when the total is more than 90% of the available figure. E.g. totalBytes
                // 104857600 gives 102400 against 0.90 times 100000 = 90000, so the warning becomes
                // the main message and both sizes the second one.
                warning = getString(StringIds.SPACE_WARNING_MESSAGE);
                message = getString(StringIds.TOTAL_SIZE_FORMAT, totalSize);
                message2 = getString(StringIds.AVAILABLE_SPACE_FORMAT, availableSpace);

                message = message + "\n" + message2;

                bundle = new Bundle();
                bundle.putString("_title", getString(StringIds.DOWNLOAD_CONFIRM_TITLE));
                bundle.putString("_message", warning);
                bundle.putString("_message_2", message);
                bundle.putString("_positive_text", getString(StringIds.DOWNLOAD_POSITIVE));
                bundle.putString("_negative_text", getString(StringIds.CANCEL));
                bundle.putBoolean("_cancelable", true);
                // 1004 is the low-space confirm; on OK it starts the download.
                bundle.putInt("_request_code", 1004);

                dialogFragment = new ConfirmDialogFragment();
                dialogFragment.setArguments(bundle);
                dialogFragment.o3(getSupportFragmentManager(), "confirm_dialog");
            } else {
                // The count is the number of queued items, not their size.
                downloadCount = getString(StringIds.DOWNLOAD_COUNT_MESSAGE, DownloadQueue.getInstance().getItems().size());
                totalSize = getString(StringIds.TOTAL_SIZE_FORMAT, totalSize);
                availableSpace = getString(StringIds.AVAILABLE_SPACE_FORMAT, availableSpace);

                message = downloadCount;
                message2 = totalSize + "\n" + availableSpace;

                bundle = new Bundle();
                bundle.putString("_title", getString(StringIds.DOWNLOAD_CONFIRM_TITLE));
                bundle.putString("_message", message);
                bundle.putString("_message_2", message2);
                bundle.putString("_positive_text", getString(StringIds.PROCEED));
                bundle.putString("_negative_text", getString(StringIds.CANCEL));
                bundle.putBoolean("_cancelable", true);
                // Ordinary confirm; OK leads to onDownloadConfirmed through onDialogResult.
                bundle.putInt("_request_code", 1003);

                dialogFragment = new ConfirmDialogFragment();
                dialogFragment.setArguments(bundle);
                dialogFragment.o3(getSupportFragmentManager(), "confirm_dialog");
            }
        }
    }

    /**
     * Shown in place of the download or delete prompt whenever the download service is running; OK
     * on code 1001 sends the cancel broadcast.
     */
    public void showCancelDownloadsConfirm() {
        Bundle bundle;
        ConfirmDialogFragment dialogFragment;

        Logger.v("onCancelDownloads...");

        bundle = new Bundle();
        bundle.putString("_title", getString(StringIds.DOWNLOADS_TITLE));
        bundle.putString("_message", getString(StringIds.CANCEL_DOWNLOADS_MESSAGE));
        bundle.putString("_message_2", getString(StringIds.CANCEL_DOWNLOADS_MESSAGE_2));
        bundle.putString("_positive_text", getString(StringIds.CONFIRM));
        bundle.putString("_negative_text", getString(StringIds.CANCEL));
        bundle.putBoolean("_cancelable", true);
        bundle.putInt("_request_code", 1001);

        dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.o3(getSupportFragmentManager(), "confirm_dialog");
    }

    public void showProgressDialog(String message) {
        Bundle bundle;
        ProgressDialogFragment dialogFragment;

        Logger.v("showProgressDialog: %s", message);

        bundle = new Bundle();
        bundle.putString("_title", getString(StringIds.PROGRESS_TITLE));
        bundle.putString("_message", message);
        // Not cancelable, so it stays until the downloader's callback dismisses it by the same
        // tag.
        bundle.putBoolean("_cancelable", false);

        dialogFragment = new ProgressDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.o3(getSupportFragmentManager(), "progress_dialog");
    }

    public void countLocalImages() {
        Logger.v("countLocalImages...");

        LocalImageCounter localImageCounter = new LocalImageCounter(getImagesDir());
        localImageCounter.setCallback(new TaskCallback() {
            @Override
            public void onResult(boolean success, Object... data) {
                LocalImageCounter.Result result;
                float filesize;
                String message, title;

                // A failed count or null data shows nothing; only a successful result leads to a
                // dialog.
                if (success && (data != null)) {
                    result = (LocalImageCounter.Result) data[0];

                    // A null result or a zero count means there is nothing to delete, so the user
                    // gets a message instead of a confirm.
                    if ((result == null) || (result.count() <= 0)) {
                        title = getString(StringIds.DELETE_IMAGES_TITLE);
                        message = getString(StringIds.NO_IMAGES_MESSAGE);

                        showMessageDialog(title, message);
                    } else {
                        // Bytes become megabytes, e.g. 3145728 bytes gives 3.0, which the confirm
                        // prints as 3.00 MB.
                        filesize = result.bytes() / (1024f * 1024f);
                        showDeleteSavedImagesConfirm(result.count(), filesize);
                    }
                }
            }
        });
        localImageCounter.execute();
    }

    public void showDeleteSavedImagesConfirm(int count, float filesize) {
        Bundle bundle;
        ConfirmDialogFragment dialogFragment;
        String message, message2, size, title;

        Logger.v("deleteSavedImages: %d", count);

        // Deleting is not offered while the download service runs; the user is asked to cancel
        // downloads instead.
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showCancelDownloadsConfirm();
        } else {
            title = getString(StringIds.DELETE_IMAGES_TITLE);
            size = String.format("%.2f MB", filesize);
            message = getString(StringIds.DELETE_IMAGES_MESSAGE, count, size);
            message2 = getString(StringIds.DELETE_IMAGES_MESSAGE_2);

            bundle = new Bundle();
            bundle.putString("_title", title);
            bundle.putString("_message", message);
            bundle.putString("_message_2", message2);
            bundle.putString("_positive_text", getString(StringIds.PROCEED));
            bundle.putString("_negative_text", getString(StringIds.CANCEL));
            bundle.putBoolean("_cancelable", true);
            bundle.putInt("_request_code", 1002);

            dialogFragment = new ConfirmDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.o3(getSupportFragmentManager(), "confirm_dialog");
        }
    }

    public void downloadImages() {
        Logger.v("downloadImages...");

        // Order matters: a running download is checked first, then storage access, so no new
        // download list is built while one is in progress.
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showCancelDownloadsConfirm();
        } else if (usesScopedStorage()) {
            // The assignment keeps the permission field in step with the directory check before
            // branching.
            if ((hasStoragePermission = StorageUtils.hasDirPermission(this, "images"))) {
                onStorageReady();
            } else {
                requestStorageWritePermission();
            }
        } else {
            // Without scoped storage no runtime permission is asked; only the directory's
            // availability is checked.
            if (!StorageUtils.isDirAvailable(this, "images")) {
                showMessageDialog(getString(StringIds.STORAGE_ERROR_TITLE), getString(StringIds.STORAGE_ERROR_MESSAGE));
            } else {
                onStorageReady();
            }
        }
    }

    public void onDeleteConfirmed() {
        Logger.v("onDeleteConfirmed...");

        ImageDeleter imageRemover = new ImageDeleter(getImagesDir());
        imageRemover.setCallback(new TaskCallback() {
            @Override
            public void onResult(boolean success, Object... data) {
                // The task's success flag alone decides the outcome: a failure shows a message and
                // success shows nothing.
                onDeleteSavedImages(success);
            }
        });
        imageRemover.execute();
    }

    public void onDeleteSavedImages(boolean success) {
        String message, title;

        Logger.v("onDeleteSavedImages: %b", success);

        if (!success) {
            title = getString(StringIds.DELETE_IMAGES_TITLE);
            message = getString(StringIds.DELETE_FAILED_MESSAGE);

            showMessageDialog(title, message);
        }
    }

    public void onDownloadConfirmed() {
        Logger.v("onDownloadConfirmed...");

        // With an empty queue the service is never started; only a warning is logged.
        if (!DownloadQueue.getInstance().hasQueued()) {
            Logger.w("no downloads queued?");
        } else {
            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction("lucidmobile.service.download.action.DOWNLOAD");
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());

            // From API 26 the service is started through startForegroundService; older versions
            // use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    public void onDownloadList(List<Download> downloads) {
        ArrayList<Download> items;
        Download download;
        String filename;
        long totalSize;

        Logger.v("onDownloadList, count: %d", CollectionUtils.size(downloads));

        // Leftover queue contents are dropped first, so the new list and total are not mixed with
        // an earlier run.
        if (DownloadQueue.getInstance().hasQueued()) {
            Logger.w("downloads already queued?! clearing state...");
            DownloadQueue.getInstance().clear();
        }

        items = new ArrayList<>();
        totalSize = 0;

        for (Download d : downloads) {
            // Only the file name part of each path is kept in the queued Download, together with
            // its size.
            filename = PathUtils.getFileName(d.getPath());

            download = new Download(
                    filename,
                    d.getFileSize()
            );
            items.add(download);

            // Non-positive sizes are left out of the total, e.g. sizes 500, -1 and 300 add up to
            // 800.
            if (d.getFileSize() > 0) totalSize += d.getFileSize();
        }

        DownloadQueue.getInstance().setItems(items);
        DownloadQueue.getInstance().setTotalSize(totalSize);
        // An empty list marks the queue empty; confirmDownload is still called, and its branches
        // decide what the user sees.
        DownloadQueue.getInstance().setEmpty(items.size() == 0);

        confirmDownload();
    }

    public void onStorageReady() {
        Logger.v("onStorageReady...");

        showProgressDialog(getString(StringIds.PREPARING_DOWNLOAD));

        ImageDownloader downloader = new ImageDownloader(getImagesDir(), -1);
        downloader.setCallback(new ListCallback<Download>() {
            @Override
            public void onResult(List<Download> list) {
                // The progress dialog is dismissed by the tag it was shown with before the result
                // is processed.
                DialogUtils.dismiss(getSupportFragmentManager(), "progress_dialog");

                // The list is copied before being handed on.
                onDownloadList(
                        new ArrayList<>(list)
                );
            }
        });
        downloader.execute();
    }

    public void requestStorageWritePermission() {
        final String WRITE_STORAGE_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String proceed, snackbarMessage;
        Snackbar snackbar;

        Logger.v("requestStorageWritePermission....");

        // With no rationale to show, the system prompt appears at once. Otherwise a snackbar
        // explains first, and its proceed action makes the same request. Both use request code
        // 2001, which onRequestPermissionsResult handles.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_STORAGE_PERM)) {
            ActivityCompat.requestPermissions(this, new String[] { WRITE_STORAGE_PERM }, 2001);
        } else {
            snackbarMessage = getString(StringIds.STORAGE_PERMISSION_RATIONALE);
            proceed = getString(StringIds.PROCEED);

            // LENGTH_INDEFINITE keeps the snackbar up until the user acts on it or it is
            // dismissed.
            snackbar = SnackbarUtils.make(mContainer, snackbarMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(proceed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActivityCompat.requestPermissions(
                            DownloadsActivity.this,
                            new String[] { WRITE_STORAGE_PERM },
                            2001
                    );
                }
            });
            snackbar.show();
        }
    }

    // ----- callback methods -----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter starts empty; its rows are filled in onResume. The activity is the adapter's
        // click listener, so every row and switch click comes back to onViewClicked.
        LinearLayoutManager layoutManager;

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.ACTIVITY_DOWNLOADS);
        ButterKnife.bind(this);

        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setClickListener(this);

        layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(settingsAdapter);

        setupToolbar();

        title = getIntent().getStringExtra("_title");
        // Falls back to the default title when the intent carries no _title extra or an empty one.
        if (TextUtils.isEmpty(title)) title = getString(StringIds.DEFAULT_TITLE);

        setTitle(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String message, title;

        // 2001: storage write permission request
        if (requestCode == 2001) {
            // On grant the images directory is created before the download flow resumes at
            // onStorageReady; on denial the rationale text is shown as a message.
            hasStoragePermission = PermissionHelper.isGranted(permissions, grantResults);

            if (hasStoragePermission) {
                StorageUtils.createDir(this, "images");
                onStorageReady();
            } else {
                title = getString(StringIds.PERMISSION_DENIED_TITLE);
                message = getString(StringIds.STORAGE_PERMISSION_RATIONALE);

                showMessageDialog(title, message);
            }
        }

        // The superclass is called for every request code, after this class's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshSettings();
    }

    @Override
    public void onViewClicked(View view) {
        final String KEY_PREF_CELLULAR = "download_using_cellular";
        String key;

        Logger.v("onViewClicked...");

        // Rows are told apart by the key tag the adapter put on the container; the switch is told
        // apart by its own id.
        if (view.getId() == ResourceIds.CONTAINER) {
            key = ViewHelper.getTagString(view, ResourceIds.TAG_KEY);

            if (key.equalsIgnoreCase("download_images")) {
                downloadImages();
            } else if (key.equalsIgnoreCase("remove_images")) {
                countLocalImages();
            } else if (key.equalsIgnoreCase(KEY_PREF_CELLULAR)) {
                Preferences preferences = Preferences.getInstance();
                // A row tap flips the stored preference. E.g. stored false gives newValue 1, which
                // sets the item value, saves true and rebinds the row at its tagged position so
                // the switch redraws checked.
                int newValue = preferences.getBoolean(key, false) ? 0 : 1;

                settingsAdapter.getItemByKey(key).setValue(newValue);
                preferences.putBoolean(key, newValue != 0);
                settingsAdapter.notifyItemChanged(ViewHelper.getTagInt(view, ResourceIds.TAG_POSITION));
            }
        } else if (view.getId() == ResourceIds.TOGGLE) {
            key = ViewHelper.getTagString(view, ResourceIds.TAG_KEY);
            // A tap on the switch itself has already changed its checked state, so that state is
            // saved as is and the row is not rebound.
            boolean checked = ((SwitchCompat) view).isChecked();
            Preferences preferences = Preferences.getInstance();

            preferences.putBoolean(key, checked);
        }
    }

    /**
     * Any result other than RESULT_OK, and any unknown request code, does nothing; codes 1003 and
     * 1004 both lead to the same download start.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        // 1001: cancel downloads, 1002: delete images, 1003: confirm download, 1004: confirm despite low space
        if (1001 == requestCode) {
            if (RESULT_OK == resultCode) {
                cancelDownloads();
            }
        } else if (1002 == requestCode) {
            if (RESULT_OK == resultCode) {
                onDeleteConfirmed();
            }
        } else if (1003 == requestCode) {
            if (RESULT_OK == resultCode) {
                onDownloadConfirmed();
            }
        } else if (1004 == requestCode) {
            if (RESULT_OK == resultCode) {
                onDownloadConfirmed();
            }
        }
    }
}
