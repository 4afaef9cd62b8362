// Stand-in for the crash-report server at crashreports.example, which can't be had here:
// a small HTTP receiver that takes ACRA's form POSTs at /api/log/logErrorAcra and keeps each report's fields.
package example.crashreports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrashReportReceiver {

    private static final String PATH = "/api/log/logErrorAcra";

    private final HttpServer server;
    private final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

    /** Starts listening on the given host, on a free port. */
    public CrashReportReceiver(String host) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext(PATH, this::receive);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The reports received so far, oldest first, each a map of its form fields. */
    public BlockingQueue<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void receive(HttpExchange exchange) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            reports.add(fields);
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
