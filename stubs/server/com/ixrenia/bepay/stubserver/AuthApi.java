package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Pattern;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/** Sign-in, registration, password reset and the second-factor login. */
class AuthApi {
    static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    static void register(StubServer s) {
        Db db = s.db;
        s.openRoute("POST", "/bepay/user/login/sendcode", r -> {
            String account = r.p("account").trim();
            if (!EMAIL.matcher(account).matches()) return fail("invalid e-mail address");
            if (db.userByEmail(account) == null) return fail("account not registered");
            db.sendCode(account, "login");
            return reply(200, "verification code sent", null);
        });
        s.openRoute("POST", "/bepay/user/register/sendcode", r -> {
            String account = r.p("account").trim();
            if (!EMAIL.matcher(account).matches()) return fail("invalid e-mail address");
            db.sendCode(account, "register");
            return reply(200, "verification code sent", null);
        });
        s.openRoute("POST", "/bepay/user/register/verifycode", r -> {
            String account = r.p("account").trim();
            if (!EMAIL.matcher(account).matches()) return fail("invalid e-mail address");
            if (db.userByEmail(account) != null) return fail("account already registered");
            String why = db.useCode(account, "register", r.p("code"));
            if (why != null) return fail(why);
            String password = Crypto.rsaDecrypt(r.p("password"));
            if (password.length() < 6) return fail("password too short");
            Db.User inviter = null;
            if (!r.p("referral").isEmpty()) {
                for (Db.User u : db.users.values()) if (u.referral.equalsIgnoreCase(r.p("referral"))) inviter = u;
                if (inviter == null) return fail("invalid invitation code");
            }
            Db.User u = db.newUser(account, password);
            if (inviter != null) u.inviter = inviter.id;
            return reply(200, "registered", null);
        });
        s.openRoute("POST", "/bepay/user/register/reset", r -> {
            Db.User u = db.userByEmail(r.p("account").trim());
            if (u == null) return fail("account not registered");
            String why = db.useCode(u.email, "register", r.p("code"));
            if (why != null) return fail(why);
            u.passHash = Db.hash(Crypto.rsaDecrypt(r.p("password")));
            return reply(200, "password reset", null);
        });
        s.openRoute("POST", "/bepay/user/login/pass", r -> {
            Db.User u = db.userByEmail(r.p("account").trim());
            if (u == null || !u.passHash.equals(Db.hash(Crypto.rsaDecrypt(r.p("password"))))) {
                return fail("wrong account or password");
            }
            return signIn(db, u);
        });
        s.openRoute("POST", "/bepay/user/login/code", r -> {
            Db.User u = db.userByEmail(r.p("account").trim());
            if (u == null) return fail("account not registered");
            String why = db.useCode(u.email, "login", r.p("code"));
            if (why != null) return fail(why);
            return signIn(db, u);
        });
        s.openRoute("POST", "/bepay/user/login/mfa", r -> {
            Integer id = db.mfaTokens.get(r.p("token"));
            if (id == null) return fail("login expired, please log in again");
            Db.User u = db.users.get(id);
            if (!Totp.check(u.mfaSecret, r.p("code").trim(), System.currentTimeMillis())) return fail("wrong verification code");
            db.mfaTokens.remove(r.p("token"));
            return ok(tokenData(db.newToken(u)));
        });
    }

    /** A signed-in session, or 9901 with a temporary token when the second factor is on. */
    static JSONObject signIn(Db db, Db.User u) {
        if (u.mfaOn) {
            String t = java.util.UUID.randomUUID().toString().replace("-", "");
            db.mfaTokens.put(t, u.id);
            return reply(9901, "please enter the authenticator code", tokenData(t));
        }
        return reply(200, "login successful", tokenData(db.newToken(u)));
    }

    static JSONObject tokenData(String token) {
        JSONObject d = new JSONObject();
        d.put("token", token);
        return d;
    }
}
