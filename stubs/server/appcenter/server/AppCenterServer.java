// Stand-in for the app-center web service, here because that service can't be had: a loopback
// HTTP server (tests only) answering the app-center JSON from stubs/server/catalog.json and serving
// the catalog's images from stubs/server/images/. The app reaches it through the JVM's HTTP proxy
// settings (useAsProxy), so a proxied request's URI is the full URL: only its path is matched.
package appcenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppCenterServer {
    private static final String API = "/artwork_apps/api/AdvertiseNewApplications/";
    private static final String IMAGES = "/images/";
    private static final Path DIR = Paths.get("stubs", "server");

    private final HttpServer server;

    private AppCenterServer(HttpServer server) {
        this.server = server;
    }

    public static AppCenterServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", AppCenterServer::handle);
        server.start();
        return new AppCenterServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server and drops the proxy settings that useAsProxy set. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] apiParts = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0];
        Path image = path.startsWith(IMAGES) ? DIR.resolve("images").resolve(path.substring(IMAGES.length())) : null;
        byte[] body = null;
        if (apiParts.length == 2) {
            try {
                body = answer(apiParts[0]).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (image != null && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The app-center JSON for an account: status "1" with the catalog's apps, or status "0". */
    private static String answer(String account) throws IOException, JSONException {
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(DIR.resolve("catalog.json")),
                StandardCharsets.UTF_8));
        JSONArray accounts = catalog.getJSONArray("accounts");
        boolean held = false;
        for (int i = 0; i < accounts.length(); i++) held |= accounts.getString(i).equals(account);
        if (!held) return new JSONObject().put("status", "0").toString();

        Map<String, JSONObject> apps = new HashMap<>();
        JSONArray data = new JSONArray();
        JSONArray catalogApps = catalog.getJSONArray("apps");
        for (int i = 0; i < catalogApps.length(); i++) {
            JSONObject app = catalogApps.getJSONObject(i);
            apps.put(app.getString("package_name"), app);
            data.put(new JSONObject().put("app_link", app.getString("app_link"))
                    .put("thumb_image", app.getString("image")).put("full_thumb_image", app.getString("image"))
                    .put("package_name", app.getString("package_name")).put("name", app.getString("name")));
        }
        JSONObject nativeAd = apps.get(catalog.getString("native_add"));
        return new JSONObject().put("status", "1").put("data", data)
                .put("app_center", categories(catalog.getJSONArray("app_center"), apps))
                .put("home", categories(catalog.getJSONArray("home"), apps))
                .put("more_apps", new JSONArray().put(category(catalog.getJSONObject("more_apps"), apps)))
                .put("native_add", new JSONObject().put("image", nativeAd.getString("image"))
                        .put("playstore_link", nativeAd.getString("app_link")))
                .toString();
    }

    private static JSONArray categories(JSONArray list, Map<String, JSONObject> apps) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) out.put(category(list.getJSONObject(i), apps));
        return out;
    }

    private static JSONObject category(JSONObject category, Map<String, JSONObject> apps) throws JSONException {
        JSONArray subCategory = new JSONArray();
        JSONArray packages = category.getJSONArray("apps");
        for (int k = 0; k < packages.length(); k++) {
            JSONObject app = apps.get(packages.getString(k));
            subCategory.put(new JSONObject().put("id", category.getString("id") + "_" + (k + 1))
                    .put("app_id", app.getString("id")).put("position", String.valueOf(k + 1))
                    .put("name", app.getString("name")).put("icon", app.getString("image"))
                    .put("star", app.getString("star")).put("installed_range", app.getString("installed_range"))
                    .put("app_link", app.getString("app_link")).put("banner", app.getString("image")));
        }
        return new JSONObject().put("id", category.getString("id")).put("name", category.getString("name"))
                .put("is_active", category.getString("is_active")).put("sub_category", subCategory);
    }
}
