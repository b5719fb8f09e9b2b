package localserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which can't be had: a small in-memory server on the loopback
 * interface (JDK HttpServer + Jackson) with only the endpoints the app calls, answering in the
 * envelopes the app reads ({count,totalCount,data}; errors {errorCode,errorMessage,extra}).
 * Tests start it in-process on a free port; `main` runs it for the README's start command.
 */
public class LocalServer {

    public static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** A request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;
        final String rawQuery;

        Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.rawQuery = rawQuery;
            parseForm(rawQuery, query);
        }

        /** Every value of a query parameter that is repeated (lists sent as name=a&name=b). */
        public List<String> all(String name) {
            List<String> values = new ArrayList<>();
            if (rawQuery == null || rawQuery.isEmpty()) return values;
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return values;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public JsonNode json() {
            try {
                return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
            } catch (IOException e) {
                throw new HttpError(400, "invalid_request", "Malformed JSON");
            }
        }

        public <T> T json(Class<T> type) {
            try {
                return JSON.readValue(body, type);
            } catch (IOException e) {
                throw new HttpError(400, "invalid_request", "Malformed JSON");
            }
        }

        /** Fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            return form;
        }

        public String q(String name) {
            return query.get(name);
        }

        public long q(String name, long def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }
    }

    /** An answer: status, content type and body. */
    public static class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A raw JSON body (used by the OAuth token answer). */
        public static Response json(int status, Object value) {
            try {
                return new Response(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The {count,totalCount,data} envelope for one object, a whole list, or null. */
        public static Response data(Object data) {
            int n = data == null ? 0 : data instanceof List ? ((List<?>) data).size() : data instanceof JsonNode && ((JsonNode) data).isArray() ? ((JsonNode) data).size() : 1;
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("count", n);
            env.put("totalCount", n);
            env.put("data", data);
            return json(200, env);
        }

        /** The envelope for one page of a list. */
        public static Response page(List<?> all, long startIndex, long numRows) {
            int from = (int) Math.min(Math.max(startIndex, 0), all.size());
            int to = numRows <= 0 ? all.size() : (int) Math.min(all.size(), from + numRows);
            List<?> page = new ArrayList<>(all.subList(from, to));
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("count", page.size());
            env.put("totalCount", all.size());
            env.put("data", page);
            return json(200, env);
        }

        public static Response error(int status, String code, String message) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("errorCode", code);
            err.put("errorMessage", message);
            err.put("extra", null);
            return json(status, err);
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }
    }

    /** Thrown by handlers to answer with an error envelope. */
    public static class HttpError extends RuntimeException {
        final int status;
        final String code;

        public HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer server;

    public LocalServer() {
        Routes.register(this);
    }

    public Store store() {
        return store;
    }

    /** Adds a route; the template is the path after the base URL, with {name} parts. */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template.startsWith("/") ? template.substring(1) : template, handler));
    }

    public LocalServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The base URL the app must use (ends with '/'). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            response = dispatch(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
        } catch (HttpError e) {
            response = Response.error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            response = Response.error(500, "Internal", String.valueOf(e));
        }
        if (Boolean.getBoolean("localserver.trace")) {
            System.out.println("SERVER " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + response.status
                    + (response.status >= 400 ? " " + new String(response.body, StandardCharsets.UTF_8) : ""));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    Response dispatch(String method, String rawPath, String rawQuery, Map<String, List<String>> headers, byte[] body) throws Exception {
        String path = decode(rawPath);
        for (Route route : routes) {
            if (!route.method.equals(method)) continue;
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            Request request = new Request(method, path, rawQuery, headers, body);
            for (int i = 0; i < route.names.size(); i++) request.params.put(route.names.get(i), m.group(i + 1));
            return route.handler.handle(request);
        }
        return Response.error(404, "NotFound", "No endpoint " + method + " /" + path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalServer s = new LocalServer().start(port);
        System.out.println("Local server on " + s.url());
    }
}
