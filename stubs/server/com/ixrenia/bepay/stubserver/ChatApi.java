package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * The chat screen's calls over ChatStore: the session of an order (a P2P order's opened when the
 * order is placed, with the advertiser's default message in it; a card-key order's, between its buyer
 * and seller, when first asked for) or of two users (gifts), the order a session belongs
 * to, the history paged both ways from an id anchor, and sending text or an uploaded picture, which
 * counts unread for the other member and pushes NEW_MSG to their sockets. Pictures are uploaded
 * through /bepay/common/upload/chat (MarketApi) and sent as their absolute URL.
 * <p>
 * Reading a session's messages (the first page or the newer ones) marks it read for the reader.
 */
public class ChatApi {
    /** Session types: the chat of an order (P2P or card-key), of two users. */
    public static final int ORDER = 1, PRIVATE = 2;
    static final int MAX_TEXT = 500;

    private static final Map<StubServer, ChatApi> BY_SERVER = new HashMap<>();

    private final StubServer s;
    public final ChatStore chat;

    private ChatApi(StubServer s) {
        this.s = s;
        this.chat = ChatStore.of(s);
    }

    public static synchronized ChatApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static synchronized void register(StubServer s) {
        ChatApi c = new ChatApi(s);
        BY_SERVER.put(s, c);
        MarketApi m = MarketApi.of(s);
        m.onOrder = c::orderPlaced;
        m.unread = (orderNo, userId) -> {
            ChatStore.Session x = c.byBusiness(orderNo);
            return x == null ? 0 : x.unread.getOrDefault(userId, 0);
        };
        c.routes();
    }

    /** The session of a business number (an order), or null. */
    public ChatStore.Session byBusiness(String businessNo) {
        for (ChatStore.Session x : chat.sessions.values()) if (businessNo.equals(x.businessNo)) return x;
        return null;
    }

    /** The session of a business number, opened between these members when there is none. */
    public ChatStore.Session sessionFor(String businessNo, int type, int... members) {
        ChatStore.Session x = byBusiness(businessNo);
        return x != null ? x : chat.open(businessNo, type, null, members);
    }

    /** A new order's chat: the advertiser's default message greets the taker. */
    void orderPlaced(MarketApi.Order o) {
        ChatStore.Session x = sessionFor(o.orderNo, ORDER, o.buyId, o.saleId);
        JSONObject greeting = MarketApi.of(s).defaultMessage(o.ad.userId);
        if (greeting != null) chat.post(x.sessionId, o.ad.userId, greeting.getIntValue("type"), greeting.getString("content"));
    }

    /** The 1:1 session of two users, opened when there is none. */
    public ChatStore.Session between(int a, int b) {
        for (ChatStore.Session x : chat.sessions.values()) {
            if (x.businessNo == null && x.members.size() == 2 && x.members.contains(a) && x.members.contains(b)) return x;
        }
        return chat.open(null, PRIVATE, null, a, b);
    }

    /** The signed-in user's session of the request's sessionId, or null. */
    private ChatStore.Session mine(StubServer.Req r) {
        ChatStore.Session x = chat.sessions.get(r.p("sessionId"));
        return x != null && x.members.contains(r.user.id) ? x : null;
    }

