// Stand-in for the app's server (not available here): answers the app's POST requests under /kouhong/ on 127.0.0.1, with its state in memory.
package server;

import com.dratevio.network.JniUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Every API request is a form-encoded POST whose path ends in /kouhong/&lt;api&gt; (the host is
 * ignored), carrying the "sign" header (JniUtils.sign over all form params) and, except for
 * login, the "token" header. Answers are HTTP 200 with {"code":0,"data":…} or a non-zero code with
 * a message. GET /img/&lt;name&gt;.png serves the small generated pictures the covers and avatars
 * point at, so image loads stay on this machine too.
 */
public final class AppServer {

    /** The app id and merchant id the pay answers carry; the app id is the one the app registers. */
    static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    static final long PARTNER_ID = 1900000109L;
    static final int START_BALANCE = 100;
    static final int START_TICKETS = 1;

    /** Wheel positions (as in PrizeList) mapped to the reward values RewardCallback turns back into positions. */
    private static final int[] REWARD_AT_POSITION = {0, 1, 2, 3, 5, 4, 2, 3};
    private static final int[] COINS_FOR_REWARD = {0, 10, 20, 30, 0, 0};
    private static final String[] COLOURS = {"正红", "豆沙", "枫叶", "珊瑚", "番茄", "砖红", "玫瑰", "梅子", "奶茶", "橘红"};

    private final HttpServer http;
    private final JniUtils signer = new JniUtils();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private final List<Map<String, Object>> products = new ArrayList<>();
    private final List<Map<String, Object>> coinPackages = new ArrayList<>();
    private final Map<Integer, Integer> coinsOfPackage = new HashMap<>();
    private final Map<String, User> usersByCode = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextUserId = 1001;
    private int nextPlayId = 1;

    /** One user. multipleCard is the multiplier card held (0 = none). */
    static final class User {
        int id;
        String code;
        String token;
        String nickname;
        int balance = START_BALANCE;
        int ticket = START_TICKETS;
        int difficulty1Count;
        int multipleCard;
        final List<Map<String, Object>> addresses = new ArrayList<>();
    }

    /** A refusal: becomes {"code": code, "message": message}. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private AppServer(int port) throws IOException {
        for (int i = 1; i <= 25; i++) {
            addProduct(i, "口红 " + COLOURS[(i - 1) % COLOURS.length] + " " + i + "号", 10 + (i - 1) % 5 * 10, 99 + i * 10, 1, 3);
        }
        for (int i = 26; i <= 31; i++) {
            addProduct(i, "限定礼盒 " + COLOURS[i % COLOURS.length] + " " + (i - 25) + "号", 60 + (i - 26) * 10, 399 + (i - 26) * 100, 2, 5);
        }
        addPackage(1, "60金币", 60, 600, 0);
        addPackage(2, "300金币", 300, 2700, 9);
        addPackage(3, "680金币", 680, 5440, 8);
        addPackage(4, "1280金币", 1280, 8960, 7);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    public static AppServer start(int port) {
        try {
            AppServer server = new AppServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reseeds the draw's random numbers, so a test can repeat a sequence of draws. */
    public synchronized void seed(long seed) {
        random.setSeed(seed);
    }

