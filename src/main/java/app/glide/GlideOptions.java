package app.glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import b3.m_2;

import com.bumptech.glide.Priority;

import d3.j_2;

import k3.o;

import s3.h_2;

/**
 * The request options subclass used by the {@link GlideApp} API.
 */
public final class GlideOptions extends h_2 implements Cloneable {
    /**
     * Each override only narrows the return type to GlideOptions, so chained calls keep the
     * subclass type.
     */
    @Override
    public GlideOptions l0(float sizeMultiplier) {
        // The cast is valid because the parent returns this same instance or a clone of it, never
        // a base-typed copy.
        return (GlideOptions) super.l0(sizeMultiplier);
    }

    @Override
    public GlideOptions n0(boolean flag) {
        return (GlideOptions) super.n0(flag);
    }

    @Override
    public GlideOptions w0(boolean flag) {
        return (GlideOptions) super.w0(flag);
    }

    @Override
    public GlideOptions k() {
        return (GlideOptions) super.k();
    }

    /**
     * Takes the disk cache strategy for this request.
     */
    @Override
    public GlideOptions h(j_2 strategy) {
        return (GlideOptions) super.h(strategy);
    }

    @Override
    public GlideOptions c0(Priority priority) {
        return (GlideOptions) super.c0(priority);
    }

    @Override
    public GlideOptions b0(Drawable drawable) {
        return (GlideOptions) super.b0(drawable);
    }

    @Override
    public GlideOptions a0(int resourceId) {
        return (GlideOptions) super.a0(resourceId);
    }

    @Override
    public GlideOptions j(Drawable drawable) {
        return (GlideOptions) super.j(drawable);
    }

    @Override
    public GlideOptions p0(Resources.Theme theme) {
        return (GlideOptions) super.p0(theme);
    }

    @Override
    public GlideOptions k0(b3.f_2 key) {
        return (GlideOptions) super.k0(key);
    }

    @Override
    public GlideOptions T() {
        return (GlideOptions) super.T();
    }

    /**
     * Fixes the target size in pixels instead of measuring the view.
     */
    @Override
    public GlideOptions Z(int width, int height) {
        return (GlideOptions) super.Z(width, height);
    }

    @Override
    public GlideOptions U() {
        return (GlideOptions) super.U();
    }

    @Override
    public GlideOptions W() {
        return (GlideOptions) super.W();
    }

    @Override
    public GlideOptions V() {
        return (GlideOptions) super.V();
    }

    @Override
    public GlideOptions i(o strategy) {
        return (GlideOptions) super.i(strategy);
    }

    @Override
    public GlideOptions d() {
        return (GlideOptions) super.d();
    }

    @Override
    public GlideOptions q0(m_2 transformation) {
        return (GlideOptions) super.q0(transformation);
    }

    /**
     * Sets one typed option; the value must match the type the option declares.
     */
    @Override
    public GlideOptions j0(b3.h_2 option, Object value) {
        return (GlideOptions) super.j0(option, value);
    }

    /**
     * Marked final because a varargs generic method cannot carry safe-varargs unless it is final.
     */
    @Override
    public final GlideOptions u0(m_2... transformations) {
        return (GlideOptions) super.u0(transformations);
    }

    @Override
    public GlideOptions f(Class resourceClass) {
        return (GlideOptions) super.f(resourceClass);
    }

    /**
     * Merges the given options into these; values already set in the argument take precedence.
     */
    @Override
    public GlideOptions a(s3.a_2 options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * Clone returns a GlideOptions, so options built from a shared instance can change without
     * touching the original.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }
}
