package com.belbeza.lucid.mobile.app.views.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.model.Download;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;

import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;

import base.BaseActivity;
import base.ProgressView;

import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.StringIds;
import app.core.ResourceIds;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ProgressDialogFragment;

import app.session.SessionCache;

import app.support.ContentPaths;
import app.support.ResourceUtils;
import app.support.ViewUtils;

import app.ui.binding.ListToolbarBinding;

import logging.Logger;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import helpers.DialogUtils;
import util.PermissionUtils;
import prefs.Preferences;
import helpers.ServiceUtils;
import helpers.SnackbarUtils;
import storage.StorageUtils;

import listeners.CacheResultListener;
import listeners.DownloadsListener;
import listeners.LoadListener;
import listeners.ResultListener2;

import app.cache.CacheSizeTask;
import app.cache.ClearCacheTask;
import app.cache.MissingImageQueueTask;

/**
 * Currently for local image file management and maybe other
 * options that require user interaction.
 *
 */
public class DownloadsActivity extends BaseActivity
        implements ProgressView, ResultListener2, LoadListener {

    /**
     * Manages downloaded image files: fetch and download images, toggle cellular use, and remove
     * saved images.
     */
    private ListToolbarBinding binding;
    private SettingsAdapter settingsAdapter;
    private String title;
    /**
     * Set from the external storage readiness check and from the permission result for request
     * code 2001.
     */
    private boolean storageGranted = false;


    /**
     * Get the images storage directory for the given
     * application context as configured.
     */
    private File getImagesDirectory() {
        // Must match the directory chosen in confirmDownload, or the free space shown would be for
        // a different volume.
        if( usesExternalStorage() )
            return StorageUtils.getExternalDir(BaseApplication.getContext(), "images");
        else
            return StorageUtils.getInternalDir(BaseApplication.getContext(), "images");
    } // end of getImagesDirectory method


    /**
     * Reset the list items.
     */
    private void loadSettingsItems() {
        // Rebuilt on every resume, so the cellular toggle shows the stored preference after
        // returning.
        List items = new ArrayList<>();

        boolean useCellular = Preferences.getInstance().getBoolean("download_using_cellular", false);

        items.add( createActionItem("download_images") );
        items.add( createToggleItem("download_using_cellular", useCellular) );
        items.add( createActionItem("remove_images") );

        // Load items into adapter.
        settingsAdapter.setItems(items);

    } // end of loadSettingsItems method


    private SettingsItem createActionItem(String itemKey) {
        SettingsItem actionItem = new SettingsItem(itemKey);

        // View type 1 is the action row; createToggleItem uses 3 for the switch row.
        actionItem.setViewType( 1 );

        String resBaseName = "settings_" + itemKey;

        // Get the item name and hint if available.
        actionItem.setName( ResourceUtils.getStringByName(resBaseName + "_name") );
        actionItem.setHint( ResourceUtils.getStringByName(resBaseName + "_hint") );

        return actionItem;
    } // end of createActionItem method


    private SettingsItem createToggleItem(String itemKey, boolean selected) {
        SettingsItem actionItem = new SettingsItem(itemKey);

        actionItem.setViewType( 3 );
        // The adapter value is an int: 1 for on, 0 for off.
        actionItem.setValue(selected ? 1 : 0);

        String resBaseName = "settings_" + itemKey;

        // Get the item name and hint if available.
        actionItem.setName( ResourceUtils.getStringByName(resBaseName + "_name") );
        actionItem.setHint( ResourceUtils.getStringByName(resBaseName + "_hint") );

        return actionItem;
    } // end of createToggleItem method


    private void setupToolbar() {
        // Configure toolbar with title and navigation.
        //
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    } // end of setupToolbar method


    private boolean usesExternalStorage() {
        return getResources().getBoolean(BoolResIds.useExternalStorage);
    } // end of usesExternalStorage method


    /**
     * Request code 1001; a positive result in onDialogResult sends the cancel broadcast.
     */
    public void showCancelDownloadsDialog() {
        Logger.d("onCancelDownloads...");
        Bundle params = new Bundle();

        // Confirmation prompt.
        //
        String title = getString(StringIds.downloadsRunningTitle);
        String message = getString(StringIds.cancelDownloadsMessage);
        String message2 = getString(StringIds.cancelDownloadsMessage2);

        params.putString("_title", title);
        params.putString("_message", message);
        params.putString("_message_2", message2);
        params.putString("_positive_text", getString(StringIds.cancelDownloadsText));
        params.putString("_negative_text", getString(StringIds.negativeText));
        params.putBoolean("_cancelable", true);

        // Each confirm dialog uses its own request code (1001 to 1004) so onDialogResult can tell
        // them apart.
        params.putInt("_request_code", 1001);
        //--

        // Display the dialog with params.
        //
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(params);

        FragmentManager fragMan = getSupportFragmentManager();
        dialog.show(fragMan, "_confirm_dialog");
        //--
    } // end of showCancelDownloadsDialog method


    /**
     * Display confirmation prompt with file sizes and
     * available storage.
     */
    public void confirmDownload() {
        Logger.d("confirmDownload...");

        // If there is nothing to download show a message
        // and bail.
        //
        if(SessionCache.getInstance().isEnabled()) {
            showDetailedMessage( getString(StringIds.noDownloadsTitle),
                getString(StringIds.noDownloadsMessage),
                getString(StringIds.noDownloadsMessage2) );
            return;
        }
        //--

        // If the download is not queued exit early.
        //
        if(!SessionCache.getInstance().hasItems()) {
            Logger.w("downloads not processed?");
            return;
        }
        //--

        // If the download service is running exit early.
        //
        if( ServiceUtils.isServiceRunning(this, DownloadService.class) ) {

            // Show a message and bail.
            //
            showMessage( getString(StringIds.downloadsRunningTitle),
                getString(StringIds.downloadsRunningMessage) );
            return;
        }
        //--

        // If total download exceeds 90% of available space.
        //
        final long totalSize = SessionCache.getInstance().getTime();

        // Get available storage for application.
        //
        File imagesPath;

        // Same directory choice as getImagesDirectory.
        if(!usesExternalStorage())
            imagesPath = StorageUtils.getInternalDir(this, "images");
        else
            imagesPath = StorageUtils.getExternalDir(this, "images");

        // Treated as kilobytes by the formatting and the space check below.
        long availSize = StorageUtils.getAvailableSpace(imagesPath);
        //--

        Logger.d("available space (kb): %d", availSize);

        // Bytes to MB: 5,242,880 bytes gives "5.00 MB". availSize is in KB, so it is divided once:
        // 2,097,152 KB gives "2048.00 MB".
        final String totalDownload = String.format("%.2f MB", totalSize / (1024f * 1024f));
        final String availSpace = String.format("%.2f MB", availSize / 1024f);

        Logger.d("total size: %s", totalDownload);
        Logger.d("available space: %s", availSpace);

        // If download exceeds storage.
        if( ((float) totalSize / (1024f)) > ((float) availSize * 0.9f) ) {
            // Warn the user that there is not enough space.
            //
            final String title = getString(StringIds.confirmDownloadTitle);
            final String message = getString(StringIds.insufficientSpaceMessage);
            String message2 = getString(StringIds.downloadSizeFormat, totalDownload);
            message2 += "\n" + getString(StringIds.availableSpaceFormat, availSpace);

            Bundle params = new Bundle();

            params.putString("_title", title);
            params.putString("_message", message);
            params.putString("_message_2", message2);

            params.putString("_positive_text", getString(StringIds.retryText));
            params.putString("_negative_text", getString(StringIds.negativeText));

            params.putBoolean("_cancelable", true);
            // Code 1004: a positive ("retry") runs confirmDownload again, rechecking free space.
            params.putInt("_request_code", 1004);

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(params);

            FragmentManager fragMan = getSupportFragmentManager();
            dialog.show(fragMan, "_confirm_dialog");
        }
        else {
            // Show confirmation dialog and enqueue file downloads.
            //
            final int downloadCount = SessionCache.getInstance().getItems().size();
            // Format prompt message.
            //
            final String title = getString(StringIds.confirmDownloadTitle);
            final String message = getString(StringIds.confirmDownloadMessage, downloadCount);
            String message2 = getString(StringIds.downloadSizeFormat, totalDownload);
            message2 += "\n" + getString(StringIds.availableSpaceFormat, availSpace);

            Bundle params = new Bundle();

            params.putString("_title", title);
            params.putString("_message", message);
            params.putString("_message_2", message2);
            // Add option buttons.
            params.putString("_positive_text", getString(StringIds.positiveText));
            params.putString("_negative_text", getString(StringIds.negativeText));

            params.putBoolean("_cancelable", true);

            // Code 1003: a positive starts the download service.
            params.putInt("_request_code", 1003);

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(params);

            FragmentManager fragMan = getSupportFragmentManager();
            dialog.show(fragMan, "_confirm_dialog");
        }
    } // end of confirmDownload method


    public void countLocalImages() {
        Logger.d("countLocalImages...");

        File imagesPath = getImagesDirectory();

        CacheSizeTask task = new CacheSizeTask(imagesPath);

        // Set the completion listener.
        task.setListener( new CacheResultListener() {
            @Override
            public void onCacheMeasured(Boolean result, CacheSizeTask.FolderStats stats) {
                // Only a successful result with params is handled; otherwise nothing is shown.
                if(result) {
                    CacheSizeTask.FolderStats countResult = stats;

                    // Count zero or a null result counts as "no saved images"; only a positive
                    // count offers deletion.
                    if(countResult != null && 0 < countResult.getFileCount()) {
                        // Convert the total file size to megabytes.
                        float fileTotal = countResult.getTotalBytes() / 1048576f;

                        confirmDeleteSavedImages(countResult.getFileCount(), fileTotal);
                    } else {
                        // Show message that there are no local images.
                        String title = getString(StringIds.removeImagesTitle);
                        String message = getString(StringIds.noSavedImagesMessage);

                        showMessage(title, message);
                    }
                } // end if result
            } // end of onComplete method
        });

        task.execute();
    } // end of countLocalImages


    /**
     * Display confirmation prompt with file count and
     * file total.
     */
    public void confirmDeleteSavedImages(int fileCount, float fileTotal) {
        Logger.d("deleteSavedImages: %d", fileCount);

        // Offer to cancel downloads if the service is running.
        //
        if( ServiceUtils.isServiceRunning(this, DownloadService.class) ) {
            showCancelDownloadsDialog();
            return;
        }
        //--

        // Format file total.
        String fileTotalStr = String.format("%.2f MB", fileTotal);

        Bundle params = new Bundle();

        // Confirmation prompt.
        //
        String title = getString(StringIds.removeImagesTitle);
        String message = getString(StringIds.removeImagesMessage, fileCount, fileTotalStr);
        String message2 = getString(StringIds.removeImagesMessage2);

        params.putString("_title", title);
        params.putString("_message", message);
        params.putString("_message_2", message2);

        params.putString("_positive_text", getString(StringIds.positiveText));
        params.putString("_negative_text", getString(StringIds.negativeText));

        params.putBoolean("_cancelable", true);

        // Code 1002: a positive starts deleting the images directory contents.
        params.putInt("_request_code", 1002);
        //--

        // Display the dialog with params.
        //
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(params);

        FragmentManager fragMan = getSupportFragmentManager();
        dialog.show(fragMan, "_confirm_dialog");
        //--
    } // end of confirmDeleteSavedImages method


    public void downloadImages() {
        Logger.d("downloadImages...");

        if( ServiceUtils.isServiceRunning(this, DownloadService.class) ) {
            showCancelDownloadsDialog();
            return;
        }

        // Check app storage is ready.
        //
        if( usesExternalStorage() ) {
            storageGranted = StorageUtils.isExternalStorageReady(this, "images");
            if(!storageGranted) {
                requestStorageWritePermission();

                return;
            }
        } else {
            if(!StorageUtils.isInternalStorageReady(this, "images")) {
                String title = getString(StringIds.storageUnavailableTitle);
                String message = getString(StringIds.storageUnavailableMessage);
                showMessage(title, message);

                return;
            }
        }
        //--

        fetchDownloadList();
    } // end of downloadImages method


    /**
     * Ask the download service to cancel the downloads.
     */
    public void sendCancelBroadcast() {
        Logger.d("onCancelDownloads...");

        // Send cancel intent to the service.
        //
        Intent intent = new Intent();
        // The running service is asked to stop through a broadcast with this action string.
        intent.setAction("lucidmobile.service.download.action.CANCEL");
        sendBroadcast(intent);
        //--
    } // end of sendCancelBroadcast method


    public void deleteSavedImages() {
        Logger.d("onDeleteConfirmed...");

        File imagesPath = getImagesDirectory();

        // Execute the task to delete the images.

        ClearCacheTask task = new ClearCacheTask(imagesPath);

        // Set the completion listener.
        task.setListener( new CacheResultListener() {
            @Override
            public void onCacheCleared(Boolean result) {
                onDeleteSavedImagesResult(result);
            } // end of onComplete method
        });

        // Asynchronous execution.
        task.execute();
    } // end of deleteSavedImages method


    /**
     * Only failure is reported; a successful delete shows nothing.
     */
    public void onDeleteSavedImagesResult(boolean completed) {
        Logger.d("onDeleteSavedImages: %b", completed);

        if(!completed) {
            String title = getString(StringIds.removeImagesTitle);
            String message = getString(StringIds.removeImagesFailedMessage);

            showMessage(title, message);
        }
    } // end of onDeleteSavedImagesResult method


    /**
     * Start the download service for the queued downloads.
     */
    public void startDownloadService() {
        Logger.d("onDownloadConfirmed...");

        // If no downloads are queued.
        //
        if(!SessionCache.getInstance().hasItems()) {
            Logger.w("no downloads queued?");
            return;
        }
        //--

        Intent intent = new Intent(this, DownloadService.class);

        // Set the start action on the download service.
        intent.setAction("lucidmobile.service.download.action.DOWNLOAD");

        // Include the app package name in the intent.
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME,
            getApplicationContext().getPackageName());

        // From Android O, a service started in the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);

        } else {
            startService(intent);
        }
    } // end of startDownloadService method


    @SuppressWarnings("unchecked")
    public void queueDownloads(List downloads) {
        // Downloads is a list of Download instances.
        //
        Logger.d("onDownloadList, count: %d", CollectionUtils.sizeOf(downloads));
        //--

        if(SessionCache.getInstance().hasItems()) {
            Logger.w("downloads already queued?! clearing state...");
            // Clears the whole session cache, not only the download list.
            SessionCache.getInstance().clear();
        }

        List<Download> downloadFiles = new ArrayList<Download>();

        //--
        // Resolve app image paths.
        //
        long totalSize = 0;

        for(Download file : (List<Download>) downloads) {
            String imagePath = ContentPaths.getImagePath( file.getPath() );

            // Entries with zero or negative sizes are still queued but not added to the total.
            downloadFiles.add( new Download(imagePath, file.getFileSize()) );

            if(0 < file.getFileSize())
                totalSize += file.getFileSize();
        }
        //--

        // Queue downloads in session cache.
        SessionCache.getInstance().setItems(downloadFiles);
        SessionCache.getInstance().setTime(totalSize);

        // Flag whether the download list is empty.
        SessionCache.getInstance().setEnabled(  (0 == downloadFiles.size()) ? true : false  );

        confirmDownload();
    } // end of queueDownloads method


    public void fetchDownloadList() {
        Logger.d("onStorageReady...");

        // Show progress while query runs.
        showProgressDialog( getString(StringIds.fetchingDownloadsMessage) );

        // The fetch result is copied to a new list before queueing.
        MissingImageQueueTask task = new MissingImageQueueTask(getImagesDirectory(), -1);

        task.setListener( new DownloadsListener() {
            @Override
            public void onDownloadsQueued(List files) {
            // Hide progress dialog.
            DialogUtils.dismiss(getSupportFragmentManager(), "_progress_dialog");

                queueDownloads( new ArrayList<>(files) );
            } // end of onFetched method
        });

        task.execute();
    } // end of fetchDownloadList method


    /**
     * For cases when the write storage permission has
     * not been granted and an explanation is desired.
     */
    public void requestStorageWritePermission() {
        Logger.d("requestStorageWritePermission....");

        // True when the user denied before without "don't ask again"; the snackbar explains before
        // asking again.
        boolean shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //--

        if (shouldProvideRationale) {
            // Build Snackbar including the information for
            // the user and a button to launch the permission request.
            //
            Snackbar snack = SnackbarUtils.create(binding.contentLayout,
                getString(StringIds.storagePermissionMessage), Snackbar.LENGTH_INDEFINITE);

            snack.setAction(getString(StringIds.positiveText),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses 2001, the code onRequestPermissionsResult handles.
                        ActivityCompat.requestPermissions(DownloadsActivity.this,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            2001);
                    }
                });
            snack.show();
        }
        else {
            // No permission rationale necessary, request immediately.
            //
            ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                2001);
        }
    } // end of requestStorageWritePermission method


    public void showProgressDialog(String message) {
        Logger.d("showProgressDialog: %s", message);

        Bundle args = new Bundle();

        args.putString("_title", getString(StringIds.progressTitle));
        args.putString("_message", message);

        // Not cancelable, so the progress dialog stays until the fetch result dismisses it.
        args.putBoolean("_cancelable", false);

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(args);

        FragmentManager fragMan = getSupportFragmentManager();
        dialog.show(fragMan, "_progress_dialog");
    } // end of showProgressDialog method


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    } // end of onSupportNavigateUp method


    /**
     * Non-positive results are ignored for every code; unknown codes do nothing.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable resultData) {
        // Cancel downloads.
        if(1001 == requestCode) {

            // If the positive button was selected.
            if(Activity.RESULT_OK == resultCode)
                sendCancelBroadcast();
        }
        //--

        // Delete downloaded images.
        else if(1002 == requestCode) {

            if(Activity.RESULT_OK == resultCode)
                deleteSavedImages();
        }
        //--

        // Start download service.
        else if(1003 == requestCode) {

            if(Activity.RESULT_OK == resultCode)
                startDownloadService();
        }
        //--

        // Handle download size not acceptable.
        else if(1004 == requestCode) {

            // Retry reruns the whole check, so the prompt appears again while space is still
            // short.
            if(Activity.RESULT_OK == resultCode)
                confirmDownload();
        }
        //--
    } // end of onDialogResult method


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-- create layout
        //
        binding = ListToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //--

        //-- set up settings list
        //
        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setClickListener(this);

        binding.recyclerView.setLayoutManager( new LinearLayoutManager(this) );

        binding.recyclerView.setAdapter(settingsAdapter);
        //--

        //-- handle toolbar if included.
        //
        setupToolbar();
        //--

        //-- get title from intent
        //
        Intent intent = getIntent();
        title = intent.getStringExtra("_title");

        if(StringUtils.isBlankOrNull(title))
            title = getString(StringIds.downloadsTitle);

        setTitle(title);
        //--
    } // end of onCreate method


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        //--
        //
        if(requestCode == 2001) {
            storageGranted = PermissionUtils.allGranted(permissions, grantResults);

            // If permission was granted prepare the storage
            // and fetch the download list.
            //
            if(storageGranted) {
                // The images directory is created only after the grant, before the list is
                // fetched.
                StorageUtils.createExternalDir(this, "images");
                fetchDownloadList();
            }
            // If permission was not granted
            // notify the user.
            //
            else {
                String title = getString(StringIds.permissionDeniedTitle);
                String message = getString(StringIds.storagePermissionMessage);
                showMessage(title, message);
            }
        }
        //--

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } // end of onRequestPermissionsResult method


    @Override
    protected void onResume() {
        super.onResume();

        loadSettingsItems();
    } // end of onResume method


    @Override
    public void onViewClicked(View view) {
        Logger.d("onViewClicked...");

        // Settings list item clicked.
        //
        if(view.getId() == ResourceIds.CONTAINER) {

            String itemKey = ViewUtils.getTagString(view, ResourceIds.TAG_KEY);

            if( itemKey.equalsIgnoreCase("download_images") )
                downloadImages();
            else
                //-- remove downloaded images
                //
                if( itemKey.equalsIgnoreCase("remove_images") )
                    countLocalImages();
                else // handle cellular toggle.
                    if( itemKey.equalsIgnoreCase("download_using_cellular") ) {
                        // Flips the stored value, not the displayed one, so the row and preference
                        // stay in step.
                        int newValue = Preferences.getInstance().getBoolean(itemKey, false) ? 0 : 1;

                        // Set the new switch value, perist and display.
                        settingsAdapter.getItemByKey(itemKey).setValue(newValue);
                        Preferences.getInstance().putBoolean(itemKey, newValue == 1);
                        // Only the tapped position is refreshed so the switch shows the new value.
                        settingsAdapter.notifyItemChanged( ViewUtils.getTagInt(view, ResourceIds.TAG_POSITION) );
                    }
        }
        //--

        // Switch toggled on Settings list item.
        //
        else
            if(view.getId() == ResourceIds.TOGGLE) {

                String itemKey = ViewUtils.getTagString(view, ResourceIds.TAG_KEY);

                // A direct switch toggle writes the switch state as-is, without redrawing the row.
                if( ((SwitchCompat) view).isChecked() )
                    Preferences.getInstance().putBoolean(itemKey, true);
                else
                    Preferences.getInstance().putBoolean(itemKey, false);
            }
        //--
    } // end of onViewClicked method

} // end of DownloadsActivity class
