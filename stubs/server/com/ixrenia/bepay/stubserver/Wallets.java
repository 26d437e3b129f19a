package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-user balances per coin, and the ledger every balance change writes (what
 * /bepay/user/wallet/transaction lists). Seed configuration: the coins and their prices.
 */
public class Wallets {
    /** Seed configuration: the coins the server supports. */
    public static class Coin {
        public final String code, symbol, name, tokenId;
        public final int decimals;
        /** Price in USD. */
        public final BigDecimal usd;

        Coin(String code, String symbol, String name, String tokenId, int decimals, String usd) {
            this.code = code;
            this.symbol = symbol;
            this.name = name;
            this.tokenId = tokenId;
            this.decimals = decimals;
            this.usd = new BigDecimal(usd);
        }
    }

    public static final Map<String, Coin> COINS = new LinkedHashMap<>();

    static {
        for (Coin c : new Coin[]{
                new Coin("TRON_USDT", "USDT", "Tether USD", "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", 6, "1"),
                new Coin("TRON_Rocky", "ROCKY", "Rocky", "TRocky1111111111111111111111111111", 6, "0.05"),
                new Coin("TRX", "TRX", "Tron", "0", 6, "0.12")}) {
            COINS.put(c.code, c);
        }
    }

    /** Seed configuration: USD rates of the display currencies (units of the currency per 1 USD). */
    public static final Map<String, BigDecimal> FIAT_PER_USD = new LinkedHashMap<>();

    static {
        FIAT_PER_USD.put("USD", new BigDecimal("1"));
        FIAT_PER_USD.put("CNY", new BigDecimal("7.2"));
        FIAT_PER_USD.put("EUR", new BigDecimal("0.92"));
        FIAT_PER_USD.put("HKD", new BigDecimal("7.8"));
    }

    private final Map<Integer, Map<String, BigDecimal>> amounts = new HashMap<>();
    private final Map<Integer, Map<String, BigDecimal>> frozen = new HashMap<>();
    /** Every balance change, newest last. */
    public final List<JSONObject> ledger = new ArrayList<>();
    private int nextRecord = 1;

    public BigDecimal balance(int userId, String code) {
        return amounts.computeIfAbsent(userId, k -> new HashMap<>()).getOrDefault(code, BigDecimal.ZERO);
    }

    public BigDecimal frozen(int userId, String code) {
        return frozen.computeIfAbsent(userId, k -> new HashMap<>()).getOrDefault(code, BigDecimal.ZERO);
    }

    /** Adds (or with a negative amount takes) to a balance. */
    public void add(int userId, String code, BigDecimal amount) {
        amounts.computeIfAbsent(userId, k -> new HashMap<>()).merge(code, amount, BigDecimal::add);
    }

    /** Moves an amount between the balance and the frozen part (positive freezes, negative thaws). */
    public void hold(int userId, String code, BigDecimal amount) {
        add(userId, code, amount.negate());
        frozen.computeIfAbsent(userId, k -> new HashMap<>()).merge(code, amount, BigDecimal::add);
    }

    /** True when the user has at least this much of the coin free. */
    public boolean covers(int userId, String code, BigDecimal amount) {
        return balance(userId, code).compareTo(amount) >= 0;
    }

    /**
     * Writes a ledger row: fromId/toId are user ids (0 for the system), type 1 transfer, 2 payment,
     * 3 gift, 4 exchange, 5 investment, 6 card; status 1-4 as the detail page shows them.
     */
    public JSONObject record(String code, BigDecimal amount, int fromId, String fromAccount, int toId, String toAccount,
                             int type, String explains, String tradeNo) {
        JSONObject o = new JSONObject(true);
        o.put("id", nextRecord++);
        o.put("code", code);
        o.put("amount", amount.doubleValue());
        o.put("fromId", String.valueOf(fromId));
        o.put("toId", String.valueOf(toId));
        o.put("fromAccount", fromAccount);
        o.put("toAccount", toAccount);
        o.put("type", type);
        o.put("status", 3);
        o.put("explains", explains);
        o.put("tradeNo", tradeNo);
        o.put("orderNo", tradeNo);
        o.put("createTime", now());
        JSONObject token = new JSONObject();
        Coin c = COINS.get(code);
        token.put("symbol", c == null ? code : c.symbol);
        o.put("token", token);
        ledger.add(o);
        return o;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
