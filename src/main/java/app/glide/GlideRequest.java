/*
 * Typed request builder for Glide loads. Each override delegates to RequestBuilder and casts the
 * result back to GlideRequest, so a chain like load(url).override(w, h).listener(l) stays typed.
 * The constructor is package-private, so instances come from classes in this package such as
 * GlideRequests.as, which passes its Glide instance, itself and the decode class. Option methods
 * change this builder, and load records the model that into() later fetches.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestListener;

/**
 * The request builder used by the {@link GlideApp} API.
 */
public class GlideRequest extends RequestBuilder implements Cloneable {

    GlideRequest(Glide glide,
                        RequestManager requestManager,
                        Class transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest listener(RequestListener listener) {
        // Replaces any listeners added earlier with this one.
        return (GlideRequest) super.listener(listener);
    }

    @Override
    public GlideRequest addListener(RequestListener listener) {
        // Appends to the existing listeners, and all of them are called.
        return (GlideRequest) super.addListener(listener);
    }

    @Override
    public GlideRequest load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public GlideRequest load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public GlideRequest load(Object model) {
        // The model's class decides which ModelLoader from Glide's registry fetches it.
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest load(String s) {
        return (GlideRequest) super.load(s);
    }

    @Override
    public GlideRequest clone() {
        // Copies the builder with its options, so one configured request can serve as a template
        // for several loads.
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest skipMemoryCache(boolean flag) {
        return (GlideRequest) super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequest useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public GlideRequest placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public GlideRequest placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    @Override
    public GlideRequest theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @Override
    public GlideRequest signature(com.bumptech.glide.load.Key key) {
        return (GlideRequest) super.signature(key);
    }

    @Override
    public GlideRequest optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest override(int width, int height) {
        // Width and height are in pixels; Target.SIZE_ORIGINAL keeps the source size.
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public GlideRequest optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public GlideRequest optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public GlideRequest optionalCircleCrop() {
        return (GlideRequest) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    public GlideRequest transform(com.bumptech.glide.load.Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public GlideRequest set(com.bumptech.glide.load.Option option, Object value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public GlideRequest decode(Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public GlideRequest apply(com.bumptech.glide.request.BaseRequestOptions options) {
        // Merges the given options into this request's own; where both set a value, the given one
        // wins.
        return (GlideRequest) super.apply(options);
    }
}
