// Stand-in for the servers the app names (its backend's getDetails.php and
// fetchAdvertisementDetailsAPI.php, and the FCM send endpoint; none can be had here): a small HTTP
// server on 127.0.0.1 that answers from a data file (stubs/backend-data.json) and keeps the push
// messages it receives. pointAppAtMe() sets the app's server settings to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    public static final String SCRIPTS = "/appdata/APPSCRIPTS/";

    private final HttpServer server;
    private final JSONObject data;
    /**
     * Each push message received: {"headers": {name: value}, "body": the JSON message}.
     */
    public final List<JSONObject> pushMessages = new CopyOnWriteArrayList<>();

    /**
     * port 0 takes any free port.
     */
    public BackendServer(String dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route(SCRIPTS + "getDetails.php", this::details);
        route(SCRIPTS + "fetchAdvertisementDetailsAPI.php", this::advertisements);
        route("/fcm/send", this::push);
        server.start();
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (JSONException e) {
                answer(exchange, 500, e.getMessage());
            }
        });
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void pointAppAtMe() {
        System.setProperty("psychofacts.detailsUrl", url(SCRIPTS + "getDetails.php"));
        System.setProperty("psychofacts.apiBaseUrl", url(SCRIPTS));
        System.setProperty("psychofacts.fcmUrl", url("/fcm/send"));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * POST tablename=NAME: the value stored for that table name, 404 for an unknown one.
     */
    private void details(HttpExchange exchange) throws IOException, JSONException {
        String tablename = param(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "tablename");
        String value = data.getJSONObject("tables").optString(tablename, null);
        if (value == null) {
            answer(exchange, 404, "unknown table");
        } else {
            answer(exchange, 200, value);
        }
    }

    /**
     * GET ?Category=NAME: the advertisement records, those of that category when it is not empty.
     */
    private void advertisements(HttpExchange exchange) throws IOException, JSONException {
        String category = param(exchange.getRequestURI().getRawQuery(), "Category");
        JSONArray all = data.getJSONArray("advertisements");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (category == null || category.isEmpty() || category.equals(ad.optString("Category"))) {
                out.put(ad);
            }
        }
        answer(exchange, 200, out.toString());
    }

    /**
     * Every message is kept and answered 200 without reading the Authorization header, unlike FCM,
     * which answers 401 for a missing or wrong server key. A body that is not JSON throws here and
     * gets 500 through route, where FCM answers 400.
     */
    private void push(HttpExchange exchange) throws IOException, JSONException {
        JSONObject headers = new JSONObject();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        pushMessages.add(new JSONObject().put("headers", headers).put("body", new JSONObject(body)));
        // message_id is the count of messages kept so far, 1 for the first, not an id issued by
        // FCM.
        answer(exchange, 200, new JSONObject().put("message_id", pushMessages.size()).toString());
    }

    private static String param(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
