/*
 * Stand-in servers for tests and the start: small local fakes of the app's three back ends
 * (content API, carrier subscription service, app-store publisher API). Not the real services.
 */
package com.meltevo.vito.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** Starts the three stand-in servers on free ports of 127.0.0.1 and points the clients at them. */
public final class StandInServers {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer subscription;
    private static HttpServer content;

    private StandInServers() {
    }

    /**
     * Starts the servers once per class loader (later calls do nothing) and sets
     * vito.api.url, vito.subscription.url and vito.publisher.url to their addresses.
     */
    public static synchronized void start() {
        if (subscription != null) {
            return;
        }
        try {
            ContentApi contentApi = new ContentApi(Paths.get("stubs/content.json"));
            content = serve(contentApi, "/");
            HttpServer publisher = serve(new PublisherApi(), "/");
            HttpServer carrier = serve(new SubscriptionService(), SubscriptionService.PATHS);
            System.setProperty("vito.api.url", address(content) + ContentApi.BASE.substring(1));
            System.setProperty("vito.publisher.url", address(publisher) + PublisherApi.BASE.substring(1));
            System.setProperty("vito.subscription.url", address(carrier));
            subscription = carrier;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The running content server, so that test code can replace one of its contexts. */
    public static synchronized HttpServer contentServer() {
        return content;
    }

    /** The running subscription server, so that test code can replace one of its contexts. */
    public static synchronized HttpServer subscriptionServer() {
        return subscription;
    }

    private static HttpServer serve(HttpHandler handler, String... paths) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String path : paths) {
            server.createContext(path, handler);
        }
        // Started from a daemon thread, so that the server's own thread is one too and never
        // keeps the JVM alive.
        Thread starter = new Thread(server::start, "stand-in start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    private static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The query parameters of a request, decoded; the first value of a repeated name wins. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text; // a malformed escape is taken as it stands
        }
    }

    /** The request body as a JSON object; an empty object if it is missing or not an object. */
    static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement json = GSON.fromJson(text, JsonElement.class);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** A string member of a JSON object, or "" if it is missing or not a plain value. */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** An Iranian mobile number: 11 digits starting with 09. */
    static boolean isMobileNumber(String number) {
        return number.matches("09[0-9]{9}");
    }

    static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
