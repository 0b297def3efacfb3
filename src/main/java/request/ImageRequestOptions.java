package request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** The Glide options of the gallery's images; each call keeps the type so calls chain. */
public class ImageRequestOptions extends RequestOptions {

    /** The options of a full-size image page: cached as fetched, fitted into the page. */
    public ImageRequestOptions applyDefaults() {
        return (ImageRequestOptions) diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter();
    }

    @Override
    public ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    public ImageRequestOptions error(Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }
}
