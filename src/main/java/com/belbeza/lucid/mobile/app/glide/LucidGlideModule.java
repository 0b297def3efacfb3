/*
 * Glide module that makes the same two registrations as the app module in this package. URL loads
 * go through OkHttp with 30-second read and write time-outs and a 15-second connect time-out, and
 * ExpansionAsset models get the expansion loader.
 */
package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import com.belbeza.lucid.mobile.app.expansion.ExpansionImageLoader.ExpansionImageLoaderFactory;

import expansion.ExpansionAsset;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LucidGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // not needed...
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // register the OkHttp url loader with an OkHttpClient that uses
        // custom time-out values...

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);

        // replace drops every loader already registered for GlideUrl to InputStream, so this
        // client handles all such loads, including any that Glide's default loader would have
        // taken.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(clientBuilder.build()));

        // add the expansion image loader...
        registry.replace(ExpansionAsset.class, InputStream.class,
                new ExpansionImageLoaderFactory());
    }

}
