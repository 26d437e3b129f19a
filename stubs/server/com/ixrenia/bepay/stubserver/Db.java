package com.ixrenia.bepay.stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stub server's in-memory state. Every route runs while holding its lock. */
public class Db {
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    public static class User {
        public int id;
        public String email;
        public String passHash;
        public String externalName = "";
        public String referral;
        public int inviter;
        public String mfaSecret;
        public boolean mfaOn;
        public String payPassHash;
        public String callbackUrl, callbackKey;
        /** When the account was registered (ms). */
        public long created = System.currentTimeMillis();
    }

    /** One e-mail the server "sent": the code in it and when it stops being valid. */
    public static class Mail {
        public String to, purpose, code;
        public long expires;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Tokens given by a login that still needs the second factor. */
    public final Map<String, Integer> mfaTokens = new HashMap<>();
    public final List<Mail> outbox = new ArrayList<>();
    private int nextUserId = 100001;

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public User newUser(String email, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email;
        u.passHash = hash(password);
        u.referral = Integer.toString(u.id, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    public static String uid(User u) {
        return "BP" + u.id;
    }

    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** "Sends" a random six-digit code to an address: it goes to the outbox, the server's log. */
    public synchronized String sendCode(String to, String purpose) {
        Mail m = new Mail();
        m.to = to.toLowerCase();
        m.purpose = purpose;
        m.code = String.format("%06d", RANDOM.nextInt(1000000));
        m.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        outbox.add(m);
        System.out.println("[stub mail] to " + to + " (" + purpose + "): your code is " + m.code);
        return m.code;
    }

    /** The last code sent to an address, or null. */
    public synchronized String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(to)) return outbox.get(i).code;
        }
        return null;
    }

    /** Checks and uses up a code: null when good, else why not. */
    public String useCode(String to, String purpose, String code) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Mail m = outbox.get(i);
            if (m.to.equalsIgnoreCase(to) && m.purpose.equals(purpose)) {
                if (!m.code.equals(code)) return "wrong verification code";
                if (System.currentTimeMillis() > m.expires) return "verification code expired";
                outbox.remove(i);
                return null;
            }
        }
        return "please send a verification code first";
    }

    public static String hash(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("bepay:" + plain).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
