/*
 * Drives the app's peer-to-peer coin market screen by screen under Robolectric, against an
 * in-process stub server, and then checks that server's records of ads, orders, payment methods
 * and wallets directly. Every helper works through the shared driver d, whose current activity is
 * the state each step reads, and most helpers assert which screen they end on. newUser builds d on
 * a test's first registration and reuses it afterwards, so two users can take turns on one device
 * by calling logout and login. sellerWithAnAd and buyerOnTheMarket set up the two sides, and
 * order, markPaid and openOrder move a trade along. freshProcess clears static screen flags before
 * each test.
 */
package com.ixrenia.bepay;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrenia.bepay.stubserver.Db;
import com.ixrenia.bepay.stubserver.MarketApi;
import com.ixrenia.bepay.stubserver.StubServer;

import org.junit.Before;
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
 * P2P coin trading through the screens the apps tab opens, with two users who take
 * turns on the device: B ("bob") publishes ads, A ("amy") takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * PASS serves both for registration and for password login. pin() taps PIN one character at a
     * time as keypad text, and withPin enters it twice on the set-password screen.
     */
    static final String PASS = "passw0rd", PIN = "123456";

    // ------------------------------------------------------------------ helpers (the user's steps)

    AppDriver d;

    /**
     * Each test is a fresh start of the app, but one JVM runs them all: the market screens' static
     * "reload when shown" flags would otherwise carry over from the last test.
     */
    @Before
    public void freshProcess() {
        com.ixrenia.bepay.marketv2.frag.BuySellCoinOrderFragment.isrefreshBuySellCoinOrderFragment = false;
        com.ixrenia.bepay.marketv2.frag.BuySellCoinMyFragment.isrefreshMyadvertisementfrag = false;
        com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment.isrefreshMarketSellFragment = false;
        com.ixrenia.bepay.market.v2.CoinSellHomeFragment.isrefreshMarketSellFragment = false;
        com.ixrenia.bepay.market.frag.MarketOrderFragment.isrefreshOrderFrag = false;
        com.ixrenia.bepay.market.v2.MyAdvertisementActivity.isrefreshMyadvertisement = false;
        com.ixrenia.bepay.market.v2.MyPayWayActivity.isrefreshmypayway = false;
        com.ixrenia.bepay.market.v2.ChoosePaywayAddAdsActivity.isrefreshChoosePaywayAddads = false;
        com.ixrenia.bepay.market.ui.MarketSellerAccountActivity.isrefreshMarketSelleraccountList = false;
        com.ixrenia.bepay.market.ui.BuyUserNeedOrderActivity.isCloseBuyUserNeedOrderAct = false;
    }

    /** Registers on the device (from the login screen) and logs in with the password. */
    String newUser(String who) throws Exception {
        String email = SignInTest.newEmail(who);
        // JUnit makes a new MarketTest instance for each test, so d is null only for a test's
        // first user. Any later user registers from the login screen that logout leaves showing.
        if (d == null) {
            d = SignInTest.register(email, PASS);
        } else {
            d.click("tv_loginact_createaccount");
            d.type("et_registeract_account", email).click("tv_registeract_getverifycode");
            // The code is read from the stub server's store only after the click on the previous
            // line has requested it; reversed, lastCode would have nothing new for this address.
            d.type("et_registeract_verifycode", AppDriver.server().db.lastCode(email));
            d.type("et_registeract_pass", PASS).type("et_registeract_repass", PASS);
            d.click("tv_registeract_register");
        }
        // login asserts LoginActivity first, so registration must end on the login screen.
        login(email);
        return email;
    }

    /** By password, or on a device nobody logged in on yet by e-mailed code (the only way there). */
    void login(String email) throws Exception {
        assertEquals("LoginActivity", name());
        // A device without the e-mail login toggle is taken as one nobody has logged in on yet,
        // and only an e-mailed code works there.
        if (!d.current().findViewById(R.id.ll_loginact_emaillogin).isShown()) {
            SignInTest.codeLogin(d, email);
        } else {
            // The password field shows only in e-mail mode, so the toggle is clicked first when
            // the field is hidden.
            if (!d.current().findViewById(R.id.et_loginact_pass).isShown()) d.click("ll_loginact_emaillogin");
            d.type("et_loginact_account", email).type("et_loginact_pass", PASS).click("tv_loginact_login");
        }
        assertEquals("MainActivity", name());
    }

    /**
     * Backs out to the home activity from any depth, then confirms the logout by tapping the
     * localized "sure" text, so the step follows the device's language.
     */
    void logout() {
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_account").click("ll_accountfrag_logout").tap(d.current().getString(R.string.sure));
    }

    /**
     * Returns the bare class name, which the tests compare with literal screen names.
     */
    String name() {
        return d.current().getClass().getSimpleName();
    }

    /**
     * Looks the user up in the stub server's store, which is where the tests read ids for the
     * wallet and market records.
     */
    static Db.User user(String email) throws Exception {
        return AppDriver.server().db.userByEmail(email);
    }

    static MarketApi market() throws Exception {
        return MarketApi.of(AppDriver.server());
    }

    /**
     * balance and frozen are two separate amounts of the TRON_USDT wallet. After a 50 USDT sell ad
     * out of 100, for example, frozen is 50 and balance is 50.
     */
    static BigDecimal balance(String email) throws Exception {
        return AppDriver.server().wallets.balance(user(email).id, "TRON_USDT");
    }

    static BigDecimal frozen(String email) throws Exception {
        return AppDriver.server().wallets.frozen(user(email).id, "TRON_USDT");
    }

    static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "50" matches 50.000000; BigDecimal.equals would fail on
        // that.
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    /** A deposit from outside the app. */
    static void credit(String email, String amount) throws Exception {
        StubServer s = AppDriver.server();
        // The wallet change is made while holding the server's db monitor, the same lock this
        // class takes when it moves an order's pay time.
        synchronized (s.db) {
            s.wallets.add(user(email).id, "TRON_USDT", new BigDecimal(amount));
        }
    }

    /** The apps tab's "buy / sell coins". */
    void openMarket() {
        while (!(d.current() instanceof MainActivity)) d.back();
        // Reaches the market through the home screen's apps tab, not the market tab.
        d.click("ll_homeact_homeapp").click("ll_homeappfrag_buysellcoin");
        assertEquals("BuySellCoinHomeActivity", name());
    }

    void more(String item) {
        // Opens the market home's overflow dialog and then clicks the given item id.
        d.click("iv_buysellcoinhomeact_more").click(item);
    }

    /** More → payment methods → add an Alipay account, with a QR picture from the gallery when asked. */
    void addAlipay(String holder, boolean withQr) throws Exception {
        // The coin settings item opens MyPayWayActivity, which the save step below expects to
        // return to.
        more("ll_buysellcoinhomeactdialog_coinset");
        d.click("tv_mypayway_addpayway").click("ll_addpayway_payway").tap("Alipay");
        d.type("et_itemsystempaywaydetail_input", 0, holder);
        d.type("et_itemsystempaywaydetail_input", 1, holder.toLowerCase().replace(' ', '.') + "@alipay.example");
        if (withQr) {
            // The photo has to be in the gallery before the picker opens, because the picker lists
            // what is stored at that moment.
            PhoneStorage.addPhoto("qr-" + holder.replace(' ', '-'), "alipay://" + holder);
            d.click("rl_itemsystempaywaydetail_pic");
            assertEquals("PictureSelectorSupporterActivity", name());
            // btnCheck selects the first picture and ps_complete_select confirms the choice.
            d.click("btnCheck").click("ps_complete_select");
        }
        d.click("tv_addpayway_save");
        assertEquals("MyPayWayActivity", name());
        // Leaves the payment method list, which lands back on the market home.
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
        // For a first-time user the click opens SetPaypassActivity. There the PIN is entered twice
        // (set and confirm), the flow returns, and the button is pressed again. The final pin()
        // answers the real prompt, so a new user types 18 digits in all and a returning user types
        // 6.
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
        // Buy is the default type, so only a sell ad needs a radio click.
        if (sell) d.click("rb_addadvertisement_sell");
        d.type("et_publishadvertisement_price", price).type("et_addadvertisement_count", count);
        d.type("et_addadvertisement_min", min).type("et_addadvertisement_max", max);
        if (realNameOnly) d.click("rb_addadvertisement_realname");
        // Picks Alipay by its text in the add list and finishes, so the user must already have an
        // Alipay method.
        d.click("ll_addadvertisement_payway").click("tv_choosepayway_addads_add").tap("Alipay");
        d.click("tv_choosepayway_addads_finish");
        withPin("tv_addadvertisement_publish");
        assertEquals("BuySellCoinHomeActivity", name());
        // The publish flow ends on the My tab; switching to the home tab puts the next step on the
        // Buy/Sell list.
        d.click("tv_buysellcoinhomeact_home");
    }

    /** B: a new user with 100 USDT and an Alipay account (with its QR) publishes 50 USDT at 1.02 USD, 10-40 USD an order. */
    String sellerWithAnAd() throws Exception {
        String bob = newUser("bob");
        // The 100 USDT credit covers the 50 the ad freezes, leaving 50 spendable.
        credit(bob, "100");
        openMarket();
        addAlipay("Bob Stone", true);
        publish(true, "1.02", "50", "10", "40", false);
        return bob;
    }

    /** A: a new user with an Alipay account, on the market's Buy list. */
    String buyerOnTheMarket() throws Exception {
        // The seller is still logged in from sellerWithAnAd, so the buyer can only register after
        // a logout. The buyer's Alipay gets no QR.
        logout();
        String amy = newUser("amy");
        openMarket();
        addAlipay("Amy Lee", false);
        return amy;
    }

    /** The first ad's button, an amount in fiat, the payment method, the pay password: the order screen. */
    void order(String fiat) {
        // Clicks the first ad's buy button. The amount goes in before the payment method is
        // chosen, and the pay password is asked on the method screen.
        d.click("tv_itemcoinbuyhome_buy");
        assertEquals("BuyCoinActivity", name());
        d.type("et_buycoinact_cny", fiat).click("tv_buycoinact_choosepayway");
        assertEquals("ChoosePaywayBuyCoinActivity", name());
        withPin("tv_choosepayway_buycoin_pay");
        assertEquals("BuyCoinOrderActivity", name());
    }

    /** "I have paid" with its confirmation box. */
    void markPaid() {
        // The confirmation box's checkbox is ticked before its sure button is pressed.
        d.click("tv_buycoinorder_ihavepaid").click("cb_suretopaidorderdialog_sure").click("tv_suretopaidorderdialog_sure");
    }

    /** Orders tab → Buy or Sell list → the first order in that state. */
    void openOrder(boolean sell, int state) {
        // After switching to the Sell list when asked, taps the first row whose status text
        // matches, so the order with that state must be on the first page.
        openMarket();
        d.click("tv_buysellcoinhomeact_order");
        if (sell) d.click("tv_buysellcoinorderfragguid2_sell");
        d.tap(stateText(state));
        assertEquals("BuyCoinOrderActivity", name());
    }

    String stateText(int state) {
        // Positions 1 to 6 follow the status numbers the tests assert on orders, for example 3 for
        // cancelled and 4 for a cancel request. Position 0 has no string, so callers pass 1 to 6.
        int[] ids = {0, R.string.orderstate1_unpay, R.string.orderstate2_paid, R.string.orderstate3_canceled,
                R.string.orderstate4_reasoncancel, R.string.orderstate5_finished, R.string.orderstate6_appealing};
        return d.current().getString(ids[state]);
    }

    static MarketApi.Order lastOrder() throws Exception {
        // Returns the last value the orders map yields, or null when there are none. Tests call it
        // right after placing an order.
        MarketApi.Order last = null;
        for (MarketApi.Order o : market().orders.values()) last = o;
        return last;
    }

    static MarketApi.Ad adOf(String email) throws Exception {
        // Keeps the last ad whose owner id matches, looking the user up again on every pass.
        MarketApi.Ad last = null;
        for (MarketApi.Ad a : market().ads.values()) if (a.userId == user(email).id) last = a;
        return last;
    }

    static MarketApi.PayWay payWayOf(String email) throws Exception {
        int id = user(email).id;
        // Returns the user's first payment method, or null once it is deleted; the delete test
        // relies on that null.
        return market().payWays.values().stream().filter(w -> w.userId == id).findFirst().orElse(null);
    }

    String text(String id) {
        // Reads the first view with that id as a TextView.
        return ((TextView) d.find(id, 0)).getText().toString();
    }

    boolean shows(String s) {
        // contains on the collection of shown texts, so the whole text of a view must match, not
        // part of it.
        return d.texts().contains(s);
    }

    /** Lets simulated time pass on the device (timers, polling). */
    void time(Duration t) {
        // Advances the Robolectric main looper's clock and runs whatever becomes due in that span,
        // then lets the driver settle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(t);
        d.settle(200);
    }

    // ------------------------------------------------------------------ the market tab

    @Test
    public void theMarketTabsBuyPageListsSellAdsOnOpening() throws Exception {
        sellerWithAnAd();
        logout();
        newUser("tab-amy");
        d.click("ll_homeact_market");
        // The market tab opens on the Buy page, where a sell ad appears with its 10 to 40 USD
        // limits. The assertion message lists all shown texts.
        assertTrue(d.texts().toString(), shows("10.00-40.00 USD"));
    }

    // ------------------------------------------------------------------ payment methods

    @Test
    public void aPaymentMethodIsAddedWithAQrPictureFromTheGallery() throws Exception {
        String bob = newUser("pm-bob");
        openMarket();
        addAlipay("Bob Stone", true);
        more("ll_buysellcoinhomeactdialog_coinset");
        assertTrue(d.texts().toString(), shows("Bob Stone"));
        // The payment method's data is a JSON array, and its third field holds the uploaded QR
        // picture's address.
        String url = com.alibaba.fastjson.JSON.parseArray(payWayOf(bob).data).getJSONObject(2).getString("value");
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/static/upload/way/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] png = in.readAllBytes();
            // 0x89 followed by 'P' are the first two bytes of the PNG signature, so the file
            // really was stored and served.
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
        // The first toggle turns the method's status from 1 (on) to 2 (off), and the second turns
        // it back.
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
        // Tapping the holder's name in the list opens its edit screen.
        d.tap("Dan Wu");
        assertEquals("EditPayWayActivity", name());
        d.type("et_itemsystempaywaydetail_input", 0, "Daniel Wu").type("et_itemsystempaywaydetail_input", 1, "dan@alipay.example");
        d.click("tv_addpayway_save");
        assertEquals("MyPayWayActivity", name());
        assertTrue(d.texts().toString(), shows("Daniel Wu"));
        // Deleting asks for confirmation, and the server then has no method for this user.
        d.tap("Daniel Wu").click("tv_addpayway_delete").tap(d.current().getString(R.string.sure));
        assertNull(payWayOf(dan));
    }

    // ------------------------------------------------------------------ ads

    @Test
    public void aSellAdIsPublishedAndFreezesItsCoin() throws Exception {
        String bob = sellerWithAnAd();
        MarketApi.Ad ad = adOf(bob);
        // A sell ad has type 2. Money is stored in hundredths: 1.02 becomes 102, 10 becomes 1000
        // and 40 becomes 4000. Of the 100 USDT, 50 are frozen and 50 stay spendable.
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
        // the coin list failed to load when the market opened: a refresh still lists the ad
        d.offline(this::openMarket);
        d.click("tv_buysellcoinhomeact_my");
        d.refresh("smartrefreshlayout_myadvertisementfrag");
        assertTrue(d.texts().toString(), shows("10.00-40.00 USD"));
        // The ad's row is opened by tapping its "in progress" status text.
        d.tap(d.current().getString(R.string.inprogress));
        assertEquals("AdvertisementDetailActivity", name());
        assertEquals("50 USDT", text("tv_advertisementdetailact_leftcount"));
        // Stopping the ad frees its coin: frozen drops to 0 and balance returns to 100.
        d.click("tv_advertisementdetailact_stop").tap(d.current().getString(R.string.sure));
        assertEquals("BuySellCoinHomeActivity", name());
        assertTrue(d.texts().toString(), shows(d.current().getString(R.string.ended)));
        assertAmount("0", frozen(bob));
        assertAmount("100", balance(bob));
        // a refresh that fails after the screen was left (the loading dialog closed first) changes nothing
        d.stalled(() -> d.refresh("smartrefreshlayout_myadvertisementfrag").back().back());
        assertEquals("MainActivity", name());
    }

    // ------------------------------------------------------------------ the market and orders

    @Test
    public void theMarketListsOtherUsersAdsByTypeAndCoinAndShowsTheTrader() throws Exception {
        String bob = sellerWithAnAd();
        buyerOnTheMarket();
        // The trader's shown uid comes from the stub store's user record.
        String uid = Db.uid(user(bob));
        assertTrue(d.texts().toString(), shows(uid));
        assertTrue(shows("10.00-40.00 USD"));
        assertTrue(shows("1.02USD"));
        d.recreate();
        // A sell ad shows only on the Buy page, so switching to Sell hides it, as does choosing
        // another coin than USDT.
        d.click("tv_buysellcoinhomeact_sell");
        assertFalse(shows(uid));
        d.click("tv_buysellcoinhomeact_buy");
        assertTrue(shows(uid));
        d.click("ll_buysellcoinhomeact_currencytype").tap("ROCKY");
        assertFalse(shows(uid));
        d.click("ll_buysellcoinhomeact_currencytype").tap("USDT");
        assertTrue(shows(uid));
        d.tap(uid);
        assertEquals("MarketSellerAccountActivity", name());
        assertEquals(uid, text("tv_marketselleraccount_title"));
        // The seller has no trades yet, so the count reads "0" plus the localized times suffix. It
        // reads 1 after the release in aPaidOrderIsReleasedByTheSellerAndTheCoinMoves.
        assertEquals("0" + d.current().getString(R.string.times), text("tv_marketselleraccount_alltradecount"));
        assertEquals(d.current().getString(R.string.noverify), text("tv_marketselleraccount_realnameverify"));
        d.recreate();
        assertTrue(d.texts().toString(), shows("1.02USD"));
        // Loading more past the only ad leaves the list on screen.
        d.loadMore("smartrefreshlayout_marketfrag_selleraccount");
        assertTrue(d.find("recyclerview_marketfrag_selleraccount", 0).isShown());
        d.stalled(() -> d.refresh("smartrefreshlayout_marketfrag_selleraccount").back().back());
        assertEquals("BuySellCoinHomeActivity", name());
    }

    @Test
    public void anOrderIsPlacedForAnAmountWithinTheAdsLimits() throws Exception {
        String bob = sellerWithAnAd();
        String amy = buyerOnTheMarket();
        d.click("tv_itemcoinbuyhome_buy");
        assertEquals("BuyCoinActivity", name());
        d.type("et_buycoinact_cny", "5");
        // 5 USD is under the 10 minimum, so the limits tip appears.
        assertEquals(d.current().getString(R.string.limit) + "10.00-40.00", text("tv_buycoinact_firsttips"));
        d.type("et_buycoinact_cny", "50");
        // Amounts over the 40 maximum, even 30000000, are cut to 40.00, and the coin field shows
        // 40 / 1.02 = 39.215686.
        assertEquals("40.00", text("et_buycoinact_cny"));
        d.type("et_buycoinact_cny", "30000000");
        assertEquals("40.00", text("et_buycoinact_cny"));
        assertEquals("39.215686", text("et_buycoinact_usdt"));
        d.type("et_buycoinact_usdt", "15");
        // Typing 15 USDT gives 15 × 1.02 = 15.30 USD, and typing 20.40 USD gives back 20.000000
        // USDT.
        assertEquals("15.30", text("et_buycoinact_cny"));
        d.type("et_buycoinact_cny", "20.40");
        assertEquals("20.000000", text("et_buycoinact_usdt"));
        d.click("tv_buycoinact_choosepayway");
        withPin("tv_choosepayway_buycoin_pay");
        assertEquals("BuyCoinOrderActivity", name());
        assertTrue(d.texts().toString(), shows("$20.40"));
        MarketApi.Order o = lastOrder();
        assertTrue(o.payInfo, o.payInfo.contains("bob.stone@alipay.example"));
        assertEquals(user(amy).id, o.buyId);
        assertEquals(user(bob).id, o.saleId);
        // The total is stored in hundredths (20.40 becomes 2040), and the ad's 50 USDT drops by
        // the 20 ordered to 30.
        assertEquals(2040, o.total);
        assertAmount("20", o.amount);
        assertAmount("30", adOf(bob).available);
    }

    @Test
    public void aPaidOrderIsReleasedByTheSellerAndTheCoinMoves() throws Exception {
        String bob = sellerWithAnAd();
        String amy = buyerOnTheMarket();
        order("20.40");
        markPaid();
        assertEquals(d.current().getString(R.string.waitsellertosuregetpaid), text("tv_buycoinorder_statetop"));
        // Five minutes of simulated time pass before the reminder button is pressed.
        time(Duration.ofMinutes(5));
        d.click("tv_buycoinorder_pushtopay");
        assertEquals("the seller has been reminded", d.newToast());
        logout();
        login(bob);
        // The seller finds the order on the Sell list in state 2 (paid).
        openOrder(true, 2);
        d.click("tv_buycoinorder_imsuretogetpaid");
        assertEquals(d.current().getString(R.string.tradesuccess), text("tv_buycoinorder_statetop"));
        // The 20 USDT move from the seller's frozen coin to the buyer. Frozen goes from 50 to 30,
        // the ad's remaining coin, and the spendable 50 is unchanged.
        assertAmount("20", balance(amy));
        assertAmount("30", frozen(bob));
        assertAmount("50", balance(bob));
        // the buyer's profile counts the trade
        d.click("ll_buycoinorder_nickname2");
        assertEquals("MarketSellerAccountActivity", name());
        assertEquals("1" + d.current().getString(R.string.times), text("tv_marketselleraccount_alltradecount"));
    }

    @Test
    public void anUnpaidOrderIsCancelledAndTheOrderListFiltersIt() throws Exception {
        String bob = sellerWithAnAd();
        buyerOnTheMarket();
        order("20.40");
        MarketApi.Order cancelled = lastOrder();
        d.click("tv_buycoinorder_cancel");
        assertEquals("CancelBuyUserNeedOrderActivity", name());
        // The first cancel reason applies at once: the order's status becomes 3 and its 20 USDT go
        // back to the ad, restoring 50.
        d.click("ll_cancelbuyuserneedorderact_reason1").click("tv_cancelbuyuserneedorderact_cancel1");
        assertEquals("BuyCoinOrderActivity", name());
        assertEquals(d.current().getString(R.string.marketbuyorderstate3msg1), text("tv_buycoinorder_statetop"));
        assertEquals(3, cancelled.status);
        assertAmount("50", adOf(bob).available);
        openMarket();
        // A second, unpaid order puts states 1 and 3 on the same list, so the filter has something
        // to remove.
        order("10.20");
        openMarket();
        d.click("tv_buysellcoinhomeact_order");
        d.recreate();
        assertTrue(shows(stateText(1)));
        assertTrue(shows(stateText(3)));
        // The state filter set to cancelled keeps the cancelled row and hides the unpaid one.
        d.click("tv_buysellcoinorderfragguid3_select").click("tv_orderconditiondialog_state3").click("tv_orderconditiondialog_sure");
        assertTrue(shows(stateText(3)));
        assertFalse(shows(stateText(1)));
        d.loadMore("smartrefreshlayout_marketorderfrag");
        assertTrue(d.find("recyclerview_marketorderfrag", 0).isShown());
    }

    @Test
    public void aPaidOrderIsAppealed() throws Exception {
        sellerWithAnAd();
        buyerOnTheMarket();
        order("20.40");
        markPaid();
        d.click("tv_buycoinorder_appeal");
        d.type("et_orderappealdialog_reason", "Paid 20.40 by Alipay, no release").click("tv_orderappealdialog_sure");
        String appealing = d.current().getString(R.string.orderstate6_appealing);
        assertEquals(appealing, text("tv_buycoinorder_statetop"));
        assertEquals(appealing, text("tv_buycoinorder_appealsingle"));
        // After the appeal, the order's appeal field is 2 and the server keeps the typed reason.
        assertEquals(2, lastOrder().appeal);
        assertEquals("Paid 20.40 by Alipay, no release", lastOrder().appealMessage);
    }

    @Test
    public void aRealNameOnlyAdSendsAnUnverifiedTakerToVerification() throws Exception {
        newUser("rn-bob");
        openMarket();
        addAlipay("Bob Stone", false);
        // A buy ad (sell false) restricted to verified users. The taker is credited so that
        // selling to it is possible.
        publish(false, "1.02", "50", "10", "40", true);
        String amy = buyerOnTheMarket();
        credit(amy, "100");
        d.click("tv_buysellcoinhomeact_sell");
        // The market home's Sell page marks the ad as needing real-name verification.
        assertTrue(shows(d.current().getString(R.string.realnameverify)));
        // the market tab's sell page leaves the check to the order: the server answers 4001
        while (!(d.current() instanceof MainActivity)) d.back();
        d.click("ll_homeact_market").click("tv_marketfragv2guid2_sell");
        d.click("tv_itemcoinbuyhome_buy");
        assertEquals("BuyCoinActivity", name());
        d.type("et_buycoinact_cny", "20.40").click("tv_buycoinact_choosepayway");
        // Pay is pressed without the pin step; the dialog asking for verification comes next.
        d.click("tv_choosepayway_buycoin_pay");
        assertTrue(shows(d.current().getString(R.string.needauthorverify)));
        d.tap(d.current().getString(R.string.sure));
        assertEquals("RealNameActivity", name());
        int id = user(amy).id;
        // No order was created with the unverified user on either side.
        assertTrue(market().orders.values().stream().noneMatch(o -> o.saleId == id || o.buyId == id));
    }

    // ------------------------------------------------------------------ real name, the my page, the default message

    @Test
    public void realNameVerificationReachesTheFaceCheckAndShowsItsFailure() throws Exception {
        String cara = newUser("rn-cara");
        openMarket();
        more("ll_buysellcoinhomeactdialog_realname");
        assertEquals("RealNameActivity", name());
        d.click("tv_realnameact_goauthor");
        // The face check cannot start, so the toast shows the failure text followed by the SDK's
        // no-face-service code, and the user stays unverified.
        assertEquals("认证失败！" + com.alipay.face.api.ZIMFacade.CODE_NO_FACE_SERVICE, d.newToast());
        assertFalse(market().verified(user(cara).id));
        assertTrue(d.find("tv_realnameact_goauthor", 0).isShown());
    }

    @Test
    public void theMarketTabsMyPageShowsTheRealNameState() throws Exception {
        String dana = newUser("rn-dana");
        // Verifies the user on the server directly, so the My page only has to read that state.
        market().verify(user(dana).id, "Dana Hill");
        d.click("ll_homeact_market").click("iv_marketfragv2guid3_my");
        assertEquals("MarketMyActivity", name());
        assertEquals(d.current().getString(R.string.hasrealname), text("tv_marketmyact_realname"));
    }

    @Test
    public void theDefaultChatMessageIsSaved() throws Exception {
        String eve = newUser("dm-eve");
        openMarket();
        more("ll_buysellcoinhomeactdialog_defaultmessage");
        d.click("ll_defaultmessageact_type").tap(d.current().getString(R.string.texttype));
        d.type("et_defaultmessageact_typetext", "Hello, I'll pay within 20 minutes").click("tv_defaultmessageact_save");
        assertEquals("BuySellCoinHomeActivity", name());
        // The saved text is read back from the server, and on reopening the screen it is loaded
        // into the input again.
        assertEquals("Hello, I'll pay within 20 minutes", market().defaultMessage(user(eve).id).getString("content"));
        more("ll_buysellcoinhomeactdialog_defaultmessage");
        assertEquals("Hello, I'll pay within 20 minutes", text("et_defaultmessageact_typetext"));
    }

    // ------------------------------------------------------------------ order rules

    @Test
    public void sellingToABuyAdFreezesTheTakersCoinUntilItIsReleased() throws Exception {
        String bob = newUser("buyad-bob");
        openMarket();
        addAlipay("Bob Stone", false);
        publish(false, "1.02", "50", "10", "40", false);
        String amy = buyerOnTheMarket();
        credit(amy, "30");
        d.click("tv_buysellcoinhomeact_sell");
        // Selling 10.00 USD to the 1.02 buy ad gives 10 / 1.02 = 9.8039215..., kept as 9.803921.
        // That amount is frozen from the taker's 30.
        order("10.00");
        MarketApi.Order o = lastOrder();
        assertEquals(user(amy).id, o.saleId);
        assertAmount("9.803921", o.amount);
        assertAmount("9.803921", frozen(amy));
        logout();
        login(bob);
        // Here the roles are reversed: the ad owner pays, so the owner opens the Buy list's unpaid
        // order and marks it paid, and the taker releases it from the Sell list.
        openOrder(false, 1);
        markPaid();
        logout();
        login(amy);
        openOrder(true, 2);
        d.click("tv_buycoinorder_imsuretogetpaid");
        assertAmount("9.803921", balance(bob));
        assertAmount("0", frozen(amy));
        // After release the ad owner holds 9.803921, and the taker keeps 30 - 9.803921 = 20.196079
        // with nothing frozen.
        assertAmount("20.196079", balance(amy));
    }

    void requestCancel() {
        // The second cancel reason with its sub-option asks the seller instead of cancelling,
        // which leaves the order in state 4.
        d.click("tv_buycoinorder_cancel").click("ll_cancelbuyuserneedorderact_reason2");
        d.click("rb_cancelbuyuserneedorderact_reason22").click("tv_cancelbuyuserneedorderact_cancel2");
        assertEquals(d.current().getString(R.string.marketbuyorderstate4msg1), text("tv_buycoinorder_statetop"));
    }

    @Test
    public void theSellerAnswersCancelRequestsAndAnUnpaidOrderRunsOut() throws Exception {
        String bob = sellerWithAnAd();
        buyerOnTheMarket();
        order("20.40");
        MarketApi.Order first = lastOrder();
        requestCancel();
        openMarket();
        // The ad goes from 50 to 30 after the first order and to 20 after the second.
        order("10.20");
        MarketApi.Order second = lastOrder();
        requestCancel();
        assertEquals(4, second.status);
        logout();
        login(bob);
        openOrder(true, 4);
        // Refusing returns the second order to state 1 (unpaid). The next state-4 row is then the
        // first order, and agreeing cancels it, which brings the ad back to 40.
        d.click("tv_buycoinorder_refuse");
        assertEquals(1, second.status);
        openOrder(true, 4);
        d.click("tv_buycoinorder_agreecancel");
        assertEquals(3, first.status);
        assertAmount("40", adOf(bob).available);
        // the second order's pay time runs out
        synchronized (AppDriver.server().db) {
            // Moves the order's cancel deadline just into the past, under the same db lock the
            // server's data is guarded by.
            second.cancelBy = System.currentTimeMillis() - 1;
        }
        openMarket();
        d.click("tv_buysellcoinhomeact_order").click("tv_buysellcoinorderfragguid2_sell");
        // Once the Sell order list has loaded, the expired order shows as cancelled (state 3) and
        // its 10 USDT are back in the ad, for 50.
        assertFalse(shows(stateText(1)));
        assertEquals(3, second.status);
        assertAmount("50", adOf(bob).available);
    }
}
