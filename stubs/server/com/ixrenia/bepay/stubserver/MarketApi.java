package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntBiFunction;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * P2P coin trading ("OTC"): the users' receiving accounts (pay methods made from system
 * templates, with an uploaded QR image), ads ("needs") to buy or sell a coin for fiat, orders
 * between a taker and the advertiser with their state machine, trader profiles and statistics,
 * real-name state, the default chat message, and uploaded files.
 * <p>
 * Money on the market is in fen (1/100 of the fiat unit) as integer strings; coin amounts are
 * decimal strings. A sell ad freezes its coin in the advertiser's wallet when it is published;
 * a taker who sells to a buy ad has the order's coin frozen when the order is placed. Confirming
 * receipt moves the frozen coin from the seller to the buyer.
 * <p>
 * Order status: 1 unpaid, 2 paid, 3 cancelled, 4 cancel requested, 5 finished, 6 appealing;
 * appeal 1 none, 2 under arbitration.
 */
public class MarketApi {
    /** Seed configuration: the system pay-method templates and their fields. */
    static final Object[][] TEMPLATES = {
            // wayId, title, templateId, fields {name, fieldType, required (1 optional, 2 required), maxLength, hint};
            // the QR code is optional: the add screen checks a required picture before it uploads it
            {1, "Alipay", 1, new String[][]{
                    {"Name", "text", "2", "30", "Please enter the account holder's name"},
                    {"Alipay account", "text", "2", "50", "Please enter the Alipay account"},
                    {"Payment QR code", "qr_code", "1", "300", "Please upload the payment QR code"}}},
            {2, "WeChat Pay", 2, new String[][]{
                    {"Name", "text", "2", "30", "Please enter the account holder's name"},
                    {"WeChat ID", "text", "1", "50", "WeChat ID (optional)"},
                    {"Payment QR code", "qr_code", "1", "300", "Please upload the payment QR code"}}},
            {3, "Bank card", 3, new String[][]{
                    {"Name", "text", "2", "30", "Please enter the account holder's name"},
                    {"Bank", "text", "2", "50", "Please enter the bank name"},
                    {"Card number", "text", "2", "30", "Please enter the card number"},
                    {"Branch", "text", "1", "50", "Branch (optional)"}}},
    };
    static final String[] CANCEL_REASONS = {"", "the seller asked for extra fees", "the seller's payment details are wrong",
            "the seller does not reply", "other reasons"};
    static final long DAY = 24L * 3600 * 1000;
    static final int COIN_SCALE = 6;

    /** A user's receiving account. */
    public static class PayWay {
        public int id, userId, wayId, templateId;
        public int status = 1;
        public String title;
        /** The filled-in fields: a JSON array [{name, value, type, sort}] as text. */
        public String data;
    }

    /** An ad: type 1 the advertiser buys the coin, 2 the advertiser sells it. */
    public static class Ad {
        public int id, userId, type, payTime;
        public int status = 1;
        public String needNo, code, currency, description = "";
        public BigDecimal amount, available;
        /** Fiat fen per coin. */
        public long price, limitMin, limitMax;
        public boolean realNameOnly;
        /** [{id, title, wayId, price}]: the advertiser's pay methods. */
        public JSONArray payMethod;
        public long created, updated;
    }

    public static class Order {
        public int id, buyId, saleId, status = 1, appeal = 1;
        public String orderNo, payWay, payInfo;
        public Ad ad;
        public BigDecimal amount;
        public long total, price;
        public long created, paid, finished, cancelBy;
        /** The status a refused cancel request or nothing goes back to. */
        public int statusBefore;
        public String cancelReason = "", appealMessage = "";
        public int appealBy;
        public List<Long> urged = new ArrayList<>();
    }

    private static final Map<StubServer, MarketApi> BY_SERVER = new HashMap<>();

    private final StubServer s;
    public final Map<Integer, PayWay> payWays = new LinkedHashMap<>();
    public final Map<String, Ad> ads = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Real-name verified users: id -> certified name. */
    public final Map<Integer, String> certNames = new HashMap<>();
    private final Map<String, Integer> certifyIds = new HashMap<>();
    /** Each user's default chat message {type (1 text, 2 picture), content}. */
    private final Map<Integer, JSONObject> defaultMessages = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Unread chat messages of an order for a user; the chat keeps them. */
    public ToIntBiFunction<String, Integer> unread = (orderNo, userId) -> 0;
    /** Told of each order placed; the chat opens the order's session. */
    public java.util.function.Consumer<Order> onOrder = o -> { };
    private int nextId = 1;

