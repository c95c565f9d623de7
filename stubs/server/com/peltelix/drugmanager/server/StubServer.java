/*
 * Stand-in for the app's web API server, which can't be had here: a small working replacement.
 * It serves POST /webapi/Medicine/<Endpoint> with form-encoded UTF-8 parameters, loads its data
 * from stubs/server/data.json at start and keeps changes in memory. Answers are computed from the
 * data and the request: status 1 = ok, -1 = refused with a message. Tokens are issued at login and
 * checked on later calls (form field Token). GET /files/<name> serves the files the data holds
 * (pages, downloads; .png images as base64, since JSON holds no bytes). Start: java ...
 * StubServer [port] [data file]; port 0 takes any free port.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** One endpoint: computes messageJson (or null) from the request, or throws Refused. */
    public interface Endpoint {
        JsonElement handle(Request request) throws Refused;
    }

    /** A refusal: answered as status -1 with this message. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /** One call: its form fields, and what the answer adds beside messageJson. */
    public class Request {
        final Map<String, String> form;
        String token;
        Integer total;

        Request(Map<String, String> form) {
            this.form = form;
        }

        public String param(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user whose token came with the call; refused when there is none. */
        public JsonObject user() throws Refused {
            JsonObject user = tokens.get(param("Token"));
            if (user == null) {
                throw new Refused("登录已失效，请重新登录");
            }
            token = param("Token");
            return user;
        }

        /** Sets the token the answer carries. */
        public void issueToken(String token) {
            this.token = token;
        }

        /** The rows of one page (PageIndex from 1, PageRows); Total is the count of all rows. */
        public JsonArray page(List<? extends JsonElement> rows) {
            int rowsPerPage = intParam("PageRows", 20);
            int index = intParam("PageIndex", 1);
            total = rows.size();
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * rowsPerPage; i >= 0 && i < rows.size() && i < index * rowsPerPage; i++) {
                page.add(rows.get(i));
            }
            return page;
        }

        /** The address of a path on this server, for URLs the answers hand out. */
        public String url(String path) {
            return baseUrl() + path;
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    public StubServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/webapi/Medicine/", this::api);
        http.createContext("/files/", this::file);
        Endpoints.register(this);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    /** The rows of one section of the data file. */
    public List<JsonObject> rows(String section) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(section)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    public void add(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    /** Logs the user in: a new token that later calls must send. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/webapi/Medicine/".length());
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Request request = new Request(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject answer = new JsonObject();
        try {
            JsonElement messageJson = endpoint.handle(request);
            answer.addProperty("status", 1);
            answer.addProperty("message", "");
            if (messageJson != null) {
                answer.add("messageJson", messageJson);
            }
            if (request.total != null) {
                answer.addProperty("Total", request.total);
            }
        } catch (Refused refused) {
            answer.addProperty("status", -1);
            answer.addProperty("message", refused.getMessage());
        }
        answer.addProperty("token", request.token == null ? "" : request.token);
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        JsonObject files = data.getAsJsonObject("files");
        if (!files.has(name)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, 200, type, name.endsWith(".png") ? Base64.getDecoder().decode(files.get(name).getAsString())
                : files.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8010,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Stand-in server on " + server.baseUrl());
    }
}
