/*
 * Stand-in for the platform's API server, which can't be had here: a small working replacement
 * for the calls the app makes (register codes, registration, user info, deal progress, entrusted
 * pay, repaying in advance). Its state is in memory, seeded from stubs/seed.json; the SMS and
 * voice codes it "sends" are printed on its console. Start it as the README says.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {
    private static final String TRUSTEE_TYPE = "200000004";
    private final JsonObject state;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    private ApiServer(JsonObject state) {
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("API stand-in listening on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, String seedFile) throws IOException {
        final ApiServer api;
        try (Reader reader = new InputStreamReader(new FileInputStream(seedFile), "UTF-8")) {
            api = new ApiServer(new JsonParser().parse(reader).getAsJsonObject());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        p.putAll(form(read(exchange.getRequestBody())));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject user = find("users", "token", p.get("token"));
        JsonObject deal = find("deals", "deal_id", p.get("deal_id"));
        Object reply;
        if (path.startsWith("/register/")) {
            reply = sendCode(p.get("phone"), path.equals("/register/voice_code"));
        } else if (path.equals("/register")) {
            reply = register(p);
        } else if (path.startsWith("/page/") && state.getAsJsonObject("pages").has(path.substring(6))) {
            reply = state.getAsJsonObject("pages").get(path.substring(6)).getAsString();
        } else if (path.equals("/trustee/sign") && deal != null && deal.get("trustee_pay_status").getAsInt() == 2) {
            deal.addProperty("trustee_pay_status", 1);
            reply = "<h3>委托支付签约成功</h3>";
        } else if (path.startsWith("/page/") || path.startsWith("/trustee/")) {
            reply = null;
        } else if (user == null) {
            reply = fail("登录已失效，请重新登录");
        } else if (path.equals("/user/info")) {
            reply = userInfo(user);
        } else if (deal == null) {
            reply = fail("借款不存在");
        } else if (path.equals("/deal/progress")) {
            reply = progress(deal, host);
        } else if (path.equals("/deal/entrusted_pay")) {
            reply = entrustedPay(deal, host);
        } else if (path.equals("/deal/refund_in_advance")) {
            reply = refundInAdvance(deal);
        } else {
            reply = null;
        }
        byte[] body = (reply == null ? "not found" : reply.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                (reply instanceof JsonObject ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject sendCode(String phone, boolean voice) {
        if (find("users", "phone", phone) != null) {
            return fail("该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println((voice ? "voice" : "SMS") + " code for " + phone + ": " + code);
        return ok(voice ? "语音验证码已发送，请注意接听" : "验证码已发送");
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return fail("验证码错误");
        }
        if (find("users", "phone", phone) != null) {
            return fail("该手机号已注册");
        }
        if (p.get("pwd") == null || !p.get("pwd").equals(p.get("pwd_again"))) {
            return fail("两次输入的密码不一致");
        }
        codes.remove(phone);
        JsonArray users = state.getAsJsonArray("users");
        JsonObject referrer = find("users", "phone", p.get("referer"));
        JsonObject xxInfo = new JsonObject();
        xxInfo.addProperty("passed", "0");
        xxInfo.addProperty("xuex_chk_status", "0");
        JsonObject user = new JsonObject();
        user.addProperty("id", users.size() + 1);
        user.addProperty("phone", phone);
        user.addProperty("pwd", p.get("pwd"));
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("global_token", UUID.randomUUID().toString());
        user.addProperty("user_name", phone);
        user.addProperty("pid", referrer == null ? 0 : referrer.get("id").getAsInt());
        user.add("xx_info", xxInfo);
        users.add(user);
        JsonObject reply = ok("注册成功");
        for (String key : new String[]{"token", "user_name", "global_token"}) {
            reply.add(key, user.get(key));
        }
        return reply;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("pid", user.get("pid"));
        info.add("xx_info", user.get("xx_info"));
        JsonObject reply = ok("");
        reply.add("user_info", info);
        return reply;
    }

    private JsonObject progress(JsonObject deal, String host) {
        JsonObject reply = deal.deepCopy();
        reply.remove("repay_list");
        for (String link : new String[]{"referral_mj_link", "no_referral_mj_link"}) {
            reply.addProperty(link, host + deal.get(link).getAsString());
        }
        reply.addProperty("response_code", 1);
        return reply;
    }

    /**
     * trustee_pay_status: 0 not signed, 2 signing (after a link was given), 1 signed (the link
     * was followed). Only deals of the trustee type take part.
     */
    private JsonObject entrustedPay(JsonObject deal, String host) {
        int status = deal.get("trustee_pay_status").getAsInt();
        JsonObject reply;
        if (!TRUSTEE_TYPE.equals(deal.get("type_id").getAsString())) {
            reply = fail("该借款无需委托支付");
            status = 0;
        } else if (status == 0) {
            reply = ok("请完成委托支付签约");
            reply.addProperty("trustee_pay_link", host + "trustee/sign?deal_id=" + deal.get("deal_id"));
            status = 2;
            deal.addProperty("trustee_pay_status", status);
        } else {
            reply = fail(status == 2 ? "委托支付签约中，请耐心等候" : "您已完成委托支付签约");
        }
        reply.addProperty("trustee_pay_status", status);
        return reply;
    }

    /**
     * Marks every period not yet paid (status 0 or 3) as paid in advance (status 2).
     */
    private JsonObject refundInAdvance(JsonObject deal) {
        JsonArray periods = deal.getAsJsonArray("repay_list");
        int remaining = 0;
        for (JsonElement period : periods) {
            int status = period.getAsJsonObject().get("status_code").getAsInt();
            if (status == 0 || status == 3) {
                period.getAsJsonObject().addProperty("status_code", 2);
                remaining++;
            }
        }
        if (remaining == 0) {
            return fail("该借款已还清");
        }
        JsonObject reply = ok("还款成功");
        reply.addProperty("has_repay_time", periods.size());
        reply.addProperty("repay_time", periods.size());
        return reply;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement item : state.getAsJsonArray(list)) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (value != null && field != null && value.equals(field.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(String message) {
        JsonObject reply = fail(message);
        reply.addProperty("response_code", 1);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response_code", 0);
        reply.addProperty("show_err", message);
        return reply;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
