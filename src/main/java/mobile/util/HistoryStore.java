/*
 * Stores History objects as JSON files in the application's private files directory, one file per
 * id named history_<id>.json. save serializes with Gson and hands the text to writeFile; load
 * reads it back through readFile and parses it with a Gson built the same way, so the underscore
 * field naming matches in both directions. I/O failures come back as false, null or an empty list
 * rather than as exceptions.
 */
package mobile.util;

import android.content.Context;

import app.core.BaseApplication;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.belbeza.lucid.mobile.core.history.History;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public abstract class HistoryStore {

    public static boolean delete(String id) {
        try {
            // Context.deleteFile returns false when nothing was deleted, and any exception also
            // yields false.
            return context().deleteFile(fileName(id));
        } catch (Exception e) {
            return false;
        }
    }

    private static Context context() {
        return BaseApplication.getContext();
    }

    private static String fileName(String id) {
        return "history_".concat(id).concat(".json");
    }

    private static Gson gson() {
        GsonBuilder builder = new GsonBuilder();
        // This policy maps a field such as createdAt to created_at in the JSON; save and load both
        // build Gson here, so changing the policy leaves fields in existing files unmatched on
        // load.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

    public static List listIds(final String id) {
        List<String> list = new ArrayList<String>();
        try {
            final Context appContext = context();
            // Query for all files whose names start with the given id prefix.
            String historyId = "history_".concat(id);
            // The filter matches by prefix, so id "ab" also lists history_abc.json. If listFiles
            // returns null, the exception from the loop is swallowed and an empty list is
            // returned.
            File[] files = appContext.getFilesDir().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                if (filename.startsWith(historyId)) {
                    return true;
                }
                return false;
                }
            });
            for (File file : files) {
                String fullName = FilePathUtils.getBaseName(file.getName());
                // getBaseName strips .json and substring(8) drops the eight-character history_
                // prefix, so history_abc.json gives abc.
                list.add(fullName.substring(8));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static History load(String id) {
        String json = readFile(id);
        if (json != null) {
            Logger.info("json: %s", json);
            try {
                // Only malformed JSON is caught here and returns null; a missing or unreadable
                // file has already produced json == null.
                return gson().fromJson(json, History.class);
            } catch (JsonSyntaxException ex) {
                return null;
            }
        }
        return null;
    }

    private static String readFile(String id) {
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(context().openFileInput(fileName(id)), StandardCharsets.UTF_8);
            // Read from file.
            char[] buf = new char[1024];
            int ln;
            StringBuilder json = new StringBuilder();
            // read returns -1 at end of file; the text builds up in chunks of up to 1024 chars,
            // decoded as UTF-8.
            while ( (ln = in.read(buf, 0, buf.length)) > 0 ) {
                json.append(buf, 0, ln);
            }
            return json.toString();
        } catch (Exception e) {
            // Any failure, including a file that does not exist, yields null, which load treats as
            // no history.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static boolean writeFile(String id, String text) {
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(context().openFileOutput(fileName(id), 0), StandardCharsets.UTF_8);
            out.write(text);
            // true is returned once the text has been handed to the writer; the finally block
            // still runs closeQuietly before the caller sees the result.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean save(String id, History history) {
        String json = gson().toJson(history);
        Logger.info("json: %s", json);
        return writeFile(id, json);
    }
}
