package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import d3.j_2;

import java.io.File;

import k3.o;

import s3.g_2;

/**
 * The request builder used by the {@link GlideApp} API.
 */
public class GlideRequest extends RequestBuilder implements Cloneable {

    /**
     * Package-private, so builders come only from GlideRequests.as, which ties each builder to its
     * request manager.
     */
    GlideRequest(Glide glide,
                        RequestManager requestManager,
                        Class transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * x0 sets the single listener and drops earlier ones; L0 adds to the listeners already
     * present.
     */
    @Override
    public GlideRequest x0(g_2 listener) {
        return (GlideRequest) super.x0(listener);
    }

    @Override
    public GlideRequest L0(g_2 listener) {
        return (GlideRequest) super.L0(listener);
    }

    @Override
    public GlideRequest load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public GlideRequest load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    /**
     * Accepts any model type that has a registered loader, such as ExpansionImageModel.
     */
    @Override
    public GlideRequest O0(Object model) {
        return (GlideRequest) super.O0(model);
    }

    @Override
    public GlideRequest load(String s) {
        return (GlideRequest) super.load(s);
    }

    /**
     * Cloning lets one configured builder start several loads without sharing mutable state.
     */
    @Override
    public GlideRequest clone() {
        return (GlideRequest) super.clone();
    }

    /**
     * Like GlideOptions, these overrides only narrow the return type so chaining keeps
     * GlideRequest.
     */
    @Override
    public GlideRequest l0(float sizeMultiplier) {
        return (GlideRequest) super.l0(sizeMultiplier);
    }

    @Override
    public GlideRequest n0(boolean flag) {
        return (GlideRequest) super.n0(flag);
    }

    @Override
    public GlideRequest w0(boolean flag) {
        return (GlideRequest) super.w0(flag);
    }

    @Override
    public GlideRequest h(j_2 strategy) {
        return (GlideRequest) super.h(strategy);
    }

    @Override
    public GlideRequest c0(Priority priority) {
        return (GlideRequest) super.c0(priority);
    }

    @Override
    public GlideRequest b0(Drawable drawable) {
        return (GlideRequest) super.b0(drawable);
    }

    @Override
    public GlideRequest a0(int resourceId) {
        return (GlideRequest) super.a0(resourceId);
    }

    @Override
    public GlideRequest j(Drawable drawable) {
        return (GlideRequest) super.j(drawable);
    }

    @Override
    public GlideRequest p0(Resources.Theme theme) {
        return (GlideRequest) super.p0(theme);
    }

    @Override
    public GlideRequest k0(b3.f_2 key) {
        return (GlideRequest) super.k0(key);
    }

    @Override
    public GlideRequest T() {
        return (GlideRequest) super.T();
    }

    @Override
    public GlideRequest Z(int width, int height) {
        return (GlideRequest) super.Z(width, height);
    }

    @Override
    public GlideRequest U() {
        return (GlideRequest) super.U();
    }

    @Override
    public GlideRequest W() {
        return (GlideRequest) super.W();
    }

    @Override
    public GlideRequest V() {
        return (GlideRequest) super.V();
    }

    @Override
    public GlideRequest i(o strategy) {
        return (GlideRequest) super.i(strategy);
    }

    @Override
    public GlideRequest q0(b3.m_2 transformation) {
        return (GlideRequest) super.q0(transformation);
    }

    @Override
    public GlideRequest j0(b3.h_2 option, Object value) {
        return (GlideRequest) super.j0(option, value);
    }

    @Override
    public GlideRequest f(Class resourceClass) {
        return (GlideRequest) super.f(resourceClass);
    }

    /**
     * Options passed here are applied on top of the defaults the manager set.
     */
    @Override
    public GlideRequest a(s3.a_2 options) {
        return (GlideRequest) super.a(options);
    }
}
