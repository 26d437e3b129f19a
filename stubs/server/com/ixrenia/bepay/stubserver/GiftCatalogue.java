package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The gift-card catalogue that the app reads from an outside host (https://giftcards-api.coingate.com:
 * /api/v2/gift-cards and /api/v2/gift-cards/brand_group_v2/{slug}), which can't be had here. Seed
 * configuration: a small set of made-up brands, their regions, denominations and stock. The host's two
 * calls are answered over HTTPS on 127.0.0.1:443 with the key store named by -Dstub.tls.keystore (made
 * at build time, see pom.xml); the test JVM resolves the host's name to 127.0.0.1 through its hosts file
 * and trusts the certificate through its trust store. The shop's own prices and stock
 * (/app/gift/price, orders) are in GiftApi and use the same seed.
 */
public class GiftCatalogue {
    public static final String HOST = "giftcards-api.coingate.com";
    static final String LIST_PATH = "/api/v2/gift-cards";
    static final String BRAND_PATH = "/api/v2/gift-cards/brand_group_v2/";

    /** Seed configuration: the currency of each region, and its USD value. */
    static final Map<String, String[]> REGIONS = new LinkedHashMap<>();

    static {
        REGIONS.put("ww", new String[]{"Redeemable Worldwide", "USD", "1"});
        REGIONS.put("US", new String[]{"United States of America", "USD", "1"});
        REGIONS.put("GB", new String[]{"United Kingdom", "GBP", "1.27"});
        REGIONS.put("DE", new String[]{"Germany", "EUR", "1.08"});
        REGIONS.put("FR", new String[]{"France", "EUR", "1.08"});
        REGIONS.put("CA", new String[]{"Canada", "CAD", "0.73"});
    }

    /** One brand of the seed catalogue. */
    static class Brand {
        final int index;
        final String slug, title;
        final String[] categories, regions;
        final int saved;
        final String rating;
        /** Percent off, or null. */
        final String discount;
        /** Fixed values, or {min, max, step} when range. */
        final String[] values;
        final boolean range;
        final int stock;

        Brand(int index, String slug, String title, String categories, String regions, int saved, String rating,
              String discount, String values, boolean range, int stock) {
            this.index = index;
            this.slug = slug;
            this.title = title;
            this.categories = categories.split(",");
            this.regions = regions.split(",");
            this.saved = saved;
            this.rating = rating;
            this.discount = discount;
            this.values = values.split(",");
            this.range = range;
            this.stock = stock;
        }

        /** The gift card id of this brand in one of its regions. */
        int cardId(String region) {
            return 1000 + index * 20 + Arrays.asList(regions).indexOf(region);
        }
    }

    /** Seed configuration: the brands, in "most relevant" order (the last added last). */
    static final List<Brand> BRANDS = new ArrayList<>();

    static {
        Object[][] seed = {
                {"bookshelf-books", "Bookshelf Books", "stores", "US,GB", 120, "4.6", null, "10,25,50", false, 40},
                {"pixel-arcade", "Pixel Arcade", "gaming", "ww", 340, "4.8", "5", "5,10,20,50", false, 80},
                {"pocket-quest", "Pocket Quest", "mobile-gaming,gaming", "ww", 80, "4.2", null, "5,10", false, 60},
                {"skyline-air", "Skyline Air", "travel", "US,DE", 60, "4.1", "3", "25,500,1", true, 30},
                {"streambox", "StreamBox", "streaming,entertainment", "ww,US", 410, "4.7", null, "15,30", false, 90},
                {"trail-sports", "Trail Sports", "sports,clothing", "DE,FR", 25, "3.9", null, "20,50,100", false, 20},
                {"noodle-house", "Noodle House", "restaurants,food", "US,CA", 15, "4.3", "8", "10,20", false, 25},
                {"volt-electronics", "Volt Electronics", "electronics", "US,GB,DE", 200, "4.5", null, "50,100,200", false, 3},
                {"tune-music", "Tune Music", "music,entertainment", "ww", 90, "4.4", null, "10,25", false, 50},
                {"cozy-home", "Cozy Home", "home-goods", "US", 35, "4.0", null, "10,200,5", true, 30},
                {"codecraft-tools", "CodeCraft Tools", "software", "ww", 45, "4.6", null, "20,60", false, 40},
                {"speedway-cars", "Speedway Cars", "cars", "US", 5, "3.8", null, "100", false, 0},
                {"sample-card-internal", "Sample Card Internal", "other", "ww", 0, null, null, "1", false, 10},
        };
        for (Object[] b : seed) {
            BRANDS.add(new Brand(BRANDS.size(), (String) b[0], (String) b[1], (String) b[2], (String) b[3], (Integer) b[4],
                    (String) b[5], (String) b[6], (String) b[7], (Boolean) b[8], (Integer) b[9]));
        }
    }

