package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * Currency exchange (/app/exchange/*): offers users publish (the coin they sell is frozen in their
 * wallet), the market of other users' live offers, taking part of an offer behind the pay password
 * (the taker receives the offer's coin and pays amount x price plus the fee in the other coin), the
 * orders both sides see, and stopping an offer (its remainder goes back to the owner's balance).
 * Amounts are coin amounts as decimal strings.
 */
public class ExchangeApi {
    /** Seed configuration: the fee the taker pays, a fraction of amount x price. */
    static final BigDecimal FEE = new BigDecimal("0.003");

    public static class Offer {
        public String orderNo;
        public int userId;
        /** The coin the owner sells, and the coin the owner takes for it. */
        public String currency, exchangeCurrency;
        /** "1" fixed price (exchangeCurrency per one currency), "2" percent offset from the market price. */
        public String priceType;
        public BigDecimal price, amount, available, limitMin, limitMax;
        /** 1 live, 0 stopped (by its owner, or nothing left). */
        public int status = 1;
        public String createTime;
    }

    private final StubServer s;
    public final Map<String, Offer> offers = new LinkedHashMap<>();
    /** Exchange order rows, newest last: each fill writes one row for the taker and one for the owner. */
    final List<JSONObject> orders = new ArrayList<>();
    private int next = 1;

    ExchangeApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ExchangeApi x = new ExchangeApi(s);
        BY_SERVER.put(s, x);
        s.route("POST", "/app/exchange/add", x::add);
        s.route("GET", "/app/exchange/market", x::market);
        s.route("GET", "/app/exchange/details", r -> {
            Offer o = x.offers.get(r.p("orderNo"));
            if (o == null) return fail("no such offer");
            return ok(x.marketRow(o));
        });
        s.route("POST", "/app/exchange", x::take);
        s.route("GET", "/app/exchange/orders", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (int i = x.orders.size() - 1; i >= 0; i--) {
                if (x.orders.get(i).getIntValue("userId") == r.user.id) mine.add(x.orders.get(i));
            }
            return StubServer.page(r, mine);
        });
        s.route("GET", "/app/exchange/list", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (Offer o : x.newestFirst()) if (o.userId == r.user.id) mine.add(x.myRow(o));
            return StubServer.page(r, mine);
        });
        s.route("POST", "/app/exchange/stop", x::stop);
    }

    static final Map<StubServer, ExchangeApi> BY_SERVER = new java.util.WeakHashMap<>();

    /** This server's exchange state. */
    public static ExchangeApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    private static BigDecimal number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** The price the taker gets: fixed, or the market price (seed prices) moved by the offset percent. */
    public static BigDecimal price(Offer o) {
        if ("1".equals(o.priceType)) return o.price;
        BigDecimal market = Trades.usd(o.currency).divide(Trades.usd(o.exchangeCurrency), 12, RoundingMode.HALF_UP);
        return market.multiply(new BigDecimal(100).add(o.price)).divide(new BigDecimal(100), 6, RoundingMode.DOWN);
    }

    /** What a taker pays for `amount` of the offer's coin: {amount x price, the fee on it}, 6 decimals, rounded down. */
    public static BigDecimal[] cost(Offer o, BigDecimal amount) {
        BigDecimal total = amount.multiply(price(o)).setScale(6, RoundingMode.DOWN);
        BigDecimal fee = total.multiply(FEE).setScale(6, RoundingMode.DOWN);
        return new BigDecimal[]{total, fee};
    }

    static JSONObject coin(StubServer s, String code) {
        Wallets.Coin c = Wallets.COINS.get(code);
        JSONObject o = new JSONObject(true);
        o.put("name", c.name);
        o.put("logo", s.baseUrl() + "/static/logo/" + c.symbol + ".svg");
        o.put("symbol", c.symbol);
        o.put("decimals", String.valueOf(c.decimals));
        o.put("tokenType", "TRC20");
        o.put("tokenId", c.tokenId);
        o.put("code", c.code);
        return o;
    }

    private List<Offer> newestFirst() {
        List<Offer> all = new ArrayList<>(offers.values());
        java.util.Collections.reverse(all);
        return all;
    }

    private JSONObject marketRow(Offer o) {
        JSONObject row = new JSONObject(true);
        row.put("orderNo", o.orderNo);
        row.put("currency", coin(s, o.currency));
        row.put("exchangeCurrency", coin(s, o.exchangeCurrency));
        row.put("priceType", o.priceType);
        row.put("price", plain(price(o)));
        row.put("amount", plain(o.amount));
        row.put("available", plain(o.available));
        row.put("limitMin", plain(o.limitMin));
        row.put("limitMax", plain(o.limitMax));
        row.put("fee", plain(FEE));
        return row;
    }

    private JSONObject myRow(Offer o) {
        JSONObject row = new JSONObject(true);
        row.put("orderNo", o.orderNo);
        row.put("currency", o.currency);
        row.put("exchangeCurrency", o.exchangeCurrency);
        row.put("priceType", o.priceType);
        row.put("price", plain(o.price));
        row.put("available", plain(o.available));
        row.put("limitMin", plain(o.limitMin));
        row.put("limitMax", plain(o.limitMax));
        row.put("status", o.status);
        return row;
    }

    /** POST /app/exchange/add: checks the offer, then (pay password) freezes the amount sold. */
    Object add(StubServer.Req r) throws Exception {
        String cur = r.p("currency"), exch = r.p("exchangeCurrency");
        if (!Wallets.COINS.containsKey(cur) || !Wallets.COINS.containsKey(exch)) return fail("unknown coin");
        if (cur.equals(exch)) return fail("the two coins must be different");
        String type = r.p("priceType");
        if (!"1".equals(type) && !"2".equals(type)) return fail("unknown price type");
        BigDecimal price = number(r.p("price")), amount = number(r.p("amount"));
        BigDecimal min = number(r.p("limitMin")), max = number(r.p("limitMax"));
        if (price == null || ("1".equals(type) ? price.signum() <= 0 : price.compareTo(new BigDecimal(-100)) <= 0)) {
            return fail("please enter a valid price");
        }
        if (amount == null || amount.signum() <= 0) return fail("please enter the amount to sell");
        if (min == null || max == null || min.signum() <= 0 || max.signum() <= 0) return fail("please enter the limits");
        if (min.compareTo(max) > 0) return fail("the minimum cannot be larger than the maximum");
        if (max.compareTo(amount) > 0) return fail("the maximum cannot be larger than the amount to sell");
        if (!s.wallets.covers(r.user.id, cur, amount)) return fail("insufficient balance");
        return s.payGate.gate(r, q -> {
            if (!s.wallets.covers(q.user.id, cur, amount)) return fail("insufficient balance");
            Offer o = new Offer();
            o.orderNo = "X" + System.currentTimeMillis() + (next++);
            o.userId = q.user.id;
            o.currency = cur;
            o.exchangeCurrency = exch;
            o.priceType = type;
            o.price = price;
            o.amount = amount;
            o.available = amount;
            o.limitMin = min;
            o.limitMax = max;
            o.createTime = Wallets.now();
            s.wallets.hold(q.user.id, cur, amount);
            offers.put(o.orderNo, o);
            return reply(200, "offer published", null);
        });
    }

    /** GET /app/exchange/market: other users' live offers, filtered by coin and by an amount they can take. */
    Object market(StubServer.Req r) {
        BigDecimal amount = number(r.p("amount"));
        List<JSONObject> rows = new ArrayList<>();
        for (Offer o : newestFirst()) {
            if (o.status != 1 || o.available.signum() <= 0 || o.userId == r.user.id) continue;
            if (!r.p("currency").isEmpty() && !r.p("currency").equals(o.currency)) continue;
            if (amount != null && amount.signum() > 0 && (amount.compareTo(o.limitMin) < 0
                    || amount.compareTo(o.limitMax) > 0 || amount.compareTo(o.available) > 0)) continue;
            rows.add(marketRow(o));
        }
        return StubServer.page(r, rows);
    }

    /** Why this user can't take `amount` of the offer now, or null. */
    private String refusal(Offer o, int userId, BigDecimal amount) {
        if (o == null) return "no such offer";
        if (o.status != 1) return "this offer has stopped";
        if (o.userId == userId) return "you cannot exchange with your own offer";
        if (amount == null || amount.signum() <= 0) return "please enter an amount greater than 0";
        String sym = Wallets.COINS.get(o.currency).symbol;
        if (amount.compareTo(o.available) > 0) return "this offer has only " + plain(o.available) + " " + sym + " left";
        if (amount.compareTo(o.limitMin) < 0) return "the minimum for this offer is " + plain(o.limitMin) + " " + sym;
        if (amount.compareTo(o.limitMax) > 0) return "the maximum for this offer is " + plain(o.limitMax) + " " + sym;
        BigDecimal[] c = cost(o, amount);
        if (!s.wallets.covers(userId, o.exchangeCurrency, c[0].add(c[1]))) return "insufficient balance";
        return null;
    }

    /** POST /app/exchange {amount, orderNo}: the taker receives amount of the offer's coin. */
    Object take(StubServer.Req r) throws Exception {
        Offer o = offers.get(r.p("orderNo"));
        BigDecimal amount = number(r.p("amount"));
        String why = refusal(o, r.user.id, amount);
        if (why != null) return fail(why);
        return s.payGate.gate(r, q -> {
            String again = refusal(o, q.user.id, amount);
            if (again != null) return fail(again);
            fill(o, q.user, amount);
            return reply(200, "exchange successful", null);
        });
    }

    /** Moves the coins of one fill and writes both sides' order rows and ledger rows. */
    void fill(Offer o, Db.User taker, BigDecimal amount) {
        Db.User owner = s.db.users.get(o.userId);
        BigDecimal[] c = cost(o, amount);
        BigDecimal total = c[0], fee = c[1];
        // the owner's frozen coin goes to the taker
        s.wallets.hold(owner.id, o.currency, amount.negate());
        s.wallets.add(owner.id, o.currency, amount.negate());
        s.wallets.add(taker.id, o.currency, amount);
        // the taker pays total + fee; the owner gets total
        s.wallets.add(taker.id, o.exchangeCurrency, total.add(fee).negate());
        s.wallets.add(owner.id, o.exchangeCurrency, total);
        o.available = o.available.subtract(amount);
        if (o.available.signum() <= 0) o.status = 0;
        String exchangeNo = "E" + System.currentTimeMillis() + (next++);
        s.wallets.record(o.currency, amount, owner.id, owner.email, taker.id, taker.email, 4, "exchange", exchangeNo);
        s.wallets.record(o.exchangeCurrency, total.add(fee), taker.id, taker.email, owner.id, owner.email, 4, "exchange", exchangeNo);
        orders.add(orderRow(o, owner.id, 1, amount, total, BigDecimal.ZERO, exchangeNo));
        orders.add(orderRow(o, taker.id, 2, amount, total.add(fee), fee, exchangeNo));
    }

    private JSONObject orderRow(Offer o, int userId, int type, BigDecimal amount, BigDecimal exchangeAmount, BigDecimal fee, String exchangeNo) {
        JSONObject row = new JSONObject(true);
        row.put("userId", String.valueOf(userId));
        row.put("orderNo", o.orderNo);
        row.put("exchangeNo", exchangeNo);
        row.put("createTime", Wallets.now());
        row.put("type", type);
        row.put("amount", plain(amount));
        row.put("exchangeAmount", plain(exchangeAmount));
        row.put("price", plain(price(o)));
        row.put("fee", plain(fee));
        row.put("currency", coin(s, o.currency));
        row.put("exchangeCurrency", coin(s, o.exchangeCurrency));
        return row;
    }

    /** POST /app/exchange/stop {orderNo}: the owner's live offer stops; what is left is thawed. */
    Object stop(StubServer.Req r) {
        Offer o = offers.get(r.p("orderNo"));
        if (o == null || o.userId != r.user.id) return fail("no such offer");
        if (o.status != 1) return fail("this offer has already stopped");
        o.status = 0;
        s.wallets.hold(o.userId, o.currency, o.available.negate());
        return reply(200, "offer stopped", null);
    }
}