    private MarketApi(StubServer s) {
        this.s = s;
    }

    /** The market state of a server. */
    public static synchronized MarketApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    /** The default chat message a user set ({type, content}), or null. */
    public JSONObject defaultMessage(int userId) {
        return defaultMessages.get(userId);
    }

    public boolean verified(int userId) {
        return certNames.containsKey(userId);
    }

    /** Marks a user real-name verified. */
    public void verify(int userId, String certName) {
        certNames.put(userId, certName);
    }

    static synchronized void register(StubServer s) {
        MarketApi m = new MarketApi(s);
        BY_SERVER.put(s, m);
        m.routes();
    }

    // ---------------------------------------------------------------- shared helpers

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    /** A user id -> the name other traders see: the display name, else the uid. */
    String name(int userId) {
        Db.User u = s.db.users.get(userId);
        if (u == null) return "";
        return u.externalName == null || u.externalName.isEmpty() ? Db.uid(u) : u.externalName;
    }

    static Long fen(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Yuan text of a fen amount: 1050 -> "10.50". */
    static String yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** The coin bought for total fen at price fen per coin, cut (not rounded) to 6 decimals. */
    public static BigDecimal coins(long totalFen, long priceFen) {
        return BigDecimal.valueOf(totalFen).divide(BigDecimal.valueOf(priceFen), COIN_SCALE, RoundingMode.DOWN);
    }

    /** The market price of a coin in fen of a fiat, at the seed prices. */
    static long marketPrice(String code, String currency) {
        return Trades.usd(code).multiply(Wallets.FIAT_PER_USD.get(currency)).movePointRight(2)
                .setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    JSONObject token(String code) {
        Wallets.Coin c = Wallets.COINS.get(code);
        JSONObject o = new JSONObject(true);
        o.put("code", c.code);
        o.put("symbol", c.symbol);
        o.put("name", c.name);
        o.put("tokenId", c.tokenId);
        o.put("decimals", String.valueOf(c.decimals));
        o.put("tokenType", "TRC20");
        o.put("logo", s.baseUrl() + "/static/logo/" + c.symbol + ".svg");
        return o;
    }

    JSONObject currency(String code) {
        JSONObject o = new JSONObject(true);
        o.put("currency", code);
        o.put("name", code);
        o.put("code", code);
        String symbol = code;
        for (String[] c : UserApi.CURRENCIES) if (c[0].equals(code)) symbol = c[1];
        o.put("symbol", symbol);
        o.put("logo", s.baseUrl() + "/static/logo/" + code + ".svg");
        return o;
    }

    PayWay myWay(Db.User u, String id) {
        Long n = fen(id);
        PayWay w = n == null ? null : payWays.get(n.intValue());
        return w != null && w.userId == u.id ? w : null;
    }

    /** The user's enabled pay method of a system way, or null. */
    PayWay wayOf(int userId, int wayId) {
        for (PayWay w : payWays.values()) if (w.userId == userId && w.wayId == wayId && w.status == 1) return w;
        return null;
    }

    static Object[] template(int wayId) {
        for (Object[] t : TEMPLATES) if ((int) t[0] == wayId) return t;
        return null;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        payMethodRoutes();
        adRoutes();
        orderRoutes();
        verifyRoutes();
        s.route("GET", "/bepay/chat/default", r -> ok(defaultMessages.get(r.user.id)));
        s.route("GET", "/bepay/chat/default/set", r -> {
            String type = r.p("type"), content = r.p("content").trim();
            if (!type.equals("1") && !type.equals("2")) return fail("please choose the message type");
            if (content.isEmpty()) return fail(type.equals("1") ? "please enter the message" : "please choose a picture");
            if (content.length() > 500) return fail("the message is too long");
            if (type.equals("2") && !content.startsWith(s.baseUrl() + "/static/upload/")) return fail("please upload the picture first");
            JSONObject m = new JSONObject(true);
            m.put("type", Integer.parseInt(type));
            m.put("content", content);
            defaultMessages.put(r.user.id, m);
            return reply(200, "saved", null);
        });
        s.route("GET", "/bepay/chat/default/delete", r -> {
            if (defaultMessages.remove(r.user.id) == null) return fail("no default message set");
            return reply(200, "deleted", null);
        });
        s.route("POST", "/bepay/common/upload/*", r -> {
            String kind = r.tail("/bepay/common/upload/");
            if (!kind.matches("way|chat|auto")) return fail("unknown upload type");
            if (r.file == null || r.file.length == 0) return fail("please choose a file");
            if (r.file.length > 10 * 1024 * 1024) return fail("the file is too large");
            String original = r.fileName == null ? "" : r.fileName;
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : "";
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
            String name = kind + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
            uploads.put(name, r.file);
            JSONObject o = new JSONObject(true);
            o.put("code", 200);
            o.put("msg", "uploaded");
            o.put("url", s.baseUrl() + "/static/upload/" + name);
            o.put("fileName", name);
            o.put("newFileName", name.substring(kind.length() + 1));
            o.put("originalFilename", original);
            return o;
        });
        s.openRoute("GET", "/static/upload/*", r -> {
            byte[] b = uploads.get(r.tail("/static/upload/"));
            return b == null ? fail("no such file") : b;
        });
    }

    private void payMethodRoutes() {
        s.route("GET", "/app/pay/ways", r -> {
            JSONArray list = new JSONArray();
            for (Object[] t : TEMPLATES) {
                JSONObject o = new JSONObject(true);
                o.put("id", t[0]);
                o.put("title", t[1]);
                o.put("templateId", t[2]);
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/app/pay/fields/*", r -> {
            Long templateId = fen(r.tail("/app/pay/fields/"));
            Object[] t = null;
            for (Object[] x : TEMPLATES) if (templateId != null && (int) x[2] == templateId) t = x;
            if (t == null) return fail("no such payment method");
            JSONArray list = new JSONArray();
            String[][] fields = (String[][]) t[3];
            for (int i = 0; i < fields.length; i++) {
                JSONObject o = new JSONObject(true);
                o.put("id", (int) t[2] * 100 + i + 1);
                o.put("fieldId", "f" + (i + 1));
                o.put("templateId", String.valueOf(t[2]));
                o.put("name", fields[i][0]);
                o.put("fieldType", fields[i][1]);
                o.put("required", Integer.parseInt(fields[i][2]));
                o.put("maxLength", fields[i][3]);
                o.put("remindWord", fields[i][4]);
                o.put("sort", i + 1);
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/app/pay/", r -> {
            JSONArray list = new JSONArray();
            for (PayWay w : payWays.values()) {
                if (w.userId != r.user.id || (!r.p("status").isEmpty() && !r.p("status").equals(String.valueOf(w.status)))) continue;
                list.add(payWayJson(w));
            }
            return ok(list);
        });
        s.route("POST", "/app/pay/", r -> {
            Long wayId = fen(r.p("wayId"));
            Object[] t = wayId == null ? null : template(wayId.intValue());
            if (t == null) return fail("please choose a payment method");
            String why = checkData(t, r.p("data"));
            if (why != null) return fail(why);
            PayWay w = new PayWay();
            w.id = nextId++;
            w.userId = r.user.id;
            w.wayId = (int) t[0];
            w.templateId = (int) t[2];
            w.title = r.p("title").trim().isEmpty() ? (String) t[1] : r.p("title").trim();
            w.data = JSON.parseArray(r.p("data")).toJSONString();
            payWays.put(w.id, w);
            return reply(200, "payment method added", null);
        });
        s.route("PUT", "/app/pay/", r -> {
            PayWay w = myWay(r.user, r.p("id"));
            if (w == null) return fail("no such payment method");
            if (!r.p("status").isEmpty()) {
                if (!r.p("status").matches("[12]")) return fail("invalid state");
                w.status = Integer.parseInt(r.p("status"));
                return reply(200, w.status == 1 ? "enabled" : "disabled", null);
            }
            String why = checkData(template(w.wayId), r.p("data"));
            if (why != null) return fail(why);
            if (!r.p("title").trim().isEmpty()) w.title = r.p("title").trim();
            w.data = JSON.parseArray(r.p("data")).toJSONString();
            return reply(200, "saved", null);
        });
        s.route("DELETE", "/app/pay/*", r -> {
            PayWay w = myWay(r.user, r.tail("/app/pay/"));
            if (w == null) return fail("no such payment method");
            payWays.remove(w.id);
            return reply(200, "deleted", null);
        });
    }

    JSONObject payWayJson(PayWay w) {
        JSONObject o = new JSONObject(true);
        o.put("id", w.id);
        o.put("title", w.title);
        o.put("wayId", w.wayId);
        o.put("status", w.status);
        o.put("data", w.data);
        return o;
    }

    /** Checks filled-in fields against a template: null when good, else why not. */
    String checkData(Object[] t, String data) {
        JSONArray items;
        try {
            items = JSON.parseArray(data);
        } catch (Exception e) {
            return "invalid payment details";
        }
        if (items == null) return "invalid payment details";
        for (String[] f : (String[][]) t[3]) {
            String value = null;
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (f[0].equals(item.getString("name"))) value = item.getString("value");
            }
            if (value != null && value.length() > Integer.parseInt(f[3])) return f[0] + " is too long";
            if (f[2].equals("2") && (value == null || value.trim().isEmpty())) return f[4];
            if (f[1].equals("qr_code") && value != null && !value.isEmpty()
                    && !value.startsWith(s.baseUrl() + "/static/upload/way/")) return "please upload the payment QR code";
        }
        return null;
    }

    // ---------------------------------------------------------------- ads

    private void adRoutes() {
        s.route("GET", "/bepay/user/need/all/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<Ad> all = new ArrayList<>(ads.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Ad a = all.get(i);
                if (a.status != 1 || a.available.signum() <= 0) continue;
                if (!r.p("type").isEmpty() && !r.p("type").equals(String.valueOf(a.type))) continue;
                if (!r.p("code").isEmpty() && !r.p("code").equals(a.code)) continue;
                if (!r.p("userId").isEmpty() && !r.p("userId").equals(String.valueOf(a.userId))) continue;
                JSONObject o = adJson(a);
                o.put("token", token(a.code));
                o.put("currency", currency(a.currency));
                // the newest list screens read this as "the viewer must verify before trading"
                o.put("verifyLimit", a.realNameOnly && !verified(r.user.id));
                rows.add(o);
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/user/need/self/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<Ad> all = new ArrayList<>(ads.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Ad a = all.get(i);
                if (a.userId != r.user.id) continue;
                JSONObject o = adJson(a);
                o.put("currency", a.currency);
                o.put("verifyLimit", a.realNameOnly ? 2 : 1);
                rows.add(o);
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/user/need/detail", r -> {
            Ad a = ads.get(r.p("need_no"));
            if (a == null) return fail("no such ad");
            if (a.status != 1 && a.userId != r.user.id) return fail("this ad has ended");
            JSONObject o = adJson(a);
            o.put("token", token(a.code));
            o.put("currency", currency(a.currency));
            o.put("payMethod", a.payMethod);
            o.put("verifyLimit", a.realNameOnly);
            o.put("payTime", a.payTime);
            return ok(o);
        });
        s.route("POST", "/bepay/user/need/self/add", r -> {
            JSONObject j = r.json == null ? new JSONObject() : r.json;
            String type = r.p("type");
            if (!type.equals("1") && !type.equals("2")) return fail("please choose buy or sell");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.p("amount").trim());
            } catch (Exception e) {
                return fail("please enter the amount");
            }
            if (amount.signum() <= 0) return fail("please enter the amount");
            if (amount.scale() > COIN_SCALE) return fail("at most 6 decimals");
            Long min = fen(r.p("limitMin")), max = fen(r.p("limitMax"));
            if (min == null || max == null || min <= 0) return fail("please enter the trade limits");
            if (min > max) return fail("the minimum is larger than the maximum");
            Long payTime = fen(r.p("payTime"));
            if (payTime == null || payTime < 10 || payTime > 30) return fail("the pay time must be 10 to 30 minutes");
            if (!r.p("verifyLimit").matches("[12]")) return fail("please choose who may trade");
            String code = r.p("code").isEmpty() ? "TRON_USDT" : r.p("code");
            if (!Wallets.COINS.containsKey(code)) return fail("unknown coin");
            String cur = r.p("currency").isEmpty() ? "CNY" : r.p("currency");
            if (!Wallets.FIAT_PER_USD.containsKey(cur)) return fail("unknown currency");
            long price;
            if (r.p("price").isEmpty()) {
                price = marketPrice(code, cur);
            } else {
                Long p = fen(r.p("price"));
                if (p == null || p <= 0) return fail("please enter the price");
                if (!r.p("priceType").isEmpty() && !r.p("priceType").equals("1")) return fail("only fixed prices are supported");
                price = p;
            }
            JSONArray sent = j.getJSONArray("payMethod");
            if (sent == null || sent.isEmpty()) return fail("please choose the payment methods");
            JSONArray methods = new JSONArray();
            for (int i = 0; i < sent.size(); i++) {
                PayWay w = myWay(r.user, sent.getJSONObject(i).getString("id"));
                if (w == null || w.status != 1) return fail("please choose your enabled payment methods");
                JSONObject m = new JSONObject(true);
                m.put("id", String.valueOf(w.id));
                m.put("title", w.title);
                m.put("wayId", String.valueOf(w.wayId));
                Long own = fen(String.valueOf(sent.getJSONObject(i).get("price")));
                m.put("price", String.valueOf(own == null || own <= 0 ? price : own));
                methods.add(m);
            }
            if (type.equals("2") && !s.wallets.covers(r.user.id, code, amount)) return fail("insufficient balance");
            JSONObject gated = s.payGate.gate(r, q -> {
                if (type.equals("2") && !s.wallets.covers(q.user.id, code, amount)) return fail("insufficient balance");
                Ad a = new Ad();
                a.id = nextId++;
                a.needNo = "N" + System.currentTimeMillis() + a.id;
                a.userId = q.user.id;
                a.type = Integer.parseInt(type);
                a.code = code;
                a.currency = cur;
                a.amount = amount;
                a.available = amount;
                a.price = price;
                a.limitMin = min;
                a.limitMax = max;
                a.payTime = payTime.intValue();
                a.realNameOnly = q.p("verifyLimit").equals("2");
                a.description = q.p("description").trim();
                a.payMethod = methods;
                a.created = a.updated = System.currentTimeMillis();
                if (a.type == 2) s.wallets.hold(q.user.id, code, amount);
                ads.put(a.needNo, a);
                JSONObject d = new JSONObject();
                d.put("token", "");
                return reply(200, "ad published", d);
            });
            // the publish screens read a 2104's pay token from data.token of a 200 reply
            if ((int) gated.get("code") == 2104) {
                JSONObject d = new JSONObject();
                d.put("token", gated.get("data"));
                return reply(200, gated.getString("msg"), d);
            }
            return gated;
        });
        s.route("POST", "/bepay/user/need/self/stop", r -> {
            Ad a = null;
            for (Ad x : ads.values()) if (String.valueOf(x.id).equals(r.p("id")) && x.userId == r.user.id) a = x;
            if (a == null) return fail("no such ad");
            if (a.status != 1) return fail("this ad has already ended");
            a.status = 2;
            a.updated = System.currentTimeMillis();
            if (a.type == 2 && a.available.signum() > 0) s.wallets.hold(a.userId, a.code, a.available.negate());
            return reply(200, "ad stopped", null);
        });
        s.route("GET", "/bepay/user/need/home", r -> {
            Long id = fen(r.p("userId"));
            Db.User u = id == null ? null : s.db.users.get(id.intValue());
            if (u == null) return fail("no such user");
            long now = System.currentTimeMillis();
            int buy30 = 0, sale30 = 0, buyAll = 0, saleAll = 0;
            long releaseSum = 0, paySum = 0;
            int releases = 0, payments = 0;
            for (Order o : orders.values()) {
                if (o.finished > 0) {
                    boolean recent = now - o.finished <= 30 * DAY;
                    if (o.buyId == u.id) {
                        buyAll++;
                        if (recent) buy30++;
                    }
                    if (o.saleId == u.id) {
                        saleAll++;
                        if (recent) sale30++;
                        releaseSum += (o.finished - o.paid) / 1000;
                        releases++;
                    }
                }
                if (o.paid > 0 && o.buyId == u.id) {
                    paySum += (o.paid - o.created) / 1000;
                    payments++;
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("externalName", name(u.id));
            d.put("registerTime", time(u.created));
            d.put("buy_30", buy30);
            d.put("sale_30", sale30);
            d.put("buy_all", buyAll);
            d.put("sale_all", saleAll);
            // averages in whole seconds, at least 1 once there is any (0 means "none yet")
            d.put("release", releases == 0 ? 0 : Math.max(1, releaseSum / releases));
            d.put("payment", payments == 0 ? 0 : Math.max(1, paySum / payments));
            d.put("verify", verified(u.id));
            d.put("certName", certNames.getOrDefault(u.id, ""));
            return ok(d);
        });
    }

    /** The fields every ad reply shares. */
    JSONObject adJson(Ad a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("needNo", a.needNo);
        o.put("userId", String.valueOf(a.userId));
        o.put("externalName", name(a.userId));
        o.put("type", a.type);
        o.put("status", a.status);
        o.put("code", a.code);
        o.put("amount", plain(a.amount));
        o.put("available", plain(a.available));
        o.put("price", String.valueOf(a.price));
        o.put("priceType", "1");
        o.put("limitMin", String.valueOf(a.limitMin));
        o.put("limitMax", String.valueOf(a.limitMax));
        o.put("payTime", String.valueOf(a.payTime));
        o.put("payMethod", a.payMethod.toJSONString());
        o.put("description", a.description);
        o.put("verify", verified(a.userId));
        o.put("createTime", time(a.created));
        o.put("updateTime", time(a.updated));
        return o;
    }

    // ---------------------------------------------------------------- orders

    /** An order of the signed-in user, first closing unpaid orders whose pay time is over. */
    Order myOrder(StubServer.Req r) {
        Order o = orders.get(r.p("order_no"));
        if (o == null || (o.buyId != r.user.id && o.saleId != r.user.id)) return null;
        expire(o);
        return o;
    }

    void expire(Order o) {
        if (o.status == 1 && System.currentTimeMillis() > o.cancelBy) cancel(o);
    }

    /** Closes an order: its coin goes back to the ad, or to its owner when the ad is over. */
    void cancel(Order o) {
        o.status = 3;
        Ad a = o.ad;
        if (a.type == 1) {
            s.wallets.hold(o.saleId, a.code, o.amount.negate());
        } else if (a.status == 1) {
            a.available = a.available.add(o.amount);
        } else {
            s.wallets.hold(o.saleId, a.code, o.amount.negate());
        }
    }

    private void orderRoutes() {
        s.route("GET", "/bepay/user/need/order/payWay", r -> {
            Ad a = ads.get(r.p("need_no"));
            if (a == null || a.status != 1) return fail("this ad has ended");
            JSONArray support = new JSONArray(), available = new JSONArray();
            for (int i = 0; i < a.payMethod.size(); i++) {
                JSONObject m = a.payMethod.getJSONObject(i);
                JSONObject o = new JSONObject(true);
                o.put("id", m.getIntValue("id"));
                o.put("title", m.getString("title"));
                support.add(o);
                PayWay mine = wayOf(r.user.id, m.getIntValue("wayId"));
                if (mine != null) {
                    JSONObject x = new JSONObject(true);
                    x.put("id", mine.id);
                    x.put("title", mine.title);
                    available.add(x);
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("available", available);
            d.put("support", support);
            return ok(d);
        });
        s.route("GET", "/bepay/user/need/order/submit", r -> {
            String why = canSubmit(r);
            if (why != null) return why.equals("4001") ? reply(4001, "please complete real-name verification first", null) : fail(why);
            return s.payGate.gate(r, q -> {
                String again = canSubmit(q);
                if (again != null) return again.equals("4001") ? reply(4001, "please complete real-name verification first", null) : fail(again);
                Order o = submit(q);
                JSONObject d = new JSONObject();
                d.put("order_no", o.orderNo);
                return reply(200, "order placed", d);
            });
        });
        s.route("GET", "/bepay/user/need/order/detail", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            int other = o.buyId == r.user.id ? o.saleId : o.buyId;
            JSONObject user = new JSONObject(true);
            user.put("id", other);
            user.put("name", name(other));
            user.put("certName", certNames.getOrDefault(other, ""));
            JSONObject d = new JSONObject(true);
            d.put("number", unread.applyAsInt(o.orderNo, r.user.id));
            d.put("user", user);
            d.put("order", orderJson(o));
            return ok(d);
        });
        s.route("GET", "/bepay/user/need/order/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<Order> all = new ArrayList<>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order o = all.get(i);
                boolean buyer = o.buyId == r.user.id;
                if (r.p("type").equals("2") ? o.saleId != r.user.id : !buyer) continue;
                expire(o);
                if (!r.p("status").isEmpty() && !r.p("status").equals("0") && !r.p("status").equals(String.valueOf(o.status))) continue;
                if (r.p("appeal").equals("2") && o.appeal != 2) continue;
                if (r.p("appeal").equals("1") && o.appeal == 2) continue;
                if (!r.p("order_no").isEmpty() && !o.orderNo.endsWith(r.p("order_no").trim())) continue;
                JSONObject row = orderJson(o);
                row.put("externalName", name(buyer ? o.saleId : o.buyId));
                row.put("noread", unread.applyAsInt(o.orderNo, r.user.id));
                row.put("type", buyer ? 1 : 2);
                row.put("money", String.valueOf(o.total));
                rows.add(row);
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/user/need/order/confirm/pay", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.buyId != r.user.id) return fail("only the buyer can confirm the payment");
            if (o.status != 1) return fail(o.status == 3 ? "this order has been cancelled" : "this order is not waiting for payment");
            o.status = 2;
            o.paid = System.currentTimeMillis();
            return reply(200, "payment confirmed", null);
        });
        s.route("GET", "/bepay/user/need/order/confirm/receive", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.saleId != r.user.id) return fail("only the seller can confirm receipt");
            if (o.status != 2) return fail("the buyer has not paid yet");
            String code = o.ad.code;
            s.wallets.hold(o.saleId, code, o.amount.negate());
            s.wallets.add(o.saleId, code, o.amount.negate());
            s.wallets.add(o.buyId, code, o.amount);
            Db.User seller = s.db.users.get(o.saleId), buyer = s.db.users.get(o.buyId);
            s.wallets.record(code, o.amount, o.saleId, seller.email, o.buyId, buyer.email, 1, "P2P order " + o.orderNo, o.orderNo);
            o.status = 5;
            o.finished = System.currentTimeMillis();
            return reply(200, "coin released", null);
        });
        s.route("GET", "/bepay/user/need/order/buy/cancel", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.buyId != r.user.id) return fail("only the buyer can cancel the order");
            if (o.status != 1) return fail(o.status == 3 ? "this order has been cancelled" : "this order can no longer be cancelled");
            if (r.p("type").equals("1")) {
                cancel(o);
                o.cancelReason = "the buyer no longer wants to trade";
                return reply(200, "order cancelled", null);
            }
            if (!r.p("type").equals("2")) return fail("please choose a reason");
            if (!r.p("reason").matches("[1-4]")) return fail("please choose a reason");
            o.statusBefore = o.status;
            o.status = 4;
            o.cancelReason = CANCEL_REASONS[Integer.parseInt(r.p("reason"))];
            return reply(200, "cancellation requested", null);
        });
        s.route("GET", "/bepay/user/need/order/cancel/confirm", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.saleId != r.user.id) return fail("only the seller can answer a cancellation request");
            if (o.status != 4) return fail("there is no cancellation request");
            if (r.p("agree").equals("1")) {
                cancel(o);
                return reply(200, "order cancelled", null);
            }
            if (!r.p("agree").equals("2")) return fail("please agree or refuse");
            o.status = o.statusBefore;
            expire(o);
            return reply(200, "cancellation refused", null);
        });
        s.route("GET", "/bepay/user/need/order/urging", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.buyId != r.user.id || o.status != 2) return fail("only a paid buyer can urge the seller");
            o.urged.add(System.currentTimeMillis());
            return reply(200, "the seller has been reminded", null);
        });
        s.route("GET", "/bepay/user/need/order/appeal", r -> {
            Order o = myOrder(r);
            if (o == null) return fail("no such order");
            if (o.appeal == 2) return fail("this order is already under appeal");
            String message = r.p("message").trim();
            if (message.isEmpty()) return fail("please enter the reason");
            if (message.length() > 500) return fail("the reason is too long");
            o.appeal = 2;
            o.statusBefore = o.status;
            o.status = 6;
            o.appealBy = r.user.id;
            o.appealMessage = message;
            return reply(200, "appeal submitted, the platform will step in", null);
        });
    }

    /** Why the signed-in user can't place this order now, "4001" when real name is needed, or null. */
    String canSubmit(StubServer.Req r) {
        Ad a = ads.get(r.p("need_no"));
        if (a == null || a.status != 1) return "this ad has ended";
        if (a.userId == r.user.id) return "you can't trade on your own ad";
        if (a.realNameOnly && !verified(r.user.id)) return "4001";
        Long total = fen(r.p("amount"));
        if (total == null || total < a.limitMin || total > a.limitMax) {
            return "the amount must be between " + yuan(a.limitMin) + " and " + yuan(a.limitMax) + " " + a.currency;
        }
        BigDecimal coins = coins(total, a.price);
        if (coins.signum() <= 0) return "the amount is too small";
        if (coins.compareTo(a.available) > 0) return "only " + plain(a.available) + " " + Wallets.COINS.get(a.code).symbol + " left in this ad";
        PayWay way = payWayFor(r, a);
        if (way == null) return "please choose a payment method";
        if (a.type == 1) {
            if (wayOf(r.user.id, way.wayId) == null) return "please choose a payment method";
            if (!s.wallets.covers(r.user.id, a.code, coins)) return "insufficient balance";
        } else if (wayOf(a.userId, way.wayId) == null) {
            return "the seller no longer accepts " + way.title;
        }
        return null;
    }

    /** The taker's chosen method (way), or for old screens that send none the first that fits. */
    PayWay payWayFor(StubServer.Req r, Ad a) {
        List<Integer> wayIds = new ArrayList<>();
        for (int i = 0; i < a.payMethod.size(); i++) wayIds.add(a.payMethod.getJSONObject(i).getIntValue("wayId"));
        if (!r.p("way").isEmpty()) {
            PayWay w = myWay(r.user, r.p("way"));
            return w != null && w.status == 1 && wayIds.contains(w.wayId) ? w : null;
        }
        for (int wayId : wayIds) {
            PayWay w = wayOf(r.user.id, wayId);
            if (w != null) return w;
        }
        return null;
    }

    Order submit(StubServer.Req r) {
        Ad a = ads.get(r.p("need_no"));
        long total = fen(r.p("amount"));
        PayWay takerWay = payWayFor(r, a);
        Order o = new Order();
        o.id = nextId++;
        o.orderNo = String.format("%d%04d", System.currentTimeMillis(), o.id % 10000);
        o.ad = a;
        o.total = total;
        o.price = a.price;
        o.amount = coins(total, a.price);
        if (a.type == 1) {
            // the taker sells to a buyer's ad: the taker's coin is frozen for the order
            o.buyId = a.userId;
            o.saleId = r.user.id;
            s.wallets.hold(o.saleId, a.code, o.amount);
        } else {
            o.buyId = r.user.id;
            o.saleId = a.userId;
        }
        a.available = a.available.subtract(o.amount);
        a.updated = System.currentTimeMillis();
        PayWay sellerWay = a.type == 1 ? takerWay : wayOf(a.userId, takerWay.wayId);
        o.payWay = sellerWay.title;
        o.payInfo = sellerWay.data;
        o.created = System.currentTimeMillis();
        o.cancelBy = o.created + a.payTime * 60_000L;
        orders.put(o.orderNo, o);
        onOrder.accept(o);
        return o;
    }

    JSONObject orderJson(Order o) {
        JSONObject d = new JSONObject(true);
        d.put("id", o.id);
        d.put("orderNo", o.orderNo);
        d.put("needNo", o.ad.needNo);
        d.put("status", o.status);
        d.put("appeal", o.appeal);
        d.put("buyId", String.valueOf(o.buyId));
        d.put("saleId", String.valueOf(o.saleId));
        d.put("amount", plain(o.amount));
        d.put("total", String.valueOf(o.total));
        d.put("price", String.valueOf(o.price));
        d.put("token", token(o.ad.code));
        d.put("currency", currency(o.ad.currency));
        d.put("payWay", o.payWay);
        d.put("payMethod", o.payWay);
        d.put("payInfo", o.payInfo);
        d.put("reason", o.cancelReason);
        d.put("createTime", time(o.created));
        d.put("cancelTime", time(o.cancelBy));
        if (o.paid > 0) d.put("paymentTime", time(o.paid));
        d.put("updateTime", time(Math.max(o.created, Math.max(o.paid, o.finished))));
        return d;
    }

    // ---------------------------------------------------------------- real name

    private void verifyRoutes() {
        s.route("GET", "/app/verify/", r -> {
            JSONObject d = new JSONObject(true);
            boolean v = verified(r.user.id);
            d.put("verifyStatus", v ? "2" : "1");
            d.put("riskStatus", v ? "2" : "1");
            d.put("name", certNames.getOrDefault(r.user.id, ""));
            return ok(d);
        });
        s.route("GET", "/app/verify/create", r -> {
            if (verified(r.user.id)) return fail("you are already verified");
            String meta;
            try {
                meta = new String(Base64.getDecoder().decode(r.p("metaInfo")), StandardCharsets.UTF_8);
                JSON.parseObject(meta);
            } catch (Exception e) {
                return fail("invalid device information");
            }
            if (meta.trim().isEmpty()) return fail("invalid device information");
            String certifyId = UUID.randomUUID().toString().replace("-", "");
            certifyIds.put(certifyId, r.user.id);
            JSONObject d = new JSONObject();
            d.put("certifyId", certifyId);
            return ok(d);
        });
        s.route("POST", "/app/verify/set", r -> {
            Integer owner = certifyIds.get(r.p("certifyId"));
            if (owner == null || owner != r.user.id) return fail("this verification has expired, please try again");
            certifyIds.remove(r.p("certifyId"));
            verify(r.user.id, name(r.user.id));
            return reply(200, "verified", null);
        });
    }
}
