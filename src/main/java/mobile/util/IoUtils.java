/*
 * Copies one stream into another in fixed-size chunks and closes resources while swallowing any
 * exception their close throws; every close method here leads to closeQuietly.
 */
package mobile.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams and closes resources without letting a failure to close escape.
 */
public abstract class IoUtils {

    /**
     * Reads until read returns -1 and writes only the count each read filled, so a final read of
     * 100 bytes writes 100, not 8192; neither stream is closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Pushes out any buffered bytes before returning, so the target holds the whole copy.
        out.flush();
    }

    public static void closeQuietly(AutoCloseable closeable) {
        // A null resource is skipped, so callers can pass one that never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeSilently(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }
}
