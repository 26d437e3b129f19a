package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * Trades: the payment orders that transfers, shop orders, agent fees and investments create and the
 * checkout screen pays. Paying from the wallet moves the coin (converted at the seed prices when the
 * payer picks another coin) and runs the trade's own effect. The routes for the coin list and its prices
 * live here too; the coins themselves are Wallets.COINS.
 */
public class Trades {
    public interface OnPaid {
        void paid(Trade t, Db.User payer) throws Exception;
    }

    public static class Trade {
        public String tradeNo;
        /** Who is paid (0: nobody, the system) and how the payee is shown. */
        public int payeeId;
        public String account;
        public BigDecimal amount;
        public String currency;
        /** -1 the payer chooses, 1 wallet only, 2 on-chain only. */
        public int payWay = 1;
        /** Only this user may pay it (0: anyone signed in). */
        public int payerId;
        /** 1 unpaid, 2 paid, 3 cancelled. */
        public int status = 1;
        public int ledgerType = 2;
        public String explains = "";
        public OnPaid onPaid;
        /** The on-chain order, when the payer chose to pay on-chain: who chose it and when. */
        public String orderNo;
        public long expires, chainAt;
        public int chainPayerId;
    }

    private final StubServer s;
    public final Map<String, Trade> trades = new LinkedHashMap<>();
    private int next = 1;

    Trades(StubServer s) {
        this.s = s;
    }

    public Trade create(int payerId, int payeeId, String account, BigDecimal amount, String currency, OnPaid onPaid) {
        Trade t = new Trade();
        t.tradeNo = "T" + System.currentTimeMillis() + (next++);
        t.payerId = payerId;
        t.payeeId = payeeId;
        t.account = account;
        t.amount = amount;
        t.currency = currency;
        t.onPaid = onPaid;
        trades.put(t.tradeNo, t);
        return t;
    }

    /** USD per one coin. */
    static BigDecimal usd(String code) {
        Wallets.Coin c = Wallets.COINS.get(code);
        if (c == null) throw new IllegalArgumentException("unknown coin " + code);
        return c.usd;
    }

    /** An amount of one coin in another, at the seed prices. */
    public static BigDecimal convert(BigDecimal amount, String from, String to) {
        if (from.equals(to)) return amount;
        return amount.multiply(usd(from)).divide(usd(to), 6, RoundingMode.UP);
    }