    /** Cards left, by gift card id (sales take from it). */
    static final Map<Integer, Integer> STOCK = new ConcurrentHashMap<>();

    static {
        for (Brand b : BRANDS) for (String r : b.regions) STOCK.put(b.cardId(r), b.stock);
    }

    /** End of the running discounts (epoch ms): three days after the server started. */
    static final long DISCOUNT_END = System.currentTimeMillis() + 3L * 24 * 3600 * 1000;

    static String baseUrl = "";

    static Brand brand(String slug) {
        for (Brand b : BRANDS) if (b.slug.equals(slug)) return b;
        return null;
    }

    /** The brand and region a gift card id stands for, or null. */
    static Object[] card(String cardId) {
        for (Brand b : BRANDS) for (String r : b.regions) if (String.valueOf(b.cardId(r)).equals(cardId)) return new Object[]{b, r};
        return null;
    }

    static String label(Brand b, String region, String value) {
        return b.range ? "Custom value" : plain(value) + " " + REGIONS.get(region)[1];
    }

    /** True when the brand sells this value in its regions (a fixed value, or in range and on a step). */
    static boolean sells(Brand b, String value) {
        BigDecimal v;
        try {
            v = new BigDecimal(value.trim());
        } catch (Exception e) {
            return false;
        }
        if (!b.range) {
            for (String f : b.values) if (new BigDecimal(f).compareTo(v) == 0) return true;
            return false;
        }
        BigDecimal min = new BigDecimal(b.values[0]), max = new BigDecimal(b.values[1]), step = new BigDecimal(b.values[2]);
        return v.compareTo(min) >= 0 && v.compareTo(max) <= 0 && v.subtract(min).remainder(step).signum() == 0;
    }

