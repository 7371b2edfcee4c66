/*
 * Stand-in for the app's ad-config server (http://appconfig.example/.../app_display.php), which
 * is not had here. Runs and tests point appconfig.example at this machine with
 * -Djdk.net.hosts.file=stubs/config-server/hosts and start this server on port 80.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Answers a POST to .../app_display.php: for the posted form field app_package it sends
 * {"success_code":1, ...} with the four ad ids its data file holds for that package, and
 * {"success_code":0} for a package the file does not hold.
 */
public class ConfigServer {
    public static final File DATA_FILE = new File("stubs/config-server/apps.properties");
    public static final String[] FIELDS = {"admob_app_id", "admob_banner", "admob_intrestial", "admob_revorded_video"};

    private final Properties apps = new Properties();
    private HttpServer server;

    /**
     * Reads the package ids from dataFile (DATA_FILE, or another file in the same form).
     */
    public ConfigServer(File dataFile) throws IOException {
        InputStream in = new FileInputStream(dataFile);
        try {
            apps.load(in);
        } finally {
            in.close();
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())
                        || !exchange.getRequestURI().getPath().endsWith("/app_display.php")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] answer = answer(formField(body, "app_package")).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    String answer(String appPackage) {
        if (appPackage == null || apps.getProperty(appPackage + "." + FIELDS[0]) == null) {
            return "{\"success_code\":0}";
        }
        StringBuilder json = new StringBuilder("{\"success_code\":1");
        for (String field : FIELDS) {
            json.append(",\"").append(field).append("\":\"").append(apps.getProperty(appPackage + "." + field)).append('"');
        }
        return json.append('}').toString();
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Serves on port 80 until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        new ConfigServer(DATA_FILE).start(80);
    }
}