    private void routes() {
        s.route("GET", "/bepay/chat/session", r -> {
            String no = r.p("businessNo").trim();
            ChatStore.Session x = no.isEmpty() ? null : byBusiness(no);
            if (x == null) {
                MarketApi.Order o = no.isEmpty() ? null : MarketApi.of(s).orders.get(no);
                if (o != null) x = sessionFor(no, ORDER, o.buyId, o.saleId);
                ShopApi.Order k = no.isEmpty() ? null : ShopApi.of(s).orders.get(no);
                if (k != null) x = sessionFor(no, ORDER, k.buyerId, k.sellerId);
            }
            if (x == null || !x.members.contains(r.user.id)) return fail("no such order");
            return ok(session(x));
        });
        s.route("GET", "/bepay/chat/session/self", r -> {
            String id = r.p("id").trim().toUpperCase();
            if (id.startsWith("BP")) id = id.substring(2);
            Db.User other = s.db.users.get(StubServer.parseInt(id, -1));
            if (other == null) return fail("no such user");
            if (other.id == r.user.id) return fail("you can't chat with yourself");
            return ok(session(between(r.user.id, other.id)));
        });
        s.route("GET", "/bepay/chat/order", r -> {
            ChatStore.Session x = mine(r);
            if (x == null) return fail("no such chat");
            MarketApi m = MarketApi.of(s);
            MarketApi.Order o = x.businessNo == null ? null : m.orders.get(x.businessNo);
            if (o == null) return ok(null);
            m.expire(o);
            JSONObject order = new JSONObject(true);
            order.put("order_no", o.orderNo);
            order.put("currency", m.currency(o.ad.currency).getString("symbol") + MarketApi.yuan(o.total));
            order.put("status", o.status);
            JSONObject d = new JSONObject(true);
            d.put("type", "CRYPTO");
            d.put("order", order);
            return ok(d);
        });
        s.route("GET", "/bepay/chat/list", r -> history(r, Integer.MAX_VALUE, false));
        s.route("GET", "/bepay/chat/list/byid/old", r -> history(r, StubServer.parseInt(r.p("id"), 0), false));
        s.route("GET", "/bepay/chat/list/byid/new", r -> history(r, StubServer.parseInt(r.p("id"), 0), true));
        s.route("POST", "/bepay/chat/send", r -> {
            ChatStore.Session x = mine(r);
            if (x == null) return fail("no such chat");
            String type = r.p("type"), content = r.p("content");
            if (type.equals("1")) {
                if (content.trim().isEmpty()) return fail("please enter a message");
                if (content.length() > MAX_TEXT) return fail("the message is too long");
            } else if (type.equals("2")) {
                if (!content.startsWith(s.baseUrl() + "/static/upload/chat/")) return fail("please upload the picture first");
            } else {
                return fail("unknown message type");
            }
            chat.post(x.sessionId, r.user.id, Integer.parseInt(type), content);
            return reply(200, "sent", null);
        });
    }

    private static JSONObject session(ChatStore.Session x) {
        JSONObject d = new JSONObject(true);
        d.put("sessionId", x.sessionId);
        return d;
    }

    /**
     * One page of a session's messages, newest first (the screen reverses them): the newest
     * (below the anchor id), or with newer the oldest ones above the anchor, so that paging on from
     * the newest one shown skips none. Reading the newest marks the session read.
     */
    private Object history(StubServer.Req r, int anchor, boolean newer) {
        ChatStore.Session x = mine(r);
        if (x == null) return fail("no such chat");
        int size = Math.max(1, Math.min(100, StubServer.parseInt(r.p("pageSize"), 10)));
        int skip = (Math.max(1, StubServer.parseInt(r.p("pageNum"), 1)) - 1) * size;
        List<JSONObject> rows = new ArrayList<>();
        if (newer) {
            for (JSONObject m : x.messages) {
                if (m.getIntValue("id") <= anchor) continue;
                if (skip > 0) {
                    skip--;
                } else if (rows.size() < size) {
                    rows.add(0, m);
                }
            }
        } else {
            for (int i = x.messages.size() - 1; i >= 0; i--) {
                JSONObject m = x.messages.get(i);
                if (m.getIntValue("id") >= anchor) continue;
                if (skip > 0) {
                    skip--;
                } else if (rows.size() < size) {
                    rows.add(m);
                }
            }
        }
        if (newer || anchor == Integer.MAX_VALUE) chat.read(x.sessionId, r.user.id);
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("msg", "success");
        o.put("total", x.messages.size());
        o.put("rows", rows);
        return o;
    }
}
