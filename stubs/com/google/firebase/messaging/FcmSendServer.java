package com.google.firebase.messaging;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for FCM's send endpoint (POST /fcm/send), which can't be reached here: a small local
 * HTTP server that takes the posted JSON message, keeps it, and answers with a message id, or
 * with 400 when the message names no target ("to"). The app reaches it when the system property
 * fcm.url holds its address (see SingletonRequestQueue). Run alone: prints that address.
 */
public class FcmSendServer {
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FcmSendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Ignores the Authorization header; FCM answers 401 without a valid server key.
     */
    private void send(HttpExchange exchange) throws IOException {
        JsonObject message = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String answer = "{\"error\":\"MissingRecipient\"}";
        int status = 400;
        if (message.has("to")) {
            messages.add(message);
            // FCM answers this shape for topic sends only.
            answer = "{\"message_id\":" + messages.size() + "}";
            status = 200;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new FcmSendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
    }
}
