package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * Gift codes ("red packets", /bepay/gift/*): a sender puts amounts of one or more coins from the wallet
 * into a code, one other user claims it into their wallet, or the sender takes back an unclaimed one.
 * The gift-card shop (/app/gift/*): filter words, prices and stock of the catalogue's cards
 * (GiftCatalogue), orders paid through checkout, which then deliver card codes. Auto-delivery products
 * (/app/gift/channel/*) and their orders, in the same order list.
 */
class GiftApi {
    /** Seed configuration: words whose brands the shop hides (and blanks in texts). */
    static final String[][] FILTER_WORDS = {{"Internal", ""}};

    /** Seed configuration: auto-delivery products (id, name, face value, price, region, template or null). */
    static final String[][] PRODUCTS = {
            {"P1001", "Mobile top-up", "10", "9.5", "Global",
                    "{\"elementInfo\":{\"Inputs\":[{\"Id\":\"phone\",\"Name\":\"Phone number\",\"Type\":\"text\"}],"
                            + "\"ChargeNum\":{\"Id\":\"count\",\"Name\":\"Top-ups\",\"Value\":\"1-5\",\"Type\":\"number\","
                            + "\"Unit\":{\"DefalutUnit\":\"\",\"DefalutUnitAfter\":\"\",\"DefalutUnitRatio\":1}}}}"},
            {"P1002", "Game points 500", "5", "4.8", "Global", null},
            {"P1003", "Streaming pass", "12.99", "12", "Global",
                    "{\"elementInfo\":{\"Inputs\":[{\"Id\":\"account\",\"Name\":\"Account e-mail\",\"Type\":\"text\"}],"
                            + "\"ChargeNum\":{\"Id\":\"months\",\"Name\":\"Months\",\"Value\":\"1|3|6\",\"Type\":\"number\","
                            + "\"Unit\":{\"DefalutUnit\":\"\",\"DefalutUnitAfter\":\"\",\"DefalutUnitRatio\":1}}}}"},
            {"P1004", "Music voucher", "10", "9", "Global", null},
    };

    static final String SHOP_ACCOUNT = "Gift card shop";
    static final String PAY_COIN = "TRON_USDT";

    /** A gift code: what it holds, who sent it and who claimed it. */
    static class Gift {
        String giftNo, code, remark = "", time, receiveTime;
        int senderId, receiverId;
        /** 1 unclaimed, 2 claimed, 3 refunded. */
        int status = 1;
        final Map<String, BigDecimal> amounts = new LinkedHashMap<>();
    }

    /** A shop or auto-delivery order. */
    static class Order {
        int id, userId, quantity;
        String orderNo, title, productInfo, createTime, paymentTime, orderData, tradeNo;
        BigDecimal unitPrice, total;
        /** 1 unpaid, 3 paid and delivered. */
        int status = 1;
        /** What paying delivers. */
        Delivery delivery;
    }

    interface Delivery {
        String deliver(Order o);
    }

    private final StubServer s;
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** Claim tokens handed out by /gift/receive/check: token -> {giftNo, userId}. */
    private final Map<String, Object[]> claims = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextGift = 1, nextOrder = 1;

    private GiftApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        GiftApi g = new GiftApi(s);
        GiftCatalogue.baseUrl = s.baseUrl();
        GiftCatalogue.serveHost();
        g.giftCodes();
        g.shop();
        g.channel();
        s.openRoute("GET", "/static/giftcard/*", r -> placeholder(r.tail("/static/giftcard/")));
    }

    static String name(Db.User u) {
        return u == null ? "" : u.externalName == null || u.externalName.isEmpty() ? u.email : u.externalName;
    }

    static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static String random(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(Db.RANDOM.nextInt(letters.length())));
        return sb.toString();
    }

    // ---------------- gift codes ----------------

    private void giftCodes() {
        s.route("POST", "/bepay/gift/send", r -> {
            Map<String, BigDecimal> rows = new LinkedHashMap<>();
            JSONArray list = r.json == null ? null : r.json.getJSONArray("amounts");
            if (list == null && r.json != null && r.json.containsKey("token")) {
                list = new JSONArray();
                JSONObject one = new JSONObject();
                one.put("amount", r.json.get("amount"));
                one.put("token", r.json.get("token"));
                list.add(one);
            }
            if (list == null || list.isEmpty()) return fail("please add at least one coin");
            for (int i = 0; i < list.size(); i++) {
                JSONObject row = list.getJSONObject(i);
                String code = row.getString("token");
                if (code == null || !Wallets.COINS.containsKey(code)) return fail("unknown coin");
                if (rows.containsKey(code)) return fail("each coin may be added only once");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(String.valueOf(row.get("amount")));
                } catch (Exception e) {
                    return fail("please enter the amount");
                }
                if (amount.signum() <= 0) return fail("the amount must be more than 0");
                if (amount.scale() > Wallets.COINS.get(code).decimals) return fail("too many decimals");
                rows.put(code, amount);
            }
            String remark = r.json.getString("remark") == null ? "" : r.json.getString("remark").trim();
            String lacking = shortOf(r.user.id, rows);
            if (lacking != null) return fail("insufficient " + lacking + " balance");
            return s.payGate.gate(r, q -> {
                String still = shortOf(q.user.id, rows);
                if (still != null) return fail("insufficient " + still + " balance");
                Gift g = new Gift();
                g.giftNo = "G" + System.currentTimeMillis() + (nextGift++);
                do {
                    g.code = random(12);
                } while (byCode(g.code) != null);
                g.senderId = q.user.id;
                g.remark = remark;
                g.time = Wallets.now();
                g.amounts.putAll(rows);
                for (Map.Entry<String, BigDecimal> e : rows.entrySet()) {
                    s.wallets.add(q.user.id, e.getKey(), e.getValue().negate());
                    s.wallets.record(e.getKey(), e.getValue(), q.user.id, q.user.email, 0, "gift code", 3, "gift code sent", g.giftNo);
                }
                gifts.put(g.giftNo, g);
                JSONObject d = new JSONObject();
                d.put("giftNo", g.giftNo);
                return reply(200, "gift code created", d);
            });
        });
        s.route("GET", "/bepay/gift/detail", r -> {
            Gift g = gifts.get(r.p("giftNo"));
            if (g == null || (g.senderId != r.user.id && g.receiverId != r.user.id)) return fail("no such gift");
            JSONObject d = giftRow(g);
            d.put("code", g.senderId == r.user.id ? g.code : "");
            d.put("remark", g.remark);
            Db.User sender = s.db.users.get(g.senderId), receiver = s.db.users.get(g.receiverId);
            d.put("sendId", String.valueOf(g.senderId));
            d.put("receiveId", g.receiverId == 0 ? "" : String.valueOf(g.receiverId));
            d.put("receiveName", name(receiver));
            d.put("sendName", name(sender));
            d.put("time", g.status == 2 ? g.receiveTime : g.time);
            return ok(d);
        });
        s.route("POST", "/bepay/gift/receive/check", r -> {
            Gift g = byCode(r.p("code"));
            if (g == null) return fail("invalid gift code");
            String why = unclaimable(g, r.user);
            if (why != null) return fail(why);
            String token = random(24);
            claims.put(token, new Object[]{g.giftNo, r.user.id});
            JSONObject d = new JSONObject(true);
            d.put("name", name(s.db.users.get(g.senderId)));
            d.put("remark", g.remark);
            d.put("token", token);
            return ok(d);
        });
        s.route("POST", "/bepay/gift/receive", r -> {
            Object[] claim = claims.get(r.p("token"));
            if (claim == null || (Integer) claim[1] != r.user.id) return fail("invalid gift code");
            Gift g = gifts.get((String) claim[0]);
            String why = unclaimable(g, r.user);
            if (why != null) return fail(why);
            claims.remove(r.p("token"));
            g.status = 2;
            g.receiverId = r.user.id;
            g.receiveTime = Wallets.now();
            Db.User sender = s.db.users.get(g.senderId);
            for (Map.Entry<String, BigDecimal> e : g.amounts.entrySet()) {
                s.wallets.add(r.user.id, e.getKey(), e.getValue());
                // from the gift (the sender's ledger already shows the coin leaving when it was sent)
                s.wallets.record(e.getKey(), e.getValue(), 0, sender == null ? "gift code" : sender.email, r.user.id, r.user.email, 3, "gift code received", g.giftNo);
            }
            return reply(200, "gift received", null);
        });
        s.route("POST", "/bepay/gift/refund", r -> {
            Gift g = gifts.get(r.p("giftNo"));
            if (g == null || g.senderId != r.user.id) return fail("no such gift");
            if (g.status != 1) return fail(g.status == 2 ? "this gift has been claimed and cannot be refunded" : "this gift has already been refunded");
            g.status = 3;
            g.time = Wallets.now();
            for (Map.Entry<String, BigDecimal> e : g.amounts.entrySet()) {
                s.wallets.add(r.user.id, e.getKey(), e.getValue());
                s.wallets.record(e.getKey(), e.getValue(), 0, "gift code", r.user.id, r.user.email, 3, "gift code refunded", g.giftNo);
            }
            return reply(200, "gift refunded", null);
        });
        s.route("GET", "/bepay/gift/list/send", r -> giftList(r, true));
        s.route("GET", "/bepay/gift/list/receive", r -> giftList(r, false));
    }

    /** The first coin the user has too little of for these amounts (its symbol), or null. */
    private String shortOf(int userId, Map<String, BigDecimal> rows) {
        for (Map.Entry<String, BigDecimal> e : rows.entrySet()) {
            if (!s.wallets.covers(userId, e.getKey(), e.getValue())) return Wallets.COINS.get(e.getKey()).symbol;
        }
        return null;
    }

    private Gift byCode(String code) {
        String c = code == null ? "" : code.trim();
        for (Gift g : gifts.values()) if (g.code.equalsIgnoreCase(c)) return g;
        return null;
    }

    /** Why this user can't claim this gift, or null. */
    private static String unclaimable(Gift g, Db.User u) {
        if (g.status == 2) return "this gift has already been claimed";
        if (g.status == 3) return "this gift has been refunded";
        if (g.senderId == u.id) return "you cannot claim your own gift";
        return null;
    }

    /** The list fields: single coin as amount + token, several as amounts[{amount, tokenObject}]. */
    private JSONObject giftRow(Gift g) {
        JSONObject o = new JSONObject(true);
        o.put("giftNo", g.giftNo);
        o.put("status", g.status);
        o.put("sendName", name(s.db.users.get(g.senderId)));
        o.put("time", g.status == 2 ? g.receiveTime : g.time);
        JSONArray amounts = new JSONArray();
        if (g.amounts.size() == 1) {
            Map.Entry<String, BigDecimal> e = g.amounts.entrySet().iterator().next();
            o.put("amount", plain(e.getValue()));
            o.put("token", token(e.getKey()));
        } else {
            o.put("amount", null);
            for (Map.Entry<String, BigDecimal> e : g.amounts.entrySet()) {
                JSONObject a = new JSONObject(true);
                a.put("amount", plain(e.getValue()));
                a.put("token", e.getKey());
                a.put("tokenObject", token(e.getKey()));
                amounts.add(a);
            }
        }
        o.put("amounts", amounts);
        return o;
    }

    private JSONObject token(String code) {
        Wallets.Coin c = Wallets.COINS.get(code);
        JSONObject t = new JSONObject(true);
        t.put("code", code);
        t.put("symbol", c.symbol);
        t.put("logo", s.baseUrl() + "/static/logo/" + c.symbol + ".svg");
        return t;
    }

    private JSONObject giftList(StubServer.Req r, boolean sent) {
        List<JSONObject> rows = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (sent ? g.senderId == r.user.id : g.receiverId == r.user.id) rows.add(giftRow(g));
        }
        Collections.reverse(rows);
        return StubServer.page(r, rows);
    }

    // ---------------- gift-card shop ----------------

    private void shop() {
        s.route("GET", "/app/gift/filters", r -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < FILTER_WORDS.length; i++) {
                JSONObject o = new JSONObject(true);
                o.put("id", i + 1);
                o.put("filterKey", FILTER_WORDS[i][0]);
                o.put("filterValue", FILTER_WORDS[i][1]);
                o.put("keyOrder", i + 1);
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/app/gift/price/*", r -> {
            Object[] card = GiftCatalogue.card(r.tail("/app/gift/price/"));
            if (card == null) return fail("no such gift card");
            GiftCatalogue.Brand b = (GiftCatalogue.Brand) card[0];
            String region = (String) card[1], value = r.p("denomination");
            if (!GiftCatalogue.sells(b, value)) return fail("this value is not available");
            BigDecimal[] price = GiftCatalogue.price(b, region, value);
            int stock = GiftCatalogue.STOCK.getOrDefault(b.cardId(region), 0);
            JSONObject d = new JSONObject(true);
            d.put("id", String.valueOf(b.cardId(region)));
            d.put("gift_card_brand_slug", b.slug);
            d.put("gift_card_brand_title", b.title);
            d.put("out_of_stock", stock <= 0);
            JSONObject currency = new JSONObject(true);
            currency.put("id", GiftCatalogue.REGIONS.get(region)[1]);
            currency.put("iso_symbol", GiftCatalogue.REGIONS.get(region)[1]);
            d.put("currency", currency);
            JSONObject discount = new JSONObject(true);
            discount.put("percent", b.discount == null ? "0" : b.discount);
            discount.put("end_date", String.valueOf(GiftCatalogue.DISCOUNT_END));
            d.put("discount", discount);
            JSONObject den = new JSONObject(true);
            den.put("price", price[1].toPlainString());
            den.put("price_no_discount", price[0].toPlainString());
            den.put("discount", b.discount);
            den.put("denomination", GiftCatalogue.plain(value));
            den.put("label", GiftCatalogue.label(b, region, value));
            d.put("denomination", den);
            d.put("stock_count", String.valueOf(stock));
            d.put("redeem_instructions", "Enter the code at checkout on the " + b.title + " site.");
            d.put("terms", "The card can't be exchanged for cash.");
            return ok(d);
        });
        s.route("POST", "/app/gift/create", r -> {
            Object[] card = GiftCatalogue.card(r.p("cardId"));
            if (card == null) return fail("no such gift card");
            GiftCatalogue.Brand b = (GiftCatalogue.Brand) card[0];
            String region = (String) card[1], value = r.p("denomination");
            if (!region.equalsIgnoreCase(r.p("country"))) return fail("this card is not sold in that region");
            if (!GiftCatalogue.sells(b, value)) return fail("this value is not available");
            int quantity = StubServer.parseInt(r.p("amount"), 0);
            if (quantity <= 0) return fail("please enter a quantity");
            if (GiftCatalogue.STOCK.getOrDefault(b.cardId(region), 0) < quantity) return fail("not enough cards in stock");
            JSONObject info = new JSONObject(true);
            info.put("country", region);
            info.put("denomination", GiftCatalogue.plain(value));
            Order o = newOrder(r.user, b.title, info, GiftCatalogue.price(b, region, value)[1], quantity);
            int cardId = b.cardId(region);
            String currency = GiftCatalogue.REGIONS.get(region)[1];
            o.delivery = order -> {
                GiftCatalogue.STOCK.merge(cardId, -order.quantity, (a, c) -> Math.max(0, a + c));
                List<String> codes = new ArrayList<>();
                for (int i = 0; i < order.quantity; i++) {
                    codes.add(b.title + " " + GiftCatalogue.plain(value) + " " + currency + ": " + random(4) + "-" + random(4) + "-" + random(4) + "-" + random(4));
                }
                return String.join("\n", codes);
            };
            JSONObject d = new JSONObject();
            d.put("orderNo", o.orderNo);
            return ok(d);
        });
        s.route("GET", "/app/gift/pay", r -> {
            Order o = orders.get(r.p("orderNo"));
            if (o == null || o.userId != r.user.id) return fail("no such order");
            if (o.status != 1) return fail("this order has been paid or closed");
            Trades.Trade t = o.tradeNo == null ? null : s.trades.trades.get(o.tradeNo);
            if (t == null || t.status != 1) {
                t = s.trades.create(r.user.id, 0, SHOP_ACCOUNT, o.total, PAY_COIN, (trade, payer) -> {
                    o.status = 3;
                    o.paymentTime = Wallets.now();
                    o.orderData = o.delivery.deliver(o);
                });
                t.explains = o.title;
                o.tradeNo = t.tradeNo;
            }
            JSONObject d = new JSONObject();
            d.put("tradeNo", t.tradeNo);
            return ok(d);
        });
        s.route("GET", "/app/gift/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.userId != r.user.id) continue;
                JSONObject j = new JSONObject(true);
                j.put("id", o.id);
                j.put("userId", String.valueOf(o.userId));
                j.put("productTitle", o.title);
                j.put("productInfo", o.productInfo);
                j.put("amount", String.valueOf(o.quantity));
                j.put("orderNo", o.orderNo);
                j.put("orderPrice", plain(o.unitPrice));
                j.put("orderTotal", plain(o.total));
                j.put("orderData", o.orderData);
                j.put("status", o.status);
                j.put("createTime", o.createTime);
                j.put("paymentTime", o.paymentTime);
                j.put("deliveryTime", o.paymentTime);
                j.put("completeTime", o.paymentTime);
                j.put("updateTime", o.paymentTime == null ? o.createTime : o.paymentTime);
                rows.add(j);
            }
            Collections.reverse(rows);
            return StubServer.page(r, rows);
        });
    }

    private Order newOrder(Db.User u, String title, JSONObject info, BigDecimal unitPrice, int quantity) {
        Order o = new Order();
        o.id = nextOrder++;
        o.orderNo = "GC" + System.currentTimeMillis() + o.id;
        o.userId = u.id;
        o.title = title;
        o.productInfo = info.toJSONString();
        o.unitPrice = unitPrice;
        o.quantity = quantity;
        o.total = unitPrice.multiply(BigDecimal.valueOf(quantity));
        o.createTime = Wallets.now();
        orders.put(o.orderNo, o);
        return o;
    }

    // ---------------- auto-delivery products ----------------

    private static String[] product(String id) {
        for (String[] p : PRODUCTS) if (p[0].equals(id)) return p;
        return null;
    }

    private JSONObject productRow(String[] p) {
        JSONObject o = new JSONObject(true);
        o.put("productId", p[0]);
        o.put("productName", p[1]);
        o.put("productIcon", s.baseUrl() + "/static/giftcard/" + p[0] + ".png");
        o.put("faceValue", p[2]);
        o.put("price", p[3]);
        o.put("templateId", p[5] == null ? null : "T" + p[0]);
        return o;
    }

    private void channel() {
        s.route("GET", "/app/gift/channel/product", r -> {
            String name = r.p("productName").trim().toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (String[] p : PRODUCTS) if (p[1].toLowerCase().contains(name)) rows.add(productRow(p));
            return StubServer.page(r, rows);
        });
        s.route("GET", "/app/gift/channel/product/detail", r -> {
            String[] p = product(r.p("productId"));
            if (p == null) return fail("no such product");
            JSONObject d = productRow(p);
            d.put("details", "<p><b>" + p[1] + "</b>, face value " + p[2] + ", region " + p[4] + ".</p>"
                    + "<p>Delivered as soon as the order is paid.</p>");
            d.put("template", p[5] == null ? null : JSONObject.parseObject(p[5]));
            return ok(d);
        });
        s.route("POST", "/app/gift/channel/create", r -> {
            String[] p = product(r.p("productId"));
            if (p == null) return fail("no such product");
            JSONObject data = r.json == null || r.json.getJSONObject("data") == null ? new JSONObject() : r.json.getJSONObject("data");
            int quantity;
            Map<String, String> filled = new LinkedHashMap<>();
            if (p[5] != null) {
                JSONObject info = JSONObject.parseObject(p[5]).getJSONObject("elementInfo");
                JSONArray inputs = info.getJSONArray("Inputs");
                for (int i = 0; inputs != null && i < inputs.size(); i++) {
                    JSONObject in = inputs.getJSONObject(i);
                    String v = data.getString(in.getString("Id"));
                    if (v == null || v.trim().isEmpty()) return fail("please enter " + in.getString("Name"));
                    filled.put(in.getString("Name"), v.trim());
                }
                JSONObject count = info.getJSONObject("ChargeNum");
                quantity = count == null ? 1 : StubServer.parseInt(String.valueOf(data.get(count.getString("Id"))), 0);
                if (count != null && !allowed(count.getString("Value"), quantity)) return fail("please enter " + count.getString("Value"));
            } else {
                quantity = StubServer.parseInt(r.p("buyNum"), 0);
            }
            if (quantity <= 0) return fail("please enter a quantity");
            JSONObject info = new JSONObject(true);
            info.put("country", p[4]);
            info.put("denomination", p[2]);
            Order o = newOrder(r.user, p[1], info, new BigDecimal(p[3]), quantity);
            o.delivery = order -> {
                if (!filled.isEmpty()) {
                    List<String> parts = new ArrayList<>();
                    for (Map.Entry<String, String> e : filled.entrySet()) parts.add(e.getKey() + ": " + e.getValue());
                    return order.quantity + " x " + p[1] + " delivered to " + String.join(", ", parts);
                }
                Set<String> keys = new LinkedHashSet<>();
                while (keys.size() < order.quantity) keys.add(p[1] + ": " + random(16));
                return String.join("\n", keys);
            };
            JSONObject d = new JSONObject();
            d.put("orderNo", o.orderNo);
            return ok(d);
        });
    }

    /** A quantity against a template's value: "5", "1-10" or "1|5|10". */
    static boolean allowed(String pattern, int n) {
        if (pattern == null || pattern.isEmpty()) return true;
        for (String part : pattern.split("\\|")) {
            String[] ab = part.split("-");
            try {
                if (ab.length == 2 ? n >= Integer.parseInt(ab[0].trim()) && n <= Integer.parseInt(ab[1].trim())
                        : n == Integer.parseInt(part.trim())) return true;
            } catch (NumberFormatException e) {
                // not a number: matches nothing
            }
        }
        return false;
    }

    /** A placeholder card picture: a band of colour that tells the names apart. */
    static byte[] placeholder(String name) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int h = Math.abs(name.hashCode());
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(60 + h % 150, 60 + (h / 150) % 150, 60 + (h / 22500) % 150));
        g.fillRect(0, 0, 320, 200);
        g.setColor(new Color(255, 255, 255, 90));
        g.fillRoundRect(24, 130, 120, 40, 12, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
