/*
 * Request manager that hands out GlideRequest builders. as creates them directly, and asBitmap,
 * asDrawable and the load overloads reach as through RequestManager, which is why their casts
 * hold.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request manager used by the {@link GlideApp} API, returning {@link GlideRequest} builders.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Stored defaults are kept as GlideOptions: a plain RequestOptions is copied into a new
        // GlideOptions via apply, while a GlideOptions is stored as given.
        super.setRequestOptions(toSet instanceof GlideOptions
                ? (GlideOptions) toSet : new GlideOptions().apply(toSet));
    }

    @Override
    public GlideRequest as(Class resourceClass) {
        // Every builder made here shares this manager's Glide instance and context.
        return new GlideRequest(glide, this, resourceClass,
                context);
    }

    @Override
    public GlideRequest asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    public GlideRequest asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @Override
    public GlideRequest load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public GlideRequest load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public GlideRequest load(Object model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest load(String string) {
        return (GlideRequest) super.load(string);
    }

}
