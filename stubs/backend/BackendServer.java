// Stand-in for the SDK's backend server (which can't be had here): a small HTTP server on this
// machine's loopback. POST /init.do?app_appid=ID answers that app's config from a data file of app
// configs (apps.json beside this file), with "host" set to this server's own address, or 404 for
// an unknown app. POST /thirdAds/randomOne.do picks one of the posted loaded ads at random.
// Start: mvn -q compile exec:java -Dexec.args="PORT [APPS_FILE]"
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.function.Consumer;

/**
 * start reads the whole apps file as one JSON object keyed by app id and binds to the loopback
 * address; only after binding does it fill host from the bound port, so port 0 still gives a
 * reachable address. Both handlers share that host, the apps object and one Random. init answers a
 * deep copy of the app's entry, so adding host never alters the stored config.
 */
public class BackendServer {
    private final JsonObject apps;
    private final Consumer<String> log;
    private final Random random = new Random();
    private String host;

    private BackendServer(JsonObject apps, Consumer<String> log) {
        this.apps = apps;
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        String appsFile = args.length > 1 ? args[1] : "stubs/backend/apps.json";
        HttpServer server = start(Integer.parseInt(args[0]), appsFile, System.out::println);
        System.out.println("backend stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Port 0 takes a free port; log gets one line per request.
     */
    public static HttpServer start(int port, String appsFile, Consumer<String> log) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(appsFile)), StandardCharsets.UTF_8);
        final BackendServer backend = new BackendServer(JsonParser.parseString(json).getAsJsonObject(), log);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.host = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/init.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.init(exchange);
            }
        });
        server.createContext("/thirdAds/randomOne.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.randomOne(exchange);
            }
        });
        server.start();
        return server;
    }

    private void init(HttpExchange exchange) throws IOException {
        String appId = queryValue(exchange.getRequestURI().getRawQuery(), "app_appid");
        if (!"POST".equals(exchange.getRequestMethod()) || !apps.has(appId)) {
            log.accept("init app_appid=" + appId + " -> 404");
            answer(exchange, 404, "{}");
            return;
        }
        JsonObject config = apps.getAsJsonObject(appId).deepCopy();
        config.addProperty("host", host);
        log.accept("init app_appid=" + appId + " -> 200");
        answer(exchange, 200, config.toString());
    }

    /**
     * Reads {"ads":[{name,channel_id,type_id}],"userId","cid"} and answers one of the ads with its
     * ids as strings, or code "1" when none was posted.
     */
    private void randomOne(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray ads = request.has("ads") ? request.getAsJsonArray("ads") : new JsonArray();
        JsonObject response = new JsonObject();
        if (ads.size() == 0) {
            response.addProperty("code", "1");
        } else {
            JsonObject picked = ads.get(random.nextInt(ads.size())).getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("name", picked.get("name").getAsString());
            ad.addProperty("channel_id", picked.get("channel_id").getAsString());
            ad.addProperty("type_id", picked.get("type_id").getAsString());
            response.addProperty("code", "0");
            response.add("ad", ad);
        }
        log.accept("randomOne userId=" + request.get("userId") + " cid=" + request.get("cid")
                + " ads=" + ads.size() + " -> " + response);
        answer(exchange, 200, response.toString());
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
