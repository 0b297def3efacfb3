package app.glide;

import android.content.Context;

import app.model.ExpansionImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.belbeza.lucid.mobile.app.expansion.ExpansionImageLoader;

import h3.h_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import zd.a0_2;

/**
 * Loads URL images through OkHttp with custom timeouts and registers the expansion image loader.
 */
public class OkHttpGlideModule extends q3.c_2 {

    /**
     * Replaces the default URL loader, so every h_2 URL model is fetched through this OkHttp
     * client.
     */
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // The 30-second values and the 15-second value go to three different client timeouts;
        // changing one leaves the others as they are.
        registry.r(h_2.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new a0_2.a_2()
                        .H(30, TimeUnit.SECONDS)
                        .L(30, TimeUnit.SECONDS)
                        .c(15, TimeUnit.SECONDS)
                        .b()));
        // Lets requests load ExpansionImageModel objects directly, streaming their bytes through
        // the expansion loader.
        registry.r(ExpansionImageModel.class, InputStream.class, new ExpansionImageLoader.Factory());
    }
}
