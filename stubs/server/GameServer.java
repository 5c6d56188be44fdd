// Stand-in for the game server: serves the puzzles of games.json beside it on 127.0.0.1.
//   GET /lastid             the number of puzzles
//   GET /games?lastid=N     a JSON array of at most 20 puzzles whose id is N or more
// Start it from the project's root: java stubs/server/GameServer.java [port] [file]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
    private static final int BATCH = 20;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8690;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/games.json");
        start(port, file);
        System.out.println("Game server on http://127.0.0.1:" + port + "/ serving " + file);
    }

    public static HttpServer start(int port, Path file) throws IOException {
        List<String> games = readGames(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lastid", exchange -> reply(exchange, 200, String.valueOf(games.size())));
        server.createContext("/games", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            int from;
            try {
                from = Integer.parseInt(query.substring(query.indexOf("lastid=") + "lastid=".length()));
            } catch (RuntimeException e) {
                reply(exchange, 400, "lastid wanted");
                return;
            }
            List<String> batch = games.subList(Math.min(Math.max(from, 0), games.size()),
                    Math.min(Math.max(from, 0) + BATCH, games.size()));
            reply(exchange, 200, "[" + String.join(",", batch) + "]");
        });
        server.start();
        return server;
    }

    /** The top-level objects of a JSON array, as text, in order: object k has id k. */
    static List<String> readGames(String json) {
        List<String> games = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                games.add(json.substring(start, i + 1));
            }
        }
        return games;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
