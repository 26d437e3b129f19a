package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.page;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * The account tab's routes: address book, invitation, agent (opening fee paid as a trade), notices,
 * the second factor's setup, the API trade key, the login password change, and the message
 * centre's session list, unread count and read-all (over ChatStore).
 */
public class AccountApi {
    /** Seed configuration: the agent opening fee. */
    public static final BigDecimal AGENT_FEE = new BigDecimal("100");
    public static final String AGENT_FEE_COIN = "TRON_USDT";

    /** Seed configuration: the texts of /bepay/notice/{code}. */
    static final Map<String, String> NOTICES = new LinkedHashMap<>();
    /** Seed configuration: the system notices, newest first. */
    static final List<JSONObject> SYSTEM_NOTICES = new ArrayList<>();

    static {
        NOTICES.put("notice.agent.open", "Agents earn a share of the fees paid by the users they invite. "
                + "Opening costs a one-time fee of " + AGENT_FEE.toPlainString() + " USDT, paid from your wallet. "
                + "Once open, invite users with your code or link below.");
        NOTICES.put("notice.gee.card.usage", "The card can be used wherever online card payments are accepted. "
                + "Keep the card number, expiry and CVV to yourself. Top up before paying; a declined payment costs nothing.");
        systemNotice("Scheduled maintenance",
                "<p>Transfers will pause for about 30 minutes on Sunday at 02:00 (UTC) while we upgrade our servers.</p>"
                        + "<p>Status updates: <a href=\"https://status.example.com\">status.example.com</a></p>",
                "2024-06-02 09:00:00");
        systemNotice("Welcome to BePay",
                "<p>Send and receive coins with your e-mail address or your receive code.</p>"
                        + "<p>Questions? Write to support@example.com or read https://help.example.com</p>",
                "2024-05-01 10:00:00");
    }

    static void systemNotice(String title, String html, String time) {
        JSONObject o = new JSONObject(true);
        o.put("id", SYSTEM_NOTICES.size() + 1);
        o.put("noticeTitle", title);
        o.put("noticeContent", html);
        o.put("createTime", time);
        SYSTEM_NOTICES.add(o);
    }

    /** One address-book entry. */
    public static class Contact {
        public int id;
        public String name, address, remark;
    }

    private static final Map<StubServer, AccountApi> INSTANCES = new HashMap<>();

    /** The account state of a server. */
    public static synchronized AccountApi of(StubServer s) {
        return INSTANCES.computeIfAbsent(s, AccountApi::new);
    }

    private final StubServer s;
    /** Each user's address book, newest last. */
    public final Map<Integer, List<Contact>> contacts = new HashMap<>();
    public final Set<Integer> agents = new HashSet<>();
    /** The unpaid agent-fee trade of a user, reused until paid. */
    private final Map<Integer, String> agentTrades = new HashMap<>();
    public final Map<Integer, String> tradeKeys = new HashMap<>();
    public final ChatStore chat;
    private int nextContact = 1;

    private AccountApi(StubServer s) {
        this.s = s;
        this.chat = ChatStore.of(s);
    }

    static void register(StubServer s) {
        of(s).routes();
    }

