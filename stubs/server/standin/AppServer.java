// Stand-in for the app's own server (which can't be had), written from the app's calls in
// api.AppConfig2: config with the signed-in user, SMS code, login, logout, products, order create
// and query. State lives in memory. Every answer is the app's BaseResponse wrapper
// {"status", "message", "result"}; status 0 is success, any other status is a refusal; a success
// always carries a result (the app refuses an empty one).
// Payment is never completed: orders stay unpaid and membership stays off (vipType 0).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppServer {
    private static final int OK = 0, BAD_REQUEST = 400, NOT_SIGNED_IN = 401, NOT_PAID = 402, NOT_FOUND = 404;
    private static final String WX_APP_ID = "wx_standin", WX_PARTNER_ID = "1900000000";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, String> codes = new ConcurrentHashMap<>();        // phone -> code issued
    private final Map<String, String> userIds = new ConcurrentHashMap<>();      // phone -> user id
    private final Map<String, String> tokens = new ConcurrentHashMap<>();       // token -> phone
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>(); // orderNo -> order
    private final AtomicInteger nextUser = new AtomicInteger(1000);
    private final HttpServer http;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AppServer start() throws IOException { return new AppServer(0); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The code last issued for this phone (as the app sent it, e.g. "+86-13800000000"), or null. */
    public String codeFor(String phone) { return codes.get(phone); }

    public static void main(String[] args) throws IOException {
        AppServer server = args.length > 0 ? new AppServer(Integer.parseInt(args[0])) : start();
        System.out.println("AppServer stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
            String phone = token == null ? null : tokens.get(token);
            Map<String, Object> body;
            int httpStatus = 200;
            switch (route) {
                case "GET /api/config" -> body = reply(OK, "ok", config(phone == null ? null : user(phone, token)));
                case "GET /api/products" -> body = reply(OK, "ok", products());
                case "POST /api/sms/send" -> body = sendCode(params.get("phone"));
                case "POST /api/login" -> body = login(params.get("phone"), params.get("code"));
                case "POST /api/logout" -> {
                    if (token != null) tokens.remove(token);
                    body = reply(OK, "signed out", Map.of());
                }
                case "POST /api/order/create" -> body = createOrder(params.get("productId"), phone);
                case "GET /api/order/query" -> body = queryOrder(params.get("orderNo"));
                default -> {
                    body = reply(NOT_FOUND, "no such endpoint: " + route, null);
                    httpStatus = 404;
                }
            }
            byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(httpStatus, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> sendCode(String phone) {
        if (isEmptyPhone(phone)) return reply(BAD_REQUEST, "phone number is empty", null);
        // -Dstandin.code fixes the code, so the start can type it in its steps.
        String code = System.getProperty("standin.code", String.format("%06d", random.nextInt(1_000_000)));
        codes.put(phone, code);
        System.out.println("AppServer stand-in: code for " + phone + " is " + code);
        return reply(OK, "code sent", Map.of());
    }

    private Map<String, Object> login(String phone, String code) {
        if (isEmptyPhone(phone)) return reply(BAD_REQUEST, "phone number is empty", null);
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code)) return reply(BAD_REQUEST, "wrong verification code", null);
        codes.remove(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return reply(OK, "signed in", user(phone, token));
    }

    private Map<String, Object> createOrder(String productId, String phone) {
        if (products().stream().noneMatch(p -> p.get("productId").equals(productId))) {
            return reply(NOT_FOUND, "no such product: " + productId, null);
        }
        String orderNo = "SO" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10_000));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("productId", productId);
        order.put("userId", phone == null ? null : userIds.get(phone));
        order.put("tradeState", "NOTPAY");
        order.put("paid", false);
        orders.put(orderNo, order);
        // WeChat's app-pay parameters, under the wire names WxPayParams reads.
        Map<String, Object> pay = new TreeMap<>();
        pay.put("appid", WX_APP_ID);
        pay.put("partnerid", WX_PARTNER_ID);
        pay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", md5(pay.toString()));
        pay.put("outTradeNo", orderNo);
        return reply(OK, "order created", pay);
    }

    private Map<String, Object> queryOrder(String orderNo) {
        Map<String, Object> order = orderNo == null ? null : orders.get(orderNo);
        if (order == null) return reply(NOT_FOUND, "no such order: " + orderNo, null);
        // No payment ever arrives here, so an order is always unpaid.
        return reply(NOT_PAID, "order not paid", order);
    }

    private Map<String, Object> config(Map<String, Object> user) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("enableADs", 0);
        c.put("conservative", 0);
        c.put("user", user);
        c.put("iapOnLaunch", 0);
        c.put("showDistribution", 0);
        c.put("eoy2025", 1);
        return c;
    }

    private Map<String, Object> user(String phone, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", userIds.computeIfAbsent(phone, p -> String.valueOf(nextUser.incrementAndGet())));
        u.put("authToken", token);
        u.put("telephone", phone);
        u.put("vipType", 0);
        u.put("vipEndDate", null);
        return u;
    }

    private List<Map<String, Object>> products() {
        return List.of(
                product(1, "com.torreno.cleaner.month", "月度会员", 1, "P1M", 1200, 1800),
                product(2, "com.torreno.cleaner.year", "年度会员", 2, "P1Y", 6800, 14400),
                product(3, "com.torreno.cleaner.lifetime", "终身会员", 3, "LIFETIME", 12800, 19800));
    }

    private Map<String, Object> product(int id, String productId, String title, int order, String period, long fen, long originalFen) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("productId", productId);
        p.put("intro", title + "，全部清理功能");
        p.put("orderInt", order);
        p.put("subscriptionPeriod", period);
        p.put("title", title);
        p.put("cashPriceFen", fen);
        p.put("cashOriginalPriceFen", originalFen);
        p.put("cashCurrencyCode", "CNY");
        p.put("createdAt", startedAt);
        p.put("updatedAt", startedAt);
        return p;
    }

    private static Map<String, Object> reply(int status, String message, Object result) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        r.put("result", result);
        return r;
    }

    /** The app sends "+<country>-<number>"; the number part must not be blank. */
    private static boolean isEmptyPhone(String phone) {
        return phone == null || phone.substring(phone.lastIndexOf('-') + 1).isBlank();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
