package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Chat sessions, their messages and each member's unread count: what the message centre lists
 * (GET /bepay/chat/session/list), counts (/bepay/chat/unread) and clears (/bepay/chat/readAll).
 * Sessions are made by whatever starts a conversation (an order, a 1:1 chat); post() stores a
 * message, counts it unread for the other members and pushes NEW_MSG to them.
 */
public class ChatStore {
    /** Sender id of system notices written into a session. */
    public static final int SYSTEM = -1;

    public static class Session {
        public String sessionId;
        /** The business number (an order number) the session belongs to, or null for a 1:1 chat. */
        public String businessNo;
        public int type;
        /** The title shown to everyone, or null: each member then sees the other member's name. */
        public String title;
        public final List<Integer> members = new ArrayList<>();
        public final List<JSONObject> messages = new ArrayList<>();
        public final Map<Integer, Integer> unread = new HashMap<>();
        public long lastActive;
    }

    private static final Map<StubServer, ChatStore> STORES = new HashMap<>();

    /** The store of a server. */
    public static synchronized ChatStore of(StubServer s) {
        return STORES.computeIfAbsent(s, ChatStore::new);
    }

    private final StubServer s;
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    private int nextMessageId = 1;
    private long clock;

    private ChatStore(StubServer s) {
        this.s = s;
    }

    /** Makes a session between these users. */
    public Session open(String businessNo, int type, String title, int... members) {
        Session x = new Session();
        x.sessionId = UUID.randomUUID().toString().replace("-", "");
        x.businessNo = businessNo;
        x.type = type;
        x.title = title;
        for (int m : members) x.members.add(m);
        x.lastActive = ++clock;
        sessions.put(x.sessionId, x);
        return x;
    }

    /** Stores a message (type 1 text, 2 image URL, else a notice {"title","content"}); the others get it unread. */
    public JSONObject post(String sessionId, int senderId, int type, String content) {
        Session x = sessions.get(sessionId);
        JSONObject m = new JSONObject(true);
        m.put("id", nextMessageId++);
        m.put("sessionId", sessionId);
        m.put("senderId", senderId);
        m.put("type", type);
        m.put("content", content);
        m.put("createTime", Wallets.now());
        x.messages.add(m);
        x.lastActive = ++clock;
        for (int member : x.members) {
            if (member == senderId) continue;
            x.unread.merge(member, 1, Integer::sum);
            s.push.newMessage(member, sessionId);
        }
        return m;
    }

    /** The user's sessions, the latest active first. */
    public List<Session> sessionsOf(int userId) {
        List<Session> out = new ArrayList<>();
        for (Session x : sessions.values()) if (x.members.contains(userId)) out.add(x);
        out.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
        return out;
    }

    public int unread(int userId) {
        int n = 0;
        for (Session x : sessionsOf(userId)) n += x.unread.getOrDefault(userId, 0);
        return n;
    }

    public void read(String sessionId, int userId) {
        Session x = sessions.get(sessionId);
        if (x != null) x.unread.remove(userId);
    }

    public void readAll(int userId) {
        for (Session x : sessionsOf(userId)) x.unread.remove(userId);
    }

    /** A session as the message centre shows it to one member. */
    public JSONObject row(Session x, int viewerId) {
        JSONObject o = new JSONObject(true);
        o.put("sessionId", x.sessionId);
        o.put("type", x.type);
        String title = x.title;
        if (title == null) {
            for (int m : x.members) {
                Db.User other = s.db.users.get(m);
                if (m != viewerId && other != null) title = other.externalName.isEmpty() ? other.email : other.externalName;
            }
        }
        o.put("title", title);
        o.put("number", x.unread.getOrDefault(viewerId, 0));
        o.put("lastMessage", x.messages.isEmpty() ? null : x.messages.get(x.messages.size() - 1));
        return o;
    }
}
