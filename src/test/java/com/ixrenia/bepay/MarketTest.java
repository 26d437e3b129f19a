package com.ixrenia.bepay;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.MarketApi;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs M1-M15 (P2P coin trading) through the screens the apps tab opens, with two users who take
 * turns on the device: B ("bob") publishes ads, A ("amy") takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    static final String PASS = "passw0rd", PIN = "123456";

    // ------------------------------------------------------------------ helpers (the user's steps)

    AppDriver d;

    /** Registers on the device (from the login screen) and logs in with the password. */
    String newUser(String who) throws Exception {
        String email = SignInTest.newEmail(who);
        if (d == null) {
            d = SignInTest.register(email, PASS);
        } else {
            d.click("tv_loginact_createaccount");
            d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
            d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(email));
            d.type("et_registeract_pass", PASS).type("et_registeract_repass", PASS);
            d.click("tv_registeract_register");
        }
        login(email);
        return email;
    }

    /** By password, or on a device nobody logged in on yet by e-mailed code (the only way there). */
    void login(String email) throws Exception {
        assertEquals("LoginActivity", name());
        if (!d.current().findViewById(R.id.ll_loginact_emaillogin).isShown()) {
            SignInTest.codeLogin(d, email);
        } else {
            if (!d.current().findViewById(R.id.et_loginact_pass).isShown()) d.click("ll_loginact_emaillogin");
            d.type("et_loginact_account", email).type("et_loginact_pass", PASS).click("tv_loginact_login");
        }
        assertEquals("MainActivity", name());
    }

    void logout() {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
    }

    String name() {
        return d.current().getClass().getSimpleName();
    }

    static Db.User user(String email) throws Exception {
        return AppDriver.server().db.userByEmail(email);
    }

    static MarketApi market() throws Exception {
        return MarketApi.of(AppDriver.server());
    }

    static BigDecimal balance(String email) throws Exception {
        return AppDriver.server().wallets.balance(user(email).id, "TRON_USDT");
    }

    static BigDecimal frozen(String email) throws Exception {
        return AppDriver.server().wallets.freeze(user(email).id, "TRON_USDT");
    }

    static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    /** A deposit from outside the app. */
    static void credit(String email, String amount) throws Exception {
        StubServer s = AppDriver.server();
        synchronized (s.db) {
            s.wallets.add(user(email).id, "TRON_USDT", new BigDecimal(amount));
        }
    }

    /** The apps tab's "buy / sell coins". */
    void openMarket() {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_buysellcoin");
        assertEquals("BuySellCoinHomeActivity", name());
    }

    void more(String item) {
        d.click("iv_buysellcoinhomeact_more").click(item);
    }

    /** More → payment methods → add an Alipay account, with a QR picture from the gallery when asked. */
    void addAlipay(String holder, boolean withQr) throws Exception {
        more("ll_buysellcoinhomeactdialog_coinset");
        d.click("tv_mypayway_addpayway").click("ll_addpayway_payway").tap("Alipay");
        d.type("et_itemsystempaywaydetail_input", 0, holder);
        d.type("et_itemsystempaywaydetail_input", 1, holder.toLowerCase().replace(' ', '.') + "@alipay.example");
        if (withQr) {
            DeviceGallery.addPhoto("qr-" + holder.replace(' ', '-'), "alipay://" + holder);
            d.click("rl_itemsystempaywaydetail_pic");
            assertEquals("PictureSelectorSupporterActivity", name());
            d.click("btnCheck").click("ps_complete_select");
        }
        d.click("tv_addpayway_save");
        assertEquals("MyPayWayActivity", name());
        d.back();
    }

    /** Six digits on the shown keypad. */
    void pin() {
        for (char c : PIN.toCharArray()) d.tap(String.valueOf(c));
    }

    /**
     * Presses a button that asks for the pay password; a user without one is sent to set it first
     * (twice on the set screen), comes back and presses it again.
     */
    void withPin(String button) {
        d.click(button);
        if (name().equals("SetPaypassActivity")) {
            pin();
            pin();
            d.click(button);
        }
        pin();
    }

    /** My tab → "+" → an ad of USDT paid by Alipay; ends on the Buy/Sell tab. */
    void publish(boolean sell, String price, String count, String min, String max, boolean realNameOnly) {
        d.click("tv_buysellcoinhomeact_my").click("iv_buysellcoinhomeact_add");
        assertEquals("PublishAdvertisementActivity", name());
        if (sell) d.click("rb_addadvertisement_sell");
        d.type("et_publishadvertisement_price", price).type("et_addadvertisement_count", count);
        d.type("et_addadvertisement_min", min).type("et_addadvertisement_max", max);
        if (realNameOnly) d.click("rb_addadvertisement_realname");
        d.click("ll_addadvertisement_payway").click("tv_choosepayway_addads_add").tap("Alipay");
        d.click("tv_choosepayway_addads_finish");
        withPin("tv_addadvertisement_publish");
        assertEquals("BuySellCoinHomeActivity", name());
        d.click("tv_buysellcoinhomeact_home");
    }

    /** B: a new user with 100 USDT and an Alipay account (with its QR) publishes 50 USDT at 1.02 USD, 10-40 USD an order. */
    String sellerWithAnAd() throws Exception {
        String bob = newUser("bob");
        credit(bob, "100");
        openMarket();
        addAlipay("Bob Stone", true);
        publish(true, "1.02", "50", "10", "40", false);
        return bob;
    }

    /** A: a new user with an Alipay account, on the market's Buy list. */
    String buyerOnTheMarket() throws Exception {
        logout();
        String amy = newUser("amy");
        openMarket();
        addAlipay("Amy Lee", false);
        return amy;
    }

    /** The first ad's button, an amount in fiat, the payment method, the pay password: the order screen. */
    void order(String fiat) {
        d.click("tv_itemcoinbuyhome_buy");
        assertEquals("BuyCoinActivity", name());
        d.type("et_buycoinact_cny", fiat).click("tv_buycoinact_choosepayway");
        assertEquals("ChoosePaywayBuyCoinActivity", name());
        withPin("tv_choosepayway_buycoin_pay");
        assertEquals("BuyCoinOrderActivity", name());
    }

    /** "I have paid" with its confirmation box. */
    void markPaid() {
        d.click("tv_buycoinorder_ihavepaid").click("cb_suretopaidorderdialog_sure").click("tv_suretopaidorderdialog_sure");
    }

    /** Orders tab → Buy or Sell list → the first order in that state. */
    void openOrder(boolean sell, int state) {
        openMarket();
        d.click("tv_buysellcoinhomeact_order");
        if (sell) d.click("tv_buysellcoinorderfragguid2_sell");
        d.tap(stateText(state));
        assertEquals("BuyCoinOrderActivity", name());
    }

    String stateText(int state) {
        int[] ids = {0, R.string.orderstate1_unpay, R.string.orderstate2_paid, R.string.orderstate3_canceled,
                R.string.orderstate4_reasoncancel, R.string.orderstate5_finished, R.string.orderstate6_appealing};
        return d.current().getString(ids[state]);
    }

    static MarketApi.Order lastOrder() throws Exception {
        MarketApi.Order last = null;
        for (MarketApi.Order o : market().orders.values()) last = o;
        return last;
    }

    static MarketApi.Ad adOf(String email) throws Exception {
        MarketApi.Ad last = null;
        for (MarketApi.Ad a : market().ads.values()) if (a.userId == user(email).id) last = a;
        return last;
    }

    static MarketApi.PayWay payWayOf(String email) throws Exception {
        int id = user(email).id;
        return market().payWays.values().stream().filter(w -> w.userId == id).findFirst().orElse(null);
    }

    String text(String id) {
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    boolean shows(String s) {
        return d.texts().contains(s);
    }

    /** Lets simulated time pass on the device (timers, polling). */
    void time(Duration t) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(t);
        d.settle(200);
    }

    // ------------------------------------------------------------------ M11-M13: payment methods

    @Test
    public void aPaymentMethodIsAddedWithAQrPictureFromTheGallery() throws Exception {
        String bob = newUser("pm-bob");
        openMarket();
        addAlipay("Bob Stone", true);
        more("ll_buysellcoinhomeactdialog_coinset");
        assertTrue(d.texts().toString(), shows("Bob Stone"));
        String url = com.alibaba.fastjson.JSON.parseArray(payWayOf(bob).data).getJSONObject(2).getString("value");
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/static/upload/way/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] png = in.readAllBytes();
            assertEquals(0x89, png[0] & 0xff);
            assertEquals('P', png[1]);
        }
    }

    @Test
    public void aPaymentMethodIsTurnedOffAndOn() throws Exception {
        String cara = newUser("pm-cara");
        openMarket();
        addAlipay("Cara Ng", false);
        more("ll_buysellcoinhomeactdialog_coinset");
        d.click("fl_itemmypayway_state");
        assertEquals(2, payWayOf(cara).status);
        assertFalse(((CompoundButton) d.find("switch_itemmypayway_state", 0)).isChecked());
        d.click("fl_itemmypayway_state");
        assertEquals(1, payWayOf(cara).status);
    }

    @Test
    public void aPaymentMethodIsEditedAndDeleted() throws Exception {
        String dan = newUser("pm-dan");
        openMarket();
        addAlipay("Dan Wu", false);
        more("ll_buysellcoinhomeactdialog_coinset");
        d.tap("Dan Wu");
        assertEquals("EditPayWayActivity", name());
        d.type("et_itemsystempaywaydetail_input", 0, "Daniel Wu").type("et_itemsystempaywaydetail_input", 1, "dan@alipay.example");
        d.click("tv_addpayway_save");
        assertEquals("MyPayWayActivity", name());
        assertTrue(d.texts().toString(), shows("Daniel Wu"));
        d.tap("Daniel Wu").click("tv_addpayway_delete").tap(d.current().getString(R.string.sure));
        assertNull(payWayOf(dan));
    }

    // ------------------------------------------------------------------ M8-M10: ads

    @Test
    public void aSellAdIsPublishedAndFreezesItsCoin() throws Exception {
        String bob = sellerWithAnAd();
        MarketApi.Ad ad = adOf(bob);
        assertEquals(2, ad.type);
        assertEquals(102, ad.price);
        assertEquals(1000, ad.limitMin);
        assertEquals(4000, ad.limitMax);
        assertAmount("50", frozen(bob));
        assertAmount("50", balance(bob));
    }

    @Test
    public void myAdIsListedOpenedAndStopped() throws Exception {
        String bob = sellerWithAnAd();
        d.click("tv_buysellcoinhomeact_my");
        assertTrue(d.texts().toString(), shows("10.00-40.00 USD"));
        d.tap(d.current().getString(R.string.inprogress));
        assertEquals("AdvertisementDetailActivity", name());
        assertEquals("50 USDT", text("tv_advertisementdetailact_leftcount"));
        d.click("tv_advertisementdetailact_stop").tap(d.current().getString(R.string.sure));
        assertEquals("BuySellCoinHomeActivity", name());
        assertTrue(d.texts().toString(), shows(d.current().getString(R.string.ended)));
        assertAmount("0", frozen(bob));
        assertAmount("100", balance(bob));
    }
}
