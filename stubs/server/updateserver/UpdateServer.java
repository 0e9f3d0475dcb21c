/*
 * Stand-in for the update server (the real one can't be had). Run with plain java:
 *     java stubs/server/updateserver/UpdateServer.java PORT FOLDER
 * It listens on 127.0.0.1:PORT and serves FOLDER:
 *   POST /api/v2/sso/getLastVersion, form field kind: the newest record (highest versioncode) of FOLDER/KIND.txt,
 *     where each line is versioncode|versionname|filepath|content, answered as
 *     {"code":0,"message":"ok","data":{"files":[{"versioncode":…,"versionname":…,"filepath":…,"content":…}]}};
 *     a kind with no record answers code -1 and a message.
 *   GET /update/PATH: the file FOLDER/PATH.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static java.nio.charset.StandardCharsets.UTF_8;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[1]);
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/sso/getLastVersion", exchange -> {
            String kind = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                if (pair.startsWith("kind=")) {
                    kind = URLDecoder.decode(pair.substring(5), UTF_8);
                }
            }
            Path records = root.resolve(kind + ".txt");
            String[] newest = null;
            if (kind.matches("\\w+") && Files.isRegularFile(records)) {
                for (String line : Files.readAllLines(records, UTF_8)) {
                    String[] record = line.split("\\|", 4);
                    if (record.length == 4 && (newest == null || Integer.parseInt(record[0]) > Integer.parseInt(newest[0]))) {
                        newest = record;
                    }
                }
            }
            String answer = newest == null
                    ? "{\"code\":-1,\"message\":" + quote("没有 " + kind + " 的版本") + ",\"data\":{}}"
                    : "{\"code\":0,\"message\":\"ok\",\"data\":{\"files\":[{\"versioncode\":" + quote(newest[0])
                    + ",\"versionname\":" + quote(newest[1]) + ",\"filepath\":" + quote(newest[2])
                    + ",\"content\":" + quote(newest[3]) + "}]}}";
            send(exchange, 200, answer.getBytes(UTF_8));
        });
        server.createContext("/update/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring("/update/".length())).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "not found".getBytes(UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
