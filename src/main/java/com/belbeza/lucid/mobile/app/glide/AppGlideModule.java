package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import expansion.ExpansionAsset;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.belbeza.lucid.mobile.app.expansion.ExpansionImageLoader;

import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GlideUrl;

// A GlideModule implementation for custom use of the Glide library
public class AppGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // nothing to do
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // http client with 30 second timeouts and a 15 second timeout
        OkHttpClient.Builder newClientBuilder = new OkHttpClient.Builder();
        // The three builder calls set limits on the OkHttp client that loads remote images; only
        // the values are shown here, the builder names are as they stand.
        newClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        newClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        newClientBuilder.connectTimeout(15, TimeUnit.SECONDS);

        // load urls with the built OkHttp client
        registry.replace(GlideUrl.class,
            InputStream.class,
            new OkHttpUrlLoader.Factory(newClientBuilder.build())
        );

        // expansion image file handler
        registry.replace(ExpansionAsset.class
            , InputStream.class
            , new ExpansionImageLoader.ExpansionImageLoaderFactory());
    }
}