    /** The USDT price of one card of this value: before and after the brand's discount. */
    static BigDecimal[] price(Brand b, String region, String value) {
        BigDecimal full = new BigDecimal(value.trim()).multiply(new BigDecimal(REGIONS.get(region)[2])).setScale(2, RoundingMode.HALF_UP);
        BigDecimal off = b.discount == null ? BigDecimal.ZERO : new BigDecimal(b.discount);
        BigDecimal price = full.multiply(BigDecimal.valueOf(100).subtract(off)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return new BigDecimal[]{full, price};
    }

    static boolean inStock(Brand b) {
        for (String r : b.regions) if (STOCK.getOrDefault(b.cardId(r), 0) > 0) return true;
        return false;
    }

    static String image(Brand b) {
        return baseUrl + "/static/giftcard/" + b.slug + ".png";
    }

    /** GET /api/v2/gift-cards: category, countries[], sort, query, page, per_page. */
    static JSONObject list(Map<String, List<String>> q) {
        String category = first(q, "category"), sort = first(q, "sort"), query = first(q, "query").toLowerCase(Locale.ROOT);
        List<String> countries = q.getOrDefault("countries[]", new ArrayList<>());
        List<Brand> hits = new ArrayList<>();
        for (Brand b : BRANDS) {
            if (!category.isEmpty() && !category.equals("for-you")) {
                boolean in = category.equals("gift-card-deals") ? b.discount != null : Arrays.asList(b.categories).contains(category);
                if (!in) continue;
            }
            if (!countries.isEmpty()) {
                boolean in = false;
                for (String c : countries) for (String r : b.regions) if (r.equalsIgnoreCase(c)) in = true;
                if (!in) continue;
            }
            if (!query.isEmpty() && !b.title.toLowerCase(Locale.ROOT).contains(query)) continue;
            hits.add(b);
        }
        switch (sort) {
            case "popular": hits.sort(Comparator.comparingInt((Brand b) -> b.saved).reversed()); break;
            case "recent": hits.sort(Comparator.comparingInt((Brand b) -> b.index).reversed()); break;
            case "az": hits.sort(Comparator.comparing((Brand b) -> b.title.toLowerCase(Locale.ROOT))); break;
            default: break;
        }
        int page = Math.max(1, StubServer.parseInt(first(q, "page"), 1)), per = Math.max(1, StubServer.parseInt(first(q, "per_page"), 24));
        JSONArray brands = new JSONArray();
        for (int i = (page - 1) * per; i < Math.min(hits.size(), page * per); i++) {
            Brand b = hits.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(b.index + 1));
            o.put("title", b.title);
            o.put("slug", b.slug);
            o.put("alt_text", b.title + " gift card");
            o.put("card_image_url", image(b));
            JSONArray stock = new JSONArray();
            for (String r : b.regions) {
                JSONObject s = new JSONObject(true);
                s.put("county", r);
                s.put("out_of_stock", STOCK.getOrDefault(b.cardId(r), 0) <= 0);
                stock.add(s);
            }
            o.put("out_of_stock", stock);
            o.put("primary_category", b.categories[0]);
            o.put("categories", Arrays.asList(b.categories));
            o.put("saved_brands_count", String.valueOf(b.saved));
            o.put("discount", b.discount);
            o.put("average_rating", b.rating);
            brands.add(o);
        }
        JSONObject out = new JSONObject(true);
        out.put("current_page", String.valueOf(page));
        out.put("per_page", String.valueOf(per));
        out.put("total_entries", String.valueOf(hits.size()));
        out.put("brands", brands);
        return out;
    }

    /** GET /api/v2/gift-cards/brand_group_v2/{slug}: country. Null when there is no such brand. */
    static JSONObject brandGroup(String slug, String country) {
        Brand b = brand(slug);
        if (b == null) return null;
        String region = b.regions[0];
        for (String r : b.regions) if (r.equalsIgnoreCase(country)) region = r;
        JSONObject o = new JSONObject(true);
        o.put("initial_country", labelValue(region));
        o.put("id", b.index + 1);
        o.put("title", b.title);
        o.put("heading", b.title + " Gift Card");
        o.put("slug", b.slug);
        o.put("short_description", "Buy a **" + b.title + "** gift card with crypto. Once paid, its code is in your gift-card orders.");
        o.put("description", "Use this card at " + b.title + " (" + String.join(", ", b.categories) + ").\n\n"
                + "Redeemable in: " + regionNames(b) + ".");
        o.put("alt_text", b.title + " gift card");
        o.put("card_image_url", image(b));
        o.put("average_rating", b.rating);
        o.put("reviews_count", b.rating == null ? null : String.valueOf(b.saved / 10 + 1));
        o.put("category_title", b.categories[0]);
        o.put("category", b.categories[0]);
        o.put("categories", Arrays.asList(b.categories));
        o.put("saved_brands_count", String.valueOf(b.saved));
        o.put("out_of_stock", !inStock(b));
        o.put("balance_check_content", "Check the balance in your " + b.title + " account.");
        JSONArray countries = new JSONArray();
        for (String r : b.regions) {
            JSONObject c = labelValue(r);
            c.put("out_of_stock", STOCK.getOrDefault(b.cardId(r), 0) <= 0);
            c.put("max_discount", b.discount);
            countries.add(c);
        }
        o.put("countries", countries);
        JSONArray denominations = new JSONArray();
        String currency = REGIONS.get(region)[1];
        boolean out = STOCK.getOrDefault(b.cardId(region), 0) <= 0;
        if (b.range) {
            JSONObject d = new JSONObject(true);
            d.put("denomination", b.values[0]);
            d.put("currency", currency);
            d.put("label", label(b, region, b.values[0]));
            d.put("discount", b.discount);
            d.put("gift_card_id", String.valueOf(b.cardId(region)));
            d.put("out_of_stock", out);
            d.put("type", "range");
            d.put("min_denomination", b.values[0]);
            d.put("max_denomination", b.values[1]);
            d.put("custom_denomination_step", b.values[2]);
            denominations.add(d);
        } else {
            for (String v : b.values) {
                JSONObject d = new JSONObject(true);
                d.put("denomination", v);
                d.put("currency", currency);
                d.put("label", label(b, region, v));
                d.put("discount", b.discount);
                d.put("gift_card_id", String.valueOf(b.cardId(region)));
                d.put("out_of_stock", out);
                d.put("type", "fixed");
                denominations.add(d);
            }
        }
        o.put("denominations", denominations);
        JSONArray faqs = new JSONArray();
        JSONObject faq = new JSONObject(true);
        faq.put("question", "How do I get my card?");
        faq.put("answer", "Once the order is paid, its code appears in your gift-card orders.");
        faqs.add(faq);
        o.put("faqs", faqs);
        o.put("affiliate_promo_codes", new JSONArray());
        JSONArray reviews = new JSONArray();
        if (b.rating != null) {
            JSONObject rv = new JSONObject(true);
            rv.put("id", "1");
            rv.put("rating", b.rating);
            rv.put("author", "A customer");
            rv.put("comment", "Arrived at once.");
            rv.put("created_at", "2024-05-01");
            reviews.add(rv);
        }
        o.put("reviews", reviews);
        return o;
    }

