// Stand-in for the app's server: the /api/app/*.html endpoints on a loopback port, answering from in-memory State.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Requests carry one form field, "param": Base64 of the UTF-8 JSON of the request fields (the
 * app's ParamEncryptor). Answers are {m_istatus, m_strMessage, m_object}; 1 is success.
 * Endpoints registered with {@link #signedIn} first check tokenId/t_token against the user
 * store and answer -1020 when they do not match.
 */
public class Backend {

    /** One endpoint: answers a decoded request. */
    public interface Endpoint {
        Reply answer(Request request) throws Exception;
    }

    /** A received request: its path, the decoded "param" fields and the headers. */
    public static final class Request {
        public final String path;
        public final JSONObject param;
        /** Header names are case-insensitive. */
        public final Map<String, String> headers;
        /** The signed-in user, set for {@link #signedIn} endpoints. */
        public State.User user;
        /** The caller's IP address. */
        public String address = "";
        /** The fields of the URL's query (links such as image URLs carry them there). */
        public final Map<String, String> query = new TreeMap<>();

        Request(String path, JSONObject param, Map<String, String> headers) {
            this.path = path;
            this.param = param;
            this.headers = headers;
        }

        public String string(String key) {
            return param.getString(key);
        }

        public int integer(String key, int defaultValue) {
            Integer value = param.getInteger(key);
            return value == null ? defaultValue : value;
        }
    }

    /** An answer in the app's envelope. */
    public static final class Reply {
        final int status;
        final String message;
        final Object object;
        /** A body sent as it is instead of the envelope, with its content type. */
        byte[] raw;
        String contentType;

        private Reply(int status, String message, Object object) {
            this.status = status;
            this.message = message;
            this.object = object;
        }

        public static Reply ok(Object object) {
            return new Reply(1, "操作成功", object);
        }

        /** Success with a message of its own (callers read some messages). */
        public static Reply ok(Object object, String message) {
            return new Reply(1, message, object);
        }

        /** A body outside the envelope, e.g. a script or an image. */
        public static Reply raw(String contentType, byte[] body) {
            Reply reply = new Reply(1, "", null);
            reply.contentType = contentType;
            reply.raw = body;
            return reply;
        }

        public static Reply fail(int status, String message) {
            return new Reply(status, message, null);
        }

        String toJson() {
            JSONObject json = new JSONObject(true);
            json.put("m_istatus", status);
            json.put("m_strMessage", message);
            json.put("m_object", object);
            return JSON.toJSONString(json);
        }
    }

    public final State state = new State();
    /** Every request received, oldest first. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private HttpServer server;

    public Backend() {
        Endpoints.install(this);
        MainEndpoints.install(this);
        LiveEndpoints.install(this);
        InCallEndpoints.install(this);
        ProfileEndpoints.install(this);
        ImEndpoints.install(this);
        MineEndpoints.install(this);
        MediaEndpoints.install(this);
        PayEndpoints.install(this);
        ListsEndpoints.install(this);
        SocketEndpoints.install(this);
        SettingsEndpoints.install(this);
        InviteEndpoints.install(this);
        VideoEndpoints.install(this);
        EditEndpoints.install(this);
        VideoCallEndpoints.install(this);
        VoiceEndpoints.install(this);
        FeedEndpoints.install(this);
        PauseEndpoints.install(this);
    }

    /** Serves path (e.g. "/api/app/getAppConfig.html") to anyone. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves path only to a request whose tokenId and t_token name a known user; others get -1020. */
    public void signedIn(String path, final Endpoint endpoint) {
        endpoints.put(path, new Endpoint() {
            @Override
            public Reply answer(Request request) throws Exception {
                State.User user = state.user(request.integer("tokenId", 0));
                if (user == null || user.token == null || !user.token.equals(request.string("t_token"))) {
                    return Reply.fail(-1020, "登录已失效");
                }
                request.user = user;
                return endpoint.answer(request);
            }
        });
    }

    /** Starts on a free loopback port. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        SocketServer.stop(this);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's backend.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last request received on path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (MediaEndpoints.serveFile(this, exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Endpoint endpoint = endpoints.get(path);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Request request = new Request(path, decodeParam(exchange), headers);
            request.address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (endpoint == null) {
                requests.add(request);
                code = 404;
                body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Reply reply;
                try {
                    synchronized (state) {
                        reply = endpoint.answer(request);
                    }
                } finally {
                    // Kept once answered, so whoever sees the request sees what it changed.
                    requests.add(request);
                }
                body = reply.raw != null ? reply.raw : reply.toJson().getBytes(StandardCharsets.UTF_8);
                type = reply.raw != null ? reply.contentType : type;
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? type : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Reads "param" from the form body (or the query) and decodes it; {} when absent. */
    static JSONObject decodeParam(HttpExchange exchange) throws IOException {
        String form = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        for (String source : new String[]{form, query}) {
            if (source == null) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "param".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    String json = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                    return JSON.parseObject(json);
                }
            }
        }
        return new JSONObject();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The rows of page `page` (from 1), `size` a page. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The app's SZPageBean: the rows in data. */
    static JSONObject pageBean(List<?> rows) {
        JSONObject bean = new JSONObject(true);
        bean.put("data", rows);
        return bean;
    }
}