    private void routes() {
        Db db = s.db;

        // address book
        s.route("GET", "/bepay/contact/address/list", r -> {
            String name = r.p("name").trim().toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            List<Contact> book = book(r.user.id);
            for (int i = book.size() - 1; i >= 0; i--) {
                Contact c = book.get(i);
                if (!name.isEmpty() && !c.name.toLowerCase().contains(name)) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", c.id);
                o.put("name", c.name);
                o.put("address", c.address);
                o.put("remark", c.remark);
                rows.add(o);
            }
            return page(r, rows);
        });
        s.route("POST", "/bepay/contact/address/add", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            String why = checkContact(r, null);
            if (why != null) return fail(why);
            Contact c = new Contact();
            c.id = nextContact++;
            fill(c, r);
            book(r.user.id).add(c);
            return reply(200, "added to the address book", null);
        });
        s.route("POST", "/bepay/contact/address/edit", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            Contact c = null;
            for (Contact x : book(r.user.id)) if (String.valueOf(x.id).equals(r.p("id"))) c = x;
            if (c == null) return fail("no such address-book entry");
            String why = checkContact(r, c);
            if (why != null) return fail(why);
            fill(c, r);
            return reply(200, "saved", null);
        });
        s.route("POST", "/bepay/contact/address/delete", r -> {
            boolean removed = book(r.user.id).removeIf(c -> c.address.equals(r.p("address")));
            return removed ? reply(200, "deleted", null) : fail("no such address-book entry");
        });

        // invitation and agent
        s.route("GET", "/bepay/user/info/referral", r -> {
            JSONObject d = new JSONObject(true);
            d.put("referral", r.user.referral);
            d.put("referralUrl", s.baseUrl() + "/invite?referral=" + r.user.referral);
            return ok(d);
        });
        s.route("GET", "/bepay/user/agent", r -> {
            JSONObject d = new JSONObject();
            d.put("open", agents.contains(r.user.id));
            return ok(d);
        });
        s.route("POST", "/bepay/user/agent/open", r -> {
            if (agents.contains(r.user.id)) return fail("you are already an agent");
            Trades.Trade t = s.trades.trades.get(agentTrades.get(r.user.id));
            if (t == null || t.status != 1) {
                t = s.trades.create(r.user.id, 0, "BePay agent", AGENT_FEE, AGENT_FEE_COIN, (trade, payer) -> agents.add(payer.id));
                t.explains = "agent opening fee";
                agentTrades.put(r.user.id, t.tradeNo);
            }
            JSONObject d = new JSONObject();
            d.put("tradeNo", t.tradeNo);
            return ok(d);
        });

        // notices
        s.route("GET", "/bepay/notice/*", r -> {
            String text = NOTICES.get(r.tail("/bepay/notice/"));
            if (text == null) return fail("no such notice");
            JSONObject d = new JSONObject();
            d.put("content", text);
            return ok(d);
        });
        s.route("GET", "/app/base/notice/list", r -> page(r, SYSTEM_NOTICES));

        // the second factor
        s.route("GET", "/bepay/user/info/mfa", r -> {
            if (r.user.mfaSecret == null) r.user.mfaSecret = Totp.newSecret();
            JSONObject d = new JSONObject(true);
            d.put("code", "otpauth://totp/BePay:" + URLEncoder.encode(r.user.email, StandardCharsets.UTF_8)
                    + "?secret=" + r.user.mfaSecret + "&issuer=BePay");
            d.put("auth", r.user.mfaOn);
            return ok(d);
        });
        s.route("POST", "/bepay/user/info/mfa/open", r -> {
            if (r.user.mfaOn) return fail("two-factor verification is already on");
            if (r.user.mfaSecret == null) return fail("please scan the QR code first");
            if (!Totp.check(r.user.mfaSecret, r.p("code").trim(), System.currentTimeMillis())) return fail("wrong verification code");
            r.user.mfaOn = true;
            return reply(200, "two-factor verification turned on", null);
        });
        s.route("POST", "/bepay/user/info/mfa/close", r -> {
            r.user.mfaOn = false;
            r.user.mfaSecret = null;
            return reply(200, "two-factor verification turned off", null);
        });

        // API trade key
        s.route("GET", "/bepay/user/info/key", r -> {
            JSONObject d = new JSONObject();
            d.put("key", tradeKeys.computeIfAbsent(r.user.id, k -> newKey()));
            return ok(d);
        });
        s.route("POST", "/bepay/user/info/key", r -> {
            tradeKeys.put(r.user.id, newKey());
            return reply(200, "the trade key has been reset", null);
        });

        // login password
        s.route("POST", "/bepay/user/info/change", r -> {
            if (!r.user.passHash.equals(Db.hash(Crypto.rsaDecrypt(r.p("oldpass"))))) return fail("wrong old password");
            String password = Crypto.rsaDecrypt(r.p("password"));
            if (password.length() < 6) return fail("password too short");
            r.user.passHash = Db.hash(password);
            db.tokens.values().removeIf(id -> id == r.user.id);
            return reply(200, "password changed, please log in again", null);
        });

        // message centre
        s.route("GET", "/bepay/chat/session/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (ChatStore.Session x : chat.sessionsOf(r.user.id)) rows.add(chat.row(x, r.user.id));
            return page(r, rows);
        });
        s.route("GET", "/bepay/chat/unread", r -> ok(String.valueOf(chat.unread(r.user.id))));
        s.route("GET", "/bepay/chat/readAll", r -> {
            chat.readAll(r.user.id);
            return reply(200, "all marked as read", null);
        });

        // the download the version check links to
        s.openRoute("GET", "/static/bepay.apk", r -> "placeholder for the BePay installer".getBytes(StandardCharsets.UTF_8));
    }

    private List<Contact> book(int userId) {
        return contacts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Null when the entry may be saved (self: the entry being edited, or null), else why not. */
    private String checkContact(StubServer.Req r, Contact self) {
        String name = r.p("name").trim(), address = r.p("address").trim();
        if (name.isEmpty()) return "please enter a name";
        if (address.isEmpty()) return "please enter an address";
        if (name.length() > 30) return "the name is too long";
        if (address.length() > 100) return "the address is too long";
        if (r.p("remark").length() > 100) return "the remark is too long";
        for (Contact c : book(r.user.id)) {
            if (c != self && c.address.equals(address)) return "this address is already in your address book";
        }
        return null;
    }

    private static void fill(Contact c, StubServer.Req r) {
        c.name = r.p("name").trim();
        c.address = r.p("address").trim();
        c.remark = r.p("remark").trim();
    }

    private static String newKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(Db.RANDOM.nextInt(16)));
        return sb.toString();
    }
}