    static JSONObject labelValue(String region) {
        JSONObject o = new JSONObject(true);
        o.put("label", REGIONS.get(region)[0]);
        o.put("value", region);
        return o;
    }

    static String regionNames(Brand b) {
        List<String> names = new ArrayList<>();
        for (String r : b.regions) names.add(REGIONS.get(r)[0]);
        return String.join(", ", names);
    }

    static String first(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    private static boolean hostStarted;

    /**
     * Serves the catalogue host's two calls over HTTPS on 127.0.0.1 (port -Dstub.tls.port, 443 unless
     * told) with the key store -Dstub.tls.keystore; once per JVM. Without a key store, or when the port
     * can't be had, it says so and the rest of the stub server runs on.
     */
    static synchronized void serveHost() {
        if (hostStarted) return;
        hostStarted = true;
        String keystore = System.getProperty("stub.tls.keystore", "");
        int port = Integer.getInteger("stub.tls.port", 443);
        if (keystore.isEmpty() || !new File(keystore).isFile()) {
            System.out.println("[stub] no -Dstub.tls.keystore: " + HOST + " is not answered");
            return;
        }
        try {
            char[] pass = System.getProperty("stub.tls.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            // Robolectric puts Conscrypt first among the security providers; the JDK's own TLS then fails
            // to start (its EC set-up asks the first provider for curves Conscrypt lacks), so TLS is
            // done by Conscrypt there, and by the JDK elsewhere
            Provider first = Security.getProviders()[0];
            SSLContext ctx = "Conscrypt".equals(first.getName()) ? SSLContext.getInstance("TLS", first) : SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.setExecutor(Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "catalogue-host");
                t.setDaemon(true);
                return t;
            }));
            https.createContext(LIST_PATH, GiftCatalogue::serve);
            https.start();
            System.out.println("[stub] " + HOST + " answered on https://127.0.0.1:" + port);
        } catch (Exception e) {
            System.out.println("[stub] cannot answer " + HOST + " on 127.0.0.1:" + port + ": " + e);
        }
    }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, List<String>> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), StandardCharsets.UTF_8);
                q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        JSONObject out;
        int status = 200;
        if (path.equals(LIST_PATH)) {
            out = list(q);
        } else if (path.startsWith(BRAND_PATH)) {
            out = brandGroup(URLDecoder.decode(path.substring(BRAND_PATH.length()), StandardCharsets.UTF_8), first(q, "country"));
        } else {
            out = null;
        }
        if (out == null) {
            status = 404;
            out = new JSONObject();
            out.put("message", "Not found");
        }
        System.out.println("[stub] GET https://" + HOST + path + " -> " + status);
        byte[] bytes = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Number text without trailing zeros. */
    static String plain(String v) {
        return new BigDecimal(v.trim()).stripTrailingZeros().toPlainString();
    }
}
