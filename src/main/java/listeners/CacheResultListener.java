package listeners;

import app.cache.CacheSizeTask;

/** Receives the results of the cache tasks: the size measured, or the cache cleared. */
public interface CacheResultListener {

    default void onCacheMeasured(Boolean result, CacheSizeTask.FolderStats stats) {
    }

    default void onCacheCleared(Boolean result) {
    }
}
