package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import static com.ixrenia.bepay.stubserver.StubServer.fail;
import static com.ixrenia.bepay.stubserver.StubServer.ok;
import static com.ixrenia.bepay.stubserver.StubServer.reply;

/** The profile and its settings, the fiat list, the trade callback, the app version, placeholder logos. */
public class UserApi {
    /** Seed configuration: the display fiat currencies. */
    static final String[][] CURRENCIES = {{"USD", "$"}, {"CNY", "¥"}, {"EUR", "€"}, {"HKD", "HK$"}};
    /** The newest app version the server announces (configuration: -Dstub.appversion, or set from outside as a release would). */
    public static volatile String appVersion = System.getProperty("stub.appversion", "1.0.0");

    static void register(StubServer s) {
        s.route("GET", "/bepay/user/info/", r -> {
            JSONObject d = new JSONObject(true);
            d.put("username", r.user.email);
            d.put("uid", Db.uid(r.user));
            d.put("externalName", r.user.externalName);
            return ok(d);
        });
        s.route("POST", "/bepay/user/info/externalName", r -> {
            String name = r.p("name").trim();
            if (name.isEmpty()) return fail("please enter a name");
            if (name.length() > 30) return fail("the name is too long");
            r.user.externalName = name;
            return reply(200, "saved", null);
        });
        s.route("GET", "/app/base/currency", r -> {
            JSONArray list = new JSONArray();
            for (String[] c : CURRENCIES) {
                JSONObject o = new JSONObject(true);
                o.put("currency", c[0]);
                o.put("symbol", c[1]);
                o.put("logo", s.baseUrl() + "/static/logo/" + c[0] + ".svg");
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/bepay/callback/", r -> {
            if (r.user.callbackUrl == null) return ok(null);
            JSONObject d = new JSONObject(true);
            d.put("url", r.user.callbackUrl);
            d.put("key", r.user.callbackKey);
            d.put("open", r.user.callbackUrl.isEmpty() ? 1 : 2);
            return ok(d);
        });
        s.route("POST", "/bepay/callback/", r -> {
            String url = r.p("url").trim();
            if (!url.isEmpty() && !url.matches("^https?://\\S+$")) return fail("invalid callback address");
            r.user.callbackUrl = url;
            r.user.callbackKey = r.p("key").trim();
            return reply(200, "saved", null);
        });
        s.openRoute("GET", "/bepay/version/1", r -> {
            JSONObject d = new JSONObject(true);
            d.put("version", appVersion);
            d.put("url", s.baseUrl() + "/static/bepay.apk");
            return ok(d);
        });
        s.openRoute("GET", "/static/logo/*", r -> logo(r.tail("/static/logo/")).getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder logo: a solid circle whose colour tells the codes apart. */
    static String logo(String name) {
        int h = Math.abs(name.hashCode());
        String colour = String.format("#%02X%02X%02X", 60 + h % 150, 60 + (h / 150) % 150, 60 + (h / 22500) % 150);
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
                + "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"" + colour + "\"/></svg>";
    }
}
