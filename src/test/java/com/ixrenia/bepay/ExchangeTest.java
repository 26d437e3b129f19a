/*
 * Tests currency exchange offers that sell USDT for ROCKY: publishing freezes the offered amount,
 * another user takes part of it, and the wallets, frozen funds, order lists and details are
 * checked. The screen tests drive one device with AppDriver and switch users by logging out and
 * registering or signing in again. The rule tests make users directly on the stub server and call
 * its HTTP endpoints with call, or with paid where an endpoint answers 2104 and asks for the pay
 * password. The worked numbers rest on a fee rate of 0.003 paid by the taker in the other coin.
 */
package com.ixrenia.bepay;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.ExchangeApi;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Currency exchange through the screens; then the rules they rest on, on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ExchangeTest {
    /**
     * The pay password of every test user, entered on the set-pay-password screen or stored as a
     * hash by serverUser.
     */
    static final String PIN = "135790";

    // ---- helpers shared with InvestTest ----

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    static Db.User user(String email) throws Exception {
        return server().db.userByEmail(email);
    }

    static BigDecimal balance(String email, String coin) throws Exception {
        // The free balance only; frozen amounts are read separately through wallets.frozen.
        return server().wallets.balance(user(email).id, coin);
    }

    /** A deposit from outside the app. */
    static void credit(String email, String coin, String amount) throws Exception {
        // Wallet changes are made under the db lock, as serverUser does.
        synchronized (server().db) {
            server().wallets.add(user(email).id, coin, new BigDecimal(amount));
        }
    }

    /** Types digits on the shown keypad (the pay-password dialog or the set-pay-password screen). */
    static void pin(AppDriver d, String digits) {
        // Each digit is tapped by its label, so the keypad must be on screen.
        for (char c : digits.toCharArray()) d.tap(String.valueOf(c));
    }

    /** On the set-pay-password screen a 2103 opened: the PIN, then again. */
    static void setPayPass(AppDriver d) {
        // Fails at once if the app did not open the set-pay-password screen.
        assertEquals("SetPaypassActivity", d.current().getClass().getSimpleName());
        pin(d, PIN);
        // Entered twice, to set and then to confirm.
        pin(d, PIN);
    }

    /** Logs the signed-in user out (account tab), registers another user and logs in with a code. */
    static String switchUser(AppDriver d, String who) throws Exception {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
        String email = SignInTest.newEmail(who);
        d.click("tv_loginact_createaccount");
        d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
        // The verification code is read from the server's db.
        d.type("et_registeract_verifycode", server().db.lastCode(email));
        d.type("et_registeract_pass", "passw0rd").type("et_registeract_repass", "passw0rd");
        d.click("tv_registeract_register");
        // After registering, the user signs in by code through SignInTest.codeLogin.
        d.click("ll_loginact_codelogin");
        SignInTest.codeLogin(d, email);
        assertEquals("MainActivity", d.current().getClass().getSimpleName());
        return email;
    }

    // ---- the screens ----

    /** A new user signed in with USDT, on the exchange screen's "my offers" tab. */
    private static String sellerOnMyOffers(AppDriver[] out) throws Exception {
        // Signs in through SettingsTest, then reads the email it left in SettingsTest.email.
        AppDriver d = SettingsTest.signedIn("seller");
        String email = SettingsTest.email;
        credit(email, "TRON_USDT", "500");
        d.click("rl_homev3frag_transfer2").click("tv_currencyexchangehome_my");
        // The driver goes back through out[0] and the email is the result.
        out[0] = d;
        return email;
    }

    /** Publishes through "+": sells 100 USDT for ROCKY at 20, 10-100 a time; the first time sets the pay password. */
    private static void publish(AppDriver d) {
        d.click("iv_currencyexchangehome_add");
        d.type("et_publishcurrencyexchangeact_price", "20").type("et_publishcurrencyexchangeact_count", "100");
        d.type("et_publishcurrencyexchangeact_min", "10").type("et_publishcurrencyexchangeact_max", "100");
        d.click("tv_publishcurrencyexchangeact_publish");
        // Only a user without a pay password lands on SetPaypassActivity; after setting it,
        // publish is tapped again.
        if (d.current().getClass().getSimpleName().equals("SetPaypassActivity")) {
            setPayPass(d);
            d.click("tv_publishcurrencyexchangeact_publish");
        }
        // Confirms the publish in the pay-password dialog.
        pin(d, PIN);
    }

    /** A publishes, B signs in with ROCKY and opens the market. Returns {A, B}. */
    private static String[] offerInBuyersMarket(AppDriver[] out) throws Exception {
        String a = sellerOnMyOffers(out);
        publish(out[0]);
        // switchUser logs A out and signs B in on the same driver.
        String b = switchUser(out[0], "buyer");
        // 5000 ROCKY covers a 30 USDT take at 20 plus its fee.
        credit(b, "TRON_Rocky", "5000");
        out[0].click("rl_homev3frag_transfer2");
        return new String[]{a, b};
    }

    /** B takes 30 USDT of A's offer, setting the pay password on the way. */
    private static void take30(AppDriver d) {
        // Opens the offer by tapping its row through partial text.
        d.tap("USDT /");
        d.type("et_currencyexchangeact_receive", "30").click("tv_currencyexchangeact_next");
        // B has no pay password yet, so next opens the set screen first and is tapped again after
        // it.
        setPayPass(d);
        d.click("tv_currencyexchangeact_next");
        pin(d, PIN);
    }

    @Test
    public void publishingAnOfferFreezesTheAmountAndListsIt() throws Exception {
        AppDriver[] d = new AppDriver[1];
        String a = sellerOnMyOffers(d);
        publish(d[0]);
        assertEquals("offer published", d[0].newToast());
        assertEquals("CurrencyExchangeHomeActivity", d[0].current().getClass().getSimpleName());
        assertTrue(d[0].texts().toString(), d[0].texts().containsAll(java.util.Arrays.asList("20 ROCKY", "100 USDT", "10-100 USDT", "Stop")));
        // Refresh then load-more still shows the offer, so paging past the end keeps what was
        // loaded.
        d[0].refresh("smartrefreshlayout_currencyexchangemyfrag").loadMore("smartrefreshlayout_currencyexchangemyfrag");
        assertTrue(d[0].texts().toString(), d[0].texts().contains("10-100 USDT"));
        // the coins did not load with the screen: a refresh loads them, then the offers
        d[0].back().offline(() -> d[0].click("rl_homev3frag_transfer2").click("tv_currencyexchangehome_my"));
        d[0].refresh("smartrefreshlayout_currencyexchangemyfrag");
        assertTrue(d[0].texts().toString(), d[0].texts().contains("10-100 USDT"));
        // a refresh that fails after the screen was left (the loading dialog closed first) changes nothing
        d[0].stalled(() -> d[0].refresh("smartrefreshlayout_currencyexchangemyfrag").back().back());
        // Two backs from the my-offers tab reach the main screen.
        assertEquals("MainActivity", d[0].current().getClass().getSimpleName());
        // 500 credited and 100 frozen for the offer: 400 free, 100 frozen.
        assertEquals(0, balance(a, "TRON_USDT").compareTo(new BigDecimal("400")));
        assertEquals(0, server().wallets.frozen(user(a).id, "TRON_USDT").compareTo(new BigDecimal("100")));
    }

    @Test
    public void anotherUserSeesTheOfferAndTheFiltersNarrowIt() throws Exception {
        AppDriver[] d = new AppDriver[1];
        offerInBuyersMarket(d);
        // Recreating the activity reloads the market as B sees it.
        d[0].recreate();
        assertTrue(d[0].texts().toString(), d[0].texts().containsAll(java.util.Arrays.asList("1 USDT = 20 ROCKY", "100 USDT", "Exchange USDT")));
        // a page past the end keeps the offers; a refresh that failed can be pulled again
        d[0].loadMore("smartrefreshlayout_currencyexchangehome");
        assertTrue(d[0].texts().toString(), d[0].texts().contains("1 USDT = 20 ROCKY"));
        d[0].offline(() -> d[0].refresh("smartrefreshlayout_currencyexchangehome"));
        d[0].refresh("smartrefreshlayout_currencyexchangehome");
        assertTrue(d[0].texts().toString(), d[0].texts().contains("1 USDT = 20 ROCKY"));
        // 200 USDT is above the offer's maximum of 100, so nothing matches; 50 lies within 10-100
        // and the offer shows again.
        d[0].type("et_currencyexchangehome_amount", "200");
        // Lets the typed amount reach the list before checking.
        d[0].settle(700);
        assertTrue(d[0].find("rl_nodata_currencyexchangehome", 0).isShown());
        d[0].type("et_currencyexchangehome_amount", "50");
        d[0].settle(700);
        assertTrue(d[0].texts().contains("1 USDT = 20 ROCKY"));
        // Filtering by ROCKY hides the USDT offer.
        d[0].click("ll_currencyexchangehome_currencytype").tap("ROCKY");
        assertTrue(d[0].find("rl_nodata_currencyexchangehome", 0).isShown());
    }

    @Test
    public void exchangingPartOfAnOfferMovesBothWalletsAndTheRemainderLimitsTheNext() throws Exception {
        AppDriver[] d = new AppDriver[1];
        String[] ab = offerInBuyersMarket(d);
        take30(d[0]);
        assertEquals("exchange successful", d[0].newToast());
        // The offer's remaining amount drops from 100 to 70.
        assertTrue(d[0].texts().toString(), d[0].texts().contains("70 USDT"));
        assertEquals(0, balance(ab[1], "TRON_USDT").compareTo(new BigDecimal("30")));
        // 30 × 20 = 600 ROCKY plus a fee of 600 × 0.003 = 1.8: B pays 601.8 and keeps 5000 − 601.8
        // = 4398.2, A gets 600, and A's frozen USDT falls to 70.
        assertEquals(0, balance(ab[1], "TRON_Rocky").compareTo(new BigDecimal("4398.2")));
        assertEquals(0, balance(ab[0], "TRON_Rocky").compareTo(new BigDecimal("600")));
        assertEquals(0, server().wallets.frozen(user(ab[0]).id, "TRON_USDT").compareTo(new BigDecimal("70")));

        d[0].tap("USDT /");
        d[0].type("et_currencyexchangeact_receive", "80").click("tv_currencyexchangeact_next");
        // Asking for more than is left is refused with a toast and the screen stays open.
        assertEquals("this offer has only 70 USDT left", d[0].newToast());
        assertEquals("CurrencyExchangeActivity", d[0].current().getClass().getSimpleName());
    }

    @Test
    public void bothSidesSeeTheOrderAndItsDetail() throws Exception {
        AppDriver[] d = new AppDriver[1];
        String[] ab = offerInBuyersMarket(d);
        take30(d[0]);
        d[0].back();
        d[0].click("rl_homev3frag_transfer2").click("tv_currencyexchangehome_order");
        // the list's titles name the coins the detail names for the same values
        assertTrue(d[0].texts().toString(), d[0].texts().containsAll(java.util.Arrays.asList(
                d[0].current().getString(R.string.moneyout) + "(USDT)", d[0].current().getString(R.string.moneyin) + "(ROCKY)",
                d[0].current().getString(R.string.unitprice) + "(ROCKY)")));
        d[0].loadMore("smartrefreshlayout_currencyexchangeorder");
        // Opens B's order by its buy label.
        d[0].tap(d[0].current().getString(R.string.buyin));
        assertEquals("CurrencyExchangeOrderDetailActivity", d[0].current().getClass().getSimpleName());
        // The detail shows the amount, the total with fee and the fee.
        assertTrue(d[0].texts().toString(), d[0].texts().containsAll(java.util.Arrays.asList("30 USDT", "601.8 ROCKY", "1.8 ROCKY")));

        d[0].back();
        d[0].back();
        // Logs B out from the account tab and signs A back in by code.
        d[0].click("ll_homeact_account").click("ll_accountfrag_logout").tap(d[0].current().getString(R.string.sure));
        d[0].click("ll_loginact_codelogin");
        SignInTest.codeLogin(d[0], ab[0]);
        d[0].click("rl_homev3frag_transfer2").click("tv_currencyexchangehome_order");
        // A's list shows the same order as a sale: 30 out and 600 in, the fee not included.
        assertTrue(d[0].texts().toString(), d[0].texts().containsAll(java.util.Arrays.asList(
                d[0].current().getString(R.string.sellout), "30", "600")));
    }

    @Test
    public void stoppingAnOfferShowsItStoppedAndGivesTheRestBack() throws Exception {
        AppDriver[] d = new AppDriver[1];
        String a = sellerOnMyOffers(d);
        publish(d[0]);
        // Stop, then confirm in the dialog.
        d[0].tap(d[0].current().getString(R.string.stop)).tap(d[0].current().getString(R.string.sure));
        assertTrue(d[0].texts().contains(d[0].current().getString(R.string.stopped)));
        // Stopping before any take gives back all 100: 500 free and nothing frozen.
        assertEquals(0, balance(a, "TRON_USDT").compareTo(new BigDecimal("500")));
        assertEquals(0, server().wallets.frozen(user(a).id, "TRON_USDT").signum());
    }

    // ---- the rules, against the server ----

    /** A user made on the server (these tests are about the server's rules), with a session and a pay password. */
    static String[] serverUser(String who, String coin, String amount) throws Exception {
        StubServer s = server();
        synchronized (s.db) {
            Db.User u = s.db.newUser(SignInTest.newEmail(who), "passw0rd");
            // The pay password is stored as a hash of PIN so paid can pass the check; the returned
            // token authorises each call.
            u.payPassHash = Db.hash(PIN);
            // coin may be null for a user with an empty wallet.
            if (coin != null) s.wallets.add(u.id, coin, new BigDecimal(amount));
            return new String[]{u.email, s.db.newToken(u)};
        }
    }

    /**
     * Encodes params as a form: for GET as the query string, for POST as the body only. Values are
     * URL-encoded but keys are not, and Map.of gives no fixed order. A non-2xx status makes
     * getInputStream throw rather than return a body.
     */
    static JSONObject call(String method, String path, String token, Map<String, String> params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (q.length() > 0) q.append('&');
            q.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        URL url = new URL(server().baseUrl() + path + (method.equals("GET") && q.length() > 0 ? "?" + q : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // The session token goes in the header of every request.
        c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            return JSON.parseObject(bo.toString(StandardCharsets.UTF_8));
        }
    }

    /** A paying call: through the 2104 gate with the pay password. */
    static JSONObject paid(String method, String path, String token, Map<String, String> params) throws Exception {
        JSONObject r = call(method, path, token, params);
        // Any reply but 2104 is final; a 2104 carries a token in data, which is sent with the
        // RSA-encrypted PIN to the check endpoint, and that reply is returned instead.
        if (r.getIntValue("code") != 2104) return r;
        return call("POST", "/bepay/user/paypass/check", token,
                Map.of("token", r.getString("data"), "paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, PIN)));
    }

    static String offer(String token, String priceType, String price, String amount, String min, String max) throws Exception {
        // priceType 1 is a fixed price; priceType 2 reads price as a percentage over the market
        // rate.
        JSONObject r = paid("POST", "/app/exchange/add", token, Map.of("currency", "TRON_USDT", "exchangeCurrency", "TRON_Rocky",
                "priceType", priceType, "price", price, "amount", amount, "limitMin", min, "limitMax", max));
        assertEquals(r.toString(), 200, r.getIntValue("code"));
        JSONObject mine = call("GET", "/app/exchange/list", token, Map.of("pageNum", "1", "pageSize", "10"));
        // Takes the first row of the user's own list as the offer just made.
        return mine.getJSONArray("rows").getJSONObject(0).getString("orderNo");
    }

    @Test
    public void exchangeArithmetic_fixedAndFloatingPricesTheFeeAndRoundingDown() throws Exception {
        String[] a = serverUser("arith-a", "TRON_USDT", "1000");
        String[] b = serverUser("arith-b", "TRON_Rocky", "10000");
        // floating: market 1 USDT = 20 ROCKY (seed prices), +5 % = 21
        String floating = offer(a[1], "2", "5", "100", "1", "100");
        JSONObject details = call("GET", "/app/exchange/details", b[1], Map.of("orderNo", floating));
        assertEquals("21", details.getJSONObject("data").getString("price"));
        // The fee rate is 0.003 of the amount in the other coin.
        assertEquals("0.003", details.getJSONObject("data").getString("fee"));
        // 12.345678 x 21 = 259.259238, fee 0.777777714 -> 0.777777 (down)
        JSONObject r = paid("POST", "/app/exchange", b[1], Map.of("orderNo", floating, "amount", "12.345678"));
        assertEquals(r.toString(), 200, r.getIntValue("code"));
        // B pays product plus fee: 10000 − 259.259238 − 0.777777 = 9740.962985; A receives the
        // product only.
        assertEquals(0, balance(b[0], "TRON_Rocky").compareTo(new BigDecimal("10000").subtract(new BigDecimal("259.259238")).subtract(new BigDecimal("0.777777"))));
        assertEquals(0, balance(b[0], "TRON_USDT").compareTo(new BigDecimal("12.345678")));
        assertEquals(0, balance(a[0], "TRON_Rocky").compareTo(new BigDecimal("259.259238")));
        JSONObject order = call("GET", "/app/exchange/orders", b[1], Map.of("pageNum", "1", "pageSize", "10")).getJSONArray("rows").getJSONObject(0);
        // In B's list the order has type 2; in A's list below it has type 1.
        assertEquals(2, order.getIntValue("type"));
        // For the taker exchangeAmount includes the fee: 259.259238 + 0.777777 = 260.037015.
        assertEquals("260.037015", order.getString("exchangeAmount"));
        assertEquals("0.777777", order.getString("fee"));
        // fixed 0.5: 10 x 0.5 = 5, fee 0.015
        String fixed = offer(a[1], "1", "0.5", "10", "1", "10");
        paid("POST", "/app/exchange", b[1], Map.of("orderNo", fixed, "amount", "10"));
        order = call("GET", "/app/exchange/orders", a[1], Map.of("pageNum", "1", "pageSize", "10")).getJSONArray("rows").getJSONObject(0);
        assertEquals(1, order.getIntValue("type"));
        // On the seller's side the amount is the product alone, 5, without the 0.015 fee.
        assertEquals("5", order.getString("exchangeAmount"));
        // the last unit taken leaves nothing: the offer stops by itself
        assertEquals(0, ExchangeApi.of(server()).offers.get(fixed).status);
        // a buyer short of the other coin is refused before the pay password
        String[] poor = serverUser("arith-poor", "TRON_Rocky", "1");
        // call is used so the reply is the refusal itself rather than a 2104.
        r = call("POST", "/app/exchange", poor[1], Map.of("orderNo", floating, "amount", "10"));
        assertEquals("insufficient balance", r.getString("msg"));
    }

    @Test
    public void stopState_aStoppedOfferLeavesTheMarketCannotBeTakenOrStoppedAgain() throws Exception {
        String[] a = serverUser("stop-a", "TRON_USDT", "100");
        String[] b = serverUser("stop-b", "TRON_Rocky", "10000");
        String no = offer(a[1], "1", "20", "100", "10", "50");
        // Taking 40 of 100 leaves 60 frozen.
        assertEquals(200, paid("POST", "/app/exchange", b[1], Map.of("orderNo", no, "amount", "40")).getIntValue("code"));
        // Only the owner can stop an offer; to anyone else it reads as missing.
        JSONObject r = call("POST", "/app/exchange/stop", b[1], Map.of("orderNo", no));
        assertEquals("no such offer", r.getString("msg"));
        assertEquals(200, call("POST", "/app/exchange/stop", a[1], Map.of("orderNo", no)).getIntValue("code"));
        // Stopping gives back the 60 left: free balance 60, frozen 0.
        assertEquals(0, balance(a[0], "TRON_USDT").compareTo(new BigDecimal("60")));
        assertEquals(0, server().wallets.frozen(user(a[0]).id, "TRON_USDT").signum());
        JSONObject market = call("GET", "/app/exchange/market", b[1], Map.of("pageNum", "1", "pageSize", "10"));
        // A stopped offer no longer appears on the market.
        for (Object row : market.getJSONArray("rows")) assertTrue(!no.equals(((JSONObject) row).getString("orderNo")));
        assertEquals("this offer has stopped", call("POST", "/app/exchange", b[1], Map.of("orderNo", no, "amount", "10")).getString("msg"));
        assertEquals("this offer has already stopped", call("POST", "/app/exchange/stop", a[1], Map.of("orderNo", no)).getString("msg"));
        JSONObject mine = call("GET", "/app/exchange/list", a[1], Map.of("pageNum", "1", "pageSize", "10")).getJSONArray("rows").getJSONObject(0);
        // Status 0 marks a stopped offer, as with an offer emptied by takes.
        assertEquals(0, mine.getIntValue("status"));
    }

    @Test
    public void pagingEnd_totalCountsAllAndAPagePastTheEndIsEmpty() throws Exception {
        String[] a = serverUser("page-a", "TRON_USDT", "1000");
        String[] b = serverUser("page-b", null, null);
        // Twelve offers of 10 fit within the 1000 USDT credited.
        for (int i = 0; i < 12; i++) offer(a[1], "1", "20", "10", "1", "10");
        JSONObject p2 = call("GET", "/app/exchange/list", a[1], Map.of("pageNum", "2", "pageSize", "10"));
        // total counts all twelve while page 2 holds the last two.
        assertEquals(12, p2.getIntValue("total"));
        assertEquals(2, p2.getJSONArray("rows").size());
        assertEquals(0, call("GET", "/app/exchange/list", a[1], Map.of("pageNum", "3", "pageSize", "10")).getJSONArray("rows").size());
        // the market counts other users' live offers only (more than these 12 may be there from other tests)
        JSONObject m1 = call("GET", "/app/exchange/market", b[1], Map.of("pageNum", "1", "pageSize", "10", "currency", "TRON_USDT"));
        int total = m1.getIntValue("total");
        assertTrue(total >= 12);
        // Ceiling division: a total of 12 gives last page 2, whose row count is 12 − 10 = 2, and
        // page 3 is empty.
        int last = (total + 9) / 10;
        assertEquals(total - (last - 1) * 10, call("GET", "/app/exchange/market", b[1],
                Map.of("pageNum", "" + last, "pageSize", "10", "currency", "TRON_USDT")).getJSONArray("rows").size());
        assertEquals(0, call("GET", "/app/exchange/market", b[1],
                Map.of("pageNum", "" + (last + 1), "pageSize", "10", "currency", "TRON_USDT")).getJSONArray("rows").size());
        // A's market total equals the live offers of others, so none of A's twelve count.
        assertEquals(0, call("GET", "/app/exchange/market", a[1], Map.of("pageNum", "1", "pageSize", "10")).getIntValue("total")
                - countOthers(a[1]));
    }

    /** Live offers of users other than this one, counted from the server's state. */
    private static int countOthers(String token) throws Exception {
        // Reads the server's offers directly; live means status 1 with some amount still
        // available.
        int me = server().db.userByToken(token).id, n = 0;
        for (ExchangeApi.Offer o : ExchangeApi.of(server()).offers.values()) {
            if (o.userId != me && o.status == 1 && o.available.signum() > 0) n++;
        }
        return n;
    }
}
