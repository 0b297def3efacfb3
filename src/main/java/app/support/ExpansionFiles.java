/*
 * Opens expansion content either from the "expansion/" asset folder or from a zip expansion file.
 * The choice is made by AppConfig.isExpansionInAssets(). The zip is opened lazily once and then
 * shared through a static field guarded by expansionLock. Prefix checks against the configured
 * preset names decide whether a path belongs to the expansion content.
 */
package app.support;

import android.content.Context;

import app.core.AppConfig;
import app.core.BaseApplication;
import expansion.ExpansionFileInfo;
import expansion.ZipResourceFile;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExpansionFiles {

    /**
     * Null until the first successful getExpansionFile call. It is written only inside the
     * expansionLock block.
     */
    private static ZipResourceFile expansionFile;

    /**
     * Loaded once when the class initialises. A null array makes isAssetInExpansionFile always
     * false.
     */
    private static String[] expansionPrefixes = AppConfig.getPresetNames();

    private static Object expansionLock = new Object();

    public static ZipResourceFile getExpansionFile() {
        synchronized (expansionLock) {
            if (expansionFile == null) {
                // If opening throws, the IOException escapes unchecked through sneakyThrow and the
                // field stays null, so the next call tries again.
                expansionFile = openExpansionFile(BaseApplication.getInstance().getApplicationContext());
            }
        }
        return expansionFile;
    }

    public static InputStream getExpansionInputStream(String path) throws IOException {
        Logger.debug("getExpansionInputStream, path: %s", path);
        try {
            if (AppConfig.isExpansionInAssets()) {
                // In assets mode the zip is never opened. The path is resolved under "expansion/",
                // for example "keyA/img.jpg" becomes "expansion/keyA/img.jpg".
                return AssetUtils.openAsset("expansion/".concat(path));
            }
            ZipResourceFile expansionFile = getExpansionFile();
            if (expansionFile == null) {
                Logger.warn("expansion file not found or not initialised...");
                return null;
            }
            InputStream inputStream = expansionFile.getInputStream(path);
            // A missing entry is logged but returned as null, so callers must check for null as
            // well as catch IOException.
            if (inputStream == null) {
                Logger.error("path not found in expansion file: %s", path);
            }
            return inputStream;
        } catch (IOException e) {
            Logger.warnWithThrowable(e, "exception: %s", e.getMessage());
            throw e;
        }
    }

    public static boolean isAssetInExpansionFile(String assetPath) {
        Logger.debug("isAssetInExpansionFile, path: %s", assetPath);
        // A path matches when it starts with any preset name. The scan stops at the first hit.
        if (expansionPrefixes != null) {
            String expansionPrefix;
            for (String aExpansionPrefix : expansionPrefixes) {
                expansionPrefix = aExpansionPrefix;
                if (assetPath.startsWith(expansionPrefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ZipResourceFile openExpansionFile(Context context) {
        int versionCode = -1;
        int patchVersion = -1;
        try {
            ExpansionFileInfo[] modules = BaseApplication.getInstance().getModules();
            // With no modules both versions stay -1 and are passed on as they are. Otherwise only
            // the first module's main and patch versions are used.
            if (modules.length <= 0) {
                Logger.debug("openExpansionFile, mainVersion: %d, patchVersion: %d", versionCode, patchVersion);
                return expansion.ExpansionFiles.getZipResourceFile(context, versionCode, patchVersion);
            }
            ExpansionFileInfo fileInfo = modules[0];
            Logger.debug("openExpansionFile, mainVersion: %d, patchVersion: %d", fileInfo.mainVersion, fileInfo.patchVersion);
            return expansion.ExpansionFiles.getZipResourceFile(context, fileInfo.mainVersion, fileInfo.patchVersion);
        } catch (IOException e) {
            Logger.errorWithThrowable(e, "Exception opening expansionFile: %s", e.getMessage());
            // sneakyThrow throws before returning. Its declared RuntimeException return only lets
            // this line compile as a throw, so the original IOException reaches the caller
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
