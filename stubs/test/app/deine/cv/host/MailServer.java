// Stand-in for the mail API (Mailgun), which can't be reached here. Takes POST
// /v3/<domain>/messages with Basic auth and the fields from, to, subject and text, answers as the
// API does, prints each message and keeps it in RECEIVED. Refuses a request without auth (401) or
// without from or to (400).
package app.deine.cv.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class MailServer {
    public static final List<Map<String, String>> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v3/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || path.length != 4 || !"messages".equals(path[3])) {
            reply(exchange, 404, "Not found");
        } else if (auth == null || !auth.startsWith("Basic ")) {
            reply(exchange, 401, "Forbidden");
        } else {
            Map<String, String> message = EditorServer.query(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            // Only from and to are required here, whereas Mailgun also refuses a message that has
            // neither text nor html.
            if (!message.containsKey("from") || !message.containsKey("to")) {
                reply(exchange, 400, "'from' and 'to' parameters are required");
                return;
            }
            RECEIVED.add(message);
            System.out.println("Mail from " + message.get("from") + " to " + message.get("to")
                    + "\nSubject: " + message.get("subject") + "\n" + message.get("text"));
            EditorServer.send(exchange, 200, "application/json", ("{\"id\": \"<" + RECEIVED.size() + "@" + path[2]
                    + ">\", \"message\": \"Queued. Thank you.\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String message) throws IOException {
        EditorServer.send(exchange, status, "application/json",
                ("{\"message\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
