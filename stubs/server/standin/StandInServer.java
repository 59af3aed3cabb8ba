/*
 * Stand-in for the app's backend, which does not exist here (see README).
 * An HTTP server on 127.0.0.1 under /carHouseKeeper/: the main API (MainApi), the Retrofit API
 * under app/ (CardApi) and the uploaded images under img/. Every started instance has its own
 * state, fresh from seed.json. Accounts (password 123456 each, details in seed.json "_accounts"):
 * user1 (project P2025001, no session yet), user2 (no project), user3 (project P2025002 with an
 * open session and one order), admin (isAdmin "1").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final String ROOT = "/carHouseKeeper/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Store store = Store.load();
    private final HttpServer server;
    private final ExecutorService executor;
    private MainApi mainApi;
    private CardApi cardApi;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext(ROOT, this::serve);
        mainApi = new MainApi(store, url());
        cardApi = new CardApi(store);
    }

    /** Starts a server on the port (0 = any free port) of 127.0.0.1. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** http://127.0.0.1:PORT/carHouseKeeper/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    /** Back to the seed data; the tokens issued so far stay valid (the app keeps its token). */
    public synchronized void reset() {
        Store fresh = Store.load();
        fresh.tokens.addAll(store.tokens);
        store = fresh;
        mainApi = new MainApi(store, url());
        cardApi = new CardApi(store);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(ROOT.length());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/")) {
                image(ex, path.substring(4));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, Object> answer;
            synchronized (this) {
                JsonObject req;
                try {
                    req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    req = null;
                }
                if (req == null) {
                    answer = path.startsWith("app/") ? MainApi.map("code", "400", "desc", "请求不是JSON")
                            : MainApi.map("resultCode", MainApi.FAIL, "resultDesc", "请求不是JSON");
                } else {
                    answer = path.startsWith("app/") ? cardApi.handle(path, req) : mainApi.handle(path, req);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Store.Image found = null;
        synchronized (this) {
            for (Store.Image i : store.images) if (name.equals(i.id + "." + i.type)) found = i;
        }
        if (found == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "png".equals(found.type) ? "image/png" : "image/jpeg", found.data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
