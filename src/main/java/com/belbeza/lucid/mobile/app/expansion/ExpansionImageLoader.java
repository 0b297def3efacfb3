/*
 * Lets Glide load images for ExpansionAsset models by streaming the asset's bytes out of the APK
 * expansion files. The factory gives Glide a loader. For each request, the loader builds load data
 * keyed on the model, plus a fetcher that keeps only the model's path. Glide then calls loadData
 * to open the stream and calls cleanup to close it once it has finished with the data.
 */
package com.belbeza.lucid.mobile.app.expansion;

import app.support.ExpansionFiles;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import expansion.ExpansionAsset;

import java.io.IOException;
import java.io.InputStream;

import mobile.util.IoUtils;

public class ExpansionImageLoader implements ModelLoader {

    @Override
    public boolean handles(Object o) {
        // Glide only asks this loader about models of the class it was registered for, which is
        // ExpansionAsset in the modules here, so the cast holds for those.
        return handles((ExpansionAsset) o);
    }

    public boolean handles(ExpansionAsset model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object o, int width, int height, Options options) {
        return buildLoadData((ExpansionAsset) o, width, height, options);
    }

    public ModelLoader.LoadData buildLoadData(ExpansionAsset model, int width, int height, Options options) {
        // ObjectKey makes the model itself the cache key, so two assets that compare equal share
        // cached results.
        return new ModelLoader.LoadData(new ObjectKey(model), new LocalFileFetcher(model));
    }

    /**
     * Factory for loading {@link ExpansionAsset} from APK expansion files.
     */
    public static class ExpansionImageLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new ExpansionImageLoader();
        }

        @Override
        public void teardown() {
            // nothing to clean up
        }
    }

    /**
     * Fetches the asset's stream from the expansion files.
     */
    private static class LocalFileFetcher implements DataFetcher {

        private final String path;

        /**
         * Unless asked to clean up, this fetcher should never close the stream.
         */
        private InputStream stream;

        public LocalFileFetcher(ExpansionAsset model) {
            this.path = model.getPath();
        }

        /**
         * Glide calls this after it has finished with the data or after a failed load, so this is
         * the one place the stream opened in loadData gets released.
         */
        @Override
        public void cleanup() {
            // Only close the inputStream in this method.
            IoUtils.closeQuietly(stream);
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback callback) {
            try {
                // The stream is stored before the callback so that cleanup can close it after
                // Glide has read it; closing it here would cut off the read.
                stream = ExpansionFiles.getExpansionInputStream(path);
                callback.onDataReady(stream);
            } catch (IOException e) {
                // An open failure goes to Glide as a failed load, and stream is not reassigned in
                // that case.
                callback.onLoadFailed(e);
            }
        }
    }
}
