package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.ixrenia.bepay.stubserver.StubServer.reply;

/**
 * The pay-password gate of every paying call: with no pay password set the call answers 2103;
 * otherwise it answers 2104 with a pay token and keeps the operation pending, and
 * POST /bepay/user/paypass/check {token, paypass} runs it once the password is right, answering
 * what the original call answers on success.
 */
public class PayGate {
    private final Map<String, Pending> pending = new HashMap<>();

    private static class Pending {
        int userId;
        StubServer.Handler action;
        StubServer.Req req;
    }

    /** 2103 or 2104 now; the action runs (with this request) after the pay password is checked. */
    public JSONObject gate(StubServer.Req r, StubServer.Handler action) {
        if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
        Pending p = new Pending();
        p.userId = r.user.id;
        p.action = action;
        p.req = r;
        String token = UUID.randomUUID().toString().replace("-", "");
        pending.put(token, p);
        return reply(2104, "please enter the pay password", token);
    }

    void register(StubServer s) {
        s.route("POST", "/bepay/user/paypass/check", r -> {
            if (r.user.payPassHash == null) return reply(2103, "please set a pay password first", null);
            Pending p = pending.get(r.p("token"));
            if (p == null || p.userId != r.user.id) return reply(-1, "the payment has expired, please try again", null);
            if (!r.user.payPassHash.equals(Db.hash(Crypto.rsaDecrypt(r.p("paypass"))))) {
                return reply(-1, "wrong pay password", null);
            }
            pending.remove(r.p("token"));
            return p.action.handle(p.req);
        });
    }
}
