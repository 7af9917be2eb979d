/*
 * Stand-in for the app's backend server (the real one can't be had here): a small working replacement
 * on 127.0.0.1 that answers every endpoint the app calls, under the paths of all four base addresses
 * (BASE_URL /ccmcheck/wct/token/app/<endpoint>, BASE_URL_OCR and dahua /<endpoint>, LOGIN_URL
 * /gyt/api/police/adminGyt/login). Every reply is HTTP 200 (404 for an unknown endpoint) whose body is
 * the gzip bytes of a UTF-8 JSON object (no Content-Encoding header) with an integer "code"; a request
 * whose "token" header holds a token replaced by a later login of the same account gets code 401; the
 * face search (bdrltzdh) answers such a token in its "Authorization" part itself.
 *
 * Start: java stubserver.StubServer [port [seed.json]]   (port 0 = any free port; default 9123)
 *
 * Seed file (JSON; every key optional; values are strings unless said otherwise):
 * {
 *   "accounts": [{"username": "ship01", "password": "123456", "shipname": "测试轮"}],
 *   "ships":    [{"shipname": "测试轮", "configstatus": "1", "checkstatus": "0", "synsource": "",
 *                 ... any SecurityCertInfo field: "cbzl", "cbzldm", "czzslb" (class "1".."3"), "czsxrs" (count), ...}],
 *   "ports":    [{"cjg": "南京", "cjgdm": "0601", "province": "江苏海事局", "provinceid": "06"}],
 *   "radius":   1000,                                    (number, metres)
 *   "crew":     [{"name": "..", "idnumber": "..", "mz": "..", "address": "..", "shipname": "..",
 *                 "facepic": "image file, relative to the seed file",
 *                 "certs": [{"certjobqualification": "船长", "postlevel": "3", "certdeadline": "2030-12-31",
 *                            "certnumber": "..", "organization": "..", "checkstatus": "" ("200" = under review)}],
 *                 "specialcerts": [{"specialshiptype": "301", "certspecialshipdeadline": "2030-12-31"}]}],
 *   "tasks":    [{"taskid": "..", "shipname": "..", "sendtime": "yyyy-MM-dd HH:mm:ss", "taskstatus": "1",
 *                 "createsource": "海事局下发", "needuploadreason": "是", "longitude": "..", "latitude": ".."}]
 * }
 * A task's needed posts and classes default to its ship's configuration. Without a seed the store holds
 * one account ship01 / 123456 of the ship 测试轮, which has no configuration yet.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class StubServer {
    private static final String[] PREFIXES = {"/ccmcheck/wct/token/app/", "/gyt/api/police/adminGyt/", "/"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store = new Store();
    private final Endpoints endpoints = new Endpoints(store);

    private StubServer(int port, Path seed) throws IOException {
        if (seed != null) store.load(seed);
        else store.addAccount("ship01", "123456", "测试轮");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, Path seedOrNull) {
        try {
            return new StubServer(port, seedOrNull);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9123;
        Path seed = args.length > 1 ? Path.of(args[1]) : null;
        StubServer server = start(port, seed);
        System.out.println("stub server listening on http://127.0.0.1:" + server.port());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    static String endpointOf(String path) {
        String p = path == null ? "/" : path;
        for (String prefix : PREFIXES) {
            if (p.startsWith(prefix)) {
                p = p.substring(prefix.length());
                break;
            }
        }
        return p.replaceAll("/+$", "");
    }

    private void handle(HttpExchange ex) {
        int status = 200;
        Map<String, Object> reply;
        try {
            String endpoint = endpointOf(ex.getRequestURI().getPath());
            Request r = Request.parse(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            String token = ex.getRequestHeaders().getFirst("token");
            boolean expired;
            synchronized (store) {
                expired = !endpoint.equals("login") && !endpoint.equals("bdrltzdh") && token != null && store.replacedTokens.contains(token);
            }
            if (expired) {
                reply = Endpoints.reply(false, "登录已失效，您的账号已在别处登录", List.of());
                reply.put("code", 401);
            } else if (endpoint.equals("checkcertfile")) {
                reply = CertOcr.handle(r); // runs tesseract outside the store's lock
            } else {
                synchronized (store) {
                    reply = endpoints.dispatch(endpoint, r);
                }
                if (reply == null) {
                    status = 404;
                    reply = Endpoints.reply(false, "请求的地址不存在: " + endpoint, List.of());
                    reply.put("code", 404);
                }
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            reply = new LinkedHashMap<>(Endpoints.reply(false, "服务器错误: " + e, List.of()));
            reply.put("code", 500);
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
                gz.write(GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
            byte[] body = buf.toByteArray();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } catch (IOException ignored) {
            // the client has gone away
        } finally {
            ex.close();
        }
    }
}
