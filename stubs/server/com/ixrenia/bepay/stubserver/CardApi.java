package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * Virtual prepaid cards (VISA / Mastercard). Seed configuration: the card products (bins) with their
 * fees and limits, and the usage notice. The state: each user's cards with their balance, bills,
 * verification codes and top-up records, and the redeem codes handed out for cards. Three API
 * generations read the same cards: v3 {@code /bepay/card/v2/*}, v2 {@code /bepay/card/*} (the
 * user's first card is "the" card) and v1 {@code /bepay/geecard*}. Card money is USD, paid from the
 * wallet in USDT at {@link #usdtPerUsd()}; with "use" 2 the Rocky balance pays first.
 */
public class CardApi {
    /** Seed configuration: one card product. Fees and limits in USD; feeRecharge is a percentage. */
    public static class Product {
        public final String id, bin, org, title, scenario, describe, area;
        public final BigDecimal openMin, openMax, feeOpen, feeRecharge, rechargeMin, rechargeMax;
        /** Supported wallets and benefits: [text, url] (an empty url: the app shows the text). */
        final String[][] attributes;

        Product(String id, String bin, String org, String title, String scenario, String describe, String area,
                String openMin, String openMax, String feeOpen, String feeRecharge, String rechargeMin, String rechargeMax,
                String[][] attributes) {
            this.id = id;
            this.bin = bin;
            this.org = org;
            this.title = title;
            this.scenario = scenario;
            this.describe = describe;
            this.area = area;
            this.openMin = new BigDecimal(openMin);
            this.openMax = new BigDecimal(openMax);
            this.feeOpen = new BigDecimal(feeOpen);
            this.feeRecharge = new BigDecimal(feeRecharge);
            this.rechargeMin = new BigDecimal(rechargeMin);
            this.rechargeMax = new BigDecimal(rechargeMax);
            this.attributes = attributes;
        }
    }

    public static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        for (Product p : new Product[]{
                new Product("VISA-SHOP", "485932", "VISA", "Shopping card",
                        "Online shopping, subscriptions, Google Pay and Apple Pay",
                        "Pay online in USD wherever VISA is accepted. 3-D Secure codes appear under the card.", "US",
                        "10", "1000", "5", "1.5", "10", "5000",
                        new String[][]{{"Google Pay", ""}, {"Apple Pay", ""}, {"3-D Secure", "https://www.visa.com/"}}),
                new Product("MC-ADS", "537410", "Mastercard", "Advertising card",
                        "Advertising platforms and cloud services",
                        "For ad accounts and cloud bills in USD wherever Mastercard is accepted.", "US",
                        "20", "2000", "8", "2", "20", "10000",
                        new String[][]{{"Google Pay", ""}, {"Ads platforms", ""}})}) {
            PRODUCTS.put(p.id, p);
        }
    }

    /** Seed configuration: the fee the v1 and v2 top-up and apply screens show (5%), and the v2 opening fee. */
    static final BigDecimal OLD_FEE_PERCENT = new BigDecimal("5");
    static final BigDecimal V2_OPEN_FEE = new BigDecimal("3");

    /** Seed configuration: the text of /bepay/notice/notice.gee.card.usage. */
    static final String USAGE_NOTICE = "1. Pay online with the card number, expiry date and CVV wherever the card is accepted.\n"
            + "2. Keep enough balance on the card: a payment larger than the balance is declined.\n"
            + "3. Verification (3-D Secure) codes sent for online payments are listed under the card.\n"
            + "4. Top-ups are paid from your USDT balance; a service fee is added.\n"
            + "5. Cancelling a card returns its balance to your wallet.";

    public static class Card {
        public String id;
        public int userId;
        public Product product;
        public String number, expiry, cvv, orderNo, createTime;
        public BigDecimal balance = BigDecimal.ZERO;
        public boolean loggedOff;
        /** Newest last. */
        public final List<Bill> bills = new ArrayList<>();
        public final List<JSONObject> codes = new ArrayList<>();
        public final List<JSONObject> recharges = new ArrayList<>();
    }

    /** A card transaction: type RECHARGE or CONSUME, status APPROVED or FAILED. */
    public static class Bill {
        public String type, status, merchant, time;
        public BigDecimal amount;
    }

    private final StubServer s;
    /** Every card, by id. */
    public final Map<String, Card> cards = new LinkedHashMap<>();
    /** Redeem codes handed out for cards ("card signs"): code to product id, removed when redeemed. */
    public final Map<String, String> cardSigns = new LinkedHashMap<>();
    private int nextCard = 880001;
    private int nextOrder = 1;

    CardApi(StubServer s) {
        this.s = s;
    }

    private static final Map<StubServer, CardApi> BY_SERVER = new java.util.WeakHashMap<>();

    static void register(StubServer s) {
        CardApi c = new CardApi(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, c);
        }
        c.routes();
    }

    /** The card state of a running server. */
    public static CardApi of(StubServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** USDT paid for one USD, from the seed prices. */
    static BigDecimal usdtPerUsd() {
        return BigDecimal.ONE.divide(Wallets.COINS.get("TRON_USDT").usd, 6, RoundingMode.UP);
    }

    /** A percentage of an amount, rounded up to cents as the screens show it. */
    static BigDecimal fee(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(new BigDecimal("100"), 2, RoundingMode.UP);
    }

    static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    /** The user's cards that are not logged off, oldest first. */
    public List<Card> cardsOf(int userId) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards.values()) if (c.userId == userId && !c.loggedOff) out.add(c);
        return out;
    }

    private Card owned(StubServer.Req r) {
        Card c = cards.get(r.p("cardId"));
        return c == null || c.userId != r.user.id || c.loggedOff ? null : c;
    }

    /** v2 has one card per user: the first one. */
    private Card first(StubServer.Req r) {
        List<Card> mine = cardsOf(r.user.id);
        return mine.isEmpty() ? null : mine.get(0);
    }

    // ---------------------------------------------------------------- money

    /** What the wallet pays for a USD amount: {coin code: amount}, Rocky first when useRocky. Null if short. */
    Map<String, BigDecimal> payment(int userId, BigDecimal usd, boolean useRocky) {
        Map<String, BigDecimal> pay = new LinkedHashMap<>();
        BigDecimal rest = usd;
        if (useRocky) {
            BigDecimal rocky = s.wallets.balance(userId, "TRON_Rocky");
            BigDecimal price = Wallets.COINS.get("TRON_Rocky").usd;
            BigDecimal rockyUsd = rocky.multiply(price);
            if (rockyUsd.compareTo(rest) >= 0) {
                pay.put("TRON_Rocky", rest.divide(price, 6, RoundingMode.UP).min(rocky));
                rest = BigDecimal.ZERO;
            } else if (rocky.signum() > 0) {
                pay.put("TRON_Rocky", rocky);
                rest = rest.subtract(rockyUsd);
            }
        }
        if (rest.signum() > 0) {
            BigDecimal usdt = rest.multiply(usdtPerUsd()).setScale(6, RoundingMode.UP);
            if (!s.wallets.covers(userId, "TRON_USDT", usdt)) return null;
            pay.put("TRON_USDT", usdt);
        }
        return pay;
    }

    private void take(Db.User u, Map<String, BigDecimal> pay, String explains, String orderNo) {
        for (Map.Entry<String, BigDecimal> e : pay.entrySet()) {
            s.wallets.add(u.id, e.getKey(), e.getValue().negate());
            s.wallets.record(e.getKey(), e.getValue(), u.id, u.email, 0, "card", 6, explains, orderNo);
        }
    }

    private static BigDecimal usdt(Map<String, BigDecimal> pay) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : pay.entrySet()) total = total.add(Trades.convert(e.getValue(), e.getKey(), "TRON_USDT"));
        return total;
    }

    private static String range(BigDecimal min, BigDecimal max) {
        return "the amount must be between " + plain(min) + " and " + plain(max) + " USD";
    }

    private static BigDecimal amount(StubServer.Req r) {
        try {
            return new BigDecimal(r.p("amount").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Applies for a card: checks the amount and the wallet, then (after the pay password) takes
     * the opening fee + the first top-up + its fee and opens the card with the top-up on it.
     */
    private Object apply(StubServer.Req r, Product p, BigDecimal load, BigDecimal openFee, BigDecimal feePercent, boolean useRocky) throws Exception {
        BigDecimal total = load.add(fee(load, feePercent)).add(openFee);
        if (payment(r.user.id, total, useRocky) == null) return fail("insufficient balance");
        return s.payGate.gate(r, q -> {
            Map<String, BigDecimal> pay = payment(q.user.id, total, useRocky);
            if (pay == null) return fail("insufficient balance");
            Card c = open(q.user, p);
            take(q.user, pay, "open card ···· " + last4(c), c.orderNo);
            if (load.signum() > 0) credit(c, load, usdt(pay).subtract(openFee.multiply(usdtPerUsd())));
            return reply(200, "card applied successfully", null);
        });
    }

    /** Tops a card up (after the pay password): wallet - (amount + fee), card + amount. */
    private Object recharge(StubServer.Req r, Card c, BigDecimal load, BigDecimal feePercent, boolean useRocky) throws Exception {
        if (load.compareTo(c.product.rechargeMin) < 0 || load.compareTo(c.product.rechargeMax) > 0) {
            return fail(range(c.product.rechargeMin, c.product.rechargeMax));
        }
        BigDecimal total = load.add(fee(load, feePercent));
        if (payment(r.user.id, total, useRocky) == null) return fail("insufficient balance");
        return s.payGate.gate(r, q -> {
            if (c.loggedOff) return fail("this card has been cancelled");
            Map<String, BigDecimal> pay = payment(q.user.id, total, useRocky);
            if (pay == null) return fail("insufficient balance");
            String orderNo = "R" + System.currentTimeMillis() + (nextOrder++);
            take(q.user, pay, "top up card ···· " + last4(c), orderNo);
            credit(c, load, usdt(pay));
            return reply(200, "top-up successful", null);
        });
    }

    private Card open(Db.User u, Product p) {
        Card c = new Card();
        c.id = String.valueOf(nextCard++);
        c.userId = u.id;
        c.product = p;
        c.number = luhn(p.bin + String.format("%09d", Db.RANDOM.nextInt(1000000000)));
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 3);
        c.expiry = String.format("%02d/%04d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
        c.cvv = String.format("%03d", Db.RANDOM.nextInt(1000));
        c.orderNo = "F" + c.id;
        c.createTime = Wallets.now();
        cards.put(c.id, c);
        return c;
    }

    private void credit(Card c, BigDecimal load, BigDecimal paidUsdt) {
        c.balance = c.balance.add(load);
        Bill b = new Bill();
        b.type = "RECHARGE";
        b.status = "APPROVED";
        b.merchant = "Top-up";
        b.amount = load;
        b.time = Wallets.now();
        c.bills.add(b);
        JSONObject rec = new JSONObject(true);
        rec.put("rechargeUsd", plain(load));
        rec.put("orderAmount", plain(paidUsdt));
        rec.put("status", 2);
        rec.put("createTime", b.time);
        c.recharges.add(rec);
    }

    /**
     * A payment with the card at a merchant, from outside the app: the merchant's 3-D Secure check
     * sends the card a verification code; the payment is approved when the balance covers it
     * (the balance goes down), otherwise declined. Returns the bill.
     */
    public Bill purchase(Card c, String merchant, BigDecimal amount) {
        JSONObject code = new JSONObject(true);
        code.put("id", String.valueOf(c.codes.size() + 1));
        code.put("cardNo", last4(c));
        code.put("code", String.format("%06d", Db.RANDOM.nextInt(1000000)));
        code.put("createTime", Wallets.now());
        c.codes.add(code);
        Bill b = new Bill();
        b.type = "CONSUME";
        b.merchant = merchant;
        b.amount = amount;
        b.time = Wallets.now();
        if (!c.loggedOff && c.balance.compareTo(amount) >= 0) {
            c.balance = c.balance.subtract(amount);
            b.status = "APPROVED";
        } else {
            b.status = "FAILED";
        }
        c.bills.add(b);
        return b;
    }

    /** Hands out a code that can be redeemed for a card of this product (outside the app, e.g. a promotion). */
    public String issueCardSign(String productId) {
        String sign = "GC" + String.format("%010d", Db.RANDOM.nextInt(1000000000));
        cardSigns.put(sign, productId);
        return sign;
    }

    /** Cancels a card: its balance goes back to the wallet in USDT. */
    private void logOff(Db.User u, Card c) {
        c.loggedOff = true;
        if (c.balance.signum() > 0) {
            BigDecimal back = c.balance.multiply(usdtPerUsd());
            s.wallets.add(u.id, "TRON_USDT", back);
            s.wallets.record("TRON_USDT", back, 0, "card", u.id, u.email, 6, "cancel card ···· " + last4(c), c.orderNo);
            c.balance = BigDecimal.ZERO;
        }
    }

    static String last4(Card c) {
        return c.number.substring(c.number.length() - 4);
    }

    /** Appends the Luhn check digit. */
    static String luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return digits + (10 - sum % 10) % 10;
    }

    /** The card secrets, AES-encrypted with the client's random key (sent RSA-encrypted as "key"). */
    static Object details(StubServer.Req r, Card c) throws Exception {
        String key;
        try {
            key = Crypto.rsaDecrypt(r.p("key"));
        } catch (Exception e) {
            return fail("invalid key");
        }
        if (key.length() != 16) return fail("invalid key");
        JSONObject d = new JSONObject(true);
        d.put("cardNumber", c.number);
        d.put("expiry", c.expiry);
        d.put("cvv", c.cvv);
        return ok(Crypto.aesEncrypt(d.toJSONString(), key, "8m1uCjKvwpVvJVgF"));
    }

    // ---------------------------------------------------------------- replies

    private JSONArray attributes(Product p) {
        JSONArray a = new JSONArray();
        for (String[] at : p.attributes) {
            JSONObject o = new JSONObject(true);
            o.put("icon", s.baseUrl() + "/static/card/" + at[0].replaceAll("[^A-Za-z0-9]", "") + ".png");
            o.put("text", at[0]);
            o.put("url", at[1]);
            a.add(o);
        }
        return a;
    }

    private String logo(Product p) {
        return s.baseUrl() + "/static/card/" + p.id + ".png";
    }

    private JSONObject bin(Product p) {
        JSONObject o = new JSONObject(true);
        o.put("cardId", p.id);
        o.put("bin", p.bin);
        o.put("cardNetwork", p.org);
        o.put("cardTitle", p.title);
        o.put("cardCurrency", "USD");
        o.put("cardLogo", logo(p));
        o.put("cardAttribute", attributes(p).toJSONString());
        o.put("cardScenario", p.scenario);
        o.put("cardDescribe", p.describe);
        o.put("openMin", plain(p.openMin));
        o.put("openMax", plain(p.openMax));
        o.put("feeOpen", plain(p.feeOpen));
        o.put("feeRecharge", plain(p.feeRecharge));
        o.put("rechargeMin", plain(p.rechargeMin));
        o.put("rechargeMax", plain(p.rechargeMax));
        return o;
    }

    /** v3 list row; its cardId, cardNumber (last 4) and balance are also what the v2 tab reads. */
    private JSONObject v3(Card c) {
        JSONObject o = new JSONObject(true);
        o.put("cardId", c.id);
        o.put("cardNumber", last4(c));
        o.put("balance", plain(c.balance));
        o.put("cardLogo", logo(c.product));
        o.put("usable", true);
        o.put("viewUrl", s.baseUrl() + "/card/view/" + c.id);
        JSONObject cor = new JSONObject(true);
        cor.put("cardScenario", c.product.scenario);
        cor.put("cardDescribe", c.product.describe);
        cor.put("cardAttribute", attributes(c.product).toJSONString());
        cor.put("feeOpen", plain(c.product.feeOpen));
        cor.put("feeRecharge", plain(c.product.feeRecharge));
        cor.put("rechargeMin", plain(c.product.rechargeMin));
        cor.put("rechargeMax", plain(c.product.rechargeMax));
        o.put("correlation", cor);
        return o;
    }

    private JSONObject v1(Card c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("cardId", c.id);
        o.put("cardNo", c.number);
        o.put("cvv", c.cvv);
        // YYMM: the v1 banner shows it as MM/YY
        o.put("expiryDate", c.expiry.substring(5, 7) + c.expiry.substring(0, 2));
        o.put("currency", "USD");
        o.put("amount", plain(c.balance));
        o.put("freeze", 1);
        o.put("orderNo", c.orderNo);
        o.put("logo", logo(c.product));
        o.put("userId", String.valueOf(c.userId));
        o.put("state", 1);
        o.put("activate", 1);
        o.put("cancel", 1);
        return o;
    }

    /** Bills newest first, in the shape of one generation. */
    private static List<JSONObject> bills(Card c, int generation) {
        List<JSONObject> out = new ArrayList<>();
        for (Bill b : c.bills) {
            JSONObject o = new JSONObject(true);
            if (generation == 1) {
                boolean recharge = b.type.equals("RECHARGE");
                o.put("tradeAmt", plain(b.amount));
                o.put("tradeCurrency", "USD");
                o.put("authAmt", plain(b.amount));
                o.put("authCurrency", "USD");
                o.put("authDate", b.time);
                o.put("authMerchant", b.merchant);
                o.put("tradeDes", b.merchant);
                // 31 top-up successful, 12 settled, 15 declined
                o.put("state", recharge ? 31 : b.status.equals("APPROVED") ? 12 : 15);
            } else {
                o.put("amount", plain(b.amount));
                o.put("currency", "USD");
                o.put("merchant", b.merchant);
                o.put("tradeTime", b.time);
                if (generation == 3) o.put("type", b.type);
                o.put("status", b.status);
            }
            out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    private static JSONObject balance(Card c) {
        JSONObject d = new JSONObject();
        d.put("balance", plain(c.balance));
        return d;
    }

    private boolean useRocky(StubServer.Req r) {
        return "2".equals(r.p("use"));
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        StubServer.Handler noCard = r -> fail("no such card");

        // v3
        s.route("GET", "/bepay/card/v2/bins", r -> {
            JSONArray a = new JSONArray();
            for (Product p : PRODUCTS.values()) a.add(bin(p));
            return ok(a);
        });
        s.route("GET", "/bepay/card/v2/", r -> {
            JSONArray a = new JSONArray();
            for (Card c : cardsOf(r.user.id)) a.add(v3(c));
            return ok(a);
        });
        s.route("POST", "/bepay/card/v2/apply", r -> {
            Product p = PRODUCTS.get(r.p("cardId"));
            if (p == null) return fail("please choose a card");
            BigDecimal load = amount(r);
            if (load == null) return fail("please enter the amount");
            if (load.compareTo(p.openMin) < 0 || load.compareTo(p.openMax) > 0) return fail(range(p.openMin, p.openMax));
            return apply(r, p, load, p.feeOpen, p.feeRecharge, useRocky(r));
        });
        s.route("GET", "/bepay/card/v2/balance", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : ok(balance(c));
        });
        s.route("POST", "/bepay/card/v2/recharge", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            BigDecimal load = amount(r);
            if (load == null) return fail("please enter the amount");
            return recharge(r, c, load, c.product.feeRecharge, useRocky(r));
        });
        s.route("GET", "/bepay/card/v2/details", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : details(r, c);
        });
        s.route("GET", "/bepay/card/v2/trade", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : StubServer.page(r, bills(c, 3));
        });
        s.route("GET", "/bepay/card/v2/code", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            List<JSONObject> codes = new ArrayList<>(c.codes);
            Collections.reverse(codes);
            return ok(codes);
        });
        s.route("POST", "/bepay/card/v2/logOff", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            logOff(r.user, c);
            return reply(200, "card cancelled", null);
        });

        // v2: one card per user
        s.route("GET", "/bepay/card/details", r -> {
            Card c = first(r);
            return c == null ? noCard.handle(r) : details(r, c);
        });
        s.route("GET", "/bepay/card/trade", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : StubServer.page(r, bills(c, 2));
        });
        s.route("GET", "/bepay/card/balance", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : ok(balance(c));
        });
        s.route("POST", "/bepay/card/apply", r -> {
            Product p = PRODUCTS.values().iterator().next();
            if (first(r) != null) return fail("you already have a card");
            BigDecimal load = amount(r);
            if (load == null) return fail("please enter the amount");
            if (load.compareTo(p.openMin) < 0 || load.compareTo(p.openMax) > 0) return fail(range(p.openMin, p.openMax));
            return apply(r, p, load, V2_OPEN_FEE, OLD_FEE_PERCENT, false);
        });
        s.route("POST", "/bepay/card/recharge", r -> {
            Card c = first(r);
            if (c == null) return fail("please apply for a card first");
            BigDecimal load = amount(r);
            if (load == null) return fail("please enter the amount");
            return recharge(r, c, load, OLD_FEE_PERCENT, false);
        });

        // v1
        s.route("GET", "/bepay/geecards/list", r -> {
            JSONArray a = new JSONArray();
            for (Product p : PRODUCTS.values()) {
                JSONObject o = new JSONObject(true);
                o.put("cardNo", p.id);
                o.put("cardBin", p.bin);
                o.put("cardOrg", p.org);
                o.put("cardTitle", p.title);
                o.put("cardScene", p.scenario);
                o.put("cardArea", p.area);
                o.put("cardCurrency", "USD");
                a.add(o);
            }
            return ok(a);
        });
        s.route("GET", "/bepay/geecard/list", r -> {
            JSONArray a = new JSONArray();
            for (Card c : cardsOf(r.user.id)) a.add(v1(c));
            return ok(a);
        });
        s.route("POST", "/bepay/geecard/list", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            logOff(r.user, c);
            return reply(200, "card cancelled", null);
        });
        s.route("POST", "/bepay/geecard/apply", r -> {
            Product p = PRODUCTS.get(r.p("cardNo"));
            if (p == null) return fail("please choose a card");
            return apply(r, p, BigDecimal.ZERO, p.feeOpen, BigDecimal.ZERO, false);
        });
        s.route("GET", "/bepay/geecard/balance", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : ok(balance(c));
        });
        s.route("GET", "/bepay/freeze/info", r -> {
            Card found = null;
            for (Card c : cardsOf(r.user.id)) if (c.orderNo.equals(r.p("freezeNo"))) found = c;
            if (found == null) return fail("no such card");
            JSONObject d = new JSONObject(true);
            d.put("amount", "0");
            d.put("status", 1);
            return ok(d);
        });
        s.route("GET", "/bepay/geecard/trade", r -> {
            Card c = owned(r);
            return c == null ? noCard.handle(r) : StubServer.page(r, bills(c, 1));
        });
        s.route("GET", "/bepay/geecard/rate", r -> {
            JSONObject d = new JSONObject();
            d.put("rate", plain(usdtPerUsd()));
            return ok(d);
        });
        s.route("POST", "/bepay/geecard/recharge", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            BigDecimal load = amount(r);
            if (load == null) return fail("please enter the amount");
            return recharge(r, c, load, OLD_FEE_PERCENT, false);
        });
        s.route("GET", "/bepay/geecard/list/recharge", r -> {
            Card c = owned(r);
            if (c == null) return noCard.handle(r);
            List<JSONObject> recs = new ArrayList<>(c.recharges);
            Collections.reverse(recs);
            return StubServer.page(r, recs);
        });
        s.route("POST", "/bepay/geecard/receive", r -> {
            String productId = cardSigns.get(r.p("cardSign").trim());
            if (productId == null) return fail("invalid redeem code");
            return s.payGate.gate(r, q -> {
                if (cardSigns.remove(q.p("cardSign").trim()) == null) return fail("this code has been used");
                open(q.user, PRODUCTS.get(productId));
                return reply(200, "card received", null);
            });
        });

        s.route("GET", "/bepay/notice/notice.gee.card.usage", r -> {
            JSONObject d = new JSONObject();
            d.put("content", USAGE_NOTICE);
            return ok(d);
        });
        s.openRoute("GET", "/card/view/*", r -> {
            Card c = cards.get(r.tail("/card/view/"));
            if (c == null || c.loggedOff) return fail("no such card");
            JSONObject d = new JSONObject(true);
            d.put("cardTitle", c.product.title);
            d.put("cardNetwork", c.product.org);
            d.put("cardNumber", "···· " + last4(c));
            return ok(d);
        });
        s.openRoute("GET", "/static/card/*", r -> png(r.tail("/static/card/")));
    }

    /**
     * A placeholder picture (PNG): a product's brand mark (VISA: a white card with a blue band,
     * Mastercard: two overlapping circles), or a round badge for a wallet or benefit.
     */
    static byte[] png(String name) throws Exception {
        String base = name.replace(".png", "");
        Product p = PRODUCTS.get(base);
        int w = p != null ? 160 : 96, h = p != null ? 100 : 96;
        int hash = Math.abs(base.hashCode());
        int colour = ((40 + hash % 120) << 16) | ((60 + (hash / 120) % 120) << 8) | (90 + (hash / 14400) % 120);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int rgb = colour;
                boolean in;
                if (p != null && p.org.equals("VISA")) {
                    int dx = Math.max(0, Math.max(12 - x, x - (w - 13))), dy = Math.max(0, Math.max(12 - y, y - (h - 13)));
                    in = dx * dx + dy * dy <= 12 * 12;
                    rgb = y >= 38 && y < 62 ? 0x1A1F71 : y >= 80 ? 0xF7B600 : 0xFFFFFF;
                } else if (p != null) {
                    boolean left = (x - 58) * (x - 58) + (y - 50) * (y - 50) <= 40 * 40;
                    boolean right = (x - 102) * (x - 102) + (y - 50) * (y - 50) <= 40 * 40;
                    in = left || right;
                    rgb = left && right ? 0xFF5F00 : left ? 0xEB001B : 0xF79E1B;
                } else {
                    int r2 = (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2);
                    in = r2 <= (w / 2 - 4) * (w / 2 - 4);
                    if (r2 <= (w / 6) * (w / 6)) rgb = 0xFFFFFF;
                }
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
                raw.write(in ? 255 : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.nio.ByteBuffer len = java.nio.ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array());
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
