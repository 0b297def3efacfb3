/*
 * Stores the search history as JSON in an app-private file whose name includes the selected key's
 * name, so each key keeps its own history. Gson maps fields to lowercase underscore names on both
 * read and write, so the two directions agree. load returns a fresh empty SearchHistory when the
 * file cannot be read or its JSON is malformed. save reports a write failure as false instead of
 * throwing.
 */
package app.search;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.belbeza.lucid.mobile.app.views.search.model.SearchHistory;

import app.core.BaseApplication;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import logging.Logger;

import mobile.util.IoUtils;

public abstract class SearchHistoryStore {

    public static SearchHistory load() {
        String json = readFile(getHistoryKey());
        if (json != null) {
            Logger.v("json: %s", json);
            Gson gson = createGson();
            try {
                return (SearchHistory) gson.fromJson(json, SearchHistory.class);
            } catch (JsonSyntaxException ex) {
                return new SearchHistory();
            }
        }

        return new SearchHistory();
    }

    public static boolean save(SearchHistory searchHistory) {
        Gson gson = createGson();
        String json = gson.toJson(searchHistory);
        Logger.v("json: %s", json);
        return writeFile(getHistoryKey(), json);
    }

    /**
     * Any exception, including a missing file before the first save, yields null, which load turns
     * into an empty history. Text is read in 1024-char chunks until read reports the end of the
     * stream.
     */
    private static String readFile(String key) {

        InputStreamReader reader = null;

        try {
            reader = new InputStreamReader(getContext().openFileInput(getHistoryFileName(key)), StandardCharsets.UTF_8);
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            int read;

            while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } catch (Exception ex) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    private static boolean writeFile(String key, String content) {
        OutputStreamWriter writer = null;
        try {
            // MODE_PRIVATE replaces any existing file, so each save rewrites the whole history.
            writer = new OutputStreamWriter(getContext().openFileOutput(getHistoryFileName(key), Context.MODE_PRIVATE), StandardCharsets.UTF_8);
            writer.write(content);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    private static String getHistoryKey() {
        return BaseApplication.getInstance().getSelectedKeyName();
    }

    private static Context getContext() {
        return BaseApplication.getContext();
    }

    /**
     * The key "birds" gives "search_history_birds.json".
     */
    private static String getHistoryFileName(String key) {
        return "search_history_".concat(key).concat(".json");

    }

    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }
}
