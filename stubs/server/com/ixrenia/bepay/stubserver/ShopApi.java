package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * The card-key shop (/bepay/autocard/*): sellers' goods (auto delivery from imported card keys, or
 * manual delivery from a stock count), the market, and orders. An order reserves its stock while
 * unpaid (status 1), is paid through a checkout trade into escrow (2 waiting to be sent; auto goods
 * get their keys at once and go to 3), is sent by the seller (3), completed by the buyer (4: the
 * seller is paid) or cancelled (5: stock back, a paid order refunded). Either side may appeal a paid
 * order. Prices are in USDT.
 */
class ShopApi {
    static final String COIN = "TRON_USDT";

    static class Goods {
        int id, userId, type, isSell, status = 1, inventory, sales, singleLimit;
        String goodsNo, name, desc, img, requireData;
        BigDecimal price;
    }

    static class Key {
        int id, status = 1;
        Goods goods;
        String data;
        /** The unpaid order holding this key, or null. */
        String reservedBy;
    }

    static class Order {
        int id, buyerId, sellerId, amount, status = 1, appeal = 1;
        String orderNo, tradeNo, createTime, updateTime, appealMessage;
        Goods goods;
        BigDecimal price, total;
        /** The buyer's data the goods require, then the delivered card keys. */
        final JSONObject data = new JSONObject(true);
        final List<Key> keys = new ArrayList<>();
    }

    private final StubServer s;
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final List<Key> keys = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private int nextGoods = 1, nextKey = 1, nextOrder = 1;

    private static final Map<StubServer, ShopApi> BY_SERVER = new HashMap<>();

    private ShopApi(StubServer s) {
        this.s = s;
    }

    /** The card-key shop state of a server. */
    static synchronized ShopApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static synchronized void register(StubServer s) {
        ShopApi a = new ShopApi(s);
        BY_SERVER.put(s, a);
        a.routes();
    }

    private void routes() {
        s.route("POST", "/bepay/common/upload/auto", r -> {
            if (r.file == null || r.file.length == 0) return fail("please choose a picture");
            String name = "goods" + (images.size() + 1) + ext(r.fileName);
            images.put(name, r.file);
            JSONObject o = reply(200, "uploaded", null);
            o.put("url", s.baseUrl() + "/static/shop/" + name);
            o.put("fileName", name);
            o.put("originalFilename", r.fileName);
            return o;
        });
        s.openRoute("GET", "/static/shop/*", r -> {
            byte[] b = images.get(r.tail("/static/shop/"));
            return b != null ? b : reply(404, "no such picture", null);
        });

        s.route("POST", "/bepay/autocard/create", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            Goods g = new Goods();
            g.type = StubServer.parseInt(r.p("goodsType"), 0);
            if (g.type != 1 && g.type != 2) return fail("unknown goods type");
            String why = fill(g, r);
            if (why != null) return fail(why);
            g.id = nextGoods++;
            g.goodsNo = "G" + (100000 + g.id);
            g.userId = r.user.id;
            goods.put(g.goodsNo, g);
            return reply(200, "goods added", null);
        });
        s.route("POST", "/bepay/autocard/update", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            Goods g = own(r);
            if (g == null) return fail("no such goods");
            if (g.status != 1) return fail("these goods are no longer sold and can't be edited");
            Goods edited = new Goods();
            edited.type = g.type;
            String why = fill(edited, r);
            if (why != null) return fail(why);
            g.name = edited.name;
            g.price = edited.price;
            g.inventory = edited.inventory;
            g.desc = edited.desc;
            g.requireData = edited.requireData;
            g.isSell = edited.isSell;
            g.img = edited.img;
            return reply(200, "saved", null);
        });
        s.route("GET", "/bepay/autocard/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (g.userId != r.user.id) continue;
                if (!r.p("goodsType").isEmpty() && !r.p("goodsType").equals(g.type + "")) continue;
                if (!r.p("status").isEmpty() && !r.p("status").equals(g.status + "")) continue;
                rows.add(0, json(g));
            }
            return StubServer.page(r, rows);
        });
        s.route("POST", "/bepay/autocard/changeSell", r -> {
            Goods g = own(r);
            if (g == null) return fail("no such goods");
            if (g.status != 1) return fail("these goods are no longer sold");
            g.isSell = g.isSell == 1 ? 2 : 1;
            return reply(200, g.isSell == 1 ? "on the shelf" : "off the shelf", null);
        });
        s.route("POST", "/bepay/autocard/stop", r -> {
            Goods g = own(r);
            if (g == null) return fail("no such goods");
            if (g.status != 1) return fail("these goods are no longer sold");
            g.status = 2;
            return reply(200, "no longer sold", null);
        });
        s.route("GET", "/bepay/autocard/details", r -> {
            Goods g = goods.get(r.p("goodsNo"));
            return g == null ? fail("no such goods") : ok(json(g));
        });
        s.route("POST", "/bepay/autocard/market/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (g.isSell != 1 || g.status != 1) continue;
                if (!g.name.toLowerCase().contains(r.p("goodsName").trim().toLowerCase())) continue;
                rows.add(0, json(g));
            }
            return StubServer.page(r, rows);
        });

        s.route("GET", "/bepay/autocard/data/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Key k : keys) {
                if (k.goods.userId != r.user.id) continue;
                if (!r.p("goodsNo").isEmpty() && !r.p("goodsNo").equals(k.goods.goodsNo)) continue;
                if (!r.p("status").isEmpty() && !r.p("status").equals(k.status + "")) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", k.id);
                o.put("goodsName", k.goods.name);
                o.put("data", k.data);
                o.put("status", k.status);
                rows.add(0, o);
            }
            return StubServer.page(r, rows);
        });
        s.route("POST", "/bepay/autocard/data/importData", r -> importKeys(r, r.p("goodsNo"), r.p("datas").split(",")));
        s.route("POST", "/bepay/autocard/data/importTxt/*", r -> {
            if (r.file == null) return fail("please choose a text file");
            String text = new String(r.file, StandardCharsets.UTF_8);
            return importKeys(r, r.tail("/bepay/autocard/data/importTxt/"), text.split("\n"));
        });
        s.route("POST", "/bepay/autocard/data/delete", r -> {
            for (Key k : keys) {
                if (String.valueOf(k.id).equals(r.p("id")) && k.goods.userId == r.user.id) {
                    if (k.reservedBy != null) return fail("this card key is held by an unpaid order");
                    keys.remove(k);
                    return reply(200, "deleted", null);
                }
            }
            return fail("no such card key");
        });

        s.route("POST", "/bepay/autocard/market/create", r -> {
            Goods g = goods.get(r.p("goodsNo"));
            if (g == null || g.isSell != 1 || g.status != 1) return fail("these goods are not on sale");
            if (g.userId == r.user.id) return fail("you can't buy your own goods");
            int amount = StubServer.parseInt(r.p("amount"), 0);
            if (amount < 1) return fail("please choose a quantity");
            if (g.singleLimit > 0 && amount > g.singleLimit) return fail("at most " + g.singleLimit + " per order");
            if (amount > stock(g)) return fail("not enough stock");
            Order o = new Order();
            if (!g.requireData.isEmpty()) {
                JSONObject given = r.p("orderData").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("orderData"));
                for (String field : g.requireData.split(",")) {
                    if (field.trim().isEmpty()) continue;
                    String v = given.getString(field);
                    if (v == null || v.trim().isEmpty()) return fail("please fill in: " + field);
                    o.data.put(field, v);
                }
            }
            o.id = nextOrder++;
            o.orderNo = "A" + System.currentTimeMillis() + o.id;
            o.goods = g;
            o.buyerId = r.user.id;
            o.sellerId = g.userId;
            o.amount = amount;
            o.price = g.price;
            o.total = g.price.multiply(BigDecimal.valueOf(amount));
            o.createTime = o.updateTime = Wallets.now();
            if (g.type == 1) {
                for (Key k : keys) {
                    if (o.keys.size() == amount) break;
                    if (k.goods == g && k.status == 1 && k.reservedBy == null) {
                        k.reservedBy = o.orderNo;
                        o.keys.add(k);
                    }
                }
            } else {
                g.inventory -= amount;
            }
            orders.put(o.orderNo, o);
            JSONObject d = new JSONObject();
            d.put("orderNo", o.orderNo);
            return ok(d);
        });
        s.route("POST", "/bepay/autocard/market/pay", r -> {
            Order o = orders.get(r.p("orderNo"));
            if (o == null || o.buyerId != r.user.id) return fail("no such order");
            if (o.status != 1) return fail("this order has been paid or closed");
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            Trades.Trade t = o.tradeNo == null ? null : s.trades.trades.get(o.tradeNo);
            if (t == null) {
                Db.User seller = s.db.users.get(o.sellerId);
                t = s.trades.create(o.buyerId, 0, seller.email, o.total, COIN, (trade, payer) -> paid(o));
                t.explains = "card-key order " + o.orderNo;
                o.tradeNo = t.tradeNo;
            }
            JSONObject d = new JSONObject();
            d.put("tradeNo", t.tradeNo);
            return ok(d);
        });
        s.route("POST", "/bepay/autocard/market/order/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Order o : orders.values()) {
                if (!(r.p("isBuy").equals("2") ? o.sellerId == r.user.id : o.buyerId == r.user.id)) continue;
                if (!r.p("status").isEmpty() && !r.p("status").equals(o.status + "")) continue;
                if (!o.goods.name.toLowerCase().contains(r.p("goodsName").trim().toLowerCase())) continue;
                JSONObject j = new JSONObject(true);
                j.put("saleId", o.sellerId);
                j.put("orderNo", o.orderNo);
                j.put("orderBody", body(o));
                j.put("total", money(o.total));
                j.put("orderType", o.goods.type);
                j.put("status", o.status);
                j.put("unRead", 0);
                j.put("createTime", o.createTime);
                rows.add(0, j);
            }
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/autocard/market/order/details", r -> {
            Order o = party(r);
            if (o == null) return fail("no such order");
            JSONObject j = new JSONObject(true);
            j.put("id", o.id);
            j.put("orderNo", o.orderNo);
            j.put("tradeNo", o.tradeNo);
            j.put("goodsNo", o.goods.goodsNo);
            j.put("goodsName", o.goods.name);
            j.put("orderBody", body(o));
            j.put("orderType", o.goods.type);
            j.put("price", money(o.price));
            j.put("amount", o.amount + "");
            j.put("total", money(o.total));
            j.put("status", o.status);
            j.put("appeal", o.appeal);
            j.put("buyId", o.buyerId + "");
            j.put("saleId", o.sellerId);
            j.put("orderData", o.data.isEmpty() ? "" : o.data.toJSONString());
            j.put("unRead", 0);
            j.put("createTime", o.createTime);
            j.put("updateTime", o.updateTime);
            JSONObject d = new JSONObject(true);
            d.put("number", 0);
            d.put("order", j);
            return ok(d);
        });
        s.route("POST", "/bepay/autocard/market/cancel", r -> {
            Order o = party(r);
            if (o == null) return fail("no such order");
            if (o.appeal == 2) return fail("this order is under appeal");
            if (o.status == 1) {
                for (Key k : o.keys) k.reservedBy = null;
                o.keys.clear();
                if (o.goods.type == 2) o.goods.inventory += o.amount;
                Trades.Trade t = o.tradeNo == null ? null : s.trades.trades.get(o.tradeNo);
                if (t != null && t.status == 1) t.status = 3;
            } else if (o.status == 2) {
                if (o.sellerId != r.user.id) return fail("this order has been paid: ask the seller to cancel it, or appeal");
                if (o.goods.type == 2) o.goods.inventory += o.amount;
                o.goods.sales -= o.amount;
                Db.User buyer = s.db.users.get(o.buyerId);
                s.wallets.add(o.buyerId, COIN, o.total);
                s.wallets.record(COIN, o.total, 0, "card-key shop", o.buyerId, buyer.email, 2, "refund of card-key order " + o.orderNo, o.tradeNo);
            } else {
                return fail("this order can no longer be cancelled");
            }
            move(o, 5);
            return reply(200, "order cancelled", null);
        });
        s.route("POST", "/bepay/autocard/market/confirm", r -> {
            Order o = party(r);
            if (o == null || o.sellerId != r.user.id) return fail("no such order");
            if (o.appeal == 2) return fail("this order is under appeal");
            if (o.status != 2) return fail("only a paid order waiting to be sent can be marked as sent");
            move(o, 3);
            return reply(200, "marked as sent", null);
        });
        s.route("POST", "/bepay/autocard/market/complete", r -> {
            Order o = party(r);
            if (o == null || o.buyerId != r.user.id) return fail("no such order");
            if (o.appeal == 2) return fail("this order is under appeal");
            if (o.status != 3) return fail("only a sent order can be completed");
            Db.User seller = s.db.users.get(o.sellerId);
            s.wallets.add(o.sellerId, COIN, o.total);
            s.wallets.record(COIN, o.total, 0, "card-key shop", o.sellerId, seller.email, 2, "card-key order " + o.orderNo, o.tradeNo);
            move(o, 4);
            return reply(200, "order completed", null);
        });
        s.route("POST", "/bepay/autocard/market/appeal", r -> {
            Order o = party(r);
            if (o == null) return fail("no such order");
            if (o.status != 2 && o.status != 3) return fail("only a paid order that is not completed can be appealed");
            if (o.appeal == 2) return fail("this order is already under appeal");
            if (r.p("message").trim().isEmpty()) return fail("please enter the reason");
            o.appeal = 2;
            o.appealMessage = r.p("message").trim();
            o.updateTime = Wallets.now();
            return reply(200, "appeal submitted", null);
        });
    }

    /** The paid trade of an order: keys of auto goods are delivered at once. */
    private void paid(Order o) {
        if (o.status != 1) return;
        o.goods.sales += o.amount;
        move(o, 2);
        if (o.goods.type == 1) {
            int i = 1;
            for (Key k : o.keys) {
                k.status = 2;
                k.reservedBy = null;
                o.data.put("card key " + i++, k.data);
            }
            move(o, 3);
        }
    }

    private static void move(Order o, int status) {
        o.status = status;
        o.updateTime = Wallets.now();
    }

    /** Units that can still be ordered: free card keys for auto goods, the stock count for manual ones. */
    private int stock(Goods g) {
        if (g.type == 2) return g.inventory;
        int n = 0;
        for (Key k : keys) if (k.goods == g && k.status == 1 && k.reservedBy == null) n++;
        return n;
    }

    private Object importKeys(StubServer.Req r, String goodsNo, String[] lines) {
        Goods g = goods.get(goodsNo);
        if (g == null || g.userId != r.user.id) return fail("no such goods");
        if (g.type != 1) return fail("card keys are only for auto-delivery goods");
        int n = 0;
        for (String line : lines) {
            String data = line.trim();
            if (data.isEmpty()) continue;
            Key k = new Key();
            k.id = nextKey++;
            k.goods = g;
            k.data = data;
            keys.add(k);
            n++;
        }
        if (n == 0) return fail("no card keys found");
        return reply(200, n + " card keys imported", null);
    }

    /** Reads and checks the goods fields of a create or update request; null when they are good. */
    private static String fill(Goods g, StubServer.Req r) {
        g.name = r.p("goodsName").trim();
        if (g.name.isEmpty()) return "please enter the goods name";
        try {
            g.price = new BigDecimal(r.p("goodsPrice").trim());
        } catch (NumberFormatException e) {
            return "please enter a valid price";
        }
        if (g.price.signum() <= 0) return "the price must be more than 0";
        g.inventory = g.type == 1 ? 0 : StubServer.parseInt(r.p("goodsInventory"), -1);
        if (g.type == 2 && g.inventory < 1) return "the stock must be more than 0";
        g.singleLimit = StubServer.parseInt(r.p("singleLimit"), 0);
        if (g.singleLimit < 0) return "the limit can't be negative";
        g.desc = r.p("goodsDesc");
        g.requireData = r.p("requireData").trim();
        g.isSell = "1".equals(r.p("isSell")) ? 1 : 2;
        g.img = r.p("goodsImg");
        return null;
    }

    private Goods own(StubServer.Req r) {
        Goods g = goods.get(r.p("goodsNo"));
        return g != null && g.userId == r.user.id ? g : null;
    }

    /** The order named in the request, when the signed-in user is its buyer or seller. */
    private Order party(StubServer.Req r) {
        Order o = orders.get(r.p("orderNo"));
        return o != null && (o.buyerId == r.user.id || o.sellerId == r.user.id) ? o : null;
    }

    private JSONObject json(Goods g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("goodsNo", g.goodsNo);
        o.put("userId", g.userId);
        o.put("goodsName", g.name);
        o.put("goodsDesc", g.desc);
        o.put("goodsPrice", money(g.price));
        o.put("goodsImg", g.img);
        o.put("goodsSales", g.sales);
        o.put("goodsInventory", stock(g) + "");
        o.put("singleLimit", g.singleLimit);
        o.put("requireData", g.requireData);
        o.put("goodsType", g.type);
        o.put("isSell", g.isSell);
        o.put("status", g.status);
        return o;
    }

    private static String body(Order o) {
        return o.goods.name + " x" + o.amount;
    }

    private static String money(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private static String ext(String fileName) {
        int i = fileName == null ? -1 : fileName.lastIndexOf('.');
        String e = i < 0 ? "" : fileName.substring(i).toLowerCase();
        return e.matches("\\.[a-z0-9]{1,5}") ? e : ".png";
    }
}
