/*
 * Stand-in HTTP server for the two servers the app talks to that can't be had here: FCM's legacy HTTP
 * send endpoint (FCMSendHandler, at /fcm/send) and the app's backend API (SampleAPIHandler, at
 * /api/fcm/create). It listens on the loopback address only, on a port chosen at start.
 */
package com.lorvovia.fcmsender.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class StandInServer {

    private final HttpServer httpServer;

    private StandInServer(HttpServer httpServer) {
        this.httpServer = httpServer;
    }

    /**
     * Starts the server on a free loopback port.
     *
     * @param serverKeys The FCM server keys that the send endpoint accepts.
     */
    public static StandInServer start(String... serverKeys) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/fcm/send", new FCMSendHandler(Arrays.asList(serverKeys)));
        httpServer.createContext("/api/fcm/create", new SampleAPIHandler());
        httpServer.start();
        return new StandInServer(httpServer);
    }

    public String url(String path) {
        InetSocketAddress address = httpServer.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + path;
    }

    public void stop() {
        httpServer.stop(0);
    }

    static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);

        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(bytes);
        }
    }
}
