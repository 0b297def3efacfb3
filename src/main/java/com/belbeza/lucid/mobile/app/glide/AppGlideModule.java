package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import assets.ExpansionImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.belbeza.lucid.mobile.app.expansion.ExpansionModelLoader;

import f3.b_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import ua.b0_2;

import w2.g_2;

// A GlideModule implementation for custom use of the Glide library
public class AppGlideModule implements b_2 {

    @Override
    public void a(Context context, GlideBuilder builder) {
        // nothing to do
    }

    @Override
    public void b(Context context, Glide glide, Registry registry) {
        // http client with 30 second timeouts and a 15 second timeout
        b0_2.a_2 newClientBuilder = new b0_2.a_2();
        // The three builder calls set limits on the OkHttp client that loads remote images; only
        // the values are shown here, the builder names are as they stand.
        newClientBuilder.H(30, TimeUnit.SECONDS);
        newClientBuilder.I(30, TimeUnit.SECONDS);
        newClientBuilder.c(15, TimeUnit.SECONDS);

        // load urls with the built OkHttp client
        registry.r(g_2.class,
            InputStream.class,
            new OkHttpUrlLoader.Factory(newClientBuilder.b())
        );

        // expansion image file handler
        registry.r(ExpansionImage.class
            , InputStream.class
            , new ExpansionModelLoader.Factory());
    }
}
