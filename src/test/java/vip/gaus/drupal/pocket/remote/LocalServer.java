/*
 * Test HTTP server that answers each request with a file from the test resources, or with 404.
 * Tests open it in try-with-resources, build addresses with url and let close stop it. One handler
 * on the root context serves every path.
 */
package vip.gaus.drupal.pocket.remote;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Serves the test files of src/test/resources/remote on 127.0.0.1: any path ending in a file's name
 * gets that file, with the content type its extension names.
 */
final class LocalServer implements AutoCloseable {
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, so servers never clash over a fixed number. url
        // reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath();
            // Only the part after the last slash counts: /feeds/news.rss and /talk/podcast.rss
            // both look up their file name under /remote/.
            name = name.substring(name.lastIndexOf('/') + 1);
            byte[] body;
            try (InputStream in = LocalServer.class.getResourceAsStream("/remote/" + name)) {
                body = in == null ? null : in.readAllBytes();
            }
            if (body == null) {
                // A length of -1 tells HttpServer that the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Any other name, such as intro.md, is sent as UTF-8 HTML.
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".rss") ? "application/rss+xml"
                        : name.endsWith(".atom") ? "application/atom+xml" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends the response, including the 404 case, where no body stream
            // was opened.
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
