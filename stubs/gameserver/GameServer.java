/*
 * Runs one loopback HTTP handler that decodes each form body into a key-sorted TreeMap, so the pay
 * signature is the MD5 of every field, order id included, joined as key=value& in key order with a
 * trailing ampersand. The uid is the first 16 hex digits of the MD5 of uc_sid, and order ids join
 * the current milliseconds with a shared counter. Pairs with no key before '=' are dropped.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/*
 * 桩（stand-in）：代替游戏服务器，只在本机 localhost 上监听。
 * POST /uc/verifySession.aspx（uc_sid, appid, pid）-> {"uid": 由 uc_sid 算出}
 * POST .../pay.aspx（AMOUNT, ACCOUNT_ID, appId, pid, sid）-> {"CP_ORDER_ID": 新订单号, "SIGN": 所收字段加订单号的 MD5}
 * 缺字段 -> 400，其它路径 -> 404。
 * 启动：java -cp target/classes gameserver.GameServer [端口]（默认即 assets/config/config.txt 里的端口）
 */
public class GameServer {
    public static final int DEFAULT_PORT = 8765;

    private static final String[] SESSION_FIELDS = {"uc_sid", "appid", "pid"};
    private static final String[] PAY_FIELDS = {"AMOUNT", "ACCOUNT_ID", "appId", "pid", "sid"};

    private final HttpServer mServer;
    private final AtomicLong mOrderSeq = new AtomicLong();

    public GameServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                System.out.println("[game server] " + path + " " + form);
                if (path.equals("/uc/verifySession.aspx")) {
                    if (missing(form, SESSION_FIELDS)) {
                        reply(exchange, 400, "missing field");
                    } else {
                        reply(exchange, 200, "{\"uid\":\"" + md5(form.get("uc_sid")).substring(0, 16) + "\"}");
                    }
                } else if (path.endsWith("/pay.aspx")) {
                    if (missing(form, PAY_FIELDS)) {
                        reply(exchange, 400, "missing field");
                    } else {
                        form.put("CP_ORDER_ID", System.currentTimeMillis() + "" + mOrderSeq.incrementAndGet());
                        StringBuilder signed = new StringBuilder();
                        for (Map.Entry<String, String> entry : form.entrySet()) {
                            signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                        }
                        reply(exchange, 200, "{\"CP_ORDER_ID\":\"" + form.get("CP_ORDER_ID")
                                + "\",\"SIGN\":\"" + md5(signed.toString()) + "\"}");
                    }
                } else {
                    reply(exchange, 404, "not found");
                }
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static boolean missing(Map<String, String> form, String[] fields) {
        for (String field : fields) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new GameServer(port).start();
        System.out.println("[game server] listening on http://localhost:" + port);
    }
}
