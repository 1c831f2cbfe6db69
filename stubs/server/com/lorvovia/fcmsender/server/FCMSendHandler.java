/*
 * Stand-in for FCM's legacy HTTP send endpoint. It takes the server keys it accepts; a request without
 * one of them in "Authorization: key=..." gets 401, a body that is not JSON or has no "to" gets 400.
 * A message to /topics/NAME gets a message id; one to a token of letters, digits, '_', ':' or '-'
 * succeeds, any other token fails with InvalidRegistration. The ids count up per request.
 */
package com.lorvovia.fcmsender.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class FCMSendHandler implements HttpHandler {

    private final List<String> serverKeys;
    private final AtomicLong messageCount = new AtomicLong();

    FCMSendHandler(List<String> serverKeys) {
        this.serverKeys = serverKeys;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");

        if (authorization == null || !authorization.startsWith("key=")
                || !serverKeys.contains(authorization.substring("key=".length()))) {
            StandInServer.respond(exchange, 401, "text/plain", "Unauthorized");
            return;
        }

        JsonElement to;

        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            to = JsonParser.parseString(body).getAsJsonObject().get("to");
        } catch (RuntimeException e) {
            to = null;
        }

        if (to == null || !to.isJsonPrimitive()) {
            StandInServer.respond(exchange, 400, "text/plain", "Bad Request");
            return;
        }

        long id = messageCount.incrementAndGet();
        JsonObject response = new JsonObject();

        if (to.getAsString().startsWith("/topics/")) {
            response.addProperty("message_id", id);
        } else {
            boolean valid = to.getAsString().matches("[A-Za-z0-9_:-]+");
            JsonObject result = new JsonObject();

            if (valid) {
                result.addProperty("message_id", "0:" + id);
            } else {
                result.addProperty("error", "InvalidRegistration");
            }

            JsonArray results = new JsonArray();
            results.add(result);
            response.addProperty("multicast_id", id);
            response.addProperty("success", valid ? 1 : 0);
            response.addProperty("failure", valid ? 0 : 1);
            response.addProperty("canonical_ids", 0);
            response.add("results", results);
        }

        StandInServer.respond(exchange, 200, "application/json", response.toString());
    }
}
