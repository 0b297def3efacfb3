/*
 * Builds and sends one HTTPS GET request and returns its status code and body as an HttpResponse.
 * The constructor fixes the base URL and query parameters, and addHeader collects headers. execute
 * appends the encoded query, logs the final URL, opens the connection with the headers, and reads
 * the whole body as UTF-8 text. The stream and connection are released whether execute returns or
 * throws.
 */
package net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import diagnostics.DiagnosticLogger;

public class HttpGetRequest {
    /**
     * Keys are Strings and values are Strings or null; the map's iteration order sets the order of
     * the query pairs.
     */
    private final Map params;
    private final String url;
    /**
     * Filled only through addHeader, and sent on every execute call.
     */
    private final Map headers;

    public HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Values are URL-encoded as UTF-8, keys are appended as they are, and a null value leaves just
     * "key=". For example {q: "a b", n: null} gives "q=a+b&n=".
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        // No parameters: nothing to append to the URL
        if (!iterator.hasNext()) {
            return "";
        }

        Map.Entry entry = (Map.Entry)iterator.next();
        query.append((String)entry.getKey());
        query.append("=");
        if (entry.getValue() != null) {
            query.append(URLEncoder.encode((String)entry.getValue(), "UTF-8"));
        }

        // The first pair is written before the loop so that each later pair can be prefixed with
        // "&" and no separator trails.
        while (iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            query.append("&");
            query.append((String)entry.getKey());
            query.append("=");
            if (entry.getValue() != null) {
                query.append(URLEncoder.encode((String)entry.getValue(), "UTF-8"));
            }
        }

        return query.toString();
    }

    private String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            return url + (!url.endsWith("&") ? "&" + query : query);
        } else {
            return url + "?" + query;
        }
    }

    private String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        // Reads in chunks of 8192 chars until read returns -1, appending only the len characters
        // filled on each pass.
        char[] buffer = new char[8192];
        StringBuilder builder = new StringBuilder();

        int len;
        while((len = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, len);
        }

        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        String body = null;
        HttpsURLConnection connection = null;
        InputStream inputStream = null;

        int code;
        try {
            String url = this.appendQuery(this.url, this.params);
            DiagnosticLogger.getLogger().i("GET Request URL: " + url);

            URL urlObject = new URL(url);
            // The URL must be https, because a plain http URL opens a connection that is not an
            // HttpsURLConnection and the cast throws ClassCastException.
            connection = (HttpsURLConnection)urlObject.openConnection();
            // Both timeouts are 10000 ms, so a stalled connect or read fails after ten seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for(Object o : this.headers.entrySet()) {
                Map.Entry header = (Map.Entry)o;
                connection.addRequestProperty((String)header.getKey(), (String)header.getValue());
            }

            connection.connect();
            code = connection.getResponseCode();

            // For a 4xx or 5xx status HttpsURLConnection throws IOException here, so execute
            // throws instead of returning a response for that status.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                body = this.readStream(inputStream);
            }
        } finally {
            // Runs on success or failure, closing the stream before disconnecting.
            if (inputStream != null) {
                inputStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }

        }

        return new HttpResponse(code, body);
    }

    /**
     * Returns this so that calls can be chained before execute; a repeated name replaces the
     * earlier value.
     */
    public HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
