/*
 * Glide app module that sends URL loads through an OkHttp client with 30-second read and write
 * time-outs and a 15-second connect time-out, and adds the loader for expansion assets. Both
 * registrations use replace, so any loaders already registered for those model and data pairs are
 * dropped in favour of these.
 */
package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import com.belbeza.lucid.mobile.app.expansion.ExpansionImageLoader;

import expansion.ExpansionAsset;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GlideAppModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // load urls through an OkHttpClient with custom time-out values...
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // The client is built once here and shared by every URL load that goes through this
        // factory.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

        // add the expansion image loader...
        registry.replace(ExpansionAsset.class, InputStream.class,
                new ExpansionImageLoader.ExpansionImageLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // not needed...
    }
}
