package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/** The pay password: whether it is set, set, change, and reset by an e-mailed code. */
class PayPassApi {
    static void register(StubServer s) {
        Db db = s.db;
        s.route("POST", "/bepay/user/paypass/get", r -> {
            JSONObject d = new JSONObject();
            d.put("set", r.user.payPassHash != null);
            return ok(d);
        });
        s.route("POST", "/bepay/user/paypass/set", r -> {
            if (r.user.payPassHash != null) return fail("the pay password is already set");
            String pin = Crypto.rsaDecrypt(r.p("password"));
            if (!pin.matches("\\d{6}")) return fail("the pay password must be 6 digits");
            r.user.payPassHash = Db.hash(pin);
            return reply(200, "pay password set", null);
        });
        s.route("POST", "/bepay/user/paypass/change", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            if (!r.user.payPassHash.equals(Db.hash(Crypto.rsaDecrypt(r.p("oldpass"))))) return fail("wrong pay password");
            String pin = Crypto.rsaDecrypt(r.p("password"));
            if (!pin.matches("\\d{6}")) return fail("the pay password must be 6 digits");
            r.user.payPassHash = Db.hash(pin);
            return reply(200, "pay password changed", null);
        });
        s.route("POST", "/bepay/user/paypass/reset/code", r -> {
            db.sendCode(r.user.email, "paypass");
            return reply(200, "verification code sent", null);
        });
        s.route("POST", "/bepay/user/paypass/reset", r -> {
            String why = db.useCode(r.user.email, "paypass", r.p("code"));
            if (why != null) return fail(why);
            String pin = Crypto.rsaDecrypt(r.p("password"));
            if (!pin.matches("\\d{6}")) return fail("the pay password must be 6 digits");
            r.user.payPassHash = Db.hash(pin);
            return reply(200, "pay password reset", null);
        });
    }
}
