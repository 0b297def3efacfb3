package app.glide;

import android.content.Context;

import expansion.ExpansionAsset;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.belbeza.lucid.mobile.app.expansion.ExpansionImageLoader;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Loads URL images through OkHttp with custom timeouts and registers the expansion image loader.
 */
public class OkHttpGlideModule extends com.bumptech.glide.module.LibraryGlideModule {

    /**
     * Replaces the default URL loader, so every GlideUrl model is fetched through this OkHttp
     * client.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The 30-second values and the 15-second value go to three different client timeouts;
        // changing one leaves the others as they are.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .build()));
        // Lets requests load ExpansionAsset objects directly, streaming their bytes through
        // the expansion loader.
        registry.replace(ExpansionAsset.class, InputStream.class, new ExpansionImageLoader.ExpansionImageLoaderFactory());
    }
}
