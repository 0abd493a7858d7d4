/*
 * Stand-in for the cloud object store the app uploads files to (net.dorrinix.upload, the setting
 * upload_host). An HTTP server on this machine: a PUT stores the request's bytes under its path, a
 * GET of that path serves them back, anything else not stored is 404.
 * Run alone: java net.dorrinix.stubs.upload.ObjectStoreServer [port]  (default 8724, as upload_host).
 */
package net.dorrinix.stubs.upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectStoreServer {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final HttpServer server;

    /** Starts serving at host:port (port 0 picks a free one). */
    public ObjectStoreServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(path, in.readAllBytes());
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(path)) {
                byte[] body = objects.get(path);
                exchange.sendResponseHeaders(200, body.length);
                out.write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8724;
        new ObjectStoreServer("127.0.0.1", port);
        System.out.println("object store stand-in on http://127.0.0.1:" + port + "/");
    }
}
