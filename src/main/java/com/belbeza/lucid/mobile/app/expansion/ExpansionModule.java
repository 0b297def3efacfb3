package com.belbeza.lucid.mobile.app.expansion;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import expansion.ExpansionAsset;

import java.io.InputStream;

/*
 * This Glide module registers a image loader for the ExpansionAsset
 * type so that it can be loaded from APK Expansion files.
 */
public class ExpansionModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // not needed...
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Registers ExpansionAsset models to load as InputStreams through the expansion loader
        // factory, so Glide can read images straight from the expansion files.
        registry.append(ExpansionAsset.class, InputStream.class,
                new ExpansionImageLoader.ExpansionImageLoaderFactory());
    }
}
