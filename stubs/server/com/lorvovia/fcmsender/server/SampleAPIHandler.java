/*
 * Stand-in for the app's backend API, POST /api/fcm/create. It reads the multipart form and answers
 * {"success": 1} when user_token, user_id, device_id, registration_id and platform are all there,
 * else {"success": 0, "error": "<the first missing field>"}.
 */
package com.lorvovia.fcmsender.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SampleAPIHandler implements HttpHandler {

    private static final String[] FIELDS = {"user_token", "user_id", "device_id", "registration_id", "platform"};
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        JsonObject response = new JsonObject();
        response.addProperty("success", 1);

        for (String field : FIELDS) {
            if (!form.containsKey(field)) {
                response.addProperty("success", 0);
                response.addProperty("error", field);
                break;
            }
        }

        StandInServer.respond(exchange, 200, "application/json", response.toString());
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = null;

        for (String parameter : contentType.split(";")) {
            if (parameter.trim().startsWith("boundary=")) {
                boundary = parameter.trim().substring("boundary=".length()).replace("\"", "");
            }
        }

        if (boundary == null) {
            return form;
        }

        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);

        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));

            if (name.find() && part.endsWith("\r\n")) {
                String value = part.substring(headersEnd + 4, part.length() - 2);
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        return form;
    }
}
