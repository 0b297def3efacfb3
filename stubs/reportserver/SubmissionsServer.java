/*
 * Stand-in for the reports (submissions) upload server, which the app names no address for: a small
 * local HTTP server that stores what is posted and answers in the shape the app reads.
 *   POST {base}submissions   JSON submission  -> ApiResponse {status_code, message, data: submission + uid, submit_date}
 *   POST {base}media         multipart, file field "imageFile" and the media fields
 *                            -> ApiResponse {..., data: media + uid, url, submit_date}
 *   GET  {base}submissions   the stored submissions, as a JSON array
 * Files go under the given folder (submissions/<uid>.json, media/<uid>-<filename>).
 * Start: java -cp target/classes reportserver.SubmissionsServer [port] [folder] [base path]
 * (defaults 8089, ./submissions-data, /api/); the app's submissions_server_url points at it.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SubmissionsServer {

    private final File folder;
    private final HttpServer server;

    public SubmissionsServer(int port, File folder, String base) throws IOException {
        this.folder = folder;
        new File(folder, "submissions").mkdirs();
        new File(folder, "media").mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(base + "submissions", this::submissions);
        server.createContext(base + "media", this::media);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void submissions(HttpExchange exchange) throws IOException {
        try {
            File dir = new File(folder, "submissions");
            if ("GET".equals(exchange.getRequestMethod())) {
                StringBuilder list = new StringBuilder("[");
                File[] files = dir.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    list.append(i > 0 ? "," : "").append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8));
                }
                answer(exchange, 200, list.append("]").toString());
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (!body.startsWith("{")) {
                answer(exchange, 200, response(400, "a submission must be a JSON object", "null"));
                return;
            }
            String uid = UUID.randomUUID().toString();
            String stored = "{\"uid\":\"" + uid + "\",\"submit_date\":\"" + Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS) + "\""
                    + (body.equals("{}") ? "}" : "," + body.substring(1));
            Files.write(new File(dir, uid + ".json").toPath(), stored.getBytes(StandardCharsets.UTF_8));
            answer(exchange, 200, response(201, "created", stored));
        } catch (RuntimeException ex) {
            answer(exchange, 500, response(500, String.valueOf(ex.getMessage()), "null"));
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            answer(exchange, 400, response(400, "multipart expected", "null"));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        String fileName = null;
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            if ("imageFile".equals(name)) {
                file = value;
                fileName = attribute(head, "filename");
            } else if (name != null) {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        if (file == null) {
            answer(exchange, 200, response(400, "imageFile missing", "null"));
            return;
        }
        String uid = UUID.randomUUID().toString();
        String name = new File(fileName == null ? "image" : fileName).getName();
        Files.write(new File(new File(folder, "media"), uid + "-" + name).toPath(), file);
        fields.put("uid", uid);
        fields.putIfAbsent("filename", name);
        fields.put("url", "media/" + uid + "-" + name);
        fields.put("submit_date", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString());
        StringBuilder data = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            data.append(data.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        answer(exchange, 200, response(201, "created", data.append('}').toString()));
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int at = head.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = head.indexOf(key);
        }
        return at < 0 ? null : head.substring(at + key.length(), head.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }

    private static String response(int code, String message, String data) {
        return "{\"status_code\":" + code + ",\"message\":" + quote(message) + ",\"data\":" + data + "}";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "submissions-data");
        String base = args.length > 2 ? args[2] : "/api/";
        SubmissionsServer server = new SubmissionsServer(port, folder, base);
        server.start();
        System.out.println("submissions server on http://localhost:" + server.getPort() + base + ", storing in " + folder.getAbsolutePath());
    }
}
