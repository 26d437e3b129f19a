package com.ixrenia.bepay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.stubserver.ChatStore;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Another user's app, signed in on their own phone while someone else uses this device: it sends
 * into a chat what their chat screen sends (POST /bepay/chat/send, a picture uploaded through
 * /bepay/common/upload/chat first).
 */
public class OtherPhone {
    final String token;
    final int userId;

    OtherPhone(String email) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            Db.User u = s.db.userByEmail(email);
            userId = u.id;
            token = s.db.newToken(u);
        }
    }

    /** The session of this user that was active last (their chat screen's newest conversation). */
    String lastSession() throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            List<ChatStore.Session> mine = ChatStore.of(s).sessionsOf(userId);
            if (mine.isEmpty()) throw new IllegalStateException("no chat yet");
            return mine.get(0).sessionId;
        }
    }

    JSONObject send(String sessionId, String type, String content) throws Exception {
        JSONObject form = new JSONObject(true);
        form.put("content", content);
        form.put("sessionId", sessionId);
        form.put("type", type);
        return post("/bepay/chat/send", "application/json; charset=utf-8", form.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Uploads a picture (a QR code of its name) from the phone's gallery and sends its address. */
    JSONObject sendPicture(String sessionId, String name) throws Exception {
        byte[] png = Files.readAllBytes(PhoneStorage.addPhoto(name, name).toPath());
        String boundary = "----chat" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(png);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        JSONObject up = post("/bepay/common/upload/chat", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        if (up.getIntValue("code") != 200) return up;
        return send(sessionId, "2", up.getString("url"));
    }

    JSONObject post(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        c.setRequestProperty("Content-Type", type);
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A GET of this phone's app (query parameters already in the path). */
    JSONObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
