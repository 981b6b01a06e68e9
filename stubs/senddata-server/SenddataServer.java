/*
 * Stand-in for the game's senddata server, which answers Manager's lottery, contact and redeem
 * requests. Plain UTF-8 text replies, state kept in memory.
 *
 *   java stubs/senddata-server/SenddataServer.java PORT [REDEEM_CODE ...]
 *
 * PORT is the one in src/main/res/values/strings.xml (senddata_server); each code given is
 * accepted once.
 */
package stubs.senddata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SenddataServer {
    private static final String[] PRIZES = {"一等奖：金币 1000", "二等奖：金币 500", "三等奖：金币 100", "谢谢参与"};

    private final Map<String, String> prizes = new HashMap<String, String>();
    private final Map<String, String> phones = new HashMap<String, String>();
    private final Set<String> codes;
    private final Set<String> usedCodes = new HashSet<String>();
    private final Random random = new Random();

    private SenddataServer(Set<String> codes) {
        this.codes = codes;
    }

    public static HttpServer start(int port, String... codes) throws IOException {
        final SenddataServer state = new SenddataServer(new HashSet<String>(Arrays.asList(codes)));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = state.answer(exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private synchronized String answer(String path, Map<String, String> query) {
        String id = query.get("id");
        if (path.equals("/lottery") && id != null) {
            if (prizes.containsKey(id)) {
                return "ID " + id + " 已经抽过奖了：" + prizes.get(id);
            }
            String prize = PRIZES[random.nextInt(PRIZES.length)];
            prizes.put(id, prize);
            return "抽奖结果：" + prize;
        }
        if (path.equals("/contact") && id != null && query.get("phone") != null) {
            phones.put(id, query.get("phone"));
            return "联系方式已保存：ID " + id + "，手机号 " + phones.get(id);
        }
        String code = query.get("code");
        if (path.equals("/redeem") && code != null) {
            if (usedCodes.contains(code)) {
                return "兑换码 " + code + " 已被使用";
            }
            if (!codes.contains(code)) {
                return "兑换码 " + code + " 无效";
            }
            usedCodes.add(code);
            return "兑换成功：" + code;
        }
        return "未知请求：" + path;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("senddata stub server on port " + args[0]);
    }
}
