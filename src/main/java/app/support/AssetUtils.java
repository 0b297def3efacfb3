package app.support;

import android.content.Context;

import app.core.BaseApplication;
import logging.Logger;
import mobile.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetUtils {

    public static InputStream openAsset(String assetName) throws IOException {
        return getAppContext().getAssets().open(assetName);
    }

    public static String assetUriToPath(String assetUri) {
        if (isAssetUri(assetUri)) {
            return stripQuery(assetUri.substring("file:///android_asset/".length()));
        }
        return assetUri;
    }

    public static String toAssetUri(String assetPath) {
        return "file:///android_asset/".concat(assetPath);
    }

    private static Context getAppContext() {
        return BaseApplication.getContext();
    }

    public static boolean isAssetPathValid(String assetPath) {
        Logger.debug("isAssetPathValid: %s", assetPath);
        InputStream inputStream = null;
        try {
            // Opening the stream is the existence test, so a missing asset shows up as the
            // IOException below rather than as a null.
            inputStream = openAsset(assetPath);
            return inputStream != null;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on both the success and failure paths, so a stream opened only for the check is
            // always released.
            IoUtils.closeQuietly(inputStream);
        }
    }

    public static boolean isAssetUri(String path) {
        return path != null && path.startsWith("file:///android_asset/");
    }

    public static String stripQuery(String path) {
        // Keeps the text before the first '?' or '#'. A path with neither is returned whole.
        return path.split("[?#]")[0];
    }

}