    /** The same as posting user/wechatLogin with this code: makes or finds the user and returns a fresh token. */
    public synchronized String login(String code) {
        User user = usersByCode.get(code);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.code = code;
            user.nickname = "玩家" + user.id;
            usersByCode.put(code, user);
        }
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user.token;
    }

    public static void main(String[] args) {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AppServer listening on 127.0.0.1:" + server.port());
    }

    private void addProduct(int id, String name, int money, int marketPrice, int difficulty, int levels) {
        products.add(obj("id", id, "name", name, "cover", "/img/product-" + id + ".png", "money", money,
                "market_price", marketPrice, "difficulty", difficulty, "level_num", levels));
    }

    private void addPackage(int id, String name, int coins, int priceFen, int discount) {
        coinPackages.add(obj("id", id, "name", name, "price", priceFen, "discount", discount, "cover", "/img/coins-" + id + ".png"));
        coinsOfPackage.put(id, coins);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/[\\w-]+\\.png")) {
                byte[] png = picture(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                return;
            }
            Map<String, Object> answer;
            try {
                Object data = answer(ex, path, base);
                answer = obj("code", 0, "data", data);
            } catch (Refusal r) {
                answer = obj("code", r.code, "message", r.getMessage(), "msg", r.getMessage());
            } catch (RuntimeException e) {
                answer = obj("code", 500, "message", "服务器错误", "msg", "服务器错误");
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Object answer(HttpExchange ex, String path, String base) throws IOException, Refusal {
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new Refusal(405, "只接受POST请求");
        }
        int at = path.indexOf("/kouhong/");
        if (at < 0) {
            throw new Refusal(404, "接口不存在: " + path);
        }
        String api = path.substring(at + "/kouhong/".length());
        Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String sign = ex.getRequestHeaders().getFirst("sign");
        if (sign == null || !sign.equalsIgnoreCase(signer.sign(params))) {
            throw new Refusal(403, "签名错误");
        }
        number(params, "timestamp");
        synchronized (this) {
            if (api.equals("user/wechatLogin")) {
                String code = params.get("code");
                if (code == null || code.isEmpty()) {
                    throw new Refusal(400, "缺少参数: code");
                }
                String token = login(code);
                return obj("token", token, "userInfo", userInfo(usersByToken.get(token), base));
            }
            String token = ex.getRequestHeaders().getFirst("token");
            User user = token == null ? null : usersByToken.get(token);
            if (user == null) {
                throw new Refusal(401, "请先登录");
            }
            switch (api) {
                case "user/getUserInfo":
                    return userInfo(user, base);
                case "game/selectGoodsPage":
                    return goodsPage(params, base);
                case "game/play":
                    return play(user, params, base);
                case "draw/play":
                    return draw(user);
                case "user/getUserAddress":
                    return user.addresses;
                case "user/saveAddress":
                    user.addresses.add(obj("name", required(params, "name", "收货人不能为空"),
                            "mobile", required(params, "mobile", "手机号不能为空"),
                            "address", required(params, "address", "详细地址不能为空")));
                    return true;
                case "pay/goodsList":
                    return withBase(coinPackages, base);
                case "pay/create":
                    return createOrder(user, params);
                default:
                    throw new Refusal(404, "接口不存在: " + api);
            }
        }
    }

    /** Parses key=value&amp;… with URL-encoded keys and values; anything else is refused. */
    static Map<String, String> form(String body) throws Refusal {
        Map<String, String> params = new HashMap<>();
        if (body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&", -1)) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                throw new Refusal(400, "请求格式错误");
            }
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Refusal(400, "请求格式错误");
            }
        }
        return params;
    }

    private static int number(Map<String, String> params, String key) throws Refusal {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "参数错误: " + key);
        }
    }

    private static String required(Map<String, String> params, String key, String message) throws Refusal {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(400, message);
        }
        return value;
    }

    private Map<String, Object> userInfo(User user, String base) {
        return obj("id", user.id, "nickname", user.nickname, "avatar", base + "/img/avatar-" + user.id + ".png",
                "balance", user.balance, "ticket", user.ticket, "difficulty1Count", user.difficulty1Count);
    }

    /** Copies of the items with their picture paths made into full URLs on this server. */
    private static List<Map<String, Object>> withBase(List<Map<String, Object>> items, String base) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("cover", base + item.get("cover"));
            copies.add(copy);
        }
        return copies;
    }

    private Map<String, Object> goodsPage(Map<String, String> params, String base) throws Refusal {
        int difficulty = number(params, "difficulty");
        int pageNo = number(params, "pageNo");
        int pageSize = number(params, "pageSize");
        if (pageNo < 1 || pageSize < 1 || pageSize > 100) {
            throw new Refusal(400, "分页参数错误");
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> product : products) {
            if (product.get("difficulty").equals(difficulty)) {
                matching.add(product);
            }
        }
        int totalPage = Math.max(1, (matching.size() + pageSize - 1) / pageSize);
        int from = Math.min(matching.size(), (pageNo - 1) * pageSize);
        List<Map<String, Object>> page = withBase(matching.subList(from, Math.min(matching.size(), from + pageSize)), base);
        return obj("pageNo", pageNo, "totalPage", totalPage, "result", page);
    }

    private Map<String, Object> play(User user, Map<String, String> params, String base) throws Refusal {
        int goodsId = number(params, "goodsId");
        Map<String, Object> product = null;
        for (Map<String, Object> p : products) {
            if (p.get("id").equals(goodsId)) {
                product = p;
            }
        }
        if (product == null) {
            throw new Refusal(404, "商品不存在");
        }
        int money = (Integer) product.get("money");
        int difficulty = (Integer) product.get("difficulty");
        if (difficulty == 2 && user.difficulty1Count < 3) {
            throw new Refusal(1003, "请先在初级场玩3次练手");
        }
        if (user.balance < money) {
            throw new Refusal(1001, "金币不足");
        }
        user.balance -= money;
        if (difficulty == 1) {
            user.difficulty1Count++;
        }
        Map<String, Object> game = obj("playId", nextPlayId++, "userId", user.id);
        game.putAll(withBase(List.of(product), base).get(0));
        return obj("gameData", gson.toJson(game));
    }

    /** Spins a wheel of eight equal slots (PrizeList's order) and settles the reward it lands on. */
    private Map<String, Object> draw(User user) throws Refusal {
        if (user.ticket <= 0) {
            throw new Refusal(1002, "转盘券不足");
        }
        user.ticket--;
        int reward = REWARD_AT_POSITION[random.nextInt(REWARD_AT_POSITION.length)];
        int usedCard = 0;
        if (COINS_FOR_REWARD[reward] > 0) {
            usedCard = user.multipleCard;
            user.balance += COINS_FOR_REWARD[reward] * Math.max(1, usedCard);
            user.multipleCard = 0;
        } else if (reward == 4 || reward == 5) {
            user.multipleCard = Math.max(user.multipleCard, reward == 4 ? 2 : 4);
        }
        return obj("reward", reward, "multipleCard", usedCard);
    }

    private Map<String, Object> createOrder(User user, Map<String, String> params) throws Refusal {
        if (!"wechat".equals(params.get("type"))) {
            throw new Refusal(400, "不支持的支付方式");
        }
        int goodsId = number(params, "goodsId");
        Integer coins = coinsOfPackage.get(goodsId);
        Object price = null;
        for (Map<String, Object> p : coinPackages) {
            if (p.get("id").equals(goodsId)) {
                price = p.get("price");
            }
        }
        if (coins == null || price == null) {
            throw new Refusal(404, "套餐不存在");
        }
        String orderId = String.format("%d%06d", System.currentTimeMillis(), orders.size() + 1);
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("appid", WECHAT_APP_ID);
        pay.put("partnerid", String.valueOf(PARTNER_ID));
        pay.put("prepayid", "wx" + orderId);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> payInfo = new LinkedHashMap<>(pay);
        payInfo.put("partnerid", PARTNER_ID);
        payInfo.put("timestamp", Long.parseLong(pay.get("timestamp")));
        payInfo.put("sign", signer.sign(pay).toUpperCase());
        orders.add(obj("orderId", orderId, "userId", user.id, "goodsId", goodsId, "coins", coins, "price", price,
                "prepayid", pay.get("prepayid"), "status", "unpaid"));
        return obj("orderId", orderId, "payInfo", gson.toJson(payInfo));
    }

    /** A 64×64 square in a colour taken from the picture's name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
