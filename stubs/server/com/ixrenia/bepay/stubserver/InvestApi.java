package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * Investment products (/bepay/invest/*): products are seed configuration; buying creates a trade
 * the checkout pays, and paying it creates a holding. A holding is confirmed the day after it is
 * bought and earns from that day (status 3), one income row per day ended:
 * amount x yearly rate / 365, six decimals rounded down. Redeeming (once the minimum holding days
 * have passed) pays principal + income - the redemption fee back to the wallet, after the
 * product's recovery days (status 4 until then, 5 when paid). The auto-invest switch puts a
 * user's idle balance into the auto-invest product each new day.
 * Days pass with the real clock, and advanceDays(n) lets runs and tests pass days at once (it
 * moves every holding's dates n days into the past, so the app's own clock agrees).
 */
public class InvestApi {
    public static class Product {
        public final String productId, name, description, rateType, code;
        public final BigDecimal interestRate, quantityMin, redeemFeeRate;
        public final int holdDayMin, recoveryInterval;

        Product(String productId, String name, String description, String rateType, String rate, String code,
                String min, int holdDayMin, int recoveryInterval, String redeemFeeRate) {
            this.productId = productId;
            this.name = name;
            this.description = description;
            this.rateType = rateType;
            this.interestRate = new BigDecimal(rate);
            this.code = code;
            this.quantityMin = new BigDecimal(min);
            this.holdDayMin = holdDayMin;
            this.recoveryInterval = recoveryInterval;
            this.redeemFeeRate = new BigDecimal(redeemFeeRate);
        }
    }

    /** Seed configuration: the products; the first is the one auto-invest buys. */
    public static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        for (Product p : new Product[]{
                new Product("1001", "USDT Flexible", "Earn every day, redeem after one day", "2", "0.05", "TRON_USDT", "10", 1, 0, "0.005"),
                new Product("1002", "USDT 30 Days", "A fixed 8% a year, held at least 30 days", "2", "0.08", "TRON_USDT", "100", 30, 1, "0"),
                new Product("1003", "ROCKY Floating", "The yield follows the market", "1", "0.12", "TRON_Rocky", "1000", 7, 1, "0.01")}) {
            PRODUCTS.put(p.productId, p);
        }
    }

    public static class Holding {
        public String investId, tradeNo;
        public int userId;
        public Product product;
        public BigDecimal buyAmount, profit = BigDecimal.ZERO, redeemFee;
        /** 1 awaiting confirmation, 3 earning, 4 redeeming, 5 redeemed (paid out). */
        public int status = 1;
        public LocalDateTime buyTime;
        public LocalDate confirmDate, valueDate, redeemDate, payoutDate, incomeThrough;
        final List<Income> incomes = new ArrayList<>();
    }

    static class Income {
        String orderNo;
        LocalDate day;
        BigDecimal amount;
    }

    private final StubServer s;
    public final Map<String, Holding> holdings = new LinkedHashMap<>();
    /** Auto-invest per user: 1 on, 3 off (the default). */
    final Map<Integer, Integer> auto = new HashMap<>();
    /** Users whose auto-invest an operator has locked (status 2: can't change). */
    public final Set<Integer> autoLocked = new HashSet<>();
    private LocalDate lastDay = LocalDate.now();
    private int next = 1;

    InvestApi(StubServer s) {
        this.s = s;
    }

    static final Map<StubServer, InvestApi> BY_SERVER = new java.util.WeakHashMap<>();

    /** This server's investment state. */
    public static InvestApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StubServer s) {
        InvestApi v = new InvestApi(s);
        BY_SERVER.put(s, v);
        s.route("GET", "/bepay/invest/product/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Product p : PRODUCTS.values()) rows.add(v.productRow(p));
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/invest/buy", v::buy);
        s.route("GET", "/bepay/invest/hold", r -> {
            v.catchUp();
            List<JSONObject> rows = new ArrayList<>();
            for (Holding h : v.newestFirst()) if (h.userId == r.user.id && h.status != 5) rows.add(v.holdRow(h));
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/invest/hold/detail", r -> {
            v.catchUp();
            Holding h = v.holdings.get(r.p("investId"));
            if (h == null || h.userId != r.user.id) return fail("no such investment");
            return ok(v.detail(h));
        });
        s.route("GET", "/bepay/invest/income", r -> {
            v.catchUp();
            Holding h = v.holdings.get(r.p("investId"));
            if (h == null || h.userId != r.user.id) return fail("no such investment");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = h.incomes.size() - 1; i >= 0; i--) rows.add(v.incomeRow(h, h.incomes.get(i)));
            return StubServer.page(r, rows);
        });
        s.route("GET", "/bepay/invest/redemption", v::redeem);
        s.route("GET", "/bepay/invest/voluntarily", r -> {
            JSONObject d = new JSONObject();
            d.put("status", v.autoStatus(r.user.id));
            return ok(d);
        });
        s.route("POST", "/bepay/invest/voluntarily/change", r -> {
            int st = v.autoStatus(r.user.id);
            if (st == 2) return fail("auto-invest can't be changed right now");
            v.auto.put(r.user.id, st == 1 ? 3 : 1);
            return reply(200, st == 1 ? "auto-invest turned off" : "auto-invest turned on", null);
        });
    }

    public int autoStatus(int userId) {
        return autoLocked.contains(userId) ? 2 : auto.getOrDefault(userId, 3);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    private List<Holding> newestFirst() {
        List<Holding> all = new ArrayList<>(holdings.values());
        java.util.Collections.reverse(all);
        return all;
    }

    /** One day's income on a holding: amount x yearly rate / 365, six decimals rounded down. */
    public static BigDecimal dayIncome(BigDecimal amount, BigDecimal yearRate) {
        return amount.multiply(yearRate).divide(new BigDecimal(365), 6, RoundingMode.DOWN);
    }

    /** What redeeming pays back: principal + income - fee. */
    public static BigDecimal payout(Holding h) {
        return h.buyAmount.add(h.profit).subtract(h.redeemFee);
    }

    /** Lets n days pass at once: every holding's dates move n days back, then each day's work runs. */
    public void advanceDays(int n) {
        for (int i = 0; i < n; i++) {
            for (Holding h : holdings.values()) {
                h.buyTime = h.buyTime.minusDays(1);
                h.confirmDate = h.confirmDate.minusDays(1);
                h.valueDate = h.valueDate.minusDays(1);
                h.redeemDate = h.redeemDate.minusDays(1);
                if (h.payoutDate != null) h.payoutDate = h.payoutDate.minusDays(1);
                if (h.incomeThrough != null) h.incomeThrough = h.incomeThrough.minusDays(1);
                for (Income in : h.incomes) in.day = in.day.minusDays(1);
            }
            settle();
            newDay();
        }
    }

    /** Brings holdings up to today (real days that passed since the last call). */
    void catchUp() {
        settle();
        while (lastDay.isBefore(today())) {
            lastDay = lastDay.plusDays(1);
            newDay();
        }
    }

    /** Confirms, accrues each ended day's income, and pays out finished redemptions, up to today. */
    void settle() {
        LocalDate today = today();
        for (Holding h : holdings.values()) {
            if (h.status == 1 && !h.confirmDate.isAfter(today)) h.status = 3;
            if (h.status == 3) {
                LocalDate day = h.incomeThrough == null ? h.valueDate : h.incomeThrough.plusDays(1);
                for (; day.isBefore(today); day = day.plusDays(1)) {
                    Income in = new Income();
                    in.orderNo = "R" + System.currentTimeMillis() + (next++);
                    in.day = day;
                    in.amount = dayIncome(h.buyAmount, h.product.interestRate);
                    h.incomes.add(in);
                    h.profit = h.profit.add(in.amount);
                    h.incomeThrough = day;
                }
            }
            if (h.status == 4 && !h.payoutDate.isAfter(today)) payOut(h);
        }
    }

    /** A new day: auto-invest puts each opted-in user's idle balance into the first product. */
    private void newDay() {
        Product p = PRODUCTS.values().iterator().next();
        for (Map.Entry<Integer, Integer> e : auto.entrySet()) {
            if (e.getValue() != 1 || autoLocked.contains(e.getKey())) continue;
            Db.User u = s.db.users.get(e.getKey());
            BigDecimal idle = u == null ? BigDecimal.ZERO : s.wallets.balance(u.id, p.code);
            if (idle.compareTo(p.quantityMin) < 0) continue;
            s.wallets.add(u.id, p.code, idle.negate());
            Holding h = hold(u, p, idle, "A" + System.currentTimeMillis() + (next++));
            s.wallets.record(p.code, idle, u.id, u.email, 0, p.name, 5, "auto-invest " + p.name, h.tradeNo);
        }
    }

    /** A new holding of a paid purchase. */
    Holding hold(Db.User u, Product p, BigDecimal amount, String tradeNo) {
        Holding h = new Holding();
        h.investId = String.valueOf(20000 + next++);
        h.tradeNo = tradeNo;
        h.userId = u.id;
        h.product = p;
        h.buyAmount = amount;
        h.redeemFee = amount.multiply(p.redeemFeeRate).setScale(6, RoundingMode.DOWN);
        h.buyTime = LocalDateTime.now();
        h.confirmDate = today().plusDays(1);
        h.valueDate = h.confirmDate;
        h.redeemDate = h.valueDate.plusDays(p.holdDayMin);
        holdings.put(h.investId, h);
        return h;
    }

    /** GET /bepay/invest/buy {productId, amount}: a trade the checkout pays; paying it makes the holding. */
    Object buy(StubServer.Req r) {
        Product p = PRODUCTS.get(r.p("productId"));
        if (p == null) return fail("no such product");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("amount").trim());
        } catch (Exception e) {
            return fail("please enter the amount to invest");
        }
        String sym = Wallets.COINS.get(p.code).symbol;
        if (amount.compareTo(p.quantityMin) < 0) {
            return fail("the minimum to invest in this product is " + ExchangeApi.plain(p.quantityMin) + " " + sym);
        }
        if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
        Trades.Trade t = s.trades.create(r.user.id, 0, p.name, amount, p.code, (trade, payer) -> hold(payer, p, trade.amount, trade.tradeNo));
        t.ledgerType = 5;
        t.explains = "invest " + p.name;
        JSONObject d = new JSONObject();
        d.put("tradeNo", t.tradeNo);
        return ok(d);
    }

    /** GET /bepay/invest/redemption {investId}. */
    Object redeem(StubServer.Req r) {
        catchUp();
        Holding h = holdings.get(r.p("investId"));
        if (h == null || h.userId != r.user.id) return fail("no such investment");
        if (h.status == 1) return fail("this investment is not confirmed yet");
        if (h.status != 3) return fail("this investment has already been redeemed");
        if (today().isBefore(h.redeemDate)) return fail("this investment can be redeemed from " + h.redeemDate);
        h.status = 4;
        h.payoutDate = today().plusDays(h.product.recoveryInterval);
        if (h.product.recoveryInterval == 0) {
            payOut(h);
            return reply(200, "redeemed", null);
        }
        return reply(200, "redemption submitted, the coin arrives on " + h.payoutDate, null);
    }

    private void payOut(Holding h) {
        Db.User u = s.db.users.get(h.userId);
        BigDecimal back = payout(h);
        s.wallets.add(u.id, h.product.code, back);
        s.wallets.record(h.product.code, back, 0, h.product.name, u.id, u.email, 5, "redeem " + h.product.name, h.investId);
        h.status = 5;
    }

    private JSONObject token(String code) {
        JSONObject t = ExchangeApi.coin(s, code);
        t.put("decimals", Wallets.COINS.get(code).decimals);
        return t;
    }

    private JSONObject productRow(Product p) {
        JSONObject o = new JSONObject(true);
        o.put("productId", p.productId);
        o.put("name", p.name);
        o.put("description", p.description);
        o.put("rateType", p.rateType);
        o.put("interestRate", ExchangeApi.plain(p.interestRate));
        o.put("quantityMin", ExchangeApi.plain(p.quantityMin));
        o.put("holdDayMin", String.valueOf(p.holdDayMin));
        o.put("recoveryInterval", String.valueOf(p.recoveryInterval));
        o.put("token", token(p.code));
        return o;
    }

    private JSONObject holdRow(Holding h) {
        JSONObject o = new JSONObject(true);
        o.put("investId", h.investId);
        o.put("productId", h.product.productId);
        o.put("productName", h.product.name);
        o.put("rateType", Integer.parseInt(h.product.rateType));
        o.put("execRate", ExchangeApi.plain(h.product.interestRate));
        o.put("buyAmount", ExchangeApi.plain(h.buyAmount));
        o.put("profitAmount", ExchangeApi.plain(h.profit));
        o.put("redeemFee", ExchangeApi.plain(h.redeemFee));
        o.put("investStatus", h.status);
        o.put("token", token(h.product.code));
        return o;
    }

    private JSONObject detail(Holding h) {
        JSONObject o = holdRow(h);
        o.remove("token");
        o.remove("productName");
        o.put("tradeNo", h.tradeNo);
        o.put("userId", String.valueOf(h.userId));
        o.put("code", h.product.code);
        o.put("buyDate", h.buyTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.put("createTime", h.buyTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.put("confirmDate", h.confirmDate.toString());
        o.put("valueDate", h.valueDate.toString());
        o.put("redeemDate", h.redeemDate.toString());
        return o;
    }

    private JSONObject incomeRow(Holding h, Income in) {
        JSONObject o = new JSONObject(true);
        o.put("orderNo", in.orderNo);
        o.put("investId", h.investId);
        o.put("status", 2);
        o.put("amount", ExchangeApi.plain(in.amount));
        o.put("execRate", ExchangeApi.plain(h.product.interestRate));
        o.put("holdAmount", ExchangeApi.plain(h.buyAmount));
        o.put("incomeDate", in.day.toString());
        o.put("createTime", in.day.plusDays(1) + " 00:00:00");
        o.put("token", token(h.product.code));
        return o;
    }
}
