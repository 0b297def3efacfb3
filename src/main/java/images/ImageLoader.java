package images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

import app.core.BaseApplication;
import app.core.BoolResIds;
import app.support.AssetUtils;
import app.support.ContentPaths;
import mobile.util.StringUtils;
import storage.StorageUtils;

/**
 * Loads key images into views through Glide. A path is an asset path of the key's media (as
 * ContentPaths builds it), a file path, or an http(s) URL.
 */
public abstract class ImageLoader {

    public static void load(RequestManager requestManager, ImageView view, String path, BaseRequestOptions options) {
        if (StringUtils.isBlankOrNull(path)) {
            clear(requestManager, view);
            return;
        }
        requestManager.load(toModel(path)).apply(options).into(view);
    }

    /** The size is the stored file size; it does not change how the image loads. */
    public static void load(RequestManager requestManager, ImageView view, String path, int size, BaseRequestOptions options) {
        load(requestManager, view, path, options);
    }

    public static void loadImage(RequestManager requestManager, ImageView view, String path, BaseRequestOptions options) {
        load(requestManager, view, path, options);
    }

    public static void clear(RequestManager requestManager, ImageView view) {
        requestManager.clear(view);
        view.setImageDrawable(null);
    }

    public static void clearImage(RequestManager requestManager, ImageView view) {
        clear(requestManager, view);
    }

    /**
     * A key image path loads from the assets when bundled, else from the file Downloads wrote
     * (where MissingImageQueueTask looks for it); a missing one stays empty. A file:// URI (a
     * report photo) loads as a file.
     */
    private static Object toModel(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || AssetUtils.isAssetUri(path)) {
            return path;
        }
        if (path.startsWith("file://")) {
            return new File(Uri.parse(path).getPath());
        }
        if (path.startsWith("/")) {
            return new File(path);
        }
        Uri asset = Uri.parse(AssetUtils.toAssetUri(path));
        if (AssetUtils.isAssetPathValid(path)) {
            return asset;
        }
        File downloaded = new File(getImageFolder(), ContentPaths.resolvePath(path));
        return downloaded.isFile() ? downloaded : asset;
    }

    /** The images folder DownloadService writes to. */
    private static File getImageFolder() {
        Context context = BaseApplication.getContext();
        return context.getResources().getBoolean(BoolResIds.largeScreen)
                ? StorageUtils.getExternalDir(context, "images")
                : StorageUtils.getInternalDir(context, "images");
    }
}
