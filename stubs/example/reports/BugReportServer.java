// Stand-in for the bug-report server at http://reports.example/bugreport that common.BugReportUploader posts to;
// not the real server. A run maps reports.example to 127.0.0.1 with -Djdk.net.hosts.file=<hosts file>.
package example.reports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts the form post (application/x-www-form-urlencoded, UTF-8; fields dev, mod, sdk, ver, bug)
 * on /bugreport and keeps each report as a map of its fields.
 */
public final class BugReportServer {
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    /** Listens on port 80 of the loopback address. */
    public void start() throws IOException {
        start(80);
    }

    /** Listens on the given port of the loopback address (0: any free port, see getPort). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bugreport", this::handle);
        server.start();
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The reports received so far, oldest first. */
    public List<Map<String, String>> getReports() {
        synchronized (reports) {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            status = 415;
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
            Map<String, String> fields = new LinkedHashMap<String, String>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            reports.add(fields);
            status = 200;
        }
        byte[] answer = (status == 200 ? "OK" : "Error " + status).getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
