package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * The wallet area: transfers (check, remark rule, fee, transfer: v3/v2 create a trade the checkout
 * pays, v1 moves the coin after the pay password), receive codes and their remark rules, decoding a
 * scanned code, the per-coin transaction list, recent payees, and the older screens' deposit,
 * withdraw and list paths. A transfer goes to a registered user (e-mail or UID, no fee) or to a
 * TRON address (leaves the wallet; a per-coin fee). There is no chain: {@link #chainPaid} is how a
 * run marks an on-chain order (a trade paid on-chain, or a deposit) paid from outside the app.
 */
public class WalletApi {
    /** Seed configuration: the fee of sending each coin to an outside address. */
    static final Map<String, BigDecimal> ADDRESS_FEE = new LinkedHashMap<>();

    static {
        ADDRESS_FEE.put("TRON_USDT", new BigDecimal("1"));
        ADDRESS_FEE.put("TRON_Rocky", new BigDecimal("20"));
        ADDRESS_FEE.put("TRX", new BigDecimal("1"));
    }

    static final Pattern TRON_ADDRESS = Pattern.compile("^T[1-9A-HJ-NP-Za-km-z]{33}$");
    /** What a user's receive code holds, e.g. "BEPAY:BP100001"; a trade's pay code is "BEPAY:TRADE:" + tradeNo. */
    static final String USER_CODE = "BEPAY:", TRADE_CODE = "BEPAY:TRADE:";
    static final String MAIN_COIN = "TRON_USDT";

    private static final Map<StubServer, WalletApi> INSTANCES = new HashMap<>();

    private final StubServer s;
    /** Receive-code remark rule per user: {remarkDesc, remarkLimit "1" optional / "2" required}. */
    private final Map<Integer, String[]> remarkRules = new HashMap<>();
    /** Recent payees per user: account -> time of the last transfer, newest last. */
    private final Map<Integer, LinkedHashMap<String, String>> recent = new HashMap<>();
    /** Transfers (older screens' list), deposits and withdrawals, newest last. */
    private final List<JSONObject> transfers = new ArrayList<>();
    private final List<JSONObject> deposits = new ArrayList<>();
    private final List<JSONObject> withdrawals = new ArrayList<>();
    private int next = 1;

    private WalletApi(StubServer s) {
        this.s = s;
    }

    public static WalletApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    /** Whom an account names: a registered user (by e-mail, UID or its number), else null. */
    Db.User user(String account) {
        String a = account.trim();
        if (a.isEmpty()) return null;
        Db.User u = s.db.userByEmail(a);
        if (u == null && a.matches("(?i)(BP)?\\d+")) u = s.db.users.get(StubServer.parseInt(a.replaceAll("(?i)BP", ""), -1));
        return u;
    }

    static boolean isAddress(String account) {
        return TRON_ADDRESS.matcher(account.trim()).matches();
    }

    String[] rule(int userId) {
        return remarkRules.getOrDefault(userId, new String[]{null, "1"});
    }

    /** The check reply for an account (AccountCheckBean), or null when it names nobody. */
    JSONObject describe(String account) {
        Db.User u = user(account);
        if (u == null && !isAddress(account)) return null;
        JSONObject d = new JSONObject(true);
        d.put("type", 1);
        d.put("name", "");
        if (u != null) {
            String[] rule = rule(u.id);
            d.put("account", u.email);
            d.put("show", u.email);
            d.put("uid", String.valueOf(u.id));
            d.put("cost", "0");
            d.put("remarkDesc", rule[0]);
            d.put("remarkLimit", rule[1]);
        } else {
            d.put("account", account.trim());
            d.put("show", account.trim());
            d.put("address", account.trim());
            d.put("cost", ADDRESS_FEE.get(MAIN_COIN).toPlainString());
            d.put("remarkLimit", "1");
        }
        return d;
    }

    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 && a.scale() <= 6 ? a : null;
        } catch (Exception e) {
            return null;
        }
    }

    BigDecimal fee(String account, String code) {
        return user(account) != null ? BigDecimal.ZERO : ADDRESS_FEE.getOrDefault(code, BigDecimal.ZERO);
    }

    /** null when the payer may send to this account, else why not. */
    String refuse(Db.User payer, String account) {
        if (account.trim().isEmpty()) return "please enter the recipient's e-mail or UID";
        Db.User to = user(account);
        if (to == null && !isAddress(account)) return "account does not exist";
        if (to != null && to.id == payer.id) return "you cannot transfer to yourself";
        return null;
    }

    static String plain(BigDecimal b) {
        return b.stripTrailingZeros().toPlainString();
    }

    /** A paged list that, past the last page, answers the last page again (as the lists' "no more data" check expects). */
    static JSONObject lastPageKept(StubServer.Req r, List<?> all) {
        int size = Math.max(1, StubServer.parseInt(r.p("pageSize"), 10));
        int pages = (all.size() + size - 1) / size;
        int num = Math.max(1, Math.min(StubServer.parseInt(r.p("pageNum"), 1), Math.max(pages, 1)));
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("msg", "success");
        o.put("total", all.size());
        o.put("rows", all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size)));
        return o;
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    /**
     * Marks an on-chain order paid, as the chain would: a trade paid on-chain (the payee is credited
     * and the trade's effect runs) or a deposit (the wallet is credited). orderNo null: the newest
     * waiting one. Returns the order number, or null when there is none.
     */
    public String chainPaid(String orderNo) throws Exception {
        synchronized (s.db) {
            Trades.Trade trade = null;
            for (Trades.Trade t : s.trades.trades.values()) {
                if (t.orderNo != null && t.status == 1 && System.currentTimeMillis() <= t.expires
                        && (orderNo == null || orderNo.equals(t.orderNo))) trade = t;
            }
            JSONObject deposit = null;
            for (JSONObject d : deposits) {
                if (d.getIntValue("status") == 1 && (orderNo == null || orderNo.equals(d.getString("orderNo")))) deposit = d;
            }
            if (deposit != null && (trade == null || deposit.getLongValue("at") > trade.chainAt)) {
                int userId = deposit.getIntValue("userId");
                BigDecimal a = new BigDecimal(deposit.getString("amount"));
                s.wallets.add(userId, MAIN_COIN, a);
                s.wallets.record(MAIN_COIN, a, 0, "deposit", userId, s.db.users.get(userId).email, 1, "deposit", deposit.getString("orderNo"));
                deposit.put("status", 2);
                return deposit.getString("orderNo");
            }
            if (trade == null) return null;
            s.trades.chainPaid(trade);
            return trade.orderNo;
        }
    }

    public static void register(StubServer s) {
        WalletApi w = new WalletApi(s);
        INSTANCES.put(s, w);
        w.routes();
    }

    private void routes() {
        s.route("POST", "/bepay/user/wallet/transfer/check", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            String why = refuse(r.user, r.p("account"));
            return why != null ? fail(why) : ok(describe(r.p("account")));
        });
        s.route("POST", "/bepay/user/wallet/transfer/remark", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            String why = refuse(r.user, r.p("account"));
            if (why != null) return fail(why);
            Db.User to = user(r.p("account"));
            String[] rule = to == null ? new String[]{null, "1"} : rule(to.id);
            JSONObject d = new JSONObject(true);
            d.put("remarkDesc", rule[0]);
            d.put("remarkLimit", Integer.parseInt(rule[1]));
            return ok(d);
        });
        s.route("POST", "/bepay/user/wallet/transfer/fee", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            String why = refuse(r.user, r.p("account"));
            if (why != null) return fail(why);
            if (!Wallets.COINS.containsKey(r.p("code"))) return fail("unknown coin");
            JSONObject d = new JSONObject();
            d.put("fee", plain(fee(r.p("account"), r.p("code"))));
            return ok(d);
        });
        s.route("POST", "/bepay/user/wallet/transfer", this::transfer);
        s.route("POST", "/bepay/user/code", r -> {
            JSONObject d = new JSONObject();
            d.put("code", USER_CODE + Db.uid(r.user));
            return ok(d);
        });
        s.route("GET", "/bepay/user/code/config", r -> {
            String[] rule = rule(r.user.id);
            JSONObject d = new JSONObject(true);
            d.put("id", r.user.id);
            d.put("userId", String.valueOf(r.user.id));
            d.put("remarkDesc", rule[0] == null ? "" : rule[0]);
            d.put("remarkLimit", Integer.parseInt(rule[1]));
            return ok(d);
        });
        s.route("POST", "/bepay/user/code/config", r -> {
            String[] rule = rule(r.user.id).clone();
            if (!r.p("remark_desc").trim().isEmpty()) rule[0] = r.p("remark_desc").trim();
            if (!r.p("remark_limit").isEmpty()) {
                if (!r.p("remark_limit").matches("[12]")) return fail("invalid remark setting");
                rule[1] = r.p("remark_limit");
            }
            if ("2".equals(rule[1]) && (rule[0] == null || rule[0].isEmpty())) return fail("please enter the remark description");
            if (rule[0] != null && rule[0].length() > 50) return fail("the remark description is too long");
            remarkRules.put(r.user.id, rule);
            return reply(200, "saved", null);
        });
        s.route("POST", "/bepay/user/code/decode", r -> {
            String code = r.p("code").trim();
            String tradeNo = code.startsWith(TRADE_CODE) ? code.substring(TRADE_CODE.length()) : code;
            Trades.Trade t = s.trades.trades.get(tradeNo);
            if (t != null) {
                if (t.status != 1) return fail("this order has been paid or closed");
                JSONObject d = new JSONObject(true);
                d.put("type", 2);
                d.put("tradeNo", t.tradeNo);
                return ok(d);
            }
            String account = code.startsWith(USER_CODE) ? code.substring(USER_CODE.length()) : code;
            if (!code.startsWith(USER_CODE) && !isAddress(code)) return fail("unrecognized code");
            JSONObject d = describe(account);
            if (d == null) return fail("unrecognized code");
            d.put("data", d.clone());
            return ok(d);
        });
        s.route("GET", "/bepay/user/wallet/transaction", r -> {
            String me = String.valueOf(r.user.id);
            String type = r.p("type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newestFirst(s.wallets.ledger)) {
                if (!r.p("code").isEmpty() && !r.p("code").equals(o.getString("code"))) continue;
                boolean in = me.equals(o.getString("toId")), out = me.equals(o.getString("fromId"));
                if ("1".equals(type) ? in : "2".equals(type) ? out : in || out) rows.add(o);
            }
            return lastPageKept(r, rows);
        });
        s.route("GET", "/bepay/contact/transfer/list", r -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : newestFirst(new ArrayList<>(recent.getOrDefault(r.user.id, new LinkedHashMap<>()).entrySet()))) {
                JSONObject o = new JSONObject(true);
                o.put("address", e.getKey());
                o.put("transferTime", e.getValue());
                list.add(o);
            }
            return ok(list);
        });
        olderRoutes();
    }

    /**
     * POST /bepay/user/wallet/transfer. With `code` (v3) or `remark` (v2): a trade for the checkout
     * ({tradeNo, orderNo}). With neither (v1): the pay password, then the coin (USDT) moves.
     */
    private Object transfer(StubServer.Req r) throws Exception {
        if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
        String account = r.p("account").trim();
        String why = refuse(r.user, account);
        if (why != null) return fail(why);
        if (r.p("amount").trim().isEmpty()) return fail("please enter the transfer amount");
        BigDecimal amount = amount(r.p("amount"));
        if (amount == null) return fail("invalid amount");
        boolean v3 = r.params.containsKey("code"), v2 = !v3 && r.params.containsKey("remark");
        String code = v3 ? r.p("code") : MAIN_COIN;
        if (!Wallets.COINS.containsKey(code)) return fail("unknown coin");
        Db.User to = user(account);
        String remark = r.p("remark").trim();
        if (to != null && (v3 || v2) && "2".equals(rule(to.id)[1]) && remark.isEmpty()) {
            return fail("the payee requires a remark: " + rule(to.id)[0]);
        }
        BigDecimal total = amount.add(fee(account, code));
        if (!s.wallets.covers(r.user.id, code, total)) return fail("insufficient balance");
        String shown = to == null ? account : to.email;
        if (v3 || v2) {
            Trades.Trade t = s.trades.create(r.user.id, to == null ? 0 : to.id, shown, total, code, null);
            t.payWay = -1;
            t.ledgerType = 1;
            t.explains = remark;
            JSONObject row = transferRow(r.user, to, shown, amount, total, code, t.tradeNo, 1);
            t.onPaid = (trade, payer) -> row.put("status", 2);
            recent.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>()).remove(shown);
            recent.get(r.user.id).put(shown, Wallets.now());
            JSONObject d = new JSONObject(true);
            d.put("tradeNo", t.tradeNo);
            d.put("orderNo", t.tradeNo);
            return ok(d);
        }
        return s.payGate.gate(r, q -> {
            if (!s.wallets.covers(q.user.id, code, total)) return fail("insufficient balance");
            String no = "W" + System.currentTimeMillis() + (next++);
            s.wallets.add(q.user.id, code, total.negate());
            if (to != null) s.wallets.add(to.id, code, amount);
            s.wallets.record(code, total, q.user.id, q.user.email, to == null ? 0 : to.id, shown, 1, "", no);
            transferRow(q.user, to, shown, amount, total, code, no, 2);
            recent.computeIfAbsent(q.user.id, k -> new LinkedHashMap<>()).remove(shown);
            recent.get(q.user.id).put(shown, Wallets.now());
            return reply(200, "transfer successful", null);
        });
    }

    private JSONObject transferRow(Db.User from, Db.User to, String shown, BigDecimal amount, BigDecimal total, String code, String no, int status) {
        JSONObject o = new JSONObject(true);
        o.put("id", next++);
        o.put("fromId", from.id);
        o.put("toId", to == null ? 0 : to.id);
        o.put("fromName", from.email);
        o.put("toName", shown);
        o.put("code", code);
        o.put("amount", plain(total));
        o.put("actualAmount", plain(amount));
        o.put("fee", plain(total.subtract(amount)));
        o.put("status", status);
        o.put("orderNo", no);
        o.put("transferId", no);
        o.put("createTime", Wallets.now());
        transfers.add(o);
        return o;
    }

    /** Paths of the older (V1/V2) screens: deposit, withdraw and their lists. */
    private void olderRoutes() {
        s.route("POST", "/bepay/user/wallet/deposit", r -> {
            BigDecimal a = amount(r.p("amount"));
            if (a == null) return fail("please enter a valid amount");
            JSONObject o = new JSONObject(true);
            String no = "D" + System.currentTimeMillis() + (next++);
            o.put("id", next++);
            o.put("userId", r.user.id);
            o.put("orderNo", no);
            o.put("amount", plain(a));
            o.put("token", "TXstubDeposit" + no);
            o.put("status", 1);
            o.put("createTime", Wallets.now());
            o.put("at", System.currentTimeMillis());
            deposits.add(o);
            JSONObject d = new JSONObject();
            d.put("url", s.baseUrl() + "/static/deposit/" + no);
            return ok(d);
        });
        s.openRoute("GET", "/static/deposit/*", r -> {
            String no = r.tail("/static/deposit/");
            for (JSONObject d : deposits) {
                if (d.getString("orderNo").equals(no)) {
                    return ("<html><body><h3>Deposit " + no + "</h3><p>Send " + d.getString("amount") + " USDT (TRC20) to</p><p>"
                            + d.getString("token") + "</p><p>" + (d.getIntValue("status") == 2 ? "Paid" : "Waiting for payment")
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
            return "<html><body>No such order</body></html>".getBytes(StandardCharsets.UTF_8);
        });
        s.route("POST", "/bepay/user/wallet/withdrawal", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            String address = r.p("account").trim();
            if (!isAddress(address)) return fail("invalid address");
            BigDecimal a = amount(r.p("amount"));
            if (a == null) return fail("please enter a valid amount");
            BigDecimal fee = ADDRESS_FEE.get(MAIN_COIN), total = a.add(fee);
            if (!s.wallets.covers(r.user.id, MAIN_COIN, total)) return fail("insufficient balance");
            return s.payGate.gate(r, q -> {
                if (!s.wallets.covers(q.user.id, MAIN_COIN, total)) return fail("insufficient balance");
                String no = "W" + System.currentTimeMillis() + (next++);
                s.wallets.add(q.user.id, MAIN_COIN, total.negate());
                s.wallets.record(MAIN_COIN, total, q.user.id, q.user.email, 0, address, 1, "withdrawal", no);
                JSONObject o = new JSONObject(true);
                o.put("id", next++);
                o.put("userId", q.user.id);
                o.put("orderNo", no);
                o.put("account", address);
                o.put("amount", plain(total));
                o.put("actualAmount", plain(a));
                o.put("fee", plain(fee));
                o.put("type", 1);
                o.put("status", 1);
                o.put("createTime", Wallets.now());
                withdrawals.add(o);
                return reply(200, "withdrawal submitted", null);
            });
        });
        s.route("GET", "/bepay/user/wallet/list/deposit", r -> lastPageKept(r, mine(deposits, r.user.id)));
        s.route("GET", "/bepay/user/wallet/list/withdraw", r -> lastPageKept(r, mine(withdrawals, r.user.id)));
        s.route("GET", "/bepay/user/wallet/transfer/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : newestFirst(transfers)) {
                boolean out = t.getIntValue("fromId") == r.user.id;
                if (!out && t.getIntValue("toId") != r.user.id) continue;
                JSONObject o = (JSONObject) t.clone();
                o.put("type", out ? 1 : 2);
                o.put("otherName", out ? t.getString("toName") : t.getString("fromName"));
                rows.add(o);
            }
            return lastPageKept(r, rows);
        });
        s.route("GET", "/bepay/user/wallet/list", r -> {
            String me = String.valueOf(r.user.id);
            BigDecimal running = BigDecimal.ZERO;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.wallets.ledger) {
                if (!MAIN_COIN.equals(o.getString("code"))) continue;
                boolean in = me.equals(o.getString("toId")), out = me.equals(o.getString("fromId"));
                if (!in && !out) continue;
                BigDecimal a = o.getBigDecimal("amount");
                running = in ? running.add(a) : running.subtract(a);
                JSONObject row = new JSONObject(true);
                row.put("id", o.get("id"));
                row.put("amount", plain(a));
                row.put("changeType", in ? 2 : 1);
                row.put("walletAmount", plain(running));
                row.put("orderNo", o.get("tradeNo"));
                row.put("createTime", o.get("createTime"));
                rows.add(row);
            }
            return lastPageKept(r, newestFirst(rows));
        });
    }

    private static List<JSONObject> mine(List<JSONObject> all, int userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(all)) if (o.getIntValue("userId") == userId) rows.add(o);
        return rows;
    }
}
