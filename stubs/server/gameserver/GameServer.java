/*
 * 游戏服务器的替身：真实的游戏服务器是运营方的，这里不重建。它只在本机监听
 * （默认 8080 端口，即 JHHttpConstant 的测试环境），按自己的游戏列表应答初始化请求
 * /game/init?game_id=…，并提供各游戏的页面 /game/play/<game_id>。
 * 单独运行：java stubs/server/gameserver/GameServer.java [端口]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GameServer {
    // 已知的游戏：game_id -> 游戏名
    private static final Map<String, String> GAMES = Map.of("1001", "星海远征", "1002", "三国小镇");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/game/init", GameServer::init);
        server.createContext("/game/play/", GameServer::play);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("游戏服务器替身: http://localhost:" + port + "/game/init?game_id=…");
    }

    private static void init(HttpExchange exchange) throws IOException {
        long begin = System.nanoTime();
        String gameId = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("game_id") && kv.length == 2) {
                gameId = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        String body;
        if (gameId == null || !GAMES.containsKey(gameId)) {
            body = "{\"code\":" + (gameId == null ? 1001 : 1002) + ",\"msg\":\""
                    + (gameId == null ? "缺少game_id" : "未知的游戏") + "\",\"exe_time\":\"" + since(begin) + "\"}";
        } else {
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/game/play/" + gameId;
            body = "{\"code\":0,\"msg\":\"成功\",\"exe_time\":\"" + since(begin) + "\",\"data\":{\"callback\":\""
                    + URLEncoder.encode(url, StandardCharsets.UTF_8) + "\"}}";
        }
        send(exchange, 200, "application/json", body);
    }

    private static void play(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = GAMES.get(path.substring(path.lastIndexOf('/') + 1));
        if (name == null) {
            send(exchange, 404, "text/plain", "没有这个游戏");
        } else {
            send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1></body></html>");
        }
    }

    // 处理用时（毫秒）
    private static String since(long begin) {
        return String.valueOf((System.nanoTime() - begin) / 1_000_000.0);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
