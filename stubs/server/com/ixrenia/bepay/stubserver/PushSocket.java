package com.ixrenia.bepay.stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push socket the app's WebSocketOkService connects to: ws://127.0.0.1:(HTTP port + 1)/bepay/ws/{token}.
 * It sends {"type":"NEW_MSG","content":"<sessionId>"} to every open socket of a user.
 */
class PushSocket extends WebSocketServer {
    static final String PATH = "/bepay/ws/";
    private final Db db;
    private final Map<WebSocket, Integer> owners = new ConcurrentHashMap<>();

    PushSocket(int port, Db db) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.db = db;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        Db.User u;
        synchronized (db) {
            u = path.startsWith(PATH) ? db.userByToken(path.substring(PATH.length())) : null;
        }
        if (u == null) {
            conn.close(1008, "not signed in");
        } else {
            owners.put(conn, u.id);
        }
    }

    /** Sends a NEW_MSG frame for this session to each open socket of the user. */
    void newMessage(int userId, String sessionId) {
        String frame = "{\"type\":\"NEW_MSG\",\"content\":\"" + sessionId + "\"}";
        List<WebSocket> to = new ArrayList<>();
        owners.forEach((c, id) -> {
            if (id == userId && c.isOpen()) to.add(c);
        });
        for (WebSocket c : to) c.send(frame);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        owners.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
