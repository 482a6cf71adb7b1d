// Stand-in for the sheet web app that the Speeches screen reads, which can't be had here: a local
// HTTP server that serves a spreadsheet's named sheet as JSON, {"<sheet>": [{"A1": .., ...}, ...]}.
package sheet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GET /exec?id=SPREADSHEET&sheet=NAME reads the data file on each request. The data file maps each
 * spreadsheet id to its sheets, each a list of rows of cells; a sheet's first row names the columns,
 * and every later row becomes one object of the answer. A cell that starts with /files/ is a file
 * beside the data file, which this server also serves, and is answered as its full address.
 */
public class SheetServer {
    private final HttpServer server;
    private final File data;
    private final AtomicInteger requests = new AtomicInteger();

    public SheetServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/exec", this::sheet);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many sheet requests have reached the server. */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void sheet(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        try {
            JSONObject spreadsheet = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .optJSONObject(query.getOrDefault("id", ""));
            String name = query.getOrDefault("sheet", "");
            if (spreadsheet == null || !spreadsheet.has(name)) {
                send(exchange, 404, "text/plain", ("No sheet " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONArray rows = spreadsheet.getJSONArray(name);
            JSONArray out = new JSONArray();
            for (int r = 1; r < rows.length(); r++) {
                JSONObject row = new JSONObject();
                for (int c = 0; c < rows.getJSONArray(0).length(); c++) {
                    String cell = rows.getJSONArray(r).optString(c, "");
                    row.put(rows.getJSONArray(0).getString(c), cell.startsWith("/files/") ? base() + cell : cell);
                }
                out.put(row);
            }
            send(exchange, 200, "application/json", new JSONObject().put(name, out).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(data.getParentFile(), exchange.getRequestURI().getPath().substring(1));
        if (file.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
