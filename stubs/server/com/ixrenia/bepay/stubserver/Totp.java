package com.ixrenia.bepay.stubserver;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Time-based one-time codes (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) over a base32 secret. */
public class Totp {
    private static final String B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static String newSecret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(B32.charAt(Db.RANDOM.nextInt(32)));
        return sb.toString();
    }

    public static String code(String secret, long timeMillis) {
        try {
            long step = timeMillis / 30000L;
            byte[] msg = new byte[8];
            for (int i = 7; i >= 0; i--, step >>= 8) msg[i] = (byte) step;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(decode(secret), "HmacSHA1"));
            byte[] h = mac.doFinal(msg);
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Accepts the code of this 30 s step or the one before or after (clock drift). */
    public static boolean check(String secret, String code, long now) {
        for (int d = -1; d <= 1; d++) if (code(secret, now + d * 30000L).equals(code)) return true;
        return false;
    }

    private static byte[] decode(String s) {
        byte[] out = new byte[s.length() * 5 / 8];
        int buf = 0, bits = 0, n = 0;
        for (char c : s.toCharArray()) {
            buf = (buf << 5) | B32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out[n++] = (byte) (buf >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }
}