    void register() {
        s.route("GET", "/app/base/token", r -> {
            JSONArray list = new JSONArray();
            for (Wallets.Coin c : Wallets.COINS.values()) {
                JSONObject o = new JSONObject(true);
                o.put("code", c.code);
                o.put("symbol", c.symbol);
                o.put("name", c.name);
                o.put("tokenId", c.tokenId);
                o.put("decimals", c.decimals);
                o.put("tokenType", "TRC20");
                o.put("logo", s.baseUrl() + "/static/logo/" + c.symbol + ".svg");
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/bepay/user/wallet/", r -> {
            JSONArray list = new JSONArray();
            for (Wallets.Coin c : Wallets.COINS.values()) {
                JSONObject o = new JSONObject(true);
                o.put("code", c.code);
                o.put("amount", s.wallets.balance(r.user.id, c.code).stripTrailingZeros().toPlainString());
                o.put("freeze", s.wallets.frozen(r.user.id, c.code).stripTrailingZeros().toPlainString());
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/app/base/token/price", r -> {
            BigDecimal perUsd = Wallets.FIAT_PER_USD.get(r.p("currency"));
            if (perUsd == null || !Wallets.COINS.containsKey(r.p("token"))) return fail("unknown currency");
            JSONObject d = new JSONObject();
            d.put("price", usd(r.p("token")).multiply(perUsd).stripTrailingZeros().toPlainString());
            return ok(d);
        });
        s.route("GET", "/app/base/token/exchange", r -> {
            if (!Wallets.COINS.containsKey(r.p("base")) || !Wallets.COINS.containsKey(r.p("target"))) return fail("unknown coin");
            JSONObject d = new JSONObject();
            d.put("amount", convert(new BigDecimal(r.p("amount")), r.p("base"), r.p("target")).stripTrailingZeros().toPlainString());
            return ok(d);
        });
        s.route("GET", "/bepay/trade/trade", r -> {
            Trade t = trades.get(r.p("tradeNo"));
            if (t == null) return fail("no such order");
            if (t.status != 1) return fail("this order has been paid or closed");
            JSONObject d = new JSONObject(true);
            d.put("account", t.account);
            d.put("amount", t.amount.stripTrailingZeros().toPlainString());
            d.put("currency", t.currency);
            d.put("payWay", t.payWay);
            d.put("payAmount", t.amount.stripTrailingZeros().toPlainString());
            d.put("payCurrency", t.currency);
            return ok(d);
        });
        s.route("POST", "/bepay/trade/trade", r -> {
            Trade t = trades.get(r.p("tradeNo"));
            if (t == null) return fail("no such order");
            if (t.status != 1) return fail("this order has been paid or closed");
            if (t.payerId != 0 && t.payerId != r.user.id) return fail("this order is not yours to pay");
            String code = r.p("code").isEmpty() ? t.currency : r.p("code");
            if (!Wallets.COINS.containsKey(code)) return fail("unknown coin");
            if ("2".equals(r.p("payWay"))) {
                if (t.payWay == 1) return fail("this order can only be paid from the wallet");
                t.orderNo = "C" + t.tradeNo;
                t.chainAt = System.currentTimeMillis();
                t.expires = t.chainAt + 30 * 60 * 1000L;
                t.chainPayerId = r.user.id;
                JSONObject d = new JSONObject(true);
                d.put("orderNo", t.orderNo);
                d.put("token", Wallets.COINS.get(code).tokenId.equals("0") ? "TXstubDepositAddress00000000000000" : "TXstubDeposit" + t.tradeNo);
                d.put("amount", convert(t.amount, t.currency, code).stripTrailingZeros().toPlainString());
                d.put("expired", t.expires);
                return reply(200, "please pay on-chain", d);
            }
            if (t.payWay == 2) return fail("this order can only be paid on-chain");
            BigDecimal pay = convert(t.amount, t.currency, code);
            if (!s.wallets.covers(r.user.id, code, pay)) return fail("insufficient balance");
            return s.payGate.gate(r, q -> {
                if (t.status != 1) return fail("this order has been paid or closed");
                if (!s.wallets.covers(q.user.id, code, pay)) return fail("insufficient balance");
                payFromWallet(t, q.user, code, pay);
                return reply(200, "payment successful", null);
            });
        });
        s.route("GET", "/bepay/trade/query", r -> {
            Trade found = null;
            for (Trade t : trades.values()) if (r.p("tradeNo").equals(t.orderNo)) found = t;
            if (found == null) return fail("no such order");
            JSONObject d = new JSONObject();
            d.put("status", found.status == 2 ? "2" : System.currentTimeMillis() > found.expires ? "3" : "1");
            return ok(d);
        });
    }

    /**
     * The chain saw the on-chain payment of a trade (there is no chain: WalletApi.chainPaid is called
     * from outside the app): credits the payee, writes the ledger row, runs the effect.
     */
    public void chainPaid(Trade t) throws Exception {
        Db.User payer = s.db.users.get(t.chainPayerId);
        Db.User payee = s.db.users.get(t.payeeId);
        if (payee != null) s.wallets.add(payee.id, t.currency, t.amount);
        s.wallets.record(t.currency, t.amount, t.chainPayerId, payer == null ? "" : payer.email, t.payeeId, t.account,
                t.ledgerType, t.explains, t.tradeNo);
        t.status = 2;
        if (t.onPaid != null) t.onPaid.paid(t, payer);
    }

    /** Takes the payment from the payer's wallet, credits the payee in the trade's coin, runs the effect. */
    public void payFromWallet(Trade t, Db.User payer, String code, BigDecimal pay) throws Exception {
        s.wallets.add(payer.id, code, pay.negate());
        Db.User payee = s.db.users.get(t.payeeId);
        if (payee != null) s.wallets.add(payee.id, t.currency, t.amount);
        s.wallets.record(code, pay, payer.id, payer.email, t.payeeId, t.account, t.ledgerType, t.explains, t.tradeNo);
        t.status = 2;
        if (t.onPaid != null) t.onPaid.paid(t, payer);
    }
}
