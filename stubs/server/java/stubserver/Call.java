/* Part of the stand-in server (see StandInServer): one request, with the helpers that read it and answer it. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    static final Gson GSON = new Gson();

    public final HttpExchange exchange;
    public final String host;
    public final String path;
    /** The path of the route that matched (path without the rest). */
    public final String route;
    /** The path segments after the route's path, split: e.g. {app_id, platform_id}. */
    public final String[] rest;
    public final String body;
    private JsonObject json;

    Call(HttpExchange exchange, String host, String path, String route) throws IOException {
        this.exchange = exchange;
        this.host = host;
        this.path = path;
        this.route = route;
        String rest = route == null ? "" : path.substring(route.length());
        this.rest = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
        this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    public String bearer() {
        String auth = header("Authorization");
        if (auth == null) return null;
        return auth.startsWith("Bearer") ? auth.substring(6).trim() : auth.trim();
    }

    /** The body as a JSON object (empty when the body is not one). */
    public JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(body);
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** The query string and a form body (a=1&b=2) as a map. */
    public Map<String, String> form() {
        Map<String, String> map = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : new String[]{query, body.trim().startsWith("{") ? null : body}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A named value from the JSON body, else from the form or query; null when absent. */
    public String param(String name) {
        JsonElement e = json().get(name);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return form().get(name);
    }

    /** ApiResponse {"code":0,"message":"success","data":data}; data may be any Gson-serializable object or null. */
    public void ok(Object data) throws IOException {
        respond(0, "success", data);
    }

    /** {"code":0,"message":"success"} with the given fields beside them, for clients that read the answer's top level. */
    public void okTop(JsonObject fields) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "success");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) out.add(e.getKey(), e.getValue());
        answer(exchange, 200, "application/json; charset=utf-8", out.toString());
    }

    /** ApiResponse {"code":code,"message":message} (HTTP 200, as the clients read the code from the body). */
    public void fail(int code, String message) throws IOException {
        respond(code, message, null);
    }

    public void respond(int code, String message, Object data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        answer(exchange, 200, "application/json; charset=utf-8", out.toString());
    }

    static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
