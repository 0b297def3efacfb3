package images;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

import app.support.AssetUtils;
import mobile.util.StringUtils;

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

    private static Object toModel(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || AssetUtils.isAssetUri(path)) {
            return path;
        }
        if (path.startsWith("/")) {
            return new java.io.File(path);
        }
        return Uri.parse(AssetUtils.toAssetUri(path));
    }
}
