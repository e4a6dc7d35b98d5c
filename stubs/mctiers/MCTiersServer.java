// Stand-in for the MCTiers API (mctiers.com): answers GET /api/v2/profile/by-name/<name> with the stored profile
// <name>.json from a folder (any case of the name), or 404. Arguments: port, profiles folder.
package mctiers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class MCTiersServer {

    private static final String PATH = "/api/v2/profile/by-name/";

    public static HttpServer start(int port, Path profiles) throws IOException {
        Map<String, byte[]> stored = new HashMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(profiles, "*.json")) {
            for (Path file : files)
                stored.put(file.getFileName().toString().replace(".json", "").toLowerCase(), Files.readAllBytes(file));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PATH, exchange -> {
            byte[] profile = stored.get(exchange.getRequestURI().getPath().substring(PATH.length()).toLowerCase());
            exchange.sendResponseHeaders(profile == null ? 404 : 200, profile == null ? -1 : profile.length);
            if (profile != null)
                exchange.getResponseBody().write(profile);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Serving " + args[1] + " at http://localhost:" + server.getAddress().getPort() + PATH);
    }
}
